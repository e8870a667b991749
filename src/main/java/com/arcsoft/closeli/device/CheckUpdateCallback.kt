/*
 * Adapts the same completion callback for a caller suspended on a nullable CheckUpdateResult. The
 * result is built from the callback arguments and handed to
 * DeviceUpdateManager.handleCheckUpdateResult.
 */
package com.arcsoft.closeli.device

import com.arcsoft.closeli.update.CheckCameraUpdateTask
import com.v2.clhttpclient.api.model.DeviceUpdateInfo
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * Works like CheckCamerasUpdateCallback, but the caller expects a nullable result.
 */
private class CheckUpdateCallback(private val continuation: Continuation<DeviceUpdateManager.CheckUpdateResult?>) :
    CheckCameraUpdateTask.CheckCameraUpateCallback {
    override fun onCheckCompleted(
        needUpdateDeviceIds: MutableList<String>,
        deviceUpdateInfos: MutableList<DeviceUpdateInfo>,
        showDialog: Boolean,
        onlyShowForceUpdate: Boolean
    ) {
        val result =
            DeviceUpdateManager.CheckUpdateResult(needUpdateDeviceIds, deviceUpdateInfos, showDialog, onlyShowForceUpdate)
        // Only a true return resumes the caller, and then always with a non-null result; a false
        // return leaves the continuation waiting.
        if (DeviceUpdateManager.handleCheckUpdateResult(result)) {
            continuation.resume(result)
        }
    }
}
