/*
 * Forwards each CameraInfo from DeviceEventDispatcher.batteryInfoChangeEvent to the callback's
 * batteryStatusChange on the main dispatcher.
 */
package com.arcsoft.privarex.device

import com.privarex.devicecomponents.CameraInfo
import com.privarex.devicecomponents.DeviceCallback

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import kotlinx.coroutines.flow.FlowCollector

internal class BatteryInfoChangeEventCollection(private val callBack: DeviceCallback) {
    suspend fun collectEvents(){
        DeviceEventDispatcher.batteryInfoChangeEvent.collect(
            object : FlowCollector<CameraInfo> {
                override suspend fun emit(value: CameraInfo) {
                    // Because withContext suspends emit until the callback returns, events are
                    // handled one at a time and the next one waits for this one to finish.
                    withContext(Dispatchers.Main) {
                        callBack.batteryStatusChange(null,value,null)
                    }
                }
            })
    }
}
