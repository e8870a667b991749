/*
 * Collects the online event flow through an OnLineEventEmitter bound to this callback.
 */
package com.arcsoft.privarex.device

import com.privarex.devicecomponents.DeviceCallback

class OnLineEventCollector(private val callBack: DeviceCallback) {
    suspend fun collect() {
        DeviceEventDispatcher.onLineEvent.collect(OnLineEventEmitter(callBack))
    }
}
