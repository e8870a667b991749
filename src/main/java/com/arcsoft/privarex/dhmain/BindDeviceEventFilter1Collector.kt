/*
 * Forwards a pair to the downstream collector only when its first element's channelNo is negative,
 * so -1 passes while 0 is dropped.
 */
package com.arcsoft.privarex.dhmain

import com.privarex.devicecomponents.CameraInfo
import kotlinx.coroutines.flow.FlowCollector

// 按channelNo过滤事件
class BindDeviceEventFilter1Collector<T>(
    private val downstream: FlowCollector<T>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val cameraInfo = (value as Pair<CameraInfo, Any>).first
        // 只转发channelNo为负的事件
        if (cameraInfo.channelNo < 0) {
            downstream.emit(value)
        }
    }
}
