package com.arcsoft.privarex.dhlive.functionfrag

import com.arcsoft.closeli.dhlive.functionfrag.LivePlayerFunctionFrag
import com.privarex.devicecomponents.CameraInfo
import kotlinx.coroutines.flow.FlowCollector

// Passes on only events whose camera has the same channel and source as the fragment's camera.
class ChannelMatchCollector<T>(
    private val downstream: FlowCollector<T>,
    private val frag: LivePlayerFunctionFrag
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Every value must be a Pair whose first item is a CameraInfo, otherwise the cast throws.
        val eventCamera = (value as Pair<*, *>).first as CameraInfo
        val cameraInfo = frag.mCameraInfo
        // With no camera on the fragment, every event is dropped.
        if (cameraInfo != null && eventCamera.channelNo == cameraInfo.channelNo) {
            if (eventCamera.srcId == frag.mCameraInfo?.srcId) {
                downstream.emit(value)
            }
        }
    }
}
