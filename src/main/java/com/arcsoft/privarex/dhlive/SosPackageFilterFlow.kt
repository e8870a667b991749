/*
 * Wraps a string flow so that each collection subscribes upstream through a collector that keeps
 * only entries matching this camera's srcId.
 */
package com.arcsoft.privarex.dhlive

import com.privarex.devicecomponents.CameraInfo

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class SosPackageFilterFlow(
    private val upstream: Flow<String>,
    private val cameraInfo: CameraInfo
) : Flow<String> {

    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect(SosPackageFilterCollector(collector, cameraInfo))
    }
}
