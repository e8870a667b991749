package com.arcsoft.privarex.device

import com.privarex.devicecomponents.DeviceCallback

/**
 * Collects "device turned on" events emitted by [DeviceEventDispatcher] and forwards them to
 * the supplied [DeviceCallback]. The collection never completes normally.
 *
 * @param[callBack] The callback that will receive the turn‑on notifications.
 */
suspend fun collectTurnOnEvent(callBack: DeviceCallback) {
    // Suspends the caller until the flow ends or its coroutine is cancelled.
    DeviceEventDispatcher.turnOnEvent.collect(TurnOnCollector(callBack))
}
