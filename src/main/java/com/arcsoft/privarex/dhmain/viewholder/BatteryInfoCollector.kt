/*
 * Reacts to battery change events by logging the incoming source id next to the binder's own, then
 * refreshing the binder's battery display on the main dispatcher.
 */
package com.arcsoft.privarex.dhmain.viewholder

import com.arcsoft.closeli.dhmain.viewholder.DeviceCommonViewBinder
import com.privarex.devicecomponents.CameraInfo
import com.v2.clsdk.common.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

private class BatteryInfoCollector(
    private val binder: DeviceCommonViewBinder
) : FlowCollector<CameraInfo> {
    override suspend fun emit(value: CameraInfo) {
        Logger.log(
            "DeviceCommonViewBinder",
            "DeviceCommonImageViewBinder#batteryInfoChangeEvent - updateBatteryInfo ${value.srcId}，current=${binder.cameraInfo.srcId}"
        )
        // The emitted value is only logged and is not passed to the refresh; emit suspends until
        // the main-thread update finishes, so the upstream waits for it.
        withContext(Dispatchers.Main) {
            binder.updateBatteryInfo()
        }
    }
}
