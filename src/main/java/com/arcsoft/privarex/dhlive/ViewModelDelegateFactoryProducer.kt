package com.arcsoft.privarex.dhlive

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

/**
 * Producer for default view model provider factory getter
 */
internal class ViewModelDelegateFactoryProducer(
    private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {
    /**
     * Reads the activity's default factory at each call rather than at construction.
     */
    override fun invoke(): ViewModelProvider.Factory { return activity.defaultViewModelProviderFactory }
}
