/*
 * Looks up the add icon and the hint text of an already inflated view once, when constructed, and
 * exposes them as typed fields.
 */
package com.arcsoft.closeli.dhmain2.themeviewbinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.arcsoft.closeli.R

class DeviceListAddNewThemeViewBinding(view: View) : BaseThemeViewBinding(view) {

    val ivAddIcon: ImageView = view.findViewById(R.id.iv_add_icon)
    val tvAddHint: TextView = view.findViewById(R.id.tv_add_hint)

}
