/*
 * Stand-in for the in-house banner carousel library (com.arcsoft.flybanner.FlyBanner), which no
 * registry serves: a frame that shows one page of its items at a time and turns to the next every
 * few seconds while started. Only the members the app calls.
 */
package com.arcsoft.flybanner

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

class FlyBanner<T> @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private var items: List<T> = emptyList()
    private var pageMaker: ((T) -> View)? = null
    private var pageListener: ((Int) -> Unit)? = null
    private val handler = Handler(Looper.getMainLooper())
    private val turn = object : Runnable {
        override fun run() {
            if (items.size > 1) showPage((currentPage + 1) % items.size)
            handler.postDelayed(this, INTERVAL)
        }
    }

    var currentPage = 0
        private set

    /** The items to show, each made into a page by pageMaker; the first page shows at once. */
    fun setData(items: List<T>, pageMaker: (T) -> View) {
        this.items = items
        this.pageMaker = pageMaker
        showPage(0)
    }

    /** Hears the page shown (for an indicator). */
    fun setOnPageChangeListener(listener: (Int) -> Unit) {
        pageListener = listener
    }

    fun start() {
        handler.removeCallbacks(turn)
        handler.postDelayed(turn, INTERVAL)
    }

    fun pause() {
        handler.removeCallbacks(turn)
    }

    private fun showPage(index: Int) {
        removeAllViews()
        val item = items.getOrNull(index) ?: return
        currentPage = index
        pageMaker?.invoke(item)?.let { addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)) }
        pageListener?.invoke(index)
    }

    companion object {
        private const val INTERVAL = 3000L
    }
}
