/*
 * Resolves the cancel action text and the camera settings container of a more-settings popup view
 * when the binding is created.
 */
package com.arcsoft.closeli.dhmain2.themeviewbinding

import android.view.View
import android.widget.TextView

import com.arcsoft.closeli.R

class PopupWindowMoreSettingThemeViewBinding(view: View) : BaseThemeViewBinding(view) {

    val cancelAction: TextView = view.findViewById(R.id.cancel_action)
    val cameraSettingItems: View = view.findViewById(R.id.camera_setting_items)

}
