/*
 * Removes one device by srcId from the concurrent map and from the deviceList/deviceMap pair, then
 * emits a new Success state without it. Nothing is changed unless the current state is Success.
 */
package com.arcsoft.privarex.dhmain

import com.arcsoft.closeli.dhmain.DeviceListViewModel
import com.arcsoft.privarex.dhmain.viewholder.DeviceItem
import com.v2.clsdk.common.Logger

/**
 * 使用 StateFlow 移除设备
 */
private suspend fun DeviceListViewModel.removeDeviceWithStateFlow(srcId: String) {
    Logger.info("DeviceListViewModel", "device_mgmt_remove StateFlow移除设备开始: $srcId")
    
    val currentState = _deviceListState.value
    // A non-Success state returns before any collection is touched, so all maps still hold the
    // device.
    if (currentState !is DeviceListState.Success) {
        Logger.v("DeviceListViewModel", "device_mgmt_remove 当前状态非Success，跳过移除: ${currentState::class.simpleName}")
        return
    }
    
    // 1. 从并发Map中移除
    deviceMapConcurrent.remove(srcId)
    
    // 2. 从列表中移除
    val newList = currentState.devices.filter { it.deviceSrcId != srcId }
    
    // 3. 同步到内部集合
    synchronized(deviceList) {
        // deviceList loses the item found in deviceMap, so a srcId absent from deviceMap leaves
        // deviceList as it was.
        val item = deviceMap.remove(srcId)
        if (item != null) {
            deviceList.remove(item)
        }
    }
    
    // 4. 更新StateFlow
    _deviceListState.emit(DeviceListState.Success(newList))
    Logger.info("DeviceListViewModel", "device_mgmt_remove StateFlow移除完成, 新列表大小: ${newList.size}")
}
