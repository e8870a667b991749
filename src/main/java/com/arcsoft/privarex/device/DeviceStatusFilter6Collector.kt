/*
 * A collector for camera event triples that drops events the wrapper rejects for its current
 * device id.
 */
package com.arcsoft.privarex.device

import com.arcsoft.privarex.device.DeviceEventDispatcher.DeviceStatusLiveDataWrapper
import device.CameraListener.CameraEvent
import kotlinx.coroutines.flow.FlowCollector

internal class DeviceStatusFilter6Collector<T>(
    private val downstream: FlowCollector<T>,
    private val wrapper: DeviceStatusLiveDataWrapper
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Because of type erasure, the cast checks only that the value is a Triple.
        val eventTriple = value as Triple<CameraEvent, Any, Map<String, String>>
        // Without a device id every event passes; otherwise the wrapper decides.
        val collectDeviceId = wrapper.deviceId
        // The whole triple and the id go to filterDeviceMessage. A false result drops the event,
        // and nothing is emitted downstream for it.
        if (collectDeviceId == null || wrapper.filterDeviceMessage(eventTriple,collectDeviceId)) {
            downstream.emit(value)
        }
    }
}
