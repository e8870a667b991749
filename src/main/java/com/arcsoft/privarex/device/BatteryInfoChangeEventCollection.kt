package com.arcsoft.privarex.device

import com.privarex.devicecomponents.CameraInfo
import com.privarex.devicecomponents.DeviceCallback

import ff.c1_2
import ff.i_2

import if_.d_2

internal class BatteryInfoChangeEventCollection(private val callBack: DeviceCallback) {
    suspend fun collectEvents(){
        DeviceEventDispatcher.batteryInfoChangeEvent.collect(
            object :d_2<CameraInfo> {
                override suspend fun emit(value: CameraInfo) {
                    i_2.g(c1_2.c()) {
                        // Only the second argument carries data; the first and third are always
                        // null for events from this stream.
                        callBack.batteryStatusChange(null,value,null)
                    }
                }
            })
    }
}
