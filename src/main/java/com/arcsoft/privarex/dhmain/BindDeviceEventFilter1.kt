/*
 * Wraps an upstream flow of camera/payload pairs so that each collection passes through
 * BindDeviceEventFilter1Collector, which keeps only events with a negative channelNo.
 */
package com.arcsoft.privarex.dhmain

import com.privarex.devicecomponents.CameraInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BindDeviceEventFilter1(
    private val upstream: Flow<Pair<CameraInfo, Any>>,
) : Flow<Pair<CameraInfo, Any>> {
    override suspend fun collect(collector: FlowCollector<Pair<CameraInfo, Any>>) {
        upstream.collect(BindDeviceEventFilter1Collector(collector))
    }
}
