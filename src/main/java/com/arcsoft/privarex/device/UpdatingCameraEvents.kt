/*
 * Forwards camera update events to the callback on the main dispatcher.
 */
package com.arcsoft.privarex.device

import com.privarex.devicecomponents.DeviceCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 收集 updatingCamera 事件。
 */
internal suspend fun collectUpdatingCamera(callBack: DeviceCallback) {
    // Each event is split by position into camera info and result.
    DeviceEventDispatcher.updatingCameraEvent.collect { (cameraInfo, result) ->
        withContext(Dispatchers.Main) {
            callBack.updatingCamera(cameraInfo, result)
        }
    }
}
