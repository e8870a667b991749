/*
 * Wraps a flow of string and boolean pairs so that collecting it keeps only the pairs whose string
 * matches the wrapper's device id, or every pair if no id is set.
 */
package com.arcsoft.privarex.device

import com.arcsoft.privarex.device.DeviceEventDispatcher.DeviceStatusLiveDataWrapper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class DeviceStatusFilter8(
    private val upstream: Flow<Pair<String, Boolean>>,
    private val wrapper: DeviceStatusLiveDataWrapper,
) : Flow<Pair<String, Boolean>> {
    override suspend fun collect(collector: FlowCollector<Pair<String, Boolean>>) {
        return upstream.collect(DeviceStatusFilter8Collector(collector, wrapper))
    }
}
