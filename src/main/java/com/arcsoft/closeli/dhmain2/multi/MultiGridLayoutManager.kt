package com.arcsoft.closeli.dhmain2.multi

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.roundToInt

/**
 * Lays the tiles out as pages of two by two side by side, one page in view. A swipe settles on the
 * nearest page, [currentPage] turns to a page; in full mode one tile fills the view.
 */
class MultiGridLayoutManager(context: Context) : RecyclerView.LayoutManager() {

    fun interface OnPageChangeListener {
        fun onPageSelected(finalPage: Int)
    }

    private var pageChangeListener: OnPageChangeListener? = null

    /** How far a swipe has moved the pages from [currentPage], in pixels (positive: to the next). */
    private var scrollOffset = 0

    private var fullMode = false

    /** The tile shown over the whole view, or last shown so. */
    var fullPosition = RecyclerView.NO_POSITION
        private set

    var recyclerView: RecyclerView? = null
        set(value) {
            field = value
            value?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && scrollOffset != 0 && width > 0) {
                        currentPage += (scrollOffset / width.toFloat()).roundToInt()
                    }
                }
            })
        }

    var currentPage = 0
        set(value) {
            val page = value.coerceIn(0, maxOf(pageCount() - 1, 0))
            scrollOffset = 0
            val changed = page != field
            field = page
            requestLayout()
            if (changed) pageChangeListener?.onPageSelected(page)
        }

    private var firstPageReported = false

    /** The page shown first is reported once it is laid out, as a swipe reports the others. */
    override fun onLayoutCompleted(state: RecyclerView.State?) {
        super.onLayoutCompleted(state)
        if (!firstPageReported && itemCount > 0 && width > 0) {
            firstPageReported = true
            recyclerView?.post { pageChangeListener?.onPageSelected(currentPage) }
        }
    }

    fun setOnPageChangeListener(listener: OnPageChangeListener) {
        pageChangeListener = listener
    }

    fun isFullMode() = fullMode

    /** Shows the tile at [position] over the whole view, or, when it is shown so, the page again. */
    fun switchFullMode(position: Int) {
        fullMode = !(fullMode && fullPosition == position)
        fullPosition = position
        scrollOffset = 0
        requestLayout()
    }

    private fun pageCount() = (itemCount + PAGE_SIZE - 1) / PAGE_SIZE

    override fun generateDefaultLayoutParams() =
        RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        detachAndScrapAttachedViews(recycler)
        if (itemCount == 0 || width == 0) return
        if (fullPosition >= itemCount) fullMode = false
        val cellWidth = width / 2
        val cellHeight = height / 2
        for (position in 0 until itemCount) {
            val view = recycler.getViewForPosition(position)
            addView(view)
            if (fullMode && position == fullPosition) {
                place(view, 0, 0, width, height)
            } else if (isFullMode()) {
                // out of sight while another tile fills the view
                place(view, width, 0, cellWidth, cellHeight)
            } else {
                val page = position / PAGE_SIZE
                val cell = position % PAGE_SIZE
                val left = (page - currentPage) * width + cell % 2 * cellWidth - scrollOffset
                place(view, left, cell / 2 * cellHeight, cellWidth, cellHeight)
            }
        }
    }

    private fun place(view: View, left: Int, top: Int, viewWidth: Int, viewHeight: Int) {
        view.measure(
            View.MeasureSpec.makeMeasureSpec(viewWidth, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(viewHeight, View.MeasureSpec.EXACTLY)
        )
        layoutDecorated(view, left, top, left + viewWidth, top + viewHeight)
    }

    override fun canScrollHorizontally() = !isFullMode() && pageCount() > 1

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        val min = -currentPage * width
        val max = (pageCount() - 1 - currentPage) * width
        val consumed = (scrollOffset + dx).coerceIn(min, max) - scrollOffset
        scrollOffset += consumed
        offsetChildrenHorizontal(-consumed)
        return consumed
    }

    companion object {
        private const val PAGE_SIZE = 4
    }
}
