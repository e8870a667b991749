/*
 * Forwards a Wi-Fi event downstream only when the event's camera matches the binder's camera; the
 * string payload is never inspected.
 */
package com.arcsoft.privarex.dhmain.viewholder

import com.arcsoft.closeli.dhmain.viewholder.DeviceCommonViewBinder
import com.privarex.devicecomponents.CameraInfo
import kotlinx.coroutines.flow.FlowCollector

class WifiLevelFilterCollector(
    private val downstream: FlowCollector<Pair<out CameraInfo, String>>,
    private val binder: DeviceCommonViewBinder
) : FlowCollector<Pair<out CameraInfo, String>> {
    override suspend fun emit(value: Pair<out CameraInfo, String>) {
        // Both channel number and srcId must match: an event with the same srcId but channel 2,
        // checked against a bound camera on channel 1, is dropped.
        if (
            value.first.getChannelNo() == binder.cameraInfo.getChannelNo()
            && value.first.srcId == binder.cameraInfo.srcId
        ) {
            downstream.emit(value)
        }
    }
}
