/*
 * Returns the activity's view model store each time it is invoked, so the store is read lazily.
 */
package com.arcsoft.privarex.dhlive

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

/**
 * Producer for view model store getter
 */
internal class ViewModelDelegateStoreProducer(
    private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore { return activity.viewModelStore }
}
