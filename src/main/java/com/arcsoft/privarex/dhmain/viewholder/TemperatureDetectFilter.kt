/*
 * Filters a flow of string pairs through a TemperatureDetectFilterCollector, so downstream sees
 * only values emitted while binder.checkTag() is true; each collect re-collects the source.
 */
package com.arcsoft.privarex.dhmain.viewholder

import com.arcsoft.closeli.dhmain.viewholder.DeviceCommonViewBinder
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TemperatureDetectFilter(
    private val source: Flow<Pair<out String, out String>>,
    private val binder: DeviceCommonViewBinder
) : Flow<Pair<out String, out String>> {
    override suspend fun collect(collector: FlowCollector<Pair<out String, out String>>) {
        source.collect(
            TemperatureDetectFilterCollector(
                collector,
                binder
            )
        )
    }
}
