/*
 * Paints a ring in two passes each frame: a grey full circle, then a blue arc whose sweep follows
 * progress. setProgress clamps the value and invalidates, so the next onDraw shows it.
 */
package com.arcsoft.closeli.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/** A ring that fills clockwise with the progress (0–100). */
class RoundProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    var progress = 0f
        private set

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 12f
    }
    private val oval = RectF()

    fun setProgress(progress: Float, animate: Boolean) {
        this.progress = progress.coerceIn(0f, 100f)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The stroke straddles the oval's edge, so insetting by the full stroke width keeps the
        // whole ring inside the view.
        val inset = paint.strokeWidth
        oval.set(inset, inset, width - inset, height - inset)
        paint.color = Color.LTGRAY
        canvas.drawArc(oval, 0f, 360f, false, paint)
        paint.color = Color.rgb(0x1E, 0x88, 0xE5)
        // Starts at 12 o'clock and sweeps 3.6 degrees per percent, so a progress of 25 gives a
        // 90-degree quarter ring.
        canvas.drawArc(oval, -90f, progress * 3.6f, false, paint)
    }
}
