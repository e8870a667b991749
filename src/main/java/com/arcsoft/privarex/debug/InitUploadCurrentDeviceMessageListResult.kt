/*
 * Forwards a device and time window to the debug message-list upload and returns its boolean
 * result unchecked.
 */
package com.arcsoft.privarex.debug

import com.privarex.devicecomponents.CameraInfo
import app.nortalix.DebugTools

suspend fun initUploadCurrentDeviceMessageListResult(
    currentDevice: CameraInfo,
    startTime: Long,
    endTime: Long,
): Boolean {
    return DebugTools.getMessageListAndUpload(
        currentDevice,
        startTime,
        endTime,
        "6.1091.0.9985",
        "com.example.aws",
    )
}
