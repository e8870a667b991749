/*
 * Generic gate: any value reaches downstream only if binder.checkTag() is true when it arrives;
 * otherwise it is dropped.
 */
package com.arcsoft.privarex.dhmain.viewholder

import com.arcsoft.closeli.dhmain.viewholder.DeviceCommonViewBinder
import kotlinx.coroutines.flow.FlowCollector

class TemperatureDetectFilterCollector<T>(
    private val downstream: FlowCollector<T>, private val binder: DeviceCommonViewBinder
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        if (binder.checkTag()) {
            downstream.emit(value)
        }
    }
}
