package com.privarex.devicecomponents.model

/** A row of the device/channel picker popup: its name, its row type and whether a tap is refused. */
interface IPopupDeviceItem {
    fun forbiddenPopupItemClick(): Boolean

    fun getPopupViewType(): Int

    fun getPopupName(): String
}
