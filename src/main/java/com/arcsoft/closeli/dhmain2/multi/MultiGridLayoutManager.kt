package com.arcsoft.closeli.dhmain2.multi

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.roundToInt

/**
 * Lays tiles out in pages of two by two, pages side by side; a swipe scrolls and, once it stops,
 * settles on the nearest page, and the listener hears the page shown (also the first one, after
 * the first layout). Every tile stays laid out: the pages' tiles are few.
 */
class MultiGridLayoutManager(context: Context) : RecyclerView.LayoutManager() {

    fun interface OnPageChangeListener {
        fun onPageSelected(finalPage: Int)
    }

    private val columns = 2
    private val rows = 2
    private var listener: OnPageChangeListener? = null
    private var offsetX = 0
    private var selectedPage = -1

    var recyclerView: RecyclerView? = null

    /** The page shown. */
    var currentPage = 0
        private set

    fun setOnPageChangeListener(listener: OnPageChangeListener?) {
        this.listener = listener
    }

    private val pageCount: Int
        get() = (itemCount + columns * rows - 1) / (columns * rows)

    override fun generateDefaultLayoutParams() =
        RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT)

    override fun canScrollHorizontally() = true

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        detachAndScrapAttachedViews(recycler)
        if (itemCount == 0 || width == 0) return
        offsetX = offsetX.coerceIn(0, (pageCount - 1).coerceAtLeast(0) * width)
        val tileWidth = width / columns
        val tileHeight = height / rows
        for (position in 0 until itemCount) {
            val view = recycler.getViewForPosition(position)
            addView(view)
            view.measure(View.MeasureSpec.makeMeasureSpec(tileWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(tileHeight, View.MeasureSpec.EXACTLY))
            val slot = position % (columns * rows)
            val left = position / (columns * rows) * width + slot % columns * tileWidth - offsetX
            val top = slot / columns * tileHeight
            layoutDecorated(view, left, top, left + tileWidth, top + tileHeight)
        }
    }

    override fun onLayoutCompleted(state: RecyclerView.State?) {
        super.onLayoutCompleted(state)
        if (itemCount > 0 && width > 0 && selectedPage != currentPage) {
            recyclerView?.post { selectPage(currentPage) }
        }
    }

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        val target = (offsetX + dx).coerceIn(0, (pageCount - 1).coerceAtLeast(0) * width)
        val consumed = target - offsetX
        offsetX = target
        offsetChildrenHorizontal(-consumed)
        return consumed
    }

    override fun onScrollStateChanged(state: Int) {
        if (state != RecyclerView.SCROLL_STATE_IDLE || width == 0) return
        val page = (offsetX.toFloat() / width).roundToInt()
        if (page * width != offsetX) {
            recyclerView?.smoothScrollBy(page * width - offsetX, 0)
        } else {
            selectPage(page)
        }
    }

    private fun selectPage(page: Int) {
        currentPage = page
        if (selectedPage != page) {
            selectedPage = page
            listener?.onPageSelected(page)
        }
    }
}
