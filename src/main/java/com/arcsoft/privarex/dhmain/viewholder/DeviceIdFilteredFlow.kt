/*
 * Wraps an upstream flow of cloud-allow change events so that each collection goes through a
 * DeviceIdFilterCollector.
 */
package com.arcsoft.privarex.dhmain.viewholder

import com.arcsoft.closeli.dhmain.viewholder.DeviceCommonViewBinder
import com.arcsoft.privarex.servicepackage.ServicePackageManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DeviceIdFilteredFlow(
    private val upstream: Flow<ServicePackageManager.BaseCloudAllowChangeEvent>,
    private val binder: DeviceCommonViewBinder,
) : Flow<ServicePackageManager.BaseCloudAllowChangeEvent> {

    override suspend fun collect(
        collector: FlowCollector<ServicePackageManager.BaseCloudAllowChangeEvent>,
    ) {
        // Each collect call builds its own filter around the given collector, and the binder's
        // state is read per event, not once when collection starts.
        upstream.collect(DeviceIdFilterCollector(collector, binder))
    }
}
