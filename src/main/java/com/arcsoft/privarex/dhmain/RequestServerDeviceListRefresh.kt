/*
 * Asks DeviceListManager for a server-side device list refresh through notifyDeviceChange2 with
 * TYPE_SERVER and the current time, then logs how long that call took.
 */
package com.arcsoft.privarex.dhmain

import com.arcsoft.privarex.AppSetting
import com.privarex.devicecomponents.CameraInfo
import com.privarex.devicecomponents.DeviceListManager
import com.v2.clsdk.common.Logger
import cloud.CloudManager
import kotlinx.coroutines.delay

/**
 * 从服务器刷新设备列表
 * @param cachedCameraInfos 缓存的设备列表，非空时先延迟再刷新
 */
suspend fun requestServerDeviceListRefresh(cachedCameraInfos: List<CameraInfo>?) {
    val TAG = "DeviceListViewModel"
    // 有缓存数据时延迟刷新
    if (!cachedCameraInfos.isNullOrEmpty()) {
        // A null or empty cache refreshes at once; otherwise a 500 ms pause comes first.
        delay(500)
    }
    Logger.info(TAG, "【DevList】开始从服务器刷新设备列表")
    var start = System.currentTimeMillis()
    // Business builds pass the account's userId; other builds pass an empty string.
    if (AppSetting.IS_BUSINESS_VERSION) {
        DeviceListManager.getInstance().notifyDeviceChange2(
            DeviceListManager.ListChangeType.TYPE_SERVER,
            CloudManager.getInstance().accountInfo.userId, System.currentTimeMillis()
        )
    } else {
        DeviceListManager.getInstance().notifyDeviceChange2(
            DeviceListManager.ListChangeType.TYPE_SERVER,
            "", System.currentTimeMillis()
        )
    }
    Logger.d(
        TAG,
        "DeviceListViewModel#initLocalDeviceList requestUpdatedDevices called, used:" + (System.currentTimeMillis() - start) + " ms"
    )
}
