/*
 * Wraps a CameraInfo flow so that each collector is fed through RefreshCameraAltCollector and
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
class RefreshCameraAltFlow(
    private val upstream: Flow<CameraInfo>,
    private val binder: DeviceCommonImageViewBinder,
) : Flow<CameraInfo> {
    override suspend fun collect(collector: FlowCollector<CameraInfo>) {
        upstream.collect(RefreshCameraAltCollector(collector, binder))
    }
}
