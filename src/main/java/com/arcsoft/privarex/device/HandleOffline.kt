/*
 * Moves the wrapper to OFFLINE on every offline event, handing switchDeviceStatus the current
 * status as its starting point.
 */
package com.arcsoft.privarex.device

import app.device.DeviceState
import com.arcsoft.privarex.device.DeviceEventDispatcher.DeviceStatusLiveDataWrapper
import com.privarex.devicecomponents.CameraInfo

private suspend fun DeviceStatusLiveDataWrapper.handleOffline(value: Pair<CameraInfo, Boolean>) {
    switchDeviceStatus(status.value, DeviceState.OFFLINE)
}
