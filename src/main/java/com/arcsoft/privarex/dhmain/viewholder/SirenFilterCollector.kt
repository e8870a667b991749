/*
 * Passes a value downstream only when it equals the binder's camera srcId and the binder's tag
 * check succeeds; other values are dropped.
 */
package com.arcsoft.privarex.dhmain.viewholder

import com.arcsoft.closeli.dhmain.viewholder.DeviceCommonViewBinder
import kotlinx.coroutines.flow.FlowCollector

class SirenFilterCollector<T>(
    private val downstream: FlowCollector<T>,
    private val binder: DeviceCommonViewBinder
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        if (value == binder.cameraInfo.srcId && binder.checkTag()) downstream.emit(value)
    }

}
