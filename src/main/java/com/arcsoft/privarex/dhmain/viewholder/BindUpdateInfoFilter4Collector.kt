/*
 * Passes a CameraInfo and Int pair downstream when the pair's camera has the same srcId as the
 * binder's camera and the binder's tag check passes.
 */
package com.arcsoft.privarex.dhmain.viewholder

import com.arcsoft.closeli.dhmain.viewholder.DeviceCommonViewBinder
import com.privarex.devicecomponents.CameraInfo
import kotlinx.coroutines.flow.FlowCollector

class BindUpdateInfoFilter4Collector(
    private val collector: FlowCollector<Pair<CameraInfo,Int>>,
    private val binder: DeviceCommonViewBinder
) :
    FlowCollector<Pair<CameraInfo,Int>> {
    override suspend fun emit(value: Pair<CameraInfo,Int>) {
        // The ids are compared, not the CameraInfo objects, so a different instance for the same
        // camera still passes; checkTag is evaluated only when the ids match.
        if (value.first.srcId == binder.cameraInfo.srcId && binder.checkTag()) {
            collector.emit(value)
        }
    }

}
