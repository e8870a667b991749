/*
 * Puts a new camera at the head of the device list. It skips duplicates by srcId, records the
 * camera in both maps and the locked list, then emits a Success state.
 */
package com.arcsoft.privarex.dhmain

import com.arcsoft.closeli.dhmain.DeviceListViewModel
import com.arcsoft.privarex.dhmain.viewholder.DeviceItem
import com.privarex.devicecomponents.CameraInfo
import com.v2.clsdk.common.Logger

/**
 * 使用StateFlow的设备添加方法
 */
suspend fun DeviceListViewModel.addDeviceWithStateFlow(cameraInfo: CameraInfo) {
    Logger.info("DeviceListViewModel", "device_mgmt_add StateFlow添加设备开始: ${cameraInfo.name}-${cameraInfo.srcId}")

    // 获取当前设备列表
    val currentDevices = (_deviceListState.value as? DeviceListState.Success)?.devices ?: emptyList()

    // 检查设备是否已存在
    if (deviceMapConcurrent.containsKey(cameraInfo.srcId)) {
        Logger.verbose("DeviceListViewModel", "device_mgmt_add 设备已存在，跳过添加: ${cameraInfo.srcId}")
        return
    }
    
    // 添加新设备
    val deviceItem = DeviceItem(cameraInfo)
    deviceMapConcurrent[cameraInfo.srcId] = deviceItem
    
    val updatedDevices = listOf(deviceItem) + currentDevices
    
    // 更新底层数据结构
    synchronized(deviceList) {
        // Index 0 keeps this list in the same newest-first order as the emitted one.
        deviceList.add(0, deviceItem)
        deviceMap[cameraInfo.srcId] = deviceItem
    }
    
    // 使用StateFlow更新UI
    _deviceListState.emit(DeviceListState.Success(updatedDevices))
    
    Logger.info("DeviceListViewModel", "device_mgmt_add StateFlow添加完成, 新列表大小: ${updatedDevices.size}")
}
