/*
 * Rebuilds all its children whenever the visible count, the adapter or the current item changes.
 * Rows around the current item are inflated fresh from the adapter, with the current one opaque
 * and the rest faded, and slots past either end get blank spacers. A drag turns the finger's
 * travel into whole rows and moves currentItem, which triggers the rebuild.
 */
package com.arcsoft.closeli.widget.wheel

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.LinearLayout
import com.arcsoft.closeli.widget.wheel.adapter.AbstractWheelTextAdapter

/**
 * A vertical wheel: shows [visibleItems] rows of its adapter centred on [currentItem]; a drag
 * up or down turns it one row per row height.
 */
class WheelView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    var visibleItems = 5
        set(value) {
            field = value
            rebuild()
        }

    var viewAdapter: AbstractWheelTextAdapter? = null
        set(value) {
            field = value
            rebuild()
        }

    var currentItem = 0
        set(value) {
            // Clamped against the adapter's count, so the adapter must be set first: with no
            // adapter, any value becomes 0.
            val count = viewAdapter?.getItemsCount() ?: 0
            field = if (count == 0) 0 else value.coerceIn(0, count - 1)
            rebuild()
        }

    private var lastY = 0f

    init {
        orientation = VERTICAL
    }

    private fun rebuild() {
        removeAllViews()
        val adapter = viewAdapter ?: return
        // With 5 visible and current item 0, indices run -2..2, giving two spacers above row 0; an
        // even count such as 4 still yields five slots.
        val half = visibleItems / 2
        for (index in currentItem - half..currentItem + half) {
            val row = if (index in 0 until adapter.getItemsCount()) adapter.getItem(index, this) else null
            if (row != null) {
                row.alpha = if (index == currentItem) 1f else 0.4f
                addView(row)
            } else {
                addView(android.view.View(context), LayoutParams(LayoutParams.MATCH_PARENT, rowHeight()))
            }
        }
    }

    /**
     * Before layout the first child has no height, so this falls back to 36dp, e.g. 72 px at
     * density 2.
     */
    private fun rowHeight(): Int = getChildAt(0)?.height?.takeIf { it > 0 } ?: (resources.displayMetrics.density * 36).toInt()

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> lastY = event.y
            MotionEvent.ACTION_MOVE -> {
                // Truncates toward zero: with 72 px rows, a 150 px drag up gives 2 steps and a 150
                // px drag down gives -2. lastY resets only when a step is taken, so smaller moves
                // add up.
                val steps = ((lastY - event.y) / rowHeight()).toInt()
                if (steps != 0) {
                    currentItem += steps
                    lastY = event.y
                }
            }
        }
        return true
    }
}
