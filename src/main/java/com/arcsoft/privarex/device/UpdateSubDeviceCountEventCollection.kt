/*
 * Collects DeviceEventDispatcher.updateSubDeviceCountEvent with an UpdateSubDeviceCountCollector
 * built around this class's callback.
 */
package com.arcsoft.privarex.device

import com.privarex.devicecomponents.DeviceCallback

internal class UpdateSubDeviceCountEventCollection(
    private val callBack: DeviceCallback
) {
    suspend fun collectEvents(){
        // Each call to collectEvents creates a new collector.
        DeviceEventDispatcher.updateSubDeviceCountEvent.collect(UpdateSubDeviceCountCollector(callBack = callBack))
    }
}
