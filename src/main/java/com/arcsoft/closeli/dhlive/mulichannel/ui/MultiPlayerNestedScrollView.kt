package com.arcsoft.closeli.dhlive.mulichannel.ui

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.widget.NestedScrollView
import com.v2.clsdk.player.CLXPlayerView

/**
 * The multi-player page's vertical scroll over its players: a pinch (two fingers) on a player
 * belongs to that player's zoom, so the scroll view does not take it.
 */
class MultiPlayerNestedScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    NestedScrollView(context, attrs) {

    /** Names the player views whose touches this scroll view leaves alone. */
    interface OnTouchStateListener {
        fun getPlayerViewList(): ArrayList<CLXPlayerView>
    }

    private var listener: OnTouchStateListener? = null

    fun setOnTouchStateListener(listener: OnTouchStateListener) {
        this.listener = listener
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean =
        if (isPinchOnPlayer(ev, listener?.getPlayerViewList())) false else super.onInterceptTouchEvent(ev)
}

/** True while two or more fingers touch, the first of them on one of [players]. */
internal fun isPinchOnPlayer(ev: MotionEvent, players: List<View>?): Boolean {
    if (ev.pointerCount < 2 || players == null) return false
    val rect = Rect()
    return players.any { it.isShown && it.getGlobalVisibleRect(rect) && rect.contains(ev.rawX.toInt(), ev.rawY.toInt()) }
}
