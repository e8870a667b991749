package com.arcsoft.privarex.dhmain.viewholder

import com.arcsoft.closeli.dhmain.viewholder.DeviceCommonViewBinder
import com.privarex.devicecomponents.CameraInfo
import com.v2.clsdk.common.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

class WifiLevelCollector(private val binder: DeviceCommonViewBinder) :
    FlowCollector<Pair<out CameraInfo, String>> {
    override suspend fun emit(value: Pair<out CameraInfo, String>) {
        Logger.info(
            "DeviceCommonViewBinder",
            "DeviceCommonImageViewBinder#wifiInfoChangeEvent - updateWifiLevel " + binder.cameraInfo.getName()
        )
        // The payload is ignored and only triggers updateSignalLevel, which runs on the main
        // thread; emit suspends until that call returns.
        withContext(Dispatchers.Main) {
            binder.updateSignalLevel()
        }
    }

}
