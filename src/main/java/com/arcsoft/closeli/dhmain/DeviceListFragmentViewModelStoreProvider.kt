/*
 * Returns the ViewModelStore of the produced owner; the cast fails if the owner is null or not a
 * ViewModelStoreOwner.
 */
package com.arcsoft.closeli.dhmain

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

internal class DeviceListFragmentViewModelStoreProvider(private val ownerProducer: () -> Any?) :
    Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore =
        (ownerProducer() as ViewModelStoreOwner).viewModelStore
}
