package com.arcsoft.privarex.device

import com.privarex.devicecomponents.DeviceCallback
import ff.c1_2
import ff.withContext

/**
 * 收集 serviceChange 事件。
 */
internal suspend fun collectServiceChange(callBack: DeviceCallback) {
    // Each callback finishes before the next cameraInfo is collected, so order is kept.
    DeviceEventDispatcher.serviceChangeEvent.collect { cameraInfo ->
        withContext(c1_2.c()) {
            callBack.serviceChange( cameraInfo)
        }
    }
}
