/*
 * Restricts a flow of camera and Wi-Fi string pairs to events for the binder's own camera by
 * collecting the source through a WifiLevelFilterCollector on every collect call.
 */
package com.arcsoft.privarex.dhmain.viewholder

import com.arcsoft.closeli.dhmain.viewholder.DeviceCommonViewBinder
import com.privarex.devicecomponents.CameraInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class WifiLevelFilter(
    private val source: Flow<Pair<out CameraInfo, String>>,
    private val binder: DeviceCommonViewBinder
) : Flow<Pair<out CameraInfo, String>> {
    override suspend fun collect(collector: FlowCollector<Pair<out CameraInfo, String>>) {
        source.collect(
            WifiLevelFilterCollector(
                collector,
                binder
            )
        )
    }
}
