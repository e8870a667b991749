package com.arcsoft.closeli.dhmain.viewholder

/**
 * A row the device list shows above the devices (DeviceListViewModel.recyclerHeaderList).
 */
interface Header
