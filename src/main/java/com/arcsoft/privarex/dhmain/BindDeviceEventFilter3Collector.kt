/*
 * Casts each value to CameraInfo and forwards it unchanged only when channelNo is negative; zero
 * and positive channels never reach downstream.
 */
package com.arcsoft.privarex.dhmain

import com.privarex.devicecomponents.CameraInfo
import kotlinx.coroutines.flow.FlowCollector

// 按channelNo过滤事件
class BindDeviceEventFilter3Collector<T>(
    private val downstream: FlowCollector<T>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // 只转发channelNo为负的事件
        if ((value as CameraInfo).channelNo < 0) {
            downstream.emit(value)
        }
    }
}
