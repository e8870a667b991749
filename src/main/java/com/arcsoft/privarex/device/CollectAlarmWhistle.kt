package com.arcsoft.privarex.device

import com.privarex.devicecomponents.DeviceCallback

/**
 * Collects alarm whistle events from [DeviceEventDispatcher] and forwards them to the supplied
 * DeviceCallback. The callback is invoked on the Main dispatcher by [AlarmWhistleCollector].
 * The collection never completes normally.
 *
 * @param callBack the DeviceCallback that will receive the updated alarm information
 */
internal suspend fun collectAlarmWhistle(callBack: DeviceCallback) {
    // Each call makes a fresh collector, then suspends until the flow ends or the calling
    // coroutine is cancelled.
    DeviceEventDispatcher.alarmWhistleEvent.collect(AlarmWhistleCollector(callBack))
}
