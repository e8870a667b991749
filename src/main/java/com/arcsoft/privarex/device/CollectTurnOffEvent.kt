package com.arcsoft.privarex.device

import com.privarex.devicecomponents.DeviceCallback

/**
 * Collects device turn‑off events emitted by [DeviceEventDispatcher] and forwards them to the
 * supplied [DeviceCallback]. The collection never completes normally.
 *
 * @param[callBack] The callback invoked to handle the turn‑off event.
 */
internal suspend fun collectTurnOffEvent(callBack: DeviceCallback) {
    // Suspends the caller until the flow ends or its coroutine is cancelled.
    DeviceEventDispatcher.turnOffEvent.collect(TurnOffCollector(callBack))
}
