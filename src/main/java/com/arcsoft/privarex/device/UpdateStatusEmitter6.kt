/*
 * Suspend callback that takes a string and number pair, ignores both, and calls the wrapper's
 * updateStatusEmitter.
 */
package com.arcsoft.privarex.device

import com.arcsoft.closeli.device.DeviceUpdateManager

class UpdateStatusEmitter6(private val wrapper: DeviceUpdateManager.DeviceUpdateStatusLiveDataWrapper) : suspend (Pair<String, Int>) -> Unit {
    override suspend fun invoke(value: Pair<String, Int>) {
        wrapper.updateStatusEmitter()
    }
}
