/*
 * Passes on, from a string flow, only the values that equal one device id.
 */
package com.arcsoft.privarex.device

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DeviceUpdateStatusFilter constructor(
	private val unsafeTransform: Flow<String>,
	private val deviceId: String
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        // Each call to collect starts a fresh collection of the upstream flow.
        unsafeTransform.collect(DeviceUpdateStatusFilterCollector(collector, deviceId))
    }
}
