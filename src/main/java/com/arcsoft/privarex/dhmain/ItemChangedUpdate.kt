/*
 * Calls notifyItemChanged for the position on rvDeviceList's d() result.
 */
package com.arcsoft.privarex.dhmain

import m4.d

private fun DeviceListFragment.notifyItemChangedAt(position: Int) {
    viewBinding.rvDeviceList.d().notifyItemChanged(position)
}
