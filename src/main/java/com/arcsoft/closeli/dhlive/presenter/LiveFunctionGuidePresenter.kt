package com.arcsoft.closeli.dhlive.presenter

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.arcsoft.closeli.R

/**
 * The one-time hint under the function grid's WeChat notification item: it points at the view
 * [anchor] gives (nothing shows while there is none) and closes on a tap.
 */
class LiveFunctionGuidePresenter(private val activity: Activity?, private val anchor: () -> View?) {
    private var popup: PopupWindow? = null

    fun show() {
        val context = activity ?: return
        val view = anchor() ?: return
        val hint = TextView(context).apply {
            setText(R.string.live_wx_notify_guide)
            setBackgroundResource(R.drawable.live_function_selected)
            setOnClickListener { dismiss() }
        }
        popup = PopupWindow(hint, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            isOutsideTouchable = true
            showAsDropDown(view)
        }
    }

    fun dismiss() {
        popup?.dismiss()
        popup = null
    }
}
