/*
 * Links an adapter and the flipper both ways: binding stores each in the other, and the adapter's
 * change notice rebuilds every row as a child view. Each rebuild creates fresh holders and views
 * for all rows, with nothing reused.
 */
package com.arcsoft.privarex.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.AlphaAnimation
import android.widget.ViewFlipper

/**
 * A flipper over an adapter's rows: one row shows at a time, the next fading in every flip
 * interval while flipping runs.
 */
class RecyclerViewFlipper @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewFlipper(context, attrs) {

    private var adapter: Adapter<*, *>? = null

    abstract class Adapter<T, VH : ViewHolder>(val dataList: MutableList<T>) {
        internal var flipper: RecyclerViewFlipper? = null

        val itemCount: Int
            get() = dataList.size

        abstract fun bindData(position: Int, viewHolder: VH)

        abstract fun createViewHolder(): VH

        fun notifyDataSetChanged() {
            flipper?.refresh()
        }

        internal fun bindRow(position: Int): View = createViewHolder().also { bindData(position, it) }.itemView
    }

    open class ViewHolder(val itemView: View)

    fun setAnimDuration(duration: Int) {
        /**
         * Sets both directions, so the outgoing row fades out while the next one fades in over the
         * same number of milliseconds.
         */
        inAnimation = AlphaAnimation(0f, 1f).apply { this.duration = duration.toLong() }
        outAnimation = AlphaAnimation(1f, 0f).apply { this.duration = duration.toLong() }
    }

    fun bindAdapter(adapter: Adapter<*, *>) {
        this.adapter = adapter
        adapter.flipper = this
        refresh()
    }

    private fun refresh() {
        // Clearing first keeps the child count equal to the data size; with no adapter bound, the
        // flipper is left empty.
        removeAllViews()
        val adapter = adapter ?: return
        for (position in 0 until adapter.itemCount) {
            addView(adapter.bindRow(position))
        }
    }
}
