package com.arcsoft.closeli

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup

/**
 * Keeps the content view's height in step with the bottom of the visible window frame
 * whenever the global layout changes.
 */
class AndroidWorkaround(contentView: View) {
    private val mChildOfContent: View = contentView
    private var usableHeightPrevious = 0
    private val frameLayoutParams: ViewGroup.LayoutParams

    init {
        frameLayoutParams = mChildOfContent.layoutParams
        mChildOfContent.viewTreeObserver.addOnGlobalLayoutListener { possiblyResizeChildOfContent() }
    }

    private fun computeUsableHeight(): Int {
        val r = Rect()
        mChildOfContent.getWindowVisibleDisplayFrame(r)
        // This is the bottom edge in window coordinates, not the frame height, so any inset above
        // the frame is included.
        return r.bottom
    }

    private fun possiblyResizeChildOfContent() {
        val usableHeightNow = computeUsableHeight()
        // Resizing triggers another global layout pass, and this check keeps that pass from
        // resizing again.
        if (usableHeightNow != usableHeightPrevious) {
            frameLayoutParams.height = usableHeightNow
            mChildOfContent.requestLayout()
            usableHeightPrevious = usableHeightNow
        }
    }
}
