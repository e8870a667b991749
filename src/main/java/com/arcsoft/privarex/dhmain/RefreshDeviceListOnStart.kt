package com.arcsoft.privarex.dhmain

/**
 * 刷新设备列表
 */
suspend fun DeviceListViewModel.refreshDeviceListOnStart() {
    // Delegates to refreshDeviceList; nothing start-specific happens beyond that call.
    refreshDeviceList()
}
