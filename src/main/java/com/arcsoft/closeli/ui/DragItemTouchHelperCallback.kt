/*
 * Swaps rows of the list in place as a row is dragged over another, in any of four directions, and
 * tells the adapter of each swap; swiping is off because no swipe flags are given.
 */
package com.arcsoft.closeli.ui

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import java.util.Collections

/** Lets a dragged row (the drag is started by the page) trade places with the row it is dropped on. */
class DragItemTouchHelperCallback(
    private val datas: MutableList<*>,
    private val adapter: RecyclerView.Adapter<*>
) : ItemTouchHelper.Callback() {

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int =
        makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT, 0)

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        val from = viewHolder.bindingAdapterPosition
        val to = target.bindingAdapterPosition
        if (from == RecyclerView.NO_POSITION || to == RecyclerView.NO_POSITION) return false
        Collections.swap(datas, from, to)
        adapter.notifyItemMoved(from, to)
        // notifyItemMoved shifts the rows in between, but the swap leaves them where they were.
        // For a move from 1 to 3, the view would show old row 2 at 1, so the row now next to the
        // target (2) is moved back to from. Adjacent rows need no second move.
        val displaced = if (from < to) to - 1 else to + 1
        if (displaced != from) adapter.notifyItemMoved(displaced, from)
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

    override fun isLongPressDragEnabled() = false
}
