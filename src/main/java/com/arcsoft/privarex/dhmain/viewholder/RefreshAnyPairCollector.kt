/*
 * Passes a pair downstream only when its CameraInfo passes the channel test below and shares the
 * srcId of the binder's camera; the Any value is never inspected.
 */
package com.arcsoft.privarex.dhmain.viewholder

import com.arcsoft.closeli.dhmain.viewholder.DeviceCommonImageViewBinder
import com.privarex.devicecomponents.CameraInfo
import kotlinx.coroutines.flow.FlowCollector

/**
 * 过滤掉不属于该项目的操作
 */
class RefreshAnyPairCollector(
    private val downstream: FlowCollector<Pair<CameraInfo, Any>>,
    private val binder: DeviceCommonImageViewBinder,
) : FlowCollector<Pair<CameraInfo, Any>> {
    override suspend fun emit(value: Pair<CameraInfo, Any>) {
        //只处理主通道(channelNo < 0)
        if (value.first.channelNo < 0 && value.first.srcId == binder.cameraInfo.srcId) {
            downstream.emit(value)
        }
    }
}
