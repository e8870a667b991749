/*
 * A collector for string and boolean pairs that uses the pair's first element directly as the
 * source id.
 */
package com.arcsoft.privarex.device

import com.arcsoft.privarex.device.DeviceEventDispatcher.DeviceStatusLiveDataWrapper
import kotlinx.coroutines.flow.FlowCollector

internal class DeviceStatusFilter8Collector<T>(
    private val downstream: FlowCollector<T>,
    private val wrapper: DeviceStatusLiveDataWrapper
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val eventPair = value as Pair<String, Boolean>
        val collectDeviceId = wrapper.deviceId
        val srcId = eventPair.first
        // With id "d1", ("d1", true) is emitted and ("d2", false) is dropped. A null id passes
        // both.
        if (collectDeviceId == null || srcId == collectDeviceId) {
            downstream.emit(value)
        }
    }
}
