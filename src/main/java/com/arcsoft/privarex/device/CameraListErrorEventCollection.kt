package com.arcsoft.privarex.device

import com.privarex.devicecomponents.DeviceCallback

import ff.c1_2
import ff.i_2

import if_.d_2

internal class CameraListErrorEventCollection(private val callBack: DeviceCallback) {
    suspend fun collectEvents(){
        DeviceEventDispatcher.getCameraListErrorEvent.collect(
            object :d_2<Long>{
                override suspend fun emit(value: Long) {
                    // Each emitted Long goes unchanged to getCameraListError, inside i_2.g with
                    // c1_2.c() rather than directly in emit.
                    i_2.g(c1_2.c()) {
                        callBack.getCameraListError(value)
                    }
                }
            })
    }
}
