package com.arcsoft.privarex.device

import com.privarex.devicecomponents.DeviceCallback
import ff.c1_2
import ff.withContext

/**
 * 收集 updatingCamera 事件。
 */
internal suspend fun collectUpdatingCamera(callBack: DeviceCallback) {
    // cameraInfo and result bind by position; callbacks run one at a time, in arrival order.
    DeviceEventDispatcher.updatingCameraEvent.collect { (cameraInfo, result) ->
        withContext(c1_2.c()) {
            callBack.updatingCamera(cameraInfo, result)
        }
    }
}
