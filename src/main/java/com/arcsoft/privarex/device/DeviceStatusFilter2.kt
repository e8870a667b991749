/*
 * Narrows camera-and-flag pairs to the wrapper's device with negative channel numbers; a null
 * device id admits every device.
 */
package com.arcsoft.privarex.device

import com.privarex.devicecomponents.CameraInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DeviceStatusFilter2(
        private val upstream: Flow<Pair<CameraInfo, Boolean>>,
        private val wrapper: DeviceEventDispatcher.DeviceStatusLiveDataWrapper
) : Flow<Pair<CameraInfo, Boolean>> {
    /**
     * Rejected pairs are dropped and never emitted downstream.
     */
    override suspend fun collect(collector: FlowCollector<Pair<CameraInfo, Boolean>>) = upstream.collect(DeviceStatusFilter2Collector(collector, wrapper))
}
