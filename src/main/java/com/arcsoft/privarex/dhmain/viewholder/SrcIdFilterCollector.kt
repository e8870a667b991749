package com.arcsoft.privarex.dhmain.viewholder

import kotlinx.coroutines.flow.FlowCollector

/**
 * SrcIdFilterCollector
 * 负责 srcId 过滤逻辑
 */
private class SrcIdFilterCollector(
    private val downstream: FlowCollector<String>,
    private val binder: DeviceCommonViewBinder
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        // Forwards only values equal to the bound camera's srcId, and only while checkTag()
        // returns true.
        if (value == binder.cameraInfo.srcId && binder.checkTag()) {
            downstream.emit(value)
        }
    }
}
