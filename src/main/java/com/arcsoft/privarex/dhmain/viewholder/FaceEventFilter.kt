/*
 * Gates a flow of face-event pairs on the binder's tag check: collecting it collects the source
 * through a FaceEventFilterCollector that forwards to the caller's collector.
 */
package com.arcsoft.privarex.dhmain.viewholder

import com.arcsoft.closeli.dhmain.viewholder.DeviceCommonViewBinder
import com.v2.clhttpclient.api.model.DeviceFaceInfoList
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FaceEventFilter(
    private val source: Flow<Pair<out String, List<DeviceFaceInfoList.FacePicInfo>>>,
    private val binder: DeviceCommonViewBinder
) : Flow<Pair<out String, List<DeviceFaceInfoList.FacePicInfo>>> {
    override suspend fun collect(collector: FlowCollector<Pair<out String, List<DeviceFaceInfoList.FacePicInfo>>>) {
        // A new wrapping collector is built for each collect call.
        source.collect(
            FaceEventFilterCollector(
                collector,
                binder
            )
        )
    }
}
