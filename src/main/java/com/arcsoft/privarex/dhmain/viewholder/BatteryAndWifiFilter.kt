/*
 * Wraps a source flow of CameraInfo so that each collect starts a fresh collection of the source,
 * routed through a BatteryAndWifiCollector built from the downstream collector and binder.
 */
package com.arcsoft.privarex.dhmain.viewholder

import com.arcsoft.closeli.dhmain.viewholder.DeviceCommonViewBinder
import com.privarex.devicecomponents.CameraInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BatteryAndWifiFilter(
    private val source: Flow<CameraInfo>,
    private val binder: DeviceCommonViewBinder
) : Flow<CameraInfo> {
    override suspend fun collect(collector: FlowCollector<CameraInfo>) {
        source.collect(
            BatteryAndWifiCollector(
                collector,
                binder
            )
        )
    }
}
