/*
 * Passes fromPosition and toPosition to DeviceListManager.switchCamera together with the host
 * activity's content resolver.
 */
package com.arcsoft.privarex.dhmain

import com.privarex.devicecomponents.DeviceListManager

internal fun DeviceListFragment.reorderRange(fromPosition: Int, toPosition: Int): Unit {
    DeviceListManager.getInstance().switchCamera(requireActivity().contentResolver, fromPosition, toPosition)
}
