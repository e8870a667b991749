/*
 * Passes a String and Int pair downstream only when its first element equals the binder's current
 * camera srcId and the binder's tag check passes.
 */
package com.arcsoft.privarex.dhmain.viewholder

import com.arcsoft.closeli.dhmain.viewholder.DeviceCommonViewBinder
import kotlinx.coroutines.flow.FlowCollector

class BindUpdateInfoFilter2Collector(private val collector: FlowCollector<Pair<String,Int>>,private val binder:DeviceCommonViewBinder) :
    FlowCollector<Pair<String,Int>> {
    override suspend fun emit(value: Pair<String, Int>) {
        // Both conditions are read again at every emission, so a binder switched to another camera
        // stops forwarding the old id; checkTag runs only after the ids match.
        if(value.first == binder.cameraInfo.srcId && binder.checkTag()){
            collector.emit(value)
        }
    }

}
