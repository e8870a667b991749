package com.arcsoft.privarex.device

import kotlinx.coroutines.flow.FlowCollector

// Forwards only values equal to the given device id.
class DeviceUpdateStatusFilterCollector constructor(
	private val unsafeFlow: FlowCollector<String>,
	private val deviceId: String
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        // Exact, case-sensitive string match; other ids are dropped, not buffered or retried.
        if (value == deviceId) {
            unsafeFlow.emit(value)
        }
    }
}
