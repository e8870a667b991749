/*
 * Binds an account page: fixed views such as the refresh layout, network tip, account header and
 * the help, feedback and about entries use compiled ids, while three entries are found by name
 * through getThemeResourceId and may be absent. The fixed lookups throw if the layout lacks them;
 * the optional ones leave their field null instead, so tmall, addDevice and userGuideVideo must be
 * null-checked before use.
 */
package com.arcsoft.closeli.dhmain2.themeviewbinding

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout

import com.arcsoft.closeli.R
import com.arcsoft.closeli.getThemeResourceId
import com.arcsoft.privarex.widget.TextViewSupportRtl
import com.drake.brv.PageRefreshLayout

class MineThemeViewBinding(view: View) : BaseThemeViewBinding(view) {

    val upgradeDot: ImageView = view.findViewById(R.id.upgrade_dot)
    val swipeRefreshLayout: PageRefreshLayout = view.findViewById(R.id.swipeRefreshLayout)
    val networkTips: ConstraintLayout = view.findViewById(R.id.network_tips)
    val accountContent: ConstraintLayout = view.findViewById(R.id.account_content)
    val headerAccount: TextViewSupportRtl = view.findViewById(R.id.header_account)
    val apConnect: TextViewSupportRtl = view.findViewById(R.id.ap_connect)
    val tvHelp: TextViewSupportRtl = view.findViewById(R.id.tv_help)
    val tvFeedback: TextViewSupportRtl = view.findViewById(R.id.tv_feedback)
    val about: View = view.findViewById(R.id.about)
    /**
     * The type is given as a type argument rather than declared on the field, so the field has a
     * platform type and a missing id yields null here instead of throwing.
     */
    val mineContent = view.findViewById<LinearLayoutCompat>(R.id.mine_content)

    // Optional views: only looked up when the theme defines the id
    val tmall = getThemeResourceId("tmall", "id").let {
        // A result of 0 yields null with no lookup; a positive id can still yield null if no view
        // with that id exists inside this view.
        if (it > 0) view.findViewById<TextView>(it) else null
    }

    //添加设备
    val addDevice = getThemeResourceId("add_device", "id").let {
        if (it > 0) {
            view.findViewById<LinearLayout>(it)
        } else {
            null
        }
    }

    //用户指南
    val userGuideVideo = getThemeResourceId("user_guide_video", "id").let {
        if (it > 0) {
            view.findViewById<LinearLayout>(it)
        } else {
            null
        }
    }

}
