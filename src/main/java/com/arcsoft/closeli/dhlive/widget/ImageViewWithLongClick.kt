/*
 * An image view that reports a long press through OnLongClickListenerEx, then reports its end when
 * the finger lifts or the gesture is cancelled. The view registers itself as its own long-click
 * listener, and the touched flag links the long-press callback to the end callback.
 */
package com.arcsoft.closeli.dhlive.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

class ImageViewWithLongClick : androidx.appcompat.widget.AppCompatImageView,
    View.OnLongClickListener {
    private var touched = false
    private var mListener: OnLongClickListenerEx? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun onLongClick(v: View?): Boolean {
        // touched allows one callback per press and marks that an end must be reported.
        if (null != mListener && !touched) {
            touched = true
            // Returning true consumes the long press, so the normal click does not fire on
            // release.
            return mListener?.onLongClick(v) ?: false
        }
        return false
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (mListener != null || hasOnClickListeners()) {
            when (event.action) {
                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL -> {
                    // onLongClickEnd fires only if a long press was reported during this gesture.
                    if (null != mListener && touched) {
                        touched = false
                        mListener?.onLongClickEnd(this)
                    }
                }
            }
            return super.onTouchEvent(event)
        }
        // With neither kind of listener set, touches are not consumed and go to the parent.
        return false
    }

    fun setOnLongClickListener(l: OnLongClickListenerEx?) {
        // this is a plain View.OnLongClickListener, so the call resolves to View's setter rather
        // than recursing here; the extended listener is kept in mListener.
        setOnLongClickListener(this)
        mListener = l
    }


    interface OnLongClickListenerEx : OnLongClickListener {
        fun onLongClickEnd(v: View?)
    }

}
