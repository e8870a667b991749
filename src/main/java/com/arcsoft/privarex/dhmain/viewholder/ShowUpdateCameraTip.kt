/*
 * Suspending helper for the device status binder that runs a camera update through
 * executeWithRealtimeStatus with the given activity.
 */
package com.arcsoft.privarex.dhmain.viewholder

import androidx.fragment.app.FragmentActivity
import com.arcsoft.closeli.dhmain.viewholder.DeviceStatusCommonViewBinder
import com.arcsoft.privarex.device.DeviceUpdateManager
import com.arcsoft.privarex.utils.ex.executeWithRealtimeStatus
import com.privarex.devicecomponents.CameraInfo

private suspend inline fun DeviceStatusCommonViewBinder.showUpdateCameraTip(
    cameraInfo: CameraInfo,
    activity: FragmentActivity,
    noinline then: (() -> Unit)?
) {
    // Inside the block the update is started, then the row switches to its updating view, then the
    // optional callback runs.
    cameraInfo.executeWithRealtimeStatus(activity, true) {
        DeviceUpdateManager.updateCamera(cameraInfo)
        showDeviceUpdatingView(cameraInfo)
        then?.invoke()
    }
}
