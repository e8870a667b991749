/*
 * Filters an upstream flow of camera-and-number pairs to those whose camera has the fragment's
 * source id.
 */
package com.arcsoft.privarex.dhlive.functionfrag

import com.arcsoft.closeli.dhlive.functionfrag.LivePlayerFunctionFrag
import com.privarex.devicecomponents.CameraInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SrcIdMatchFlow(
    private val upstream: Flow<Pair<CameraInfo, Int>>,
    private val frag: LivePlayerFunctionFrag
) : Flow<Pair<CameraInfo, Int>> {
    override suspend fun collect(collector: FlowCollector<Pair<CameraInfo, Int>>) {
        // Each collect call starts its own upstream collection, checked against the fragment's
        // current camera.
        upstream.collect(SrcIdMatchCollector(collector, frag))
    }
}
