/*
 * Relays add-device events from the dispatcher to a main-thread callback.
 */
package com.arcsoft.privarex.device

import com.privarex.devicecomponents.DeviceCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 收集 addDevice 事件，切换到 [Dispatchers.Main] 的上下文后回调。
 */
internal suspend fun collectAddDevice(callBack: DeviceCallback) {
    DeviceEventDispatcher.addDeviceEvent.collect { deviceId ->
        withContext(Dispatchers.Main) {
            // The next ID is not taken until this call returns.
            callBack.addDevice( deviceId)
        }
    }
}
