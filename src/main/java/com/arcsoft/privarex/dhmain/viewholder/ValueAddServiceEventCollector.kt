/*
 * Handles each cloud-allow change event on the main dispatcher. It logs the camera name with the
 * event's allowed, activated and isOpened flags, then refreshes the binder's value-added service
 * view.
 */
package com.arcsoft.privarex.dhmain.viewholder

import com.arcsoft.closeli.dhmain.viewholder.DeviceCommonViewBinder
import com.arcsoft.privarex.servicepackage.ServicePackageManager
import com.v2.clsdk.common.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

class ValueAddServiceEventCollector(
    private val binder: DeviceCommonViewBinder,
) : FlowCollector<ServicePackageManager.BaseCloudAllowChangeEvent> {

    override suspend fun emit(value: ServicePackageManager.BaseCloudAllowChangeEvent) {
        withContext(Dispatchers.Main) {
            Logger.log(
                TAG,
                "DeviceCommonViewBinder#baseCloudAllowChangeEvent- " +
                    "${binder.cameraInfo.name}, allowed=${value.allowed}, " +
                    "activated=${value.activated}, isOpened=${value.isOpened}"
            )
            // The refresh runs for every event that reaches this collector, because the collector
            // applies no device filtering of its own.
            binder.updateValueAddServiceView()
        }
    }

    companion object {
        /**
         * The log tag is the binder's class name, not this collector's.
         */
        private const val TAG = "DeviceCommonViewBinder"
    }
}
