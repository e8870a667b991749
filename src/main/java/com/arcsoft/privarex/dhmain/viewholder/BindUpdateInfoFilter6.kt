/*
 * Wraps a flow of CameraInfo so that collecting it sends upstream values through a collector that
 * filters them against one binder.
 */
package com.arcsoft.privarex.dhmain.viewholder

import com.arcsoft.closeli.dhmain.viewholder.DeviceCommonViewBinder
import com.privarex.devicecomponents.CameraInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BindUpdateInfoFilter6(
    private val upstream: Flow<CameraInfo>,
    private val binder: DeviceCommonViewBinder
) : Flow<CameraInfo> {
    override suspend fun collect(
        collector: FlowCollector<CameraInfo>
    ) {
        // Collecting this flow collects the upstream once per call, each time through a new
        // filtering collector around the given downstream collector.
        upstream.collect(BindUpdateInfoFilter6Collector(collector, binder))
    }
}
