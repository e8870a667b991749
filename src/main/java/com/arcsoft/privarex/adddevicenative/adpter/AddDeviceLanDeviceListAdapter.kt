/*
 * Shows devices found on the local network, one row per DeviceInfoInLan, with its model, serial
 * number and IP address as labelled text.
 */
package com.arcsoft.privarex.adddevicenative.adpter

import com.arcsoft.privarex.R
import com.arcsoft.privarex.aplink.DeviceInfoInLan
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class AddDeviceLanDeviceListAdapter(layoutResId: Int, list: MutableList<DeviceInfoInLan>?) :
    BaseQuickAdapter<DeviceInfoInLan, BaseViewHolder>(layoutResId, list) {

    override fun convert(holder: BaseViewHolder, item: DeviceInfoInLan) {
        // The model label comes from a localized string resource followed by ": ", while the "SN:
        // " and "IP: " prefixes are fixed text.
        holder.setText(
            R.id.device_mode,
            context.getString(R.string.dl_device_model)+": "+item.modID
        )
        holder.setText(
            R.id.device_sn,
            "SN: " + item.sn
        )
        holder.setText(
            R.id.device_ip,
            "IP: " + item.ip
        )
    }
}
