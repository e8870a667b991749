/*
 * Extension that passes the footer list straight to the fragment's notifyFootersChanged.
 */
package com.arcsoft.privarex.dhmain

import com.arcsoft.closeli.dhmain.DeviceListFragment
import com.arcsoft.closeli.dhmain.viewholder.Footer

private fun DeviceListFragment.updateFooters(listFooters: ArrayList<Footer>) {
    notifyFootersChanged(listFooters)
}
