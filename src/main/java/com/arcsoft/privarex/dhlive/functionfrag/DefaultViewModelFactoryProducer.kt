/*
 * Acts as a zero-argument function that returns the hosting activity's default ViewModel factory,
 * reading it on every invocation.
 */
package com.arcsoft.privarex.dhlive.functionfrag

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

internal class DefaultViewModelFactoryProducer(
    private val activity: ComponentActivity
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
