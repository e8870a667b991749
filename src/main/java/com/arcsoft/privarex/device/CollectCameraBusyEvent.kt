/*
 * Relays each camera-busy emission from the dispatcher to the callback's isCameraBusy.
 */
package com.arcsoft.privarex.device

import com.privarex.devicecomponents.DeviceCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun collectCameraBusyEvent(callBack: DeviceCallback) {
    DeviceEventDispatcher.cameraBusyEvent.collect { camera ->
        withContext(Dispatchers.Default) {
            callBack.isCameraBusy(camera)
        }
    }
}
