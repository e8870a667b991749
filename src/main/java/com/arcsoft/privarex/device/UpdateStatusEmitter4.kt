/*
 * Suspend callback that takes a DeviceStartUpdateInfo, leaves the info unread, and calls the
 * wrapper's updateStatusEmitter.
 */
package com.arcsoft.privarex.device

import com.arcsoft.closeli.device.DeviceUpdateManager

class UpdateStatusEmitter4(private val wrapper: DeviceUpdateManager.DeviceUpdateStatusLiveDataWrapper) : suspend (DeviceUpdateManager.DeviceStartUpdateInfo) -> Unit {
    override suspend fun invoke(info: DeviceUpdateManager.DeviceStartUpdateInfo) {
        wrapper.updateStatusEmitter()
    }
}
