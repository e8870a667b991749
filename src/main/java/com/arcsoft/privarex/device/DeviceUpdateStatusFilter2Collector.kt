/*
 * Passes an update start event downstream only when its srcId equals deviceId.
 */
package com.arcsoft.privarex.device

import com.arcsoft.closeli.device.DeviceUpdateManager
import kotlinx.coroutines.flow.FlowCollector

class DeviceUpdateStatusFilter2Collector<T>(
    private val downstream: FlowCollector<T>,
    private val deviceId: String
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // A value of another type makes this cast throw rather than being dropped.
        value as DeviceUpdateManager.DeviceStartUpdateInfo
        if (value.srcId == deviceId) {
            downstream.emit(value)
        }
    }
}
