package com.arcsoft.privarex.dhmain

import com.v2.clsdk.common.c_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector

private class AdapterEventCollector(
    private val fragment: DeviceListFragment
): FlowCollector<Triple<List<String>, Long, Boolean>> {
    override suspend fun emit(value: Triple<List<String>, Long, Boolean>) {
        c_2.a("DeviceListFragment", "DeviceListFragment#bindData- collect notifyAdapterEvent")
        // Each emission is logged, then notifyAdapter runs on Main, since adapter updates belong
        // on the UI thread.
        withContext(Dispatchers.Main) {
            fragment.notifyAdapter(value.first, value.second, value.third)
        }
    }
}
