/*
 * Recomputes base cloud permission for one camera, using the same steps as the purchase-change
 * task.
 */
package com.arcsoft.privarex.servicepackage

import com.privarex.devicecomponents.DeviceListManager

/**
 * 更新基础云服务激活状态
 */
internal suspend fun updateBaseCloudActivatedTask(srcId: String) {
    val cameraInfo = DeviceListManager.getInstance().findCamera(srcId, Int.MIN_VALUE)
    // Missing or privately shared cameras are ignored.
    if (cameraInfo != null && !cameraInfo.isPrivateShare()) {
        ServicePackageManager.refreshBaseCloudAllow(listOf(cameraInfo))
    }
}
