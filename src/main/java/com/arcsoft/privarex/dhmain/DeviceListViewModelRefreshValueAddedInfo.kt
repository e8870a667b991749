/*
 * Refreshes service package info for the given cameras through ServicePackageManager, then asks
 * SplashAdsPresenter to check for an update, in that order.
 */
package com.arcsoft.privarex.dhmain

import com.arcsoft.closeli.dhmain.DeviceListViewModel
import com.arcsoft.privarex.AppSetting
import com.arcsoft.privarex.servicepackage.ServicePackageManager
import com.arcsoft.privarex.splash.SplashAdsPresenter
import com.privarex.devicecomponents.CameraInfo
import com.v2.clsdk.common.Logger

/**
 * 刷新设备增值信息
 * @param cameraList 设备列表
 */
internal suspend fun DeviceListViewModel.refreshValueAddedInfo(cameraList: List<CameraInfo>) {
    // The camera list and the AppSetting.USE_JUHUIYAN flag are passed through unchanged; no
    // filtering or caching happens here.
    ServicePackageManager.refreshFromNetwork(cameraList, AppSetting.USE_JUHUIYAN)
    Logger.info("DeviceListViewModel", "data_load refreshValueAddedInfo 完成，等待 ServicePackageManager 触发自动刷新")
    // 检查 SplashAds 更新
    SplashAdsPresenter.checkUpdateAsync()
}
