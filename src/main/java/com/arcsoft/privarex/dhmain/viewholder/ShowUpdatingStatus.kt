/*
 * Switches the binder's device status area to the updating view when executed; it holds only the
 * binder.
 */
package com.arcsoft.privarex.dhmain.viewholder

import com.arcsoft.closeli.dhmain.viewholder.DeviceCommonViewBinder
import com.arcsoft.closeli.dhmain.viewholder.DeviceStatusCommonViewBinder

class ShowUpdatingStatus(
    private val binder: DeviceCommonViewBinder
) {

    suspend fun execute() {
        binder.showDeviceStatusView(DeviceStatusCommonViewBinder.DeviceStatusViewType.DEVICE_UPDATING)
    }
}
