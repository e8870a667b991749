/*
 * Wraps a flow of CameraInfo and Int pairs so that collecting it passes each upstream pair through
 * a filter bound to one binder.
 */
package com.arcsoft.privarex.dhmain.viewholder

import com.arcsoft.closeli.dhmain.viewholder.DeviceCommonViewBinder
import com.privarex.devicecomponents.CameraInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BindUpdateInfoFilter4(
    private val upstream: Flow<Pair<CameraInfo,Int>>,
    private val binder: DeviceCommonViewBinder
) : Flow<Pair<CameraInfo,Int>> {
    override suspend fun collect(
        collector: FlowCollector<Pair<CameraInfo,Int>>
    ) {
        // Each collection of this flow runs a new collection of the upstream and builds a new
        // wrapper collector around the given downstream collector.
        upstream.collect(BindUpdateInfoFilter4Collector(collector, binder))
    }
}
