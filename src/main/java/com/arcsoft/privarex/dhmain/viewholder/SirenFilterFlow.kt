/*
 * Wraps a source flow so that collectors receive only the values SirenFilterCollector passes for
 * this binder; each collect call collects the source again.
 */
package com.arcsoft.privarex.dhmain.viewholder

import com.arcsoft.closeli.dhmain.viewholder.DeviceCommonViewBinder
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SirenFilterFlow(
    private val source: Flow<String>,
    private val binder: DeviceCommonViewBinder
) : Flow<String> {

    override suspend fun collect(collector: FlowCollector<String>) {
        source.collect(SirenFilterCollector(collector, binder))
    }

}
