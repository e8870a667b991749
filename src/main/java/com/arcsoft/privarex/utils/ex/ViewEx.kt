package com.arcsoft.privarex.utils.ex

import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** Runs [action] when the view is tapped. */
fun View.onClick(action: (View) -> Unit) {
    setOnClickListener { action(it) }
}

/**
 * Runs [action] when the view is tapped; with [needAntiShake], taps that come within [interval] ms of the last one it
 * ran for are ignored.
 */
fun View.onClick(interval: Long, needAntiShake: Boolean = true, action: (View) -> Unit) {
    var last: Long? = null
    setOnClickListener {
        val now = android.os.SystemClock.elapsedRealtime()
        if (!needAntiShake || last == null || now - last!! >= interval) {
            last = now
            action(it)
        }
    }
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

/** Hides the view by sliding it down out of its place. */
fun View.hideToBottom() {
    if (visibility != View.VISIBLE) return
    animate().translationY(height.toFloat()).setDuration(300).withEndAction {
        visibility = View.GONE
        translationY = 0f
    }.start()
}

/** Shows the view sliding up into its place, and hides it again after [seconds] (0: stays). */
fun View.showFromBottom(scope: CoroutineScope?, seconds: Int) {
    visibility = View.VISIBLE
    translationY = height.toFloat()
    animate().translationY(0f).setDuration(300).start()
    if (seconds > 0) {
        scope?.launch {
            delay(seconds * 1000L)
            hideToBottom()
        }
    }
}

/**
 * Tells a tap from a double tap on the view: two taps within [interval] ms run [double], a tap
 * with no second one runs [single] once the interval has passed.
 */
fun View.onDoubleClick(interval: Long, single: (View) -> Unit, double: (View) -> Unit) {
    var pending: Runnable? = null
    setOnClickListener { view ->
        val waiting = pending
        if (waiting != null) {
            removeCallbacks(waiting)
            pending = null
            double(view)
        } else {
            val tap = Runnable { pending = null; single(view) }
            pending = tap
            postDelayed(tap, interval)
        }
    }
}
