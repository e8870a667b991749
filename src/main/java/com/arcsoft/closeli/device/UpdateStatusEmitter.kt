/*
 * Pushes one device's current update status into the wrapper's status flow, derived from the
 * camera found in the device list.
 */
package com.arcsoft.closeli.device

import app.device.UpdateStatus
import com.arcsoft.closeli.utils.ex.convertUpdateState
import com.privarex.devicecomponents.DeviceListManager

/**
 * Emit Current update state
 *
 */
internal suspend fun updateStatusEmitter(deviceId: String, wrapper: DeviceUpdateManager.DeviceUpdateStatusLiveDataWrapper) {
    DeviceListManager.getInstance().findCamera(deviceId, Int.MIN_VALUE)?.apply {
        wrapper.status.emit(convertUpdateState())
    } ?: run {
        // An unknown device id reports NO_UPDATE.
        wrapper.status.emit(UpdateStatus.NO_UPDATE)
    }
}
