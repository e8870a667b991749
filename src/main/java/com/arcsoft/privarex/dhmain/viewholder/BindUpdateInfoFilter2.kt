/*
 * Wraps a flow of String and Int pairs so that collecting it runs the upstream through a filter
 * tied to one binder.
 */
package com.arcsoft.privarex.dhmain.viewholder

import com.arcsoft.closeli.dhmain.viewholder.DeviceCommonViewBinder
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BindUpdateInfoFilter2(private val upstream:Flow<Pair<String,Int>>,private val binder:DeviceCommonViewBinder) : Flow<Pair<String,Int>>{
    override suspend fun collect(
        collector: FlowCollector<Pair<String, Int>>
    ) {
        // Each collect call starts a new upstream collection with a new wrapper collector, so
        // values pass through the filter only while this runs.
        upstream.collect(BindUpdateInfoFilter2Collector(collector,binder))
    }
}
