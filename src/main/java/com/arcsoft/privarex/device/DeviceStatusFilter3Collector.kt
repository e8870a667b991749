package com.arcsoft.privarex.device

import com.privarex.devicecomponents.CameraInfo
import kotlinx.coroutines.flow.FlowCollector

class DeviceStatusFilter3Collector<T : CameraInfo>(
        private val downstream: FlowCollector<T>,
        private val wrapper: DeviceEventDispatcher.DeviceStatusLiveDataWrapper
) : FlowCollector<T> {
    // Passes on only events of the wrapped device (or of any device if none is set) with a negative channel number.
    override suspend fun emit(value: T) = value.let {
        // The element itself is checked; deviceId is read per event, and channel zero or above is
        // always dropped.
        if ((wrapper.deviceId == null || it.srcId == wrapper.deviceId) && it.channelNo < 0) {
            downstream.emit(value)
        }
    }
}
