/*
 * Forwards a pair downstream only when its first element equals deviceId.
 */
package com.arcsoft.privarex.device

import kotlinx.coroutines.flow.FlowCollector

class DeviceUpdateStatusFilter3Collector<T>(
    private val downstream: FlowCollector<T>,
    private val deviceId: String
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Only the Pair type is checked at runtime, because its type arguments are erased.
        value as Pair<String, Int>
        if (value.first == deviceId) {
            downstream.emit(value)
        }
    }
}
