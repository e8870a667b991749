/*
 * Forwards each DeviceUpdateInfo downstream only when binder.checkTag() is true at emission;
 * rejected updates are discarded, not queued, and emit simply returns.
 */
package com.arcsoft.privarex.dhmain.viewholder

import com.arcsoft.closeli.dhmain.viewholder.DeviceCommonViewBinder
import com.v2.clhttpclient.api.model.DeviceUpdateInfo
import kotlinx.coroutines.flow.FlowCollector

class UpdateInfoFilterCollector(
    private val downstream: FlowCollector<DeviceUpdateInfo>, private val binder: DeviceCommonViewBinder
) : FlowCollector<DeviceUpdateInfo> {
    override suspend fun emit(value: DeviceUpdateInfo) {
        if (binder.checkTag())
            downstream.emit(value)
    }
}
