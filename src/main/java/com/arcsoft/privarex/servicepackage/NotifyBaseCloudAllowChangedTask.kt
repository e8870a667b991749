/*
 * Recomputes base cloud permission for one camera after its purchase info changes.
 */
package com.arcsoft.privarex.servicepackage

import com.privarex.devicecomponents.DeviceListManager

/**
 * 通知设备购买信息发生更改，通知此设备的免费基础云服务购买发生变化
 */
internal suspend fun notifyBaseCloudAllowChangedTask(srcId: String) {
    val cameraInfo = DeviceListManager.getInstance().findCamera(srcId, Int.MIN_VALUE)
    // Unknown ids and privately shared cameras are skipped.
    if (cameraInfo != null && !cameraInfo.isPrivateShare()) {
        ServicePackageManager.refreshBaseCloudAllow(listOf(cameraInfo))
    }
}
