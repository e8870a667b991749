/*
 * Spacer row between the two band groups; it binds nothing and has an empty name.
 */
package com.arcsoft.privarex.adddevicenative.dialog

import com.drake.brv.BindingAdapter

class DividerViewBinder : IWifiItem {
    override fun onBind(holder: BindingAdapter.BindingViewHolder) {
    }

    override fun getWiFiName(): String {
        return ""
    }
}
