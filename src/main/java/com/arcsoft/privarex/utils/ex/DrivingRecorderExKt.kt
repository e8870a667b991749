/*
 * Exposes a camera's live GPS positions as a flow and looks up past positions in an event cache.
 * Each collection of flowLiveLocation chains a FilteringCollector, which keeps only GPS events,
 * into a MappingCollector, which parses them for this camera.
 */
package com.arcsoft.privarex.utils.ex

import com.arcsoft.privarex.device.DeviceEventDispatcher
import com.arcsoft.privarex.timeline.DrivingRecorderEventCache
import com.privarex.devicecomponents.CameraInfo
import com.v2.clsdk.common.Logger

import device.CameraListener

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private const val TAG = "DrivingRecorderEx"

/**
 * 监听当前设备行车记录仪事件中包含经纬度坐标的事件
 */
fun CameraInfo.flowLiveLocation(): Flow<LocationData?> {
    // Nothing subscribes until the returned flow is collected, and each collection subscribes
    // separately.
    val cameraMessageEvent = DeviceEventDispatcher.cameraMessageEvent
    // 只保留 GPS 事件
    val gpsEvent = object : Flow<Triple<CameraListener.CameraEvent?, Any?, Map<String, String>?>> {
        override suspend fun collect(collector: FlowCollector<Triple<CameraListener.CameraEvent?, Any?, Map<String, String>?>>) {
            return cameraMessageEvent.collect(FilteringCollector(collector))
        }

    }
    // 将 GPS 事件解析为位置数据
    return object : Flow<LocationData?> {
        override suspend fun collect(collector: FlowCollector<LocationData?>) {
            // Events for other devices or with bad payloads arrive as null, so collectors must
            // accept null.
            gpsEvent.collect(MappingCollector(collector, this@flowLiveLocation))
        }
    }
}

/**
 * 获历史位置
 */
fun CameraInfo.getLookBackLocation(timestamp: Long): LocationData? {
    // Timing feeds only the debug log.
    val startTs = System.nanoTime()
    // Yields null when no nearby event exists.
    val currentLocation = DrivingRecorderEventCache.getNearEvent(this, timestamp)?.locationEvent
    Logger.debug(TAG, "getLookBackLocation- search location at $timestamp use time ${System.nanoTime() - startTs}")
    return currentLocation
}
