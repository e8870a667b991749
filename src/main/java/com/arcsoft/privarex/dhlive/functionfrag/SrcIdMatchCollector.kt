package com.arcsoft.privarex.dhlive.functionfrag

import com.arcsoft.closeli.dhlive.functionfrag.LivePlayerFunctionFrag
import com.privarex.devicecomponents.CameraInfo
import kotlinx.coroutines.flow.FlowCollector

// Passes on only events whose camera has the same source as the fragment's camera.
class SrcIdMatchCollector<T>(
    private val downstream: FlowCollector<T>,
    private val frag: LivePlayerFunctionFrag
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val srcId = ((value as Pair<*, *>).first as CameraInfo).srcId
        // If the fragment has no camera, the right side is null and only a null srcId passes.
        if (srcId == frag.mCameraInfo?.srcId) {
            downstream.emit(value)
        }
    }
}
