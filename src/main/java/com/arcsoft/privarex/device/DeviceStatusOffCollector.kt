/*
 * Logs a camera's name and id, then moves the wrapper from its current status to off.
 */
package com.arcsoft.privarex.device

import app.device.DeviceState
import com.privarex.devicecomponents.CameraInfo
import com.v2.clsdk.common.Logger

class DeviceStatusOffCollector(
        private val wrapper: DeviceEventDispatcher.DeviceStatusLiveDataWrapper
) {
    suspend fun invoke(info: CameraInfo) {
        Logger.log("DeviceStatusLiveDataWrapper", "DeviceStatusLiveDataWrapper- emit off for ${info.name}-${info.srcId}")
        // Passes the status value current at call time as the from-state.
        wrapper.switchDeviceStatus(wrapper.status.value, DeviceState.OFF)
    }

}
