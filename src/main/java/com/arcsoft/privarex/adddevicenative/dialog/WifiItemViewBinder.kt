/*
 * Row for one scan result, showing the SSID, a selected mark, a disabled overlay and a five-step
 * signal icon.
 */
package com.arcsoft.privarex.adddevicenative.dialog

import com.drake.brv.BindingAdapter
import android.net.wifi.ScanResult
import android.view.View
import com.arcsoft.privarex.databinding.WifiItemBinding

class WifiItemViewBinder(val wifiInfo: ScanResult, val isSelected: Boolean, val isEnable: Boolean) : IWifiItem {
    /**
     * Maps dBm to an image level from 0 to 4: -90 gives 0, -88 gives 1, -70 gives 2, -60 gives 3,
     * and -55 or stronger gives 4.
     */
    private fun getWiFiLevel(level: Int): Int {
        return when {
            level < -88 -> {
                0
            }
            level in -88 until -77 -> {
                1
            }
            level in -77 until -66 -> {
                2
            }
            level in -66 until -55 -> {
                3
            }
            else -> {
                4
            }
        }
    }

    override fun getWiFiName(): String {
        return wifiInfo.SSID
    }

    override fun onBind(holder: BindingAdapter.BindingViewHolder) {
        val binding = WifiItemBinding.bind(holder.itemView)
        binding.wifiName.text = wifiInfo.SSID
        // INVISIBLE keeps the mark's space, so names stay aligned.
        binding.wifiSelected.visibility = if (isSelected) View.VISIBLE else View.INVISIBLE
        // The overlay frame is shown only on rows whose band is not supported.
        binding.enableFrame.visibility = if (isEnable) View.GONE else View.VISIBLE
        binding.wifiLevel.setImageLevel(getWiFiLevel(wifiInfo.level)/* 0-4共5个level*/)
    }
}
