/*
 * Looks up the camera more-settings menu views when the binding is constructed: five text entries
 * and a red-point image for the settings entry. Each id must exist because every property is
 * non-null.
 */
package com.arcsoft.closeli.dhmain2.themeviewbinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.arcsoft.closeli.R

class CameraMoreSettingThemeViewBinding(view: View) : BaseThemeViewBinding(view) {
    val deviceSwitch: TextView = view.findViewById(R.id.device_switch)
    val deviceShare: TextView = view.findViewById(R.id.device_share)
    val deviceNotify: TextView = view.findViewById(R.id.device_notify)
    val deviceSetting: TextView = view.findViewById(R.id.device_setting)
    val redPointSetting: ImageView = view.findViewById(R.id.redPointSetting)
    val deviceApLink: TextView = view.findViewById(R.id.device_ap_link)
}
