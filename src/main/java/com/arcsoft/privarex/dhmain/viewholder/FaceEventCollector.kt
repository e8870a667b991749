/*
 * Terminal collector for face-picture events: the emitted pair is never read, and each emission
 * only triggers binder.refreshFaceInfo on the same faceViews array, which is passed as is, null
 * slots included.
 */
package com.arcsoft.privarex.dhmain.viewholder

import com.arcsoft.closeli.dhmain.viewholder.DeviceCommonViewBinder
import com.arcsoft.closeli.widget.DeviceFaceItemView
import com.v2.clhttpclient.api.model.DeviceFaceInfoList
import kotlinx.coroutines.flow.FlowCollector

class FaceEventCollector(
    private val binder: DeviceCommonViewBinder,
    private val faceViews: Array<DeviceFaceItemView?>
) : FlowCollector<Pair<String, List<DeviceFaceInfoList.FacePicInfo>>> {
    override suspend fun emit(value: Pair<String, List<DeviceFaceInfoList.FacePicInfo>>) {
        binder.refreshFaceInfo(faceViews)
    }
}
