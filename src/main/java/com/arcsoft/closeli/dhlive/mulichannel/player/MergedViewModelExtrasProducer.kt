/*
 * Returns creation extras for view models: the supplied producer's value if there is one, or else
 * the activity's defaults.
 */
package com.arcsoft.closeli.dhlive.mulichannel.player

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class MergedViewModelExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity : ComponentActivity
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
