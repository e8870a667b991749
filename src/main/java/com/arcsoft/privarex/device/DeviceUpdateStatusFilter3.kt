/*
 * Filters an upstream flow of pairs down to those whose first element equals deviceId, emitting
 * them unchanged and in order.
 */
package com.arcsoft.privarex.device

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DeviceUpdateStatusFilter3(
    private val upstream: Flow<Pair<out String, out Int>>,
    private val deviceId: String
) : Flow<Pair<out String, out Int>> {

    /**
     * Emits only the upstream values that belong to [deviceId].
     */
    override suspend fun collect(collector: FlowCollector<Pair<out String, out Int>>) {
        // Each collect subscribes to upstream again with a fresh filtering collector.
        upstream.collect(DeviceUpdateStatusFilter3Collector(collector, deviceId))
    }
}
