/*
 * Delegates entirely to refreshDeviceList on the receiving view model.
 */
package com.arcsoft.privarex.dhmain

import com.arcsoft.closeli.dhmain.DeviceListViewModel

/**
 * 刷新设备列表
 */
suspend fun DeviceListViewModel.refreshDeviceListOnStart() {
    refreshDeviceList()
}
