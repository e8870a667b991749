/*
 * Wraps a flow of camera event, payload and string-map triples so that collecting it filters
 * events through the wrapper's device id before they reach the collector.
 */
package com.arcsoft.privarex.device

import com.arcsoft.privarex.device.DeviceEventDispatcher.DeviceStatusLiveDataWrapper
import device.CameraListener.CameraEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class DeviceStatusFilter6(
    private val upstream: Flow<Triple<CameraEvent, Any, Map<String, String>>>,
    private val wrapper: DeviceStatusLiveDataWrapper,
) : Flow<Triple<CameraEvent, Any, Map<String, String>>> {

    /**
     * Each collect call starts a new upstream collection wrapped in a fresh filter collector.
     * Events that fail the filter never reach the given collector.
     */
    override suspend fun collect(collector: FlowCollector<Triple<CameraEvent, Any, Map<String, String>>>) {
        return upstream.collect(
            DeviceStatusFilter6Collector(collector, wrapper)
        )
    }
}
