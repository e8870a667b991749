package com.arcsoft.closeli.device

import com.privarex.devicecomponents.CameraInfo

/**
 * check camera update status after complete
 *
 * @param camera
 */
private suspend fun checkCompletedCamera(camera: CameraInfo) {
    // Runs the update check again for this camera once its update has completed.
    DeviceUpdateManager.checkUpdate(camera, false)
}
