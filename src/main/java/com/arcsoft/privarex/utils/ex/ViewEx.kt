package com.arcsoft.privarex.utils.ex

import android.view.View

/** Runs [action] when the view is tapped. */
fun View.onClick(action: (View) -> Unit) {
    setOnClickListener { action(it) }
}

/** Lets touches up to the given distances (pixels) around the view count as taps on it. */
fun View.expandClickArea(left: Int, top: Int = left, right: Int = left, bottom: Int = top) {
    val parentView = parent as? View ?: return
    parentView.post {
        val rect = android.graphics.Rect()
        getHitRect(rect)
        rect.left -= left
        rect.top -= top
        rect.right += right
        rect.bottom += bottom
        parentView.touchDelegate = android.view.TouchDelegate(rect, this)
    }
}
