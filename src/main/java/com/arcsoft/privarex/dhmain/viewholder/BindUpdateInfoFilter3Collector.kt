/*
 * Passes a String id downstream only when it equals the binder's camera srcId at that moment and
 * the binder's tag check passes.
 */
package com.arcsoft.privarex.dhmain.viewholder

import com.arcsoft.closeli.dhmain.viewholder.DeviceCommonViewBinder
import kotlinx.coroutines.flow.FlowCollector

class BindUpdateInfoFilter3Collector(
    private val collector: FlowCollector<String>,
    private val binder: DeviceCommonViewBinder
) :
    FlowCollector<String> {
    override suspend fun emit(value: String) {
        // Because && short-circuits, checkTag is called only for ids that already match; any
        // mismatch drops the value without emitting.
        if (value == binder.cameraInfo.srcId && binder.checkTag()) {
            collector.emit(value)
        }
    }

}
