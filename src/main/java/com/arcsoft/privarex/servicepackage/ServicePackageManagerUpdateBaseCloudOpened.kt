/*
 * Looks up the camera for srcId and refreshes its base cloud allowance only when it exists and is
 * not privately shared.
 */
package com.arcsoft.privarex.servicepackage

import com.privarex.devicecomponents.DeviceListManager

private fun updateBaseCloudOpened(srcId: String) {
    //更新基础云套餐开通状态信息
    val camera = DeviceListManager.getInstance().findCamera(srcId, Int.MIN_VALUE)
    if (camera?.isPrivateShare == false) {
        ServicePackageManager.refreshBaseCloudAllow(
            mutableListOf(camera)
        )
    }
}
