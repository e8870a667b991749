/*
 * Header row for one band. When disabled, it appends the wifi_not_support string in parentheses to
 * its title.
 */
package com.arcsoft.privarex.adddevicenative.dialog

import com.drake.brv.BindingAdapter
import com.arcsoft.privarex.R
import com.arcsoft.privarex.databinding.WifiFreqGroupBinding

class WifiGroupViewBinder(val title: String, val isEnable:Boolean) : IWifiItem {
    override fun onBind(holder: BindingAdapter.BindingViewHolder) {
        val binding = WifiFreqGroupBinding.bind(holder.itemView)
        // Example: "5G Wi-Fi" when enabled, "5G Wi-Fi (<wifi_not_support>)" when disabled.
        binding.wifiFreqGroup.text = title+ if (isEnable) "" else " ("+ binding.root.context.getString(R.string.wifi_not_support)+")"
    }
    override fun getWiFiName(): String {
        return ""
    }
}
