/*
 * Forwards a CameraInfo downstream only when its srcId matches the binder's camera srcId and the
 * binder's tag check passes.
 */
package com.arcsoft.privarex.dhmain.viewholder

import com.arcsoft.closeli.dhmain.viewholder.DeviceCommonViewBinder
import com.privarex.devicecomponents.CameraInfo
import kotlinx.coroutines.flow.FlowCollector

class BindUpdateInfoFilter6Collector(
    private val collector: FlowCollector<CameraInfo>,
    private val binder: DeviceCommonViewBinder
) :
    FlowCollector<CameraInfo> {
    override suspend fun emit(value: CameraInfo) {
        // The srcId comparison comes first, so checkTag runs only for matching ids; a value
        // failing either condition is dropped without emitting.
        if (value.srcId == binder.cameraInfo.srcId && binder.checkTag()) {
            collector.emit(value)
        }
    }

}
