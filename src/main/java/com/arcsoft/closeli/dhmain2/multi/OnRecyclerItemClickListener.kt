/*
 * Turns raw touches on a RecyclerView into row taps, long presses and double taps through a
 * GestureDetector. The listener only watches events and never claims them, so scrolling and the
 * rows' own clicks keep working. Subclasses get the ViewHolder under the finger, and onClick for
 * any confirmed single tap.
 */
package com.arcsoft.closeli.dhmain2.multi

import android.view.GestureDetector
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

/**
 * Reads taps on a list's rows: a tap on a row ([onItemClick], then [onClick] for any tap), a long
 * press ([onItemLongClick]) and a double tap ([onItemDoubleClick]).
 */
abstract class OnRecyclerItemClickListener(private val recyclerView: RecyclerView) : RecyclerView.OnItemTouchListener {

    private val gestureDetector = GestureDetector(recyclerView.context, object : GestureDetector.SimpleOnGestureListener() {
        // A single tap is confirmed only once no second tap follows, so a double tap never fires
        // onItemClick. onClick still fires when the tap misses every row.
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            holderUnder(e)?.let { onItemClick(it) }
            onClick()
            return true
        }

        override fun onLongPress(e: MotionEvent) {
            holderUnder(e)?.let { onItemLongClick(it) }
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            // A double tap over empty space returns false and reports nothing.
            val holder = holderUnder(e) ?: return false
            // bindingAdapterPosition is NO_POSITION (-1) when the holder's position is pending an
            // adapter update.
            onItemDoubleClick(holder, holder.bindingAdapterPosition)
            return true
        }
    })

    private fun holderUnder(e: MotionEvent): RecyclerView.ViewHolder? =
        recyclerView.findChildViewUnder(e.x, e.y)?.let { recyclerView.getChildViewHolder(it) }

    abstract fun onItemClick(vh: RecyclerView.ViewHolder)

    abstract fun onItemLongClick(vh: RecyclerView.ViewHolder)

    abstract fun onItemDoubleClick(vh: RecyclerView.ViewHolder, position: Int)

    open fun onClick() {}

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        // Returning false leaves every event to the list, so the detector only observes.
        gestureDetector.onTouchEvent(e)
        return false
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
        gestureDetector.onTouchEvent(e)
    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
}
