/*
 * Each added listener gets every touch dispatched to the list, in the order it was added, before
 * RecyclerView's own dispatch. Their return values are ignored, so no listener can consume an
 * event.
 */
package com.arcsoft.closeli.dhlive.nvr

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A list that lets listeners see each touch before the list handles it. */
class TouchRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs) {
    private val touchListeners = mutableListOf<View.OnTouchListener>()

    fun addTouchListener(listener: View.OnTouchListener) {
        touchListeners.add(listener)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        touchListeners.forEach { it.onTouch(this, ev) }
        return super.dispatchTouchEvent(ev)
    }
}
