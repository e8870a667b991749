/*
 * Suspend callback that ignores the string and number pair it gets and emits UPDATE_FAIL into the
 * wrapper's status.
 */
package com.arcsoft.privarex.device

import com.arcsoft.closeli.device.DeviceUpdateManager
import app.device.UpdateStatus

class UpdateFailEmitter12(private val wrapper: DeviceUpdateManager.DeviceUpdateStatusLiveDataWrapper) : suspend (Pair<String, Int>) -> Unit {
    override suspend fun invoke(value: Pair<String, Int>) {
        wrapper.status.emit(UpdateStatus.UPDATE_FAIL)
    }
}
