/*
 * Wraps a flow of String ids so that each collection of it feeds the upstream through a filter
 * bound to the given binder.
 */
package com.arcsoft.privarex.dhmain.viewholder

import com.arcsoft.closeli.dhmain.viewholder.DeviceCommonViewBinder
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BindUpdateInfoFilter3(
    private val upstream: Flow<String>,
    private val binder: DeviceCommonViewBinder
) : Flow<String> {
    override suspend fun collect(
        collector: FlowCollector<String>
    ) {
        // Collecting this flow collects the upstream anew each time, wrapping the downstream
        // collector in a new filtering collector.
        upstream.collect(BindUpdateInfoFilter3Collector(collector, binder))
    }
}
