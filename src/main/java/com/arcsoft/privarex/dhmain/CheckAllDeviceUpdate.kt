/*
 * Waits briefly, then asks the update manager to check the given source IDs, using service types
 * taken from every device in the current list.
 */
package com.arcsoft.privarex.dhmain

import com.arcsoft.closeli.dhmain.DeviceListViewModel
import com.arcsoft.closeli.device.DeviceUpdateManager
import com.arcsoft.closeli.utils.ex.getDeviceUpdateServiceTypes
import com.v2.clsdk.common.Logger
import kotlinx.coroutines.delay

/**
 * 延时后检查所有设备的更新
 */
internal suspend fun DeviceListViewModel.checkAllDeviceUpdate(srcIdList: ArrayList<String>) {
    // The delay can be cancelled, so cancelling the calling coroutine during it skips the check
    // entirely.
    delay(200)

    Logger.debug("DeviceListViewModel", "DeviceListViewModel#checkDeviceUpdate execute")

    val cameraList = deviceList.map { it.cameraInfo }
    val serviceTypes = getDeviceUpdateServiceTypes(cameraList)
    DeviceUpdateManager.checkCamerasUpdate(srcIdList, serviceTypes, true, false)
}
