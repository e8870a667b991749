/*
 * Passes a preview update downstream only when its srcId equals the srcId of the binder's current
 * camera, and drops every other update.
 */
package com.arcsoft.privarex.dhmain.viewholder

import com.arcsoft.closeli.dhmain.viewholder.DeviceCommonImageViewBinder
import com.arcsoft.privarex.operation.GetDevicePreviewManager
import kotlinx.coroutines.flow.FlowCollector

/**
 * 过滤掉不属于该项目的操作
 */
class BindFilterCollector(
    private val downstream: FlowCollector<GetDevicePreviewManager.PreviewUpdateData>,
    private val binder: DeviceCommonImageViewBinder,
) : FlowCollector<GetDevicePreviewManager.PreviewUpdateData> {
    override suspend fun emit(value: GetDevicePreviewManager.PreviewUpdateData) {
        // binder.cameraInfo is read at each emit, so a binder that is rebound to another camera
        // starts filtering by that camera.
        if (value.srcId == binder.cameraInfo.srcId) {
            downstream.emit(value)
        }
    }
}
