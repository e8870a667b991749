/*
 * Routes DeviceUpdateManager's shared update event streams into one device's status wrapper. Each
 * of the seven streams is filtered to events for deviceId and collected with the receiver scope
 * into the matching wrapper handler, so start, update start, progress, timeout, failure and
 * completion all reach the same wrapper.
 */
package com.arcsoft.closeli.device

import com.arcsoft.closeli.utils.ex.collect
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.filter

/**
 * Listen to update status events
 *
 * @param deviceId
 */
private fun CoroutineScope.collectUpdateStatusEvents(
    wrapper: DeviceUpdateManager.DeviceUpdateStatusLiveDataWrapper,
    deviceId: String
) {
    DeviceUpdateManager.startEvent.filter { it == deviceId }.collect(this, wrapper.handleStartEvent())
    DeviceUpdateManager.startUpdateEvent.filter { it.deviceId == deviceId }.collect(this, wrapper.handleStartUpdateEvent())
    // Progress and fail events are pairs whose first element carries the device id.
    DeviceUpdateManager.progressChangeEvent.filter { it.first == deviceId }.collect(this, wrapper.handleProgressChangeEvent())
    DeviceUpdateManager.downloadTimeoutEvent.filter { it == deviceId }.collect(this, wrapper.handleDownloadTimeoutEvent())
    DeviceUpdateManager.installTimeoutEvent.filter { it == deviceId }.collect(this, wrapper.handleInstallTimeoutEvent())
    DeviceUpdateManager.failEvent.filter { it.first == deviceId }.collect(this, wrapper.handleFailEvent())
    DeviceUpdateManager.completeEvent.filter { it == deviceId }.collect(this, wrapper.handleCompleteEvent())
}
