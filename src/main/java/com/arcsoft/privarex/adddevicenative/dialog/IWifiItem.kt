package com.arcsoft.privarex.adddevicenative.dialog

import a9.BindingAdapter
import d9.ItemBind

/**
 * Common type so headers, networks and the divider share one model list.
 */
interface IWifiItem : ItemBind {
    fun getWiFiName(): String

    override fun onBind(holder: BindingAdapter.BindingViewHolder)
}
