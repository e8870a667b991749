/*
 * Row contract: each row binds its own view and supplies the name reported on click.
 */
package com.arcsoft.privarex.adddevicenative.dialog

import com.drake.brv.BindingAdapter
import com.drake.brv.item.ItemBind

interface IWifiItem : ItemBind {
    fun getWiFiName(): String

    override fun onBind(holder: BindingAdapter.BindingViewHolder)
}
