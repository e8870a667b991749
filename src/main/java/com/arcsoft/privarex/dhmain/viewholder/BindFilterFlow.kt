/*
 * Wraps an upstream flow of preview updates so that each collector receives only the updates whose
 * srcId matches the binder's camera, with the check done by BindFilterCollector.
 */
package com.arcsoft.privarex.dhmain.viewholder

import com.arcsoft.closeli.dhmain.viewholder.DeviceCommonImageViewBinder
import com.arcsoft.privarex.operation.GetDevicePreviewManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * 过滤掉不属于该项目的操作
 */
class BindFilterFlow(
    private val upstream: Flow<GetDevicePreviewManager.PreviewUpdateData>,
    private val binder: DeviceCommonImageViewBinder,
) : Flow<GetDevicePreviewManager.PreviewUpdateData> {
    override suspend fun collect(collector: FlowCollector<GetDevicePreviewManager.PreviewUpdateData>) {
        // Each collect call wraps its own collector, so several collectors can share this flow.
        upstream.collect(BindFilterCollector(collector, binder))
    }
}
