/*
 * Refreshes configs only for visible devices whose cache entry is missing or older than
 * CONFIG_CACHE_DURATION. It fetches them in batches of five parallel calls, each handled by
 * refreshVisibleDeviceConfigItem. That function writes into the shared updatedSrcIds list and
 * fetchedConfigDevices under one mutex. Afterwards, one adapter event carries every srcId that was
 * updated.
 */
package com.arcsoft.privarex.dhmain

import com.arcsoft.closeli.dhmain.DeviceListViewModel
import com.arcsoft.privarex.utils.ex.emitBy
import com.v2.clsdk.common.Logger
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Mutex

/**
 * 只刷新当前可见设备的配置
 * 
 * 分批并发刷新，已缓存且未过期的设备跳过
 * 
 * @param visibleSrcIds 当前可见区域的设备 srcId 列表
 */
private suspend fun DeviceListViewModel.refreshVisibleDeviceConfigs(visibleSrcIds: List<String>) {
    val startTime = System.currentTimeMillis()
    // currentTime is read once and used both for the expiry check and as the cache time stored for
    // every device in this pass.
    val currentTime = System.currentTimeMillis()
    
    // 过滤出需要刷新的设备（排除缓存中的）
    val devicesToRefresh = visibleSrcIds.filter { srcId ->
        val cachedTime = fetchedConfigDevices[srcId]
        // 缓存未命中，或缓存已过期，才刷新
        cachedTime == null || (currentTime - cachedTime) > CONFIG_CACHE_DURATION
    }
    
    // An empty input, or a list where every device is still cached, returns here and emits no
    // event.
    if (devicesToRefresh.isEmpty()) {
        Logger.info("DeviceListViewModel", "data_load 可见设备配置已缓存，跳过刷新")
        return
    }
    
    Logger.info("DeviceListViewModel", "data_load 【性能优化】开始并发刷新可见设备配置，数量: ${devicesToRefresh.size}")
    
    // 并发控制：最多5个并发请求
    val concurrency = 5
    val updatedSrcIds = mutableListOf<String>()
    val mutex = Mutex()
    
    coroutineScope {
        // Each chunk is awaited before the next one starts, so at most five fetches run at once.
        // For example, 12 devices run as 5, then 5, then 2.
        devicesToRefresh.chunked(concurrency).forEach { chunk ->
            val deferredList = chunk.map { srcId ->
                async {
                    refreshVisibleDeviceConfigItem(
                        srcId = srcId,
                        mutex = mutex,
                        currentTime = currentTime,
                        updatedSrcIds = updatedSrcIds
                    )
                }
            }
            // If any fetch throws, coroutineScope cancels the rest and rethrows, so the log and UI
            // event below are skipped.
            deferredList.awaitAll()
        }
    }
    
    val elapsedTime = System.currentTimeMillis() - startTime
    Logger.info("DeviceListViewModel", "data_load 【性能优化】可见设备配置刷新完成，耗时: ${elapsedTime}ms, 更新数量: ${updatedSrcIds.size}/${devicesToRefresh.size}")
    
    // 通知 UI 更新
    if (updatedSrcIds.isNotEmpty()) {
        // A copy of updatedSrcIds is emitted, so the event does not share the mutable list.
        notifyAdapterEvent.emitBy(Triple(
            ArrayList(updatedSrcIds),
            System.currentTimeMillis(),
            false
        ))
    }
}
