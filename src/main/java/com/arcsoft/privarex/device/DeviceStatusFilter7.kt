/*
 * Wraps an upstream flow of camera and integer pairs so that collecting it passes each pair
 * through a collector that filters by the wrapper's device id.
 */
package com.arcsoft.privarex.device

import com.arcsoft.privarex.device.DeviceEventDispatcher.DeviceStatusLiveDataWrapper
import com.privarex.devicecomponents.CameraInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class DeviceStatusFilter7(
    private val upstream: Flow<Pair<CameraInfo, Int>>,
    private val wrapper: DeviceStatusLiveDataWrapper,
) : Flow<Pair<CameraInfo, Int>> {
    override suspend fun collect(collector: FlowCollector<Pair<CameraInfo, Int>>) {
        // The flow is cold: each collect starts a new upstream collection.
        return upstream.collect(DeviceStatusFilter7Collector(collector, wrapper))
    }
}
