/*
 * Asks the binder to redraw its common view from the camera's status.
 */
package com.arcsoft.privarex.dhmain.viewholder

import com.arcsoft.closeli.dhmain.viewholder.DeviceCommonViewBinder

class RefreshCameraStatusAction(
    private val binder: DeviceCommonViewBinder
) {

    suspend fun execute() {
        binder.refreshCommonViewByCameraStatus()
    }
}
