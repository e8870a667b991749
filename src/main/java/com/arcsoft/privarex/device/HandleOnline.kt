/*
 * Switches the wrapper to ONLINE for each online event, giving switchDeviceStatus the current
 * status as the old state.
 */
package com.arcsoft.privarex.device

import app.device.DeviceState
import com.arcsoft.privarex.device.DeviceEventDispatcher.DeviceStatusLiveDataWrapper
import com.privarex.devicecomponents.CameraInfo

private suspend fun DeviceStatusLiveDataWrapper.handleOnline(value: Pair<CameraInfo, Any?>) {
    switchDeviceStatus(status.value, DeviceState.ONLINE)
}
