/* Stand-in for BRV's com.drake.brv.DefaultDecoration and its divider DSL (see com/drake/brv/BindingAdapter.kt). */
package com.drake.brv

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.annotaion.DividerOrientation

/** A line of a colour and width, or a drawable, between rows (or columns), optionally before the first and after the last. */
class DefaultDecoration : RecyclerView.ItemDecoration() {
    var orientation = DividerOrientation.HORIZONTAL
    var startVisible = false
    var endVisible = false
    private var size = 1
    private val paint = Paint()

    fun setDivider(width: Int, dp: Boolean) {
        size = if (dp) (width * android.content.res.Resources.getSystem().displayMetrics.density).toInt() else width
    }

    fun setColor(color: Int) {
        paint.color = color
    }

    private var drawableId = 0

    fun setDrawable(drawable: Int) {
        drawableId = drawable
    }

    private fun drawable(parent: RecyclerView) =
        if (drawableId == 0) null else androidx.core.content.ContextCompat.getDrawable(parent.context, drawableId)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        drawable(parent)?.let { size = if (orientation == DividerOrientation.HORIZONTAL) it.intrinsicHeight else it.intrinsicWidth }
        val position = parent.getChildAdapterPosition(view)
        val last = position == (parent.adapter?.itemCount ?: 0) - 1
        val after = if (!last || endVisible) size else 0
        val before = if (position == 0 && startVisible) size else 0
        if (orientation == DividerOrientation.HORIZONTAL) outRect.set(0, before, 0, after) else outRect.set(before, 0, after, 0)
    }

    /**
     * Unlike BRV, this stub draws a line after every child, the last one too, whatever endVisible
     * says. It never draws the line before the first row, and it treats GRID as VERTICAL, so only
     * the lines between columns appear.
     */
    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val drawable = drawable(parent)
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (drawable != null) {
                if (orientation == DividerOrientation.HORIZONTAL) drawable.setBounds(child.left, child.bottom, child.right, child.bottom + size)
                else drawable.setBounds(child.right, child.top, child.right + size, child.bottom)
                drawable.draw(c)
            } else if (orientation == DividerOrientation.HORIZONTAL) {
                c.drawRect(child.left.toFloat(), child.bottom.toFloat(), child.right.toFloat(), (child.bottom + size).toFloat(), paint)
            } else {
                c.drawRect(child.right.toFloat(), child.top.toFloat(), (child.right + size).toFloat(), child.bottom.toFloat(), paint)
            }
        }
    }
}
