package com.arcsoft.privarex.device

import com.privarex.devicecomponents.DeviceCallback

/**
 * Collects Wi‑Fi information change events from [DeviceEventDispatcher] and forwards them to the
 * supplied callback. The collection never completes normally.
 *
 * @param[callBack] The [DeviceCallback] object that will receive notifications of Wi‑Fi info changes.
 */
suspend fun collectWifiInfoChange(callBack: DeviceCallback) {
    // Suspends the caller until the flow ends or its coroutine is cancelled; a throwing callback
    // ends collection here.
    DeviceEventDispatcher.wifiInfoChangeEvent.collect(WifiInfoChangeCollector(callBack))
}
