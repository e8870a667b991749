package com.arcsoft.privarex.device

import com.privarex.devicecomponents.CameraInfo
import com.privarex.devicecomponents.DeviceCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector that relays turn‑on events for a [CameraInfo] instance to a supplied [DeviceCallback].
 *
 * The callback is invoked on the main thread.
 *
 * @param callBack The callback that will receive the device power‑on notification.
 */
internal class TurnOnCollector(private val callBack: DeviceCallback) : FlowCollector<CameraInfo> {
    override suspend fun emit(value: CameraInfo) {
        // Emission waits until turnOnDevice returns on Main; an exception from it propagates out
        // of emit and ends collection.
        withContext(Dispatchers.Main) {
            callBack.turnOnDevice(value)
        }
    }
}
