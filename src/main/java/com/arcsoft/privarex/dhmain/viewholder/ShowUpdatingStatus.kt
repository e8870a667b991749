package com.arcsoft.privarex.dhmain.viewholder

class ShowUpdatingStatus(
    private val binder: DeviceCommonViewBinder
) {

    suspend fun execute() {
        // Switches the device status area to the updating view.
        binder.showDeviceStatusView(DeviceStatusCommonViewBinder.DeviceStatusViewType.DEVICE_UPDATING)
    }
}
