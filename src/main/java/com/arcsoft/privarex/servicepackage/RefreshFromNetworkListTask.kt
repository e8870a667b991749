/*
 * Refreshes free service, base cloud permission, user packages and device packages in that order,
 * and returns the device package result.
 */
package com.arcsoft.privarex.servicepackage

import com.privarex.devicecomponents.CameraInfo
import com.v2.clsdk.common.Logger

/**
 * 从网络刷新此设备的云服务的相关信息
 */
internal suspend fun refreshFromNetworkListTask(cameraList: List<CameraInfo>?, useJuhuiyan: Boolean): Boolean {
    Logger.log("ServicePackageManager", "ServicePackageManager#refreshFromNetwork- $cameraList")
    // Free service skips privately shared cameras, but base cloud permission below gets the full
    // list; a null list stays null.
    ServicePackageManager.refreshFreeService(cameraList?.filter { !it.isPrivateShare() }?.toList())
    Logger.log("ServicePackageManager", "11111 ServicePackageManager#refreshBaseCloudAllow-")
    ServicePackageManager.refreshBaseCloudAllow(cameraList?.toList())
    ServicePackageManager.refreshUserServicePackage()
    return ServicePackageManager.refreshDeviceServicePackage(cameraList, useJuhuiyan)
}
