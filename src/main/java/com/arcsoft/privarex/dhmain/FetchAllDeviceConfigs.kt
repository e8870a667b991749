/*
 * Fetches configs for devices with no cached fetch time, or one older than the view model's cache
 * duration, or for every device when forced. Fetches run concurrently in batches of five, and each
 * batch finishes before the next starts. Successful fetches store their time and ID under a mutex,
 * then one adapter event refreshes just those cards.
 */
package com.arcsoft.privarex.dhmain

import com.arcsoft.closeli.dhmain.DeviceListViewModel
import com.arcsoft.privarex.utils.ex.emitBy
import com.privarex.devicecomponents.CameraInfo
import com.v2.clsdk.common.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * 性能优化：批量并发获取所有设备的完整配置信息
 *
 * @param cameraList 需要获取配置的设备列表
 * @param forceRefresh 是否强制刷新（忽略缓存）
 */
internal suspend fun CoroutineScope.fetchAllDeviceConfigs(viewModel: DeviceListViewModel,cameraList: List<CameraInfo>, forceRefresh: Boolean) {
    val startTime = System.currentTimeMillis()
    // One timestamp serves both the staleness check and every stored fetch time, so a slow run
    // still records its start time.
    val currentTime = System.currentTimeMillis()

    // 筛选需要刷新配置的设备
    val devicesToFetch = cameraList.filter { camera ->
        if (forceRefresh) {
            true // 强制刷新，忽略缓存
        } else {
            // 检查缓存是否过期
            val lastFetchTime = viewModel.fetchedConfigDevices.get(camera.srcId)
            // A refetch needs elapsed time strictly greater than the duration, so a device aged
            // exactly the duration stays cached.
            lastFetchTime == null || (currentTime - lastFetchTime) > viewModel.CONFIG_CACHE_DURATION
        }
    }

    if (devicesToFetch.isEmpty()) {
        Logger.debug("DeviceListViewModel", "data_load 所有设备配置已缓存，跳过批量获取")
        return
    }

    Logger.info("DeviceListViewModel", "data_load 【性能优化】开始并发获取设备配置，总数: ${devicesToFetch.size}")

    // 收集获取到配置的设备ID，用于精确更新
    val updatedDeviceIds = mutableListOf<String>()
    val configMutex = Mutex() // 保护 fetchedConfigDevices 和列表的并发访问

    // 批量并发：每批最多5台设备
    val batchSize = 5
    // Twelve devices give batches of five, five and two, and at most five fetches run at once.
    devicesToFetch.chunked(batchSize).forEach { batch ->
        val jobs = batch.map { camera ->
            async {
                val isSuccess = viewModel.fetchDeviceConfigInternal(camera)
                // 成功获取配置后记录时间戳并收集设备ID
                if (isSuccess) {
                    // Failed fetches store no time, so a later non-forced call retries them.
                    configMutex.withLock {
                        viewModel.fetchedConfigDevices.put(camera.srcId, currentTime)
                        updatedDeviceIds.add(camera.srcId)
                    }
                }
            }
        }
        jobs.awaitAll() // 等待当前批次完成
    }

    Logger.info("DeviceListViewModel", "data_load 【性能优化】批量获取设备配置完成，耗时: ${System.currentTimeMillis() - startTime}ms, 更新数量: ${updatedDeviceIds.size}/${devicesToFetch.size}")

    // 配置获取完成后，使用局部刷新更新卡片UI
    if (updatedDeviceIds.isNotEmpty()) {
        Logger.debug("DeviceListViewModel", "data_load 批量获取设备配置完成，使用局部刷新，更新数量: ${updatedDeviceIds.size}")
        // The list is copied, so the emitted event does not share the mutable collector.
        viewModel.notifyAdapterEvent.emitBy(Triple(ArrayList(updatedDeviceIds), System.currentTimeMillis(), false))
    }
}
