/*
 * Lists Wi-Fi networks by binding each APManager.WiFiInfo to a row of the given layout, showing
 * only its SSID in tvWifiName.
 */
package com.arcsoft.privarex.adddevicenative.adpter

import com.arcsoft.privarex.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.v2.clsdk.ap.APManager

class AddDeviceWifiListAdapter(layoutResId: Int, list: MutableList<APManager.WiFiInfo>?) :
    BaseQuickAdapter<APManager.WiFiInfo, BaseViewHolder>(layoutResId, list) {

    override fun convert(holder: BaseViewHolder, item: APManager.WiFiInfo) {
        holder.setText(R.id.tvWifiName, item.ssid)
    }
}
