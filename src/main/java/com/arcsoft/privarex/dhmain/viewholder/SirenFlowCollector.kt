/*
 * Refreshes the binder's siren display on the main dispatcher for every emitted string; the value
 * itself is ignored.
 */
package com.arcsoft.privarex.dhmain.viewholder

import com.arcsoft.closeli.dhmain.viewholder.DeviceCommonViewBinder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

class SirenFlowCollector(
    private val binder: DeviceCommonViewBinder
) : FlowCollector<String> {

    override suspend fun emit(value: String) {
        // withContext suspends the emitter until the refresh finishes.
        withContext(Dispatchers.Main) { binder.refreshSiren() }
    }

}
