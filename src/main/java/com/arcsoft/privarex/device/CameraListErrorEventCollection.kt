package com.arcsoft.privarex.device

import com.privarex.devicecomponents.DeviceCallback

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import kotlinx.coroutines.flow.FlowCollector

internal class CameraListErrorEventCollection(private val callBack: DeviceCallback) {
    suspend fun collectEvents(){
        DeviceEventDispatcher.getCameraListErrorEvent.collect(
            object : FlowCollector<Long>{
                override suspend fun emit(value: Long) {
                    // Each emitted Long goes unchanged to getCameraListError, inside withContext with
                    // Dispatchers.Main rather than directly in emit.
                    withContext(Dispatchers.Main) {
                        callBack.getCameraListError(value)
                    }
                }
            })
    }
}
