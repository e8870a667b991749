/*
 * Redraws the binder's common view from camera status, passing along the UpdateStatus given at
 * construction.
 */
package com.arcsoft.privarex.dhmain.viewholder

import app.device.UpdateStatus
import com.arcsoft.closeli.dhmain.viewholder.DeviceCommonViewBinder

class RefreshCommonViewAction(
    private val binder: DeviceCommonViewBinder,
    private val updateStatus: UpdateStatus
) {

    suspend fun execute() {
        binder.refreshCommonViewByCameraStatus(updateStatus)
    }
}
