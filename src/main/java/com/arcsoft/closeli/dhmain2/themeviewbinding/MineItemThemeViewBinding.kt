/*
 * Binds one list row whose root must itself be a LinearLayout; the override narrows root's type,
 * and the cast throws otherwise.
 */
package com.arcsoft.closeli.dhmain2.themeviewbinding

import android.view.View
import android.widget.LinearLayout

import com.arcsoft.closeli.R
import com.arcsoft.privarex.widget.TextViewSupportRtl

class MineItemThemeViewBinding(view: View) : BaseThemeViewBinding(view) {

    override val root = view as LinearLayout
    val itemTitle: TextViewSupportRtl = view.findViewById(R.id.item_title)

}
