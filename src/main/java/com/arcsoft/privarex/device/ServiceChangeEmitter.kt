/*
 * Refreshes one camera's service package from the network, then emits refreshCameraInfo's result
 * on serviceChangeEvent; the emission waits until the refresh call returns.
 */
package com.arcsoft.privarex.device

import com.arcsoft.privarex.AppSetting
import com.arcsoft.privarex.servicepackage.ServicePackageManager
import com.arcsoft.privarex.utils.ex.emitBy
import com.privarex.devicecomponents.CameraInfo

suspend fun refreshServiceChange(cameraInfo: CameraInfo) {
    //刷新camera的套餐信息
    ServicePackageManager.refreshFromNetwork(arrayListOf(cameraInfo), AppSetting.USE_JUHUIYAN)

    DeviceEventDispatcher.apply {
        serviceChangeEvent.emitBy(refreshCameraInfo(cameraInfo))
    }
}
