package com.arcsoft.closeli.dhmain.viewholder

/**
 * A row the device list shows below the devices (DeviceListViewModel.recyclerFooterList).
 */
interface Footer
