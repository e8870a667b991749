/*
 * Supplies ViewModel creation extras. A given producer's non-null result wins; otherwise the
 * activity's defaults are used, so the result is never null.
 */
package com.arcsoft.closeli.dhlive.mulichannel

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasProducer(private val extrasProducer: Function0<CreationExtras?>?, private val activity: ComponentActivity) :
    Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        extrasProducer?.let{
            val creationExtras = it()
            if (creationExtras != null) {
                return creationExtras
            }
        }
        return activity.defaultViewModelCreationExtras
    }
}
