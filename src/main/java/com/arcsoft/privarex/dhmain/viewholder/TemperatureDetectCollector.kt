/*
 * Terminal collector that passes only the second string of each pair to binder.refreshTempHumi;
 * the first is ignored.
 */
package com.arcsoft.privarex.dhmain.viewholder

import com.arcsoft.closeli.dhmain.viewholder.DeviceCommonViewBinder
import kotlinx.coroutines.flow.FlowCollector

class TemperatureDetectCollector(private val binder: DeviceCommonViewBinder) :
    FlowCollector<Pair<String, String>> {
    override suspend fun emit(value: Pair<String, String>) {
        binder.refreshTempHumi(value.second)
    }
}
