/*
 * Wraps a CameraInfo flow so that each collector is fed through RefreshCameraCollector and
 * receives only main-channel updates for the binder's camera.
 */
package com.arcsoft.privarex.dhmain.viewholder

import com.arcsoft.closeli.dhmain.viewholder.DeviceCommonImageViewBinder
import com.privarex.devicecomponents.CameraInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * 过滤掉不属于该项目的操作
 */
class RefreshCameraFlow(
    private val upstream: Flow<CameraInfo>,
    private val binder: DeviceCommonImageViewBinder,
) : Flow<CameraInfo> {
    override suspend fun collect(collector: FlowCollector<CameraInfo>) {
        // Items that pass are emitted in the coroutine that collects the upstream, with no
        // buffering in between.
        upstream.collect(RefreshCameraCollector(collector, binder))
    }
}
