/*
 * Filters an upstream flow of source-id strings, emitting only those equal to the binder's current
 * source id, and only while the tag check passes.
 */
package com.arcsoft.privarex.dhmain.viewholder

import com.arcsoft.closeli.dhmain.viewholder.DeviceCommonViewBinder
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * SrcIdFilterFlow
 * 负责封装上游 Flow 并进行 srcId 过滤
 */
private class SrcIdFilterFlow(
    private val upstream: Flow<String>,
    private val binder: DeviceCommonViewBinder
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        // Each collect call starts a fresh upstream collection, and checkTag runs only for ids
        // that match.
        upstream.collect { value ->
            if (value == binder.cameraInfo.srcId && binder.checkTag()) {
                collector.emit(value)
            }
        }
    }
}
