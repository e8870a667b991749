/*
 * Supplies the activity's ViewModelStore each time it is invoked, scoping ViewModels to that
 * activity.
 */
package com.arcsoft.closeli.dhlive.mulichannel

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProducer(private val activity: ComponentActivity) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
