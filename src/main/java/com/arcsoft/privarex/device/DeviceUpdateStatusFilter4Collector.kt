/*
 * Forwards a string downstream only when it equals deviceId by a case-sensitive comparison.
 */
package com.arcsoft.privarex.device

import kotlinx.coroutines.flow.FlowCollector

class DeviceUpdateStatusFilter4Collector<T>(
    private val downstream: FlowCollector<T>,
    private val deviceId: String
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // A value that is not a String makes this cast throw.
        value as String
        if (value == deviceId) {
            downstream.emit(value)
        }
    }
}
