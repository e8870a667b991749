/*
 * Relays remove-device events from the dispatcher to a callback, switching to the main dispatcher
 * for each one.
 */
package com.arcsoft.privarex.device

import com.privarex.devicecomponents.DeviceCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 收集 removeDevice 事件，切换到 [Dispatchers.Main] 的上下文后回调。
 */
internal suspend fun collectRemoveDevice(callBack: DeviceCallback) {
    // Fields are bound by position, not name.
    DeviceEventDispatcher.removeDeviceEvent.collect { (deviceStatus, manufacturer, model) ->
        withContext(Dispatchers.Main) {
            callBack.removeDevice(deviceStatus, manufacturer, model)
        }
    }
}
