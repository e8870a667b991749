/*
 * Narrows camera-and-value pairs to the wrapper's device with negative channel numbers.
 */
package com.arcsoft.privarex.device

import com.privarex.devicecomponents.CameraInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DeviceStatusFilter1(
        private val upstream: Flow<Pair<CameraInfo, Any>>,
        private val wrapper: DeviceEventDispatcher.DeviceStatusLiveDataWrapper
) : Flow<Pair<CameraInfo, Any>> {
    /**
     * Each collection wraps the collector anew, and deviceId is read per value, so changes to it
     * apply mid-stream.
     */
    override suspend fun collect(collector: FlowCollector<Pair<CameraInfo, Any>>) = upstream.collect(DeviceStatusFilter1Collector(collector, wrapper))
}
