/*
 * Switches the wrapper to ON for each camera-on event, passing its current status along.
 */
package com.arcsoft.privarex.device

import app.device.DeviceState
import com.arcsoft.privarex.device.DeviceEventDispatcher.DeviceStatusLiveDataWrapper
import com.privarex.devicecomponents.CameraInfo

private suspend fun DeviceStatusLiveDataWrapper.handleOn(value: CameraInfo) {
    switchDeviceStatus(status.value, DeviceState.ON)
}
