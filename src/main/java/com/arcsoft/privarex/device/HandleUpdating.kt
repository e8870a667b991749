/*
 * Puts the wrapper into UPDATING on every update response, whatever the response contains,
 * starting from the current status.
 */
package com.arcsoft.privarex.device

import app.device.DeviceState
import com.arcsoft.privarex.device.DeviceEventDispatcher.DeviceStatusLiveDataWrapper
import com.privarex.devicecomponents.CameraInfo
import com.v3.clsdk.model.XmppUpdateResponse

private suspend fun DeviceStatusLiveDataWrapper.handleUpdating(value: Pair<CameraInfo, XmppUpdateResponse>) {
    //更新中
    switchDeviceStatus(status.value, DeviceState.UPDATING)
}
