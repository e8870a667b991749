/*
 * Passes a CameraInfo downstream only when it passes the channel test below and its srcId matches
 * the camera held by the binder.
 */
package com.arcsoft.privarex.dhmain.viewholder

import com.arcsoft.closeli.dhmain.viewholder.DeviceCommonImageViewBinder
import com.privarex.devicecomponents.CameraInfo
import kotlinx.coroutines.flow.FlowCollector

/**
 * 过滤掉不属于该项目的操作
 */
class RefreshCameraCollector(
    private val downstream: FlowCollector<CameraInfo>,
    private val binder: DeviceCommonImageViewBinder,
) : FlowCollector<CameraInfo> {
    override suspend fun emit(value: CameraInfo) {
        //只处理主通道(channelNo < 0)
        if (value.channelNo < 0 && value.srcId == binder.cameraInfo.srcId) {
            downstream.emit(value)
        }
    }
}
