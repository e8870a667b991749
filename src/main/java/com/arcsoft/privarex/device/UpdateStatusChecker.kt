package com.arcsoft.privarex.device

import com.arcsoft.closeli.device.DeviceUpdateManager
import com.privarex.devicecomponents.CameraInfo

/**
 * Any nonzero status is a no-op.
 */
internal suspend fun checkUpdateStatus(status: Int, cameraInfo: CameraInfo) {
    // status 0 triggers an update check for the device
    if (status == 0) {
        DeviceUpdateManager.checkUpdate(cameraInfo, false)
    }
}
