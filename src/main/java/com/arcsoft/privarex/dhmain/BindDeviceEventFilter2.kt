/*
 * Wraps an upstream flow of camera/Boolean pairs; each collect routes values through
 * BindDeviceEventFilter2Collector, so only events with a negative channelNo reach the collector.
 */
package com.arcsoft.privarex.dhmain

import com.privarex.devicecomponents.CameraInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// 按channelNo过滤事件
class BindDeviceEventFilter2(
    private val upstream: Flow<Pair<CameraInfo, Boolean>>,
) : Flow<Pair<CameraInfo, Boolean>> {

    override suspend fun collect(collector: FlowCollector<Pair<CameraInfo, Boolean>>) {
        upstream.collect(BindDeviceEventFilter2Collector(collector))
    }
}
