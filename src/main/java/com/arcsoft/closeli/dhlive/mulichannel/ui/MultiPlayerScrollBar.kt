/*
 * Draws a track over the whole bar and, once bound, a thumb whose length is the viewport's share
 * of the scroll view's first child and whose place follows scrollY over the scroll range. A touch
 * maps its y over the bar's height to a scroll position. Until bindScrollView is called, the bar
 * draws only the track and ignores touches.
 */
package com.arcsoft.closeli.dhlive.mulichannel.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.widget.NestedScrollView

/**
 * The bar beside the players' vertical scroll: its thumb shows which part of the players is in
 * view, and dragging along the bar scrolls them.
 */
class MultiPlayerScrollBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    private val trackPaint = Paint().apply { color = Color.parseColor("#33FFFFFF") }
    private val thumbPaint = Paint().apply { color = Color.parseColor("#FF1E88E5") }
    private var scrollView: NestedScrollView? = null

    fun bindScrollView(view: NestedScrollView) {
        scrollView = view
        // This replaces any scroll listener the scroll view had, so each scroll redraws the thumb.
        view.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, _, _, _ -> invalidate() })
    }

    /**
     * Content height minus viewport height. It is zero or less when everything fits, and then the
     * thumb stays at the top.
     */
    private fun range(view: NestedScrollView) = (view.getChildAt(0)?.height ?: 0) - view.height

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), trackPaint)
        val view = scrollView ?: return
        val content = view.getChildAt(0)?.height ?: return
        if (content <= 0) return
        // Example: a bar of 600, a viewport of 800 and content of 2000 give a thumb of 240.
        // Content shorter than the viewport gives a thumb as tall as the bar.
        val thumb = height * view.height.coerceAtMost(content) / content.toFloat()
        val range = range(view)
        // With range 1200 and scrollY 600, the top is (600 - 240) * 600 / 1200 = 180.
        val top = if (range > 0) (height - thumb) * view.scrollY / range else 0f
        canvas.drawRect(0f, top, width.toFloat(), top + thumb, thumbPaint)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val view = scrollView ?: return false
        if (height <= 0) return false
        // A touch at y 300 on a 600 bar scrolls to half the range; y past either end is clamped to
        // that end.
        view.scrollTo(0, (range(view) * (event.y / height).coerceIn(0f, 1f)).toInt())
        invalidate()
        return true
    }
}
