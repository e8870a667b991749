/*
 * Relays offline-device events from DeviceEventDispatcher.offLineEvent to the callback on the main
 * dispatcher. collectEvents returns only when that flow completes or the calling coroutine is
 * cancelled.
 */
package com.arcsoft.privarex.device

import com.privarex.devicecomponents.CameraInfo
import com.privarex.devicecomponents.DeviceCallback

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import kotlinx.coroutines.flow.FlowCollector

internal class OffLineEventCollection(private val callBack: DeviceCallback) {
    suspend fun collectEvents(){
        DeviceEventDispatcher.offLineEvent.collect(
            object : FlowCollector<Pair<CameraInfo, Boolean>> {
                override suspend fun emit(value: Pair<CameraInfo, Boolean>) {
                    withContext(Dispatchers.Main) {
                        // The CameraInfo and the Boolean are passed on unchanged as the two
                        // arguments.
                        callBack.offLineDevice(value.first,value.second)
                    }
                }
            })
    }
}
