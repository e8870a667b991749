/*
 * Forwards a CameraInfo downstream only when both its channel number and source id match the
 * binder's camera; any non-matching value is discarded without notice.
 */
package com.arcsoft.privarex.dhmain.viewholder

import com.arcsoft.closeli.dhmain.viewholder.DeviceCommonViewBinder
import com.privarex.devicecomponents.CameraInfo
import kotlinx.coroutines.flow.FlowCollector

/**
 * WifiCameraInfoFilterCollector
 * 负责 WiFi 相关的过滤逻辑
 */
private class WifiCameraInfoFilterCollector(
    private val downstream: FlowCollector<CameraInfo>,
    private val binder: DeviceCommonViewBinder
) : FlowCollector<CameraInfo> {
    override suspend fun emit(value: CameraInfo) {
        // The binder's camera info is read at each emission, so the filter follows any change to
        // that camera.
        if (value.channelNo == binder.cameraInfo.channelNo && value.srcId == binder.cameraInfo.srcId) {
            downstream.emit(value)
        }
    }
}
