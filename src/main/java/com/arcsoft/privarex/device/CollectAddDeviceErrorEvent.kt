/*
 * Relays each add-device error from the dispatcher to the callback.
 */
package com.arcsoft.privarex.device

import com.privarex.devicecomponents.DeviceCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun collectAddDeviceErrorEvent(callBack: DeviceCallback) {
    DeviceEventDispatcher.addDeviceErrorEvent.collect { error ->
        withContext(Dispatchers.Default) {
            callBack.addDeviceError(error)
        }
    }
}
