/*
 * Replaces the device whose deviceSrcId equals srcId with the updater's result inside the Success
 * list state. It writes the new item to deviceMapConcurrent, to deviceList and deviceMap under a
 * lock, and then emits a new Success list.
 */
package com.arcsoft.privarex.dhmain

import com.arcsoft.closeli.dhmain.DeviceListViewModel
import com.arcsoft.privarex.dhmain.viewholder.DeviceItem
import com.v2.clsdk.common.Logger

private const val TAG = "DeviceListViewModel"

internal suspend fun DeviceListViewModel.updateDeviceStatusWithStateFlow(
    srcId: String,
    updater: (DeviceItem) -> DeviceItem
) {
    Logger.debug(TAG, "data_update 更新单个设备状态: $srcId")

    val currentState = _deviceListState.value
    // For any state other than Success, nothing is updated, caches included.
    if (currentState !is DeviceListState.Success) {
        Logger.v(TAG, "data_update 当前状态非Success，跳过更新: ${currentState::class.simpleName}")
        return
    }

    // If several devices share srcId, updater runs for each, and the last result stays in the
    // caches.
    val updatedList = currentState.devices.map { device ->
        if (device.deviceSrcId == srcId) {
            val updatedDevice = updater(device)

            // 更新一些可能的缓存
            deviceMapConcurrent[srcId] = updatedDevice

            // 更新并发列表中的对象
            synchronized(deviceList) {
                val index = deviceList.indexOfFirst { it.deviceSrcId == srcId }
                // deviceMap changes only when deviceList already holds the device.
                if (index >= 0) {
                    deviceList.set(index, updatedDevice)
                    deviceMap[srcId] = updatedDevice
                }
            }

            Logger.debug(TAG, "data_update 设备状态更新完成: $srcId")
            updatedDevice
        } else {
            device
        }
    }

    //只有ListState中的对象是新的，状态才会改变
    _deviceListState.emit(DeviceListState.Success(updatedList))
}
