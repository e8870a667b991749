/*
 * Forwards each emitted triple of string list, long and flag to the fragment's notifyAdapter on
 * the main dispatcher, after logging the event.
 */
package com.arcsoft.privarex.dhmain

import com.v2.clsdk.common.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector

private class AdapterEventCollector(
    private val fragment: DeviceListFragment
): FlowCollector<Triple<List<String>, Long, Boolean>> {
    override suspend fun emit(value: Triple<List<String>, Long, Boolean>) {
        Logger.d("DeviceListFragment", "DeviceListFragment#bindData- collect notifyAdapterEvent")
        // emit suspends until the main-thread call returns.
        withContext(Dispatchers.Main) {
            fragment.notifyAdapter(value.first, value.second, value.third)
        }
    }
}
