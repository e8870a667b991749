package com.arcsoft.privarex.device

import com.privarex.devicecomponents.CameraInfo
import com.privarex.devicecomponents.DeviceCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector

/**
 * A [FlowCollector] that forwards Wi-Fi signal change events to a [DeviceCallback].
 *
 * Each received [CameraInfo] is passed to [DeviceCallback.wifiSignalChange] with null
 * on the main dispatcher.
 *
 * @param callBack The callback instance that will receive the Wi-Fi signal change notification.
 */
internal class WifiInfoChangeCollector(private val callBack: DeviceCallback) : FlowCollector<CameraInfo> {
    override suspend fun emit(value: CameraInfo) {
        // emit returns only after the callback has run on Main, so the producer waits for each
        // delivery. The second argument is always null here.
        withContext(Dispatchers.Main) {
            callBack.wifiSignalChange(value, null)
        }
    }
}
