package com.arcsoft.privarex.device

import app.device.DeviceState
import com.privarex.devicecomponents.CameraInfo

/**
 * Turns a camera's "updating" report (1 while it updates its firmware, 0 when it stops) into the
 * state its tile shows; other values change nothing.
 */
object DeviceStatusResponser {
    fun onUpdatingStatusChange(cameraInfo: CameraInfo?, updatingStatus: Int?): DeviceState? {
        return when (updatingStatus) {
            1 -> DeviceState.UPDATING
            0 -> DeviceState.ON
            else -> null
        }
    }
}
