/*
 * Filters an upstream flow of camera-and-text pairs down to those matching the fragment's camera
 * by channel and source.
 */
package com.arcsoft.privarex.dhlive.functionfrag

import com.arcsoft.closeli.dhlive.functionfrag.LivePlayerFunctionFrag
import com.privarex.devicecomponents.CameraInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ChannelMatchFlow(
    private val upstream: Flow<Pair<CameraInfo, String>>,
    private val frag: LivePlayerFunctionFrag
) : Flow<Pair<CameraInfo, String>> {
    override suspend fun collect(collector: FlowCollector<Pair<CameraInfo, String>>) {
        // The fragment's camera is checked at each event, not when the flow is built.
        upstream.collect(ChannelMatchCollector(collector, frag))
    }
}
