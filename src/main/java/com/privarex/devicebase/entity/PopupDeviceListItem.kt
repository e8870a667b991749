/*
 * Wraps a device id, display name and private-share flag as a popup item with view type 1, clicks
 * never forbidden, showing name.
 */
package com.privarex.devicebase.entity

import com.privarex.devicecomponents.model.IPopupDeviceItem

class PopupDeviceListItem(
    val srcId: String, val name: String,
    val isPrivateShare: Boolean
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
        return name
    }

}
