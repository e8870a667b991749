/*
 * Ends the update phase when an off-by-update event arrives, choosing ONLINE or OFF_BY_UPDATE from
 * the camera record's online flag.
 */
package com.arcsoft.privarex.device

import app.device.DeviceState
import com.arcsoft.privarex.device.DeviceEventDispatcher.DeviceStatusLiveDataWrapper
import com.privarex.devicecomponents.DeviceListManager
import com.v2.clsdk.common.Logger

private suspend fun DeviceStatusLiveDataWrapper.handleOffByUpdate(value: Pair<String, Boolean>) {
    Logger.info("DeviceStatusLiveDataWrapper", "DeviceStatusLiveDataWrapper- emit offByUpdateEvent")
    //更新完成后 退出更新状态
    val origin = deviceId?.let {
        DeviceListManager.getInstance()
            .findCamera(it, Int.MIN_VALUE)
    }
    if (origin?.isOnline == true) {
        switchDeviceStatus(
            status.value, DeviceState.ONLINE
        )
    } else {
        switchDeviceStatus(
            status.value, DeviceState.OFF_BY_UPDATE
        )
    }
}
