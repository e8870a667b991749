/*
 * Forwards each face-event pair downstream only if binder.checkTag() returns true when the pair
 * arrives; otherwise the value is dropped silently, with no buffering or later replay.
 */
package com.arcsoft.privarex.dhmain.viewholder

import com.arcsoft.closeli.dhmain.viewholder.DeviceCommonViewBinder
import com.v2.clhttpclient.api.model.DeviceFaceInfoList
import kotlinx.coroutines.flow.FlowCollector

class FaceEventFilterCollector(
    private val downstream: FlowCollector<Pair<out String, List<DeviceFaceInfoList.FacePicInfo>>>,
    private val binder: DeviceCommonViewBinder
) : FlowCollector<Pair<out String, List<DeviceFaceInfoList.FacePicInfo>>> {
    override suspend fun emit(value: Pair<out String, List<DeviceFaceInfoList.FacePicInfo>>) {
        if (binder.checkTag())
            downstream.emit(value)
    }

}
