/*
 * Flow that wraps each collector in DeviceStatusFilterCollector, so collecting it yields only
 * non-negative upstream values.
 */
package com.arcsoft.privarex.dhlive.mulichannel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DeviceStatusFilterFlow(
    private val upstream: Flow<Int>,
) : Flow<Int> {

    override suspend fun collect(collector: FlowCollector<Int>) {
        upstream.collect(DeviceStatusFilterCollector(collector))
    }
}
