/*
 * Wraps an upstream CameraInfo flow so that a collector sees only items whose channel number and
 * source id both equal those of the binder's camera.
 */
package com.arcsoft.privarex.dhmain.viewholder

import com.arcsoft.closeli.dhmain.viewholder.DeviceCommonViewBinder
import com.privarex.devicecomponents.CameraInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * WifiCameraInfoFilterFlow
 * 负责封装上游 Flow 并进行 WiFi 相关的过滤
 */
private class WifiCameraInfoFilterFlow(
    private val upstream: Flow<CameraInfo>,
    private val binder: DeviceCommonViewBinder
) : Flow<CameraInfo> {
    override suspend fun collect(collector: FlowCollector<CameraInfo>) {
        // Collection is lazy: each collect call restarts the upstream, and the binder's fields are
        // compared afresh for every item.
        upstream.collect { value ->
            if (value.channelNo == binder.cameraInfo.channelNo && value.srcId == binder.cameraInfo.srcId) {
                collector.emit(value)
            }
        }
    }
}
