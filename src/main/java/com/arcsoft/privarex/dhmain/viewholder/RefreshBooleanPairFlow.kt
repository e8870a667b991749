/*
 * Wraps a flow of camera-and-flag pairs and passes each collector through
 * RefreshBooleanPairCollector, so only main-channel pairs for the binder's camera arrive.
 */
package com.arcsoft.privarex.dhmain.viewholder

import com.arcsoft.closeli.dhmain.viewholder.DeviceCommonImageViewBinder
import com.privarex.devicecomponents.CameraInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * 过滤掉不属于该项目的操作
 */
class RefreshBooleanPairFlow(
    private val upstream: Flow<Pair<CameraInfo, Boolean>>,
    private val binder: DeviceCommonImageViewBinder,
) : Flow<Pair<CameraInfo, Boolean>> {
    override suspend fun collect(collector: FlowCollector<Pair<CameraInfo, Boolean>>) {
        // The binder is held by reference, so its camera at emit time decides what passes.
        upstream.collect(RefreshBooleanPairCollector(collector, binder))
    }
}
