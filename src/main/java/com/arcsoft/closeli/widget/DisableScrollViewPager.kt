package com.arcsoft.closeli.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/** A ViewPager the user cannot swipe while [disableScroll] is set; pages still change in code. */
class DisableScrollViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {

    var disableScroll = false

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = !disableScroll && super.onInterceptTouchEvent(ev)

    override fun onTouchEvent(ev: MotionEvent): Boolean = !disableScroll && super.onTouchEvent(ev)
}
