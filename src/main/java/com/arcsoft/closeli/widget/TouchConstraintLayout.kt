package com.arcsoft.closeli.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.constraintlayout.widget.ConstraintLayout

/** A page's root (the album detail and video event pages) that hands every touch on it to its listener before the children get it. */
class TouchConstraintLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {

    fun interface OnTouchListener {
        fun onTouch(ev: MotionEvent)
    }

    private var listener: OnTouchListener? = null

    fun registerListener(listener: OnTouchListener) {
        this.listener = listener
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        listener?.onTouch(ev)
        return super.dispatchTouchEvent(ev)
    }
}
