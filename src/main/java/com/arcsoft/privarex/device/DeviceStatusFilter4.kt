/*
 * Filters camera infos to the wrapper's device (any device when its id is null) with negative
 * channel numbers.
 */
package com.arcsoft.privarex.device

import com.privarex.devicecomponents.CameraInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DeviceStatusFilter4(
        private val upstream: Flow<CameraInfo>,
        private val wrapper: DeviceEventDispatcher.DeviceStatusLiveDataWrapper
) : Flow<CameraInfo> {
    /**
     * Channel −1 passes, while channel 0 or above is dropped.
     */
    override suspend fun collect(collector: FlowCollector<CameraInfo>) = upstream.collect(DeviceStatusFilter4Collector(collector, wrapper))
}
