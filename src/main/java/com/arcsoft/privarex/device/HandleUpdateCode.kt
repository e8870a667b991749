/*
 * Enters UPDATING only when the reported update code is 1; any other code leaves the status as it
 * is.
 */
package com.arcsoft.privarex.device

import app.device.DeviceState
import com.arcsoft.privarex.device.DeviceEventDispatcher.DeviceStatusLiveDataWrapper
import com.privarex.devicecomponents.CameraInfo

private suspend fun DeviceStatusLiveDataWrapper.handleUpdateCode(value: Pair<CameraInfo, Int>) {
    if (value.second == 1) {
        //更新中
        switchDeviceStatus(
            status.value, DeviceState.UPDATING
        )
    }
}
