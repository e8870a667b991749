/*
 * Turns a camera update-check callback into a coroutine resume. The four completion arguments are
 * packed into a CheckUpdateResult, which DeviceUpdateManager.handleCheckUpdateResult inspects
 * before the waiting caller is resumed with it.
 */
package com.arcsoft.closeli.device

import com.arcsoft.closeli.update.CheckCameraUpdateTask
import com.v2.clhttpclient.api.model.DeviceUpdateInfo
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

private class CheckCamerasUpdateCallback(
    private val continuation: Continuation<DeviceUpdateManager.CheckUpdateResult>
) : CheckCameraUpdateTask.CheckCameraUpateCallback {
    override fun onCheckCompleted(
        needUpdateDeviceIds: MutableList<String>,
        deviceUpdateInfos: MutableList<DeviceUpdateInfo>,
        showDialog: Boolean,
        onlyShowForceUpdate: Boolean
    ) {
        val result = DeviceUpdateManager.CheckUpdateResult(
            needUpdateDeviceIds,
            deviceUpdateInfos,
            showDialog,
            onlyShowForceUpdate
        )
        // When the handler returns false, this callback does not resume, so the suspended caller
        // keeps waiting.
        if (DeviceUpdateManager.handleCheckUpdateResult(result)) {
            continuation.resume(result)
        }
    }
}
