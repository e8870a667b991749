/*
 * Wraps an upstream flow of camera and update-response pairs so that collecting it routes every
 * event through a filter collector bound to the shared wrapper's device id.
 */
package com.arcsoft.privarex.device

import com.arcsoft.privarex.device.DeviceEventDispatcher.DeviceStatusLiveDataWrapper
import com.privarex.devicecomponents.CameraInfo
import com.v3.clsdk.model.XmppUpdateResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class DeviceStatusFilter5(
    private val upstream: Flow<Pair<CameraInfo, XmppUpdateResponse>>,
    private val wrapper: DeviceStatusLiveDataWrapper,
) : Flow<Pair<CameraInfo, XmppUpdateResponse>> {
    /**
     * The flow is cold: each collect call starts a new upstream collection with a fresh filter
     * around the given collector.
     */
    override suspend fun collect(collector: FlowCollector<Pair<CameraInfo, XmppUpdateResponse>>) {
        return upstream.collect(
            DeviceStatusFilter5Collector(collector, wrapper)
        )
    }
}
