package com.arcsoft.privarex.dhmain

import com.privarex.devicecomponents.k_2

internal fun DeviceListFragment.reorderRange(fromPosition: Int, toPosition: Int): Unit {
    // requireActivity throws IllegalStateException if the fragment is not attached.
    k_2.M().o0(requireActivity().contentResolver, fromPosition, toPosition)
}
