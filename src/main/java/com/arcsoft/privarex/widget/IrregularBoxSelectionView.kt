/*
 * Draws the points in list order as a filled, outlined polygon with a dot on each corner,
 * converting percentages to pixels on every draw. A touch-down grabs the nearest corner, moves
 * update that corner in place, and lifting the finger reports the list.
 */
package com.arcsoft.privarex.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.hypot

/**
 * A closed polygon over the picture whose corners are dragged by touch: each point is held in
 * percent of the view (0..100), so the box fits any video size. A disabled view only shows it.
 */
class IrregularBoxSelectionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    /**
     * id is carried through copies unchanged; the view itself never reads it.
     */
    class Point(val id: Int, var xPercent: Double, var yPercent: Double)

    private val points = arrayListOf<Point>()
    private var onPointChanged: ((List<Point>) -> Unit)? = null
    private var dragging: Point? = null
    /**
     * 24 dp in pixels, the grab distance around a corner; the drawn dot uses half of it.
     */
    private val touchRadius = 24 * resources.displayMetrics.density
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.GREEN
        style = Paint.Style.STROKE
        strokeWidth = 2 * resources.displayMetrics.density
    }
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.argb(60, 0, 255, 0) }
    private val cornerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }

    /** Shows these points; the view keeps its own copies, so the caller's list is never changed. */
    fun initPoints(points: List<Point>) {
        this.points.clear()
        this.points.addAll(points.map { Point(it.id, it.xPercent, it.yPercent) })
        invalidate()
    }

    /** Hears the points each time a drag ends. */
    fun setOnPointChanged(listener: (List<Point>) -> Unit) {
        onPointChanged = listener
    }

    /**
     * Percent to pixels against the current size: 25% on a view 400 pixels wide gives x = 100.
     */
    private fun xOf(point: Point) = (point.xPercent * width / 100).toFloat()

    private fun yOf(point: Point) = (point.yPercent * height / 100).toFloat()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (points.isEmpty()) return
        val path = Path()
        points.forEachIndexed { index, point ->
            if (index == 0) path.moveTo(xOf(point), yOf(point)) else path.lineTo(xOf(point), yOf(point))
        }
        path.close()
        canvas.drawPath(path, fillPaint)
        canvas.drawPath(path, linePaint)
        points.forEach { canvas.drawCircle(xOf(it), yOf(it), touchRadius / 2, cornerPaint) }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // A view that has not been laid out has no size to turn touches into percents.
        if (!isEnabled || width == 0 || height == 0) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Takes the closest corner, then drops it unless it lies within touchRadius, so a
                // touch far from every corner grabs nothing.
                dragging = points.minByOrNull { hypot(xOf(it) - event.x, yOf(it) - event.y) }
                    ?.takeIf { hypot(xOf(it) - event.x, yOf(it) - event.y) <= touchRadius }
                // Returning false declines the gesture, so this view gets no move or up events for
                // it and the touch can reach views beneath.
                return dragging != null
            }
            MotionEvent.ACTION_MOVE -> dragging?.let {
                // Clamped so that a drag past an edge pins the corner to the border: x = -10 gives
                // 0 on any width.
                it.xPercent = (event.x * 100.0 / width).coerceIn(0.0, 100.0)
                it.yPercent = (event.y * 100.0 / height).coerceIn(0.0, 100.0)
                invalidate()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // The listener gets the view's own list rather than a copy, so its points keep
                // changing with later drags.
                if (dragging != null) onPointChanged?.invoke(points)
                dragging = null
            }
        }
        return true
    }
}
