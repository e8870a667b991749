package com.arcsoft.privarex.widget.calendar

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** Spreads the cells of a grid evenly: each cell gets the same small gap on every side. */
class GridSpacingItemDecoration(private val manager: GridLayoutManager) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val spacing = (parent.resources.displayMetrics.density * 2).toInt()
        outRect.set(spacing, spacing, spacing, spacing)
    }
}
