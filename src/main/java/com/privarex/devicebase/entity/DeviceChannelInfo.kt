/*
 * Describes one channel of a device stream as a popup device item with view type 1 whose clicks
 * are never forbidden; it shows the mutable channelName.
 */
package com.privarex.devicebase.entity

import com.privarex.devicecomponents.model.IPopupDeviceItem

data class DeviceChannelInfo(
    val srcId: String,
    val streamName: String,
    val part: Int,
    val channelId: String?,
    var channelName: String
) : IPopupDeviceItem {

    override fun forbiddenPopupItemClick(): Boolean {
        return false
    }

    override fun getPopupViewType(): Int {
        return 1
    }

    /**
     * 返回用于显示的name
     */
    override fun getPopupName(): String {
        return channelName
    }

}
