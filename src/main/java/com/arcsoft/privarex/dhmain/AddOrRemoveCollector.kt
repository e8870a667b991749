/*
 * Turns (position, isAdd) pairs into insert or remove notifications on the fragment's device list,
 * switching to the main dispatcher and shifting each position by A().
 */
package com.arcsoft.privarex.dhmain

import com.v2.clsdk.common.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector
import m4.d

private class AddOrRemoveCollector(
    private val fragment: DeviceListFragment
): FlowCollector<Pair<Int, Boolean>> {
    override suspend fun emit(value: Pair<Int, Boolean>) {
        val (positionStart, isAdd) = value
        withContext(Dispatchers.Main) {
            if (isAdd) {
                Logger.d("DeviceListFragment", "DeviceListFragment#bindData-notifyAdapterAddOrRemoveEvent- prepare add ${value.first}")
                // Example: positionStart 2 with A() returning 1 notifies an insertion at 3;
                // runCatching discards any exception.
                fragment.viewBinding.rvDeviceList.d().run { runCatching { notifyItemInserted(positionStart + A()) } }
            } else {
                Logger.d("DeviceListFragment", "DeviceListFragment#bindData-notifyAdapterAddOrRemoveEvent- prepare remove ${value.first}")
                fragment.viewBinding.rvDeviceList.d().run {
                    runCatching {
                        notifyItemRemoved(positionStart + A())
                        // After the removal, notifies the changed range from the shifted position,
                        // with count A() + E() - positionStart.
                        notifyItemRangeChanged(
                            positionStart + A(),
                            A() + E() - positionStart
                        )
                    }
                }
            }
        }
    }
}
