/*
 * Wraps a plain CameraInfo flow so each collection goes through BindDeviceEventFilter3Collector,
 * passing on only cameras with a negative channelNo.
 */
package com.arcsoft.privarex.dhmain

import com.privarex.devicecomponents.CameraInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BindDeviceEventFilter3(
    private val upstream: Flow<CameraInfo>,
) : Flow<CameraInfo> {
    override suspend fun collect(collector: FlowCollector<CameraInfo>) {
        upstream.collect(BindDeviceEventFilter3Collector(collector))
    }
}
