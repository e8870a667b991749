/*
 * Flow that wraps each downstream collector in a TabEventFilterCollector bound to the given
 * fragment, so collectors only see tab events for that fragment's channel and source.
 */
package com.arcsoft.privarex.dhlive.mulichannel

import com.privarex.devicecomponents.CameraInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * 过滤设备切换tab事件流,只操作同通道的fragment
 */
class TabEventFilterFlow(
    private val upstream: Flow<Pair<CameraInfo, String>>,
    private val fragment: MultiChannelLiveFragment,
) : Flow<Pair<CameraInfo, String>> {

    override suspend fun collect(collector: FlowCollector<Pair<CameraInfo, String>>) {
        upstream.collect(TabEventFilterCollector(collector, fragment))
    }

}
