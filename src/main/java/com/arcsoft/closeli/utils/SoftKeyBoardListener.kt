/*
 * setListener attaches one layout listener per activity. Each layout pass measures how much of the
 * root view the visible frame leaves uncovered and reports the keyboard only when that height
 * changes; isShow reads the last height.
 */
package com.arcsoft.closeli.utils

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import java.lang.ref.WeakReference
import java.util.WeakHashMap

/**
 * Tells when the soft keyboard shows or hides, from how much of the window's root view stays
 * visible (a keyboard covers more than a fifth of it).
 */
class SoftKeyBoardListener(activity: Activity) {

    interface OnSoftKeyBoardChangeListener {
        fun keyBoardShow(height: Int)
        fun keyBoardHide(height: Int)
    }

    private val rootView: View = activity.window.decorView
    private var listener: OnSoftKeyBoardChangeListener? = null
    private var keyboardHeight = 0

    /**
     * Example: a root height of 2000 and a visible height of 1200 give 800 covered, above 2000/5 =
     * 400, so the keyboard is shown at 800; a visible 1940 gives 60, reported as hidden at 0.
     */
    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        val visible = Rect().also { rootView.getWindowVisibleDisplayFrame(it) }
        val covered = (rootView.height - visible.height()).coerceAtLeast(0)
        val showing = covered > rootView.height / 5
        val height = if (showing) covered else 0
        if (height != keyboardHeight) {
            keyboardHeight = height
            if (showing) listener?.keyBoardShow(height) else listener?.keyBoardHide(height)
        }
    }

    init {
        rootView.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
    }

    fun isShow(): Boolean = keyboardHeight > 0

    companion object {
        private val instances = WeakHashMap<Activity, WeakReference<SoftKeyBoardListener>>()

        @JvmStatic
        fun setListener(activity: Activity?, listener: OnSoftKeyBoardChangeListener) {
            activity ?: return
            // Detaches the previous instance's listener for this activity, so one activity never
            // has two.
            instances[activity]?.get()?.let { it.rootView.viewTreeObserver.removeOnGlobalLayoutListener(it.layoutListener) }
            instances[activity] = WeakReference(SoftKeyBoardListener(activity).also { it.listener = listener })
        }
    }
}
