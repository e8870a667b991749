/*
 * Wraps an upstream CameraInfo flow so that every collection passes items through a
 * SrcIdFilterCollector built from the caller's collector and this binder.
 */
package com.arcsoft.privarex.dhmain.viewholder

import com.arcsoft.closeli.dhmain.viewholder.DeviceCommonViewBinder
import com.privarex.devicecomponents.CameraInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SrcIdFilteredFlow(
    private val upstream: Flow<CameraInfo>,
    private val binder: DeviceCommonViewBinder,
) : Flow<CameraInfo> {

    override suspend fun collect(collector: FlowCollector<CameraInfo>) {
        upstream.collect(SrcIdFilterCollector(collector, binder))
    }
}
