/*
 * Filters a CameraInfo flow lazily: nothing runs until collect, which then relays upstream values
 * through BindDeviceEventFilter4Collector's negative-channelNo check.
 */
package com.arcsoft.privarex.dhmain

import com.privarex.devicecomponents.CameraInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// 按channelNo过滤事件
class BindDeviceEventFilter4(
    private val upstream: Flow<CameraInfo>,
) : Flow<CameraInfo> {
    override suspend fun collect(collector: FlowCollector<CameraInfo>) {
        upstream.collect(BindDeviceEventFilter4Collector(collector))
    }
}
