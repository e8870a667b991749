/*
 * Calls refreshServiceRes on the binder on the main dispatcher for each emitted CameraInfo, and
 * ignores the value itself.
 */
package com.arcsoft.privarex.dhmain.viewholder

import com.arcsoft.closeli.dhmain.viewholder.DeviceCommonViewBinder
import com.privarex.devicecomponents.CameraInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

class CameraInfoRefreshCollector(
    private val binder: DeviceCommonViewBinder,
) : FlowCollector<CameraInfo> {

    override suspend fun emit(value: CameraInfo) {
        // Runs the refresh on Dispatchers.Main, and emit suspends until the refresh finishes.
        withContext(Dispatchers.Main) {
            binder.refreshServiceRes()
        }
    }
}
