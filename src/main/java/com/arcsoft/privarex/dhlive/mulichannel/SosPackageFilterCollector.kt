package com.arcsoft.privarex.dhlive.mulichannel

import com.privarex.devicecomponents.CameraInfo
import kotlinx.coroutines.flow.FlowCollector

// Passes on only the SOS packages whose source id matches this camera (case-insensitive).
class SosPackageFilterCollector<T>(
    private val downstream: FlowCollector<T>,
    private val cameraInfo: CameraInfo
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // At runtime T must be String, or this cast throws. Values that don't match are dropped
        // without notice.
        if (cameraInfo.srcId.equals(value as String, ignoreCase = true)) {
            downstream.emit(value)
        }
    }
}
