/*
 * Resolves three text views from the given view when constructed; a missing id or a view of
 * another type makes construction throw.
 */
package com.arcsoft.closeli.dhmain2.themeviewbinding

import android.view.View
import android.widget.TextView

import com.arcsoft.closeli.R

class EventCloudServiceThemeViewBinding(view: View) : BaseThemeViewBinding(view) {

    val buyService: TextView = view.findViewById(R.id.buy_service)
    val serviceDesc: TextView = view.findViewById(R.id.service_desc)
    val cloudHelp: TextView = view.findViewById(R.id.cloud_help)

}
