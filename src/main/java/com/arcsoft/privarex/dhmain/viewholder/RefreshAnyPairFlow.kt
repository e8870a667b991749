/*
 * Wraps a flow of camera-and-value pairs so that collectors see only main-channel pairs for the
 * binder's camera, passing each item through RefreshAnyPairCollector.
 */
package com.arcsoft.privarex.dhmain.viewholder

import com.arcsoft.closeli.dhmain.viewholder.DeviceCommonImageViewBinder
import com.privarex.devicecomponents.CameraInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * 过滤掉不属于该项目的操作
 */
class RefreshAnyPairFlow(
    private val upstream: Flow<Pair<CameraInfo, Any>>,
    private val binder: DeviceCommonImageViewBinder,
) : Flow<Pair<CameraInfo, Any>> {
    override suspend fun collect(collector: FlowCollector<Pair<CameraInfo, Any>>) {
        upstream.collect(RefreshAnyPairCollector(collector, binder))
    }
}
