/*
 * A function object handing out the activity's default view-model factory each time, wherever a
 * factory-producer lambda is needed.
 */
package com.arcsoft.closeli.dhlive.mulichannel.player

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class MergedViewModelFactoryProducer(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return this.activity.defaultViewModelProviderFactory
    }
}
