/*
 * Suspending helper for the device status binder that asks DeviceUpdateManager to refresh a
 * camera's update status by its srcId.
 */
package com.arcsoft.privarex.dhmain.viewholder

import com.arcsoft.closeli.dhmain.viewholder.DeviceStatusCommonViewBinder
import com.arcsoft.closeli.device.DeviceUpdateManager
import com.privarex.devicecomponents.CameraInfo

private suspend inline fun DeviceStatusCommonViewBinder.refreshDeviceUpdateStatus(cameraInfo: CameraInfo) {
    DeviceUpdateManager.refreshUpdateStatus(cameraInfo.srcId)
}
