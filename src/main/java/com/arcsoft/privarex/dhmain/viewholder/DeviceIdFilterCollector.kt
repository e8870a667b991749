/*
 * Passes a cloud-allow change event downstream only when it belongs to this binder's camera.
 */
package com.arcsoft.privarex.dhmain.viewholder

import com.arcsoft.closeli.dhmain.viewholder.DeviceCommonViewBinder
import com.arcsoft.privarex.servicepackage.ServicePackageManager
import kotlinx.coroutines.flow.FlowCollector

class DeviceIdFilterCollector(
    private val downstream: FlowCollector<ServicePackageManager.BaseCloudAllowChangeEvent>,
    private val binder: DeviceCommonViewBinder,
) : FlowCollector<ServicePackageManager.BaseCloudAllowChangeEvent> {

    override suspend fun emit(value: ServicePackageManager.BaseCloudAllowChangeEvent) {
        // Both checks must hold: the event's deviceId must equal cameraInfo.srcId and checkTag
        // must return true. Any other event is dropped without notice.
        if (value.deviceId == binder.cameraInfo.srcId && binder.checkTag()) {
            downstream.emit(value)
        }
    }
}
