/*
 * Passes a CameraInfo downstream only when its source id equals the binder's and the binder's tag
 * check succeeds.
 */
package com.arcsoft.privarex.dhmain.viewholder

import com.arcsoft.closeli.dhmain.viewholder.DeviceCommonViewBinder
import com.privarex.devicecomponents.CameraInfo
import kotlinx.coroutines.flow.FlowCollector

/**
 * SrcIdFilterCollector
 * 负责 srcId 过滤逻辑
 */
class SrcIdFilterCollector(
    private val downstream: FlowCollector<CameraInfo>,
    private val binder: DeviceCommonViewBinder,
) : FlowCollector<CameraInfo> {

    override suspend fun emit(value: CameraInfo) {
        // Because && short-circuits, checkTag is not called when the source ids differ.
        if (value.srcId == binder.cameraInfo.srcId && binder.checkTag()) {
            downstream.emit(value)
        }
    }
}
