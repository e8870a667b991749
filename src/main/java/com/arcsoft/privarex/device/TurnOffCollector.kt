package com.arcsoft.privarex.device

import com.privarex.devicecomponents.CameraInfo
import com.privarex.devicecomponents.DeviceCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects "turn off" events and forwards them to a [DeviceCallback].
 *
 * Each received [CameraInfo] is passed on the main dispatcher to
 * [DeviceCallback.turnOffDevice].
 *
 * @param callBack The callback that will handle the device turn‑off notification.
 */
internal class TurnOffCollector(private val callBack: DeviceCallback) : FlowCollector<CameraInfo> {
    override suspend fun emit(value: CameraInfo) {
        // The producer is held until turnOffDevice returns on the main thread; if it throws, emit
        // fails and collection stops.
        withContext(Dispatchers.Main) {
            callBack.turnOffDevice(value)
        }
    }
}
