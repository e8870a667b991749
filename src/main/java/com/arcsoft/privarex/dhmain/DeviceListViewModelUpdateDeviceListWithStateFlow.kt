/*
 * Rebuilds the whole device list from camera infos. It drops duplicates by srcId plus channelNo,
 * keeps only entries with a negative channelNo, and reuses an existing DeviceItem for the same
 * srcId through copyWith. It then replaces the concurrent map and the locked list/map pair, and
 * emits Success. Any exception emits Error instead.
 */
package com.arcsoft.privarex.dhmain

import com.arcsoft.closeli.dhmain.DeviceListViewModel
import com.arcsoft.privarex.dhmain.viewholder.DeviceItem
import com.privarex.devicecomponents.CameraInfo
import com.v2.clsdk.common.Logger

/**
 * 使用 StateFlow 更新设备列表
 */
private suspend fun DeviceListViewModel.updateDeviceListWithStateFlow(cameraInfoList: List<CameraInfo>) {
    Logger.info("DeviceListViewModel", "data_update StateFlow更新开始, 输入size=${cameraInfoList.size}")
    
    try {
        // 去重
        val seen = HashSet<String>()
        val distinctList = cameraInfoList.filter { cameraInfo ->
            val key = "${cameraInfo.srcId}-${cameraInfo.channelNo}"
            // HashSet.add returns false for a key already seen, so only the first of two "A--1"
            // entries is kept.
            seen.add(key)
        }
        
        // 过滤通道
        val filteredList = distinctList.filter { it.channelNo < 0 }
        
        // 构建新列表
        val newList = filteredList.map { cameraInfo ->
            val existing = deviceMapConcurrent[cameraInfo.srcId]
            // Existing items are looked up by srcId alone, ignoring channelNo.
            existing?.copyWith(cameraInfo) ?: DeviceItem(cameraInfo)
        }
        
        // 更新并发Map
        deviceMapConcurrent.clear()
        // Items sharing a srcId, such as channels -1 and -2, both stay in newList, but the later
        // one overwrites the earlier in the maps.
        newList.forEach { item ->
            deviceMapConcurrent[item.deviceSrcId] = item
        }
        
        // 更新同步集合
        synchronized(deviceList) {
            // deviceList and deviceMap are cleared and refilled under the same lock, so they are
            // swapped together.
            deviceList.clear()
            deviceMap.clear()
            newList.forEach { item ->
                deviceList.add(item)
                deviceMap[item.deviceSrcId] = item
            }
        }
        
        // 更新StateFlow
        _deviceListState.emit(DeviceListState.Success(newList.toList()))
        Logger.info("DeviceListViewModel", "data_update StateFlow更新完成, 输出size=${newList.size}")
    } catch (e: Exception) {
        Logger.d("DeviceListViewModel", "data_error StateFlow更新失败: ${e.message}", e)
        // A null exception message becomes "Unknown error".
        _deviceListState.emit(DeviceListState.Error(e.message ?: "Unknown error", e))
    }
}
