/*
 * Forwards each service-change camera info to the callback on the main dispatcher.
 */
package com.arcsoft.privarex.device

import com.privarex.devicecomponents.DeviceCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 收集 serviceChange 事件。
 */
internal suspend fun collectServiceChange(callBack: DeviceCallback) {
    DeviceEventDispatcher.serviceChangeEvent.collect { cameraInfo ->
        withContext(Dispatchers.Main) {
            // Each event completes here before the next is collected.
            callBack.serviceChange( cameraInfo)
        }
    }
}
