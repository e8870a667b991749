/*
 * Relays each pair from DeviceEventDispatcher.offByUpdateEvent to offByUpdate on the main
 * dispatcher, handling one event at a time.
 */
package com.arcsoft.privarex.device

import com.privarex.devicecomponents.DeviceCallback

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import kotlinx.coroutines.flow.FlowCollector

internal class OffByUpdateEventCollection(private val callBack: DeviceCallback) {
    suspend fun collectEvents(){
        DeviceEventDispatcher.offByUpdateEvent.collect(
            object : FlowCollector<Pair<String?, Boolean>> {
                override suspend fun emit(value: Pair<String?, Boolean>) {
                    withContext(Dispatchers.Main) {
                        // The pair is split into its two arguments, and a null first element is
                        // passed on unchanged.
                        callBack.offByUpdate(value.first,value.second)
                    }
                }
            })
    }
}
