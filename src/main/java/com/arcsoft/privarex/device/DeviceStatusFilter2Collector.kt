package com.arcsoft.privarex.device

import com.privarex.devicecomponents.CameraInfo
import kotlinx.coroutines.flow.FlowCollector

class DeviceStatusFilter2Collector<T : Pair<CameraInfo, Boolean>>(
        private val downstream: FlowCollector<T>,
        private val wrapper: DeviceEventDispatcher.DeviceStatusLiveDataWrapper
) : FlowCollector<T> {
    // Passes on only events of the wrapped device (or of any device if none is set) with a negative channel number.
    override suspend fun emit(value: T) = value.first.let {
        // deviceId is read for every event, so later changes apply at once; channel zero or above
        // is always dropped.
        if ((wrapper.deviceId == null || it.srcId == wrapper.deviceId) && it.channelNo < 0) {
            downstream.emit(value)
        }
    }
}
