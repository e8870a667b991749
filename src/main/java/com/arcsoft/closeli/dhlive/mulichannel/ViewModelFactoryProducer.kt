/*
 * Supplies the activity's default ViewModel factory each time it is invoked, for lazy ViewModel
 * lookup.
 */
package com.arcsoft.closeli.dhlive.mulichannel

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ViewModelFactoryProducer(private val activity: ComponentActivity) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
