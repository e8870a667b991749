package com.arcsoft.privarex.device

import com.privarex.devicecomponents.DeviceCallback
import ff.c1_2
import ff.withContext

/**
 * 收集 addDevice 事件，切换到 [c1_2.c] 的上下文后回调。
 */
internal suspend fun collectAddDevice(callBack: DeviceCallback) {
    // Callbacks run one at a time, in the order events arrive.
    DeviceEventDispatcher.addDeviceEvent.collect { deviceId ->
        withContext(c1_2.c()) {
            callBack.addDevice( deviceId)
        }
    }
}
