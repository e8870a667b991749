/*
 * Extension that passes the header list straight to the fragment's notifyHeadersChanged.
 */
package com.arcsoft.privarex.dhmain

import com.arcsoft.closeli.dhmain.DeviceListFragment
import com.arcsoft.closeli.dhmain.viewholder.Header

private fun DeviceListFragment.updateHeaders(listHeaders: ArrayList<Header>) {
    notifyHeadersChanged(listHeaders)
}
