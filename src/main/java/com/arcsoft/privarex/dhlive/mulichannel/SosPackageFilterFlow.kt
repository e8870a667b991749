/*
 * Wraps an upstream string flow so each collection passes values through
 * SosPackageFilterCollector, forwarding only values that equal this camera's srcId, ignoring case.
 */
package com.arcsoft.privarex.dhlive.mulichannel

import com.privarex.devicecomponents.CameraInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SosPackageFilterFlow(
    private val upstream: Flow<String>,
    private val cameraInfo: CameraInfo
) : Flow<String> {

    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect(
            SosPackageFilterCollector(collector, cameraInfo)
        )
    }
}
