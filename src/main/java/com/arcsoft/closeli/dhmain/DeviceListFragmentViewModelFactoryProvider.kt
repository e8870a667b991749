/*
 * Supplies a ViewModel factory, using the produced owner's default factory when it has one and the
 * fragment's default factory otherwise.
 */
package com.arcsoft.closeli.dhmain

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider

internal class DeviceListFragmentViewModelFactoryProvider(
    private val ownerProducer: () -> Any?,
    private val fragment: Fragment
) :
    Function0<ViewModelProvider.Factory> {
    /**
     * The owner is produced anew on each call, and a null or non-matching owner falls back to the
     * fragment.
     */
    override fun invoke(): ViewModelProvider.Factory =
        (ownerProducer() as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
            ?: fragment.defaultViewModelProviderFactory

}
