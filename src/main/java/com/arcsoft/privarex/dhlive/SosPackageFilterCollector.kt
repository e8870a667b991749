/*
 * Passes a value downstream only when, read as a string, it equals the camera's srcId ignoring
 * case; any other value is dropped.
 */
package com.arcsoft.privarex.dhlive

import com.privarex.devicecomponents.CameraInfo

import kotlinx.coroutines.flow.FlowCollector

internal class SosPackageFilterCollector<T>(
    private val downstream: FlowCollector<T>,
    private val cameraInfo: CameraInfo
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        if (cameraInfo.srcId.equals(value as String?, true)) {
            downstream.emit(value)
        }
    }
}
