/*
 * Emits a pair downstream only when its CameraInfo's channelNo is below zero, so -2 passes but 0
 * or 3 are dropped without notice.
 */
package com.arcsoft.privarex.dhmain

import com.privarex.devicecomponents.CameraInfo
import kotlinx.coroutines.flow.FlowCollector

// 按channelNo过滤事件
class BindDeviceEventFilter2Collector<T>(
    private val downstream: FlowCollector<T>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val cameraInfo = (value as Pair<CameraInfo, Boolean>).first
        // 只转发channelNo为负的事件
        if ((cameraInfo).channelNo < 0) {
            downstream.emit(value)
        }
    }
}
