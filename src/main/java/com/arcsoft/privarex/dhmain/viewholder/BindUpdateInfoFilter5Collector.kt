/*
 * Forwards a CameraInfo downstream only when its srcId equals the binder's current camera srcId
 * and the binder's tag check passes.
 */
package com.arcsoft.privarex.dhmain.viewholder

import com.arcsoft.closeli.dhmain.viewholder.DeviceCommonViewBinder
import com.privarex.devicecomponents.CameraInfo
import kotlinx.coroutines.flow.FlowCollector

class BindUpdateInfoFilter5Collector(
    private val collector: FlowCollector<CameraInfo>,
    private val binder: DeviceCommonViewBinder
) :
    FlowCollector<CameraInfo> {
    override suspend fun emit(value: CameraInfo) {
        // The binder's camera is read at each emission rather than at construction, so rebinding
        // the binder changes which values pass.
        if (value.srcId == binder.cameraInfo.srcId && binder.checkTag()) {
            collector.emit(value)
        }
    }

}
