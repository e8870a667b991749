package com.arcsoft.closeli.widget.floatdialog

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

/**
 * A small picture floating over the activity's content at the screen's [side] (1 = end, else
 * start) and [y] pixels from the top; a tap on it runs [onClick].
 */
class FloatWindow(
    private val activity: Activity?,
    private val side: Int,
    private val y: Int,
    private val onClick: (View) -> Unit
) {
    val logoImageView: ImageView = ImageView(activity).apply {
        setOnClickListener { onClick(it) }
    }

    fun show() {
        val content = activity?.findViewById<ViewGroup>(android.R.id.content) ?: return
        if (logoImageView.parent != null) {
            logoImageView.visibility = View.VISIBLE
            return
        }
        val size = (64 * content.resources.displayMetrics.density).toInt()
        content.addView(logoImageView, FrameLayout.LayoutParams(size, size).apply {
            gravity = Gravity.TOP or (if (side == 1) Gravity.END else Gravity.START)
            topMargin = y
        })
    }

    fun dismiss() {
        logoImageView.visibility = View.GONE
    }

    fun onDestroy() {
        (logoImageView.parent as? ViewGroup)?.removeView(logoImageView)
    }
}
