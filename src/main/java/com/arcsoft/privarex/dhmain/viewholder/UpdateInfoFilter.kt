/*
 * Wraps a DeviceUpdateInfo flow so that collecting it runs the source through an
 * UpdateInfoFilterCollector, which drops updates whenever binder.checkTag() is false; each collect
 * starts the source anew.
 */
package com.arcsoft.privarex.dhmain.viewholder

import com.arcsoft.closeli.dhmain.viewholder.DeviceCommonViewBinder
import com.v2.clhttpclient.api.model.DeviceUpdateInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class UpdateInfoFilter(private val source: Flow<DeviceUpdateInfo>, private val binder: DeviceCommonViewBinder) :
    Flow<DeviceUpdateInfo> {
    override suspend fun collect(collector: FlowCollector<DeviceUpdateInfo>) {
        source.collect(
            UpdateInfoFilterCollector(
                collector,
                binder
            )
        )
    }
}
