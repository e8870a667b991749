package com.arcsoft.privarex.device

import com.privarex.devicecomponents.DeviceCallback
import ff.c1_2
import ff.withContext

/**
 * 收集 removeDevice 事件，切换到 [c1_2.c] 的上下文后回调。
 */
internal suspend fun collectRemoveDevice(callBack: DeviceCallback) {
    // Fields bind by component position, not by name; reordering the event type swaps these
    // arguments.
    DeviceEventDispatcher.removeDeviceEvent.collect { (deviceStatus, manufacturer, model) ->
        withContext(c1_2.c()) {
            callBack.removeDevice(deviceStatus, manufacturer, model)
        }
    }
}
