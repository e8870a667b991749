/*
 * A collector for camera and integer pairs that emits downstream only the pairs whose camera srcId
 * matches the wrapper's device id.
 */
package com.arcsoft.privarex.device

import com.arcsoft.privarex.device.DeviceEventDispatcher.DeviceStatusLiveDataWrapper
import com.privarex.devicecomponents.CameraInfo
import kotlinx.coroutines.flow.FlowCollector

internal class DeviceStatusFilter7Collector<T>(
    private val downstream: FlowCollector<T>,
    private val wrapper: DeviceStatusLiveDataWrapper
) : FlowCollector<T> {
    override suspend fun emit(value: T) {

        val eventPair = value as Pair<CameraInfo, Int>
        // The id is read on each emit. Null passes everything; with id "x", a pair whose srcId is
        // "y" is dropped.
        val collectDeviceId = wrapper.deviceId
        if (collectDeviceId == null || eventPair.first.srcId == collectDeviceId) {
            downstream.emit(value)
        }
    }
}
