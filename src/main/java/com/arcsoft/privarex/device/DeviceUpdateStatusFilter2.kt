/*
 * Filters an upstream flow of update start events down to those whose srcId equals deviceId,
 * passing them on in arrival order.
 */
package com.arcsoft.privarex.device

import com.arcsoft.closeli.device.DeviceUpdateManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DeviceUpdateStatusFilter2(
    private val upstream: Flow<DeviceUpdateManager.DeviceStartUpdateInfo>,
    private val deviceId: String
) : Flow<DeviceUpdateManager.DeviceStartUpdateInfo> {

    /**
     * Emits only the upstream values that belong to [deviceId].
     */
    override suspend fun collect(collector: FlowCollector<DeviceUpdateManager.DeviceStartUpdateInfo>) {
        // Each collect starts a new upstream collection through a fresh filtering collector.
        upstream.collect(DeviceUpdateStatusFilter2Collector(collector, deviceId))
    }
}
