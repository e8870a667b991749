/*
 * Collector wrapper that forwards a tab event only when its camera's channelNo and srcId match the
 * fragment's current camera.
 */
package com.arcsoft.privarex.dhlive.mulichannel

import com.privarex.devicecomponents.CameraInfo
import kotlinx.coroutines.flow.FlowCollector

/**
 * 过滤设备切换tab事件收集器,只操作同通道的fragment
 */
class TabEventFilterCollector(
    private val downstream: FlowCollector<Pair<CameraInfo, String>>,
    private val fragment: MultiChannelLiveFragment,
) : FlowCollector<Pair<CameraInfo, String>> {
    override suspend fun emit(value: Pair<CameraInfo, String>) {
        // Read at each emit, so the filter follows the fragment's current camera; with none set,
        // every event is dropped.
        val origin = fragment.mCameraInfo
        if (origin != null && value.first.channelNo == origin.channelNo
            && value.first.srcId == fragment.mCameraInfo?.srcId
        ) {
            downstream.emit(value)
        }
    }

}
