/*
 * Suspend callback that ignores the string it gets and calls the wrapper's updateStatusEmitter.
 */
package com.arcsoft.privarex.device

import com.arcsoft.closeli.device.DeviceUpdateManager

class UpdateStatusEmitter2(private val wrapper: DeviceUpdateManager.DeviceUpdateStatusLiveDataWrapper) : suspend (String) -> Unit {
    override suspend fun invoke(value: String) {
        wrapper.updateStatusEmitter()
    }
}
