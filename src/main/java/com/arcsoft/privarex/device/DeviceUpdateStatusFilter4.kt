/*
 * Filters an upstream flow of strings to those equal to deviceId, so each emitted value is
 * deviceId itself, once per matching upstream emission.
 */
package com.arcsoft.privarex.device

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DeviceUpdateStatusFilter4(
    private val upstream: Flow<String>,
    private val deviceId: String
) : Flow<String> {

    /**
     * Emits only the upstream values that equal [deviceId].
     */
    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect(DeviceUpdateStatusFilter4Collector(collector, deviceId))
    }
}
