/*
 * Wraps a flow of CameraInfo so that collecting it passes each upstream value through a filter
 * checked against one binder.
 */
package com.arcsoft.privarex.dhmain.viewholder

import com.arcsoft.closeli.dhmain.viewholder.DeviceCommonViewBinder
import com.privarex.devicecomponents.CameraInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BindUpdateInfoFilter7(
    private val upstream: Flow<CameraInfo>,
    private val binder: DeviceCommonViewBinder
) : Flow<CameraInfo> {
    override suspend fun collect(
        collector: FlowCollector<CameraInfo>
    ) {
        // Each collect call runs a fresh upstream collection and wraps the downstream collector in
        // a new filtering collector.
        upstream.collect(BindUpdateInfoFilter7Collector(collector, binder))
    }
}
