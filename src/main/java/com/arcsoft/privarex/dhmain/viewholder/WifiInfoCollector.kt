/*
 * Handles wifi change events by logging the binder's camera name, then refreshing the binder's
 * signal level on the main dispatcher.
 */
package com.arcsoft.privarex.dhmain.viewholder

import com.arcsoft.closeli.dhmain.viewholder.DeviceCommonViewBinder
import com.privarex.devicecomponents.CameraInfo
import com.v2.clsdk.common.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

private class WifiInfoCollector(
    private val binder: DeviceCommonViewBinder
) : FlowCollector<CameraInfo> {
    /**
     * The emitted value itself is never used, so each emission results in exactly one refresh.
     */
    override suspend fun emit(value: CameraInfo) {
        Logger.log(
            "DeviceCommonViewBinder",
            "DeviceCommonImageViewBinder#wifiInfoChangeEvent - updateWifiLevel ${binder.cameraInfo.name}"
        )
        // emit suspends until the main-thread refresh completes, so the upstream does not continue
        // until the update finishes.
        withContext(Dispatchers.Main) {
            binder.updateSignalLevel()
        }
    }
}
