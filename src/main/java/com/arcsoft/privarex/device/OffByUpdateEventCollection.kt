package com.arcsoft.privarex.device

import com.privarex.devicecomponents.DeviceCallback

import ff.c1_2
import ff.i_2

import ge.o_2

import if_.d_2

internal class OffByUpdateEventCollection(private val callBack: DeviceCallback) {
    suspend fun collectEvents(){
        DeviceEventDispatcher.offByUpdateEvent.collect(
            object :d_2<o_2<String, Boolean>> {
                override suspend fun emit(value: o_2<String, Boolean>) {
                    i_2.g(c1_2.c()) {
                        // The String half is passed first and the Boolean half second; neither is
                        // checked or changed here.
                        callBack.offByUpdate(value.c(),value.d())
                    }
                }
            })
    }
}
