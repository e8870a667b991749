package com.arcsoft.closeli.dhmain2.eventmessage.ext

import androidx.annotation.ColorInt
import androidx.annotation.StringRes

/** How a call event ended (its drop mode) and the label an event row shows for it. */
data class DeviceCallExtra(
    val dropMode: Int,
    @ColorInt val subTypeBackgroundColor: Int,
    @StringRes val subTypeName: Int,
    @ColorInt val subTypeTextColor: Int,
)
