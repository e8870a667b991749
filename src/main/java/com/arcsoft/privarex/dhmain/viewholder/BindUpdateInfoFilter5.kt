/*
 * Wraps a flow of CameraInfo so that collecting it sends every upstream value through a filter
 * that checks it against one binder.
 */
package com.arcsoft.privarex.dhmain.viewholder

import com.arcsoft.closeli.dhmain.viewholder.DeviceCommonViewBinder
import com.privarex.devicecomponents.CameraInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BindUpdateInfoFilter5(
    private val upstream: Flow<CameraInfo>,
    private val binder: DeviceCommonViewBinder
) : Flow<CameraInfo> {
    override suspend fun collect(
        collector: FlowCollector<CameraInfo>
    ) {
        // Every collect call starts its own upstream collection and wraps the downstream collector
        // in a new filtering collector.
        upstream.collect(BindUpdateInfoFilter5Collector(collector, binder))
    }
}
