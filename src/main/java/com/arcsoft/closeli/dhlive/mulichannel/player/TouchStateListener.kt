/*
 * Gives the nested scroll view's touch-state handling the two player views of the merged layout,
 * with the main player first and the ball player second.
 */
package com.arcsoft.closeli.dhlive.mulichannel.player

import com.arcsoft.closeli.databinding.LayoutMerged4To2channelPlayerBinding
import com.arcsoft.closeli.dhlive.mulichannel.ui.MultiPlayerNestedScrollView
import com.v2.clsdk.player.CLXPlayerView

class TouchStateListener(private val binding: LayoutMerged4To2channelPlayerBinding) :
    MultiPlayerNestedScrollView.OnTouchStateListener {

    /**
     * Builds a new list on every call, so callers may change it freely.
     */
    override fun getPlayerViewList(): ArrayList<CLXPlayerView> {
        val playerViewList: ArrayList<CLXPlayerView> = arrayListOf()
        playerViewList.add(binding.dhPlayer)
        playerViewList.add(binding.dhPlayerBall)
        return playerViewList
    }

}
