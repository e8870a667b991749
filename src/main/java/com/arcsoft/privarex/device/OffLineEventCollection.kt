package com.arcsoft.privarex.device

import com.privarex.devicecomponents.CameraInfo
import com.privarex.devicecomponents.DeviceCallback

import ff.c1_2
import ff.i_2

import ge.o_2

import if_.d_2

internal class OffLineEventCollection(private val callBack: DeviceCallback) {
    suspend fun collectEvents(){
        DeviceEventDispatcher.offLineEvent.collect(
            object :d_2<o_2<CameraInfo, Boolean>> {
                override suspend fun emit(value: o_2<CameraInfo, Boolean>) {
                    i_2.g(c1_2.c()) {
                        // The CameraInfo half of each event goes first and the Boolean half
                        // second, in the order offLineDevice takes them.
                        callBack.offLineDevice(value.c(),value.d())
                    }
                }
            })
    }
}
