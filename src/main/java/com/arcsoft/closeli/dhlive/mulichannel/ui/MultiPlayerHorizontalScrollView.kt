package com.arcsoft.closeli.dhlive.mulichannel.ui

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.HorizontalScrollView
import com.v2.clsdk.player.CLXPlayerView

/**
 * The multi-player page's horizontal scroll over its players: their container is as wide as the
 * player sets it (the screen, or the landscape grid of five, wider than the screen), and scrolls
 * when wider. Like the vertical one, it leaves a pinch on a player to the player.
 */
class MultiPlayerHorizontalScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    HorizontalScrollView(context, attrs) {

    interface OnTouchStateListener {
        fun getPlayerViewList(): ArrayList<CLXPlayerView>
    }

    private var listener: OnTouchStateListener? = null

    fun setOnTouchStateListener(listener: OnTouchStateListener) {
        this.listener = listener
    }

    override fun measureChildWithMargins(child: View, parentWidthMeasureSpec: Int, widthUsed: Int, parentHeightMeasureSpec: Int, heightUsed: Int) {
        val lp = child.layoutParams as MarginLayoutParams
        if (lp.width < 0) {
            super.measureChildWithMargins(child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed)
            return
        }
        val heightSpec = getChildMeasureSpec(parentHeightMeasureSpec, paddingTop + paddingBottom + lp.topMargin + lp.bottomMargin + heightUsed, lp.height)
        child.measure(MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY), heightSpec)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean =
        if (isPinchOnPlayer(ev, listener?.getPlayerViewList())) false else super.onInterceptTouchEvent(ev)
}
