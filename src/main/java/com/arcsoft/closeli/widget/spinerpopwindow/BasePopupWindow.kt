package com.arcsoft.closeli.widget.spinerpopwindow

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.PopupWindow
import com.arcsoft.closeli.R

/**
 * A full-screen popup over a dimmed backdrop: its panel slides up from the bottom
 * (showAsDropUpWithAnimate) or hangs under an anchor; a tap outside or back closes it.
 */
open class BasePopupWindow(context: Context?) : PopupWindow(context) {

    init {
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        isFocusable = true
        isOutsideTouchable = true
        setBackgroundDrawable(ColorDrawable(Color.parseColor("#66000000")))
    }

    /** Shows over the whole window of [parent] and slides [content] in from the bottom. */
    fun showAsDropUpWithAnimate(parent: View, content: View) {
        showAtLocation(parent, Gravity.BOTTOM, 0, 0)
        content.startAnimation(AnimationUtils.loadAnimation(parent.context, R.anim.bottom_in))
    }
}
