/*
 * Turns doorbell sleep events into device-state changes: sleep-on requests SLEEP, sleep-off
 * requests ONLINE, and other events change nothing.
 */
package com.arcsoft.privarex.device

import app.device.DeviceState
import com.arcsoft.privarex.device.DeviceEventDispatcher.DeviceStatusLiveDataWrapper
import device.CameraListener

private suspend fun DeviceStatusLiveDataWrapper.handleCameraEvent(value: Triple<CameraListener.CameraEvent, Any?, Map<String, String>>) {
    //门铃置休眠
    when (value.first) {
        CameraListener.CameraEvent.DoorbellSleepOn -> switchDeviceStatus(
            status.value,
            DeviceState.SLEEP
        )
        // Sleep-off goes to ONLINE without consulting the camera list.
        CameraListener.CameraEvent.DoorbellSleepOff -> {
            switchDeviceStatus(status.value, DeviceState.ONLINE)
        }
        else -> {}
    }
}
