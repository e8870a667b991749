/*
 * A collector for update pairs that passes an event downstream only if its camera's srcId matches
 * the wrapper's device id.
 */
package com.arcsoft.privarex.device

import com.arcsoft.privarex.device.DeviceEventDispatcher.DeviceStatusLiveDataWrapper
import com.privarex.devicecomponents.CameraInfo
import com.v3.clsdk.model.XmppUpdateResponse
import kotlinx.coroutines.flow.FlowCollector

internal class DeviceStatusFilter5Collector<T>(
    private val downstream: FlowCollector<T>,
    private val wrapper: DeviceStatusLiveDataWrapper
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val eventPair = value as Pair<CameraInfo, XmppUpdateResponse>
        // The id is read on every emit, so a change to the wrapper takes effect on the next event.
        // A null id lets every event through; with id "a", only pairs whose srcId is "a" pass.
        val collectDeviceId = wrapper.deviceId
        if (collectDeviceId == null || eventPair.first.srcId == collectDeviceId) {
            downstream.emit(value)
        }

    }
}
