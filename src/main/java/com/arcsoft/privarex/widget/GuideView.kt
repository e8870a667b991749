/*
 * Draws a translucent dark fill over its whole area with one rectangular hole. The caller sets
 * targetView, writes the target's window position into targetViewLocation, and triggers a redraw,
 * since neither change invalidates here.
 */
package com.arcsoft.privarex.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * The dimmed layer of a coach mark: it darkens the window and leaves the target view, at
 * [targetViewLocation] in window coordinates, uncovered.
 */
class GuideView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    var targetView: View? = null

    val targetViewLocation = IntArray(2)

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#99000000") }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Even-odd filling makes the overlap of the two rectangles count as outside, so the
        // target's rectangle stays clear.
        val path = Path().apply { fillType = Path.FillType.EVEN_ODD }
        path.addRect(0f, 0f, width.toFloat(), height.toFloat(), Path.Direction.CW)
        targetView?.let { target ->
            val own = IntArray(2)
            getLocationInWindow(own)
            // Window coordinates turned into this view's own: a target at (100, 300) with this
            // view at (0, 80) gives a hole whose top-left corner is (100, 220).
            val left = (targetViewLocation[0] - own[0]).toFloat()
            val top = (targetViewLocation[1] - own[1]).toFloat()
            path.addRect(RectF(left, top, left + target.width, top + target.height), Path.Direction.CW)
        }
        canvas.drawPath(path, paint)
    }
}
