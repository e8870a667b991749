/*
 * Relays each camera message from DeviceEventDispatcher to the callback on the main thread;
 * collect suspends while the flow is being collected.
 */
package com.arcsoft.privarex.device

import com.privarex.devicecomponents.DeviceCallback
import device.CameraListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CameraMessageCollector(private val callBack: DeviceCallback) {
    suspend fun collect() {
        DeviceEventDispatcher.cameraMessageEvent.collect(object : kotlinx.coroutines.flow.FlowCollector<Triple<CameraListener.CameraEvent?, Any?, Map<String, String>?>> {
            override suspend fun emit(value: Triple<CameraListener.CameraEvent?, Any?, Map<String, String>?>) {
                // Emit suspends until the callback returns, so messages reach it one at a time and
                // in order.
                withContext(Dispatchers.Main) {
                    callBack.onCameraMessage(value.first, value.second, value.third)
                }
            }
        })

    }
}
