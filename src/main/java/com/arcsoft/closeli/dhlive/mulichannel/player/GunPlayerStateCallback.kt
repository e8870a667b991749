/*
 * A player state callback that keeps the base success handling, then switches the player view to
 * split-zoom orientation and starts the watermark time on the owning three-channel player.
 */
package com.arcsoft.closeli.dhlive.mulichannel.player

import com.arcsoft.closeli.databinding.LayoutFakeThreeChannelPlayerBinding
import com.arcsoft.closeli.dhlive.delegate.PlayerStateDelegate
import com.v2.clsdk.common.Logger
import app.video.CommonVideoView

class GunPlayerStateCallback(
    private val binding: LayoutFakeThreeChannelPlayerBinding,
    private val player: FakeThreeChannelPlayer,
    callback: PlayerStateDelegate.PlayerStateCallback,
) : PlayerStateDelegate.BasePlayerStateCallback(callback) {

    override fun onPlaySuccess() {
        super.onPlaySuccess()
        Logger.log("FakeThreeChannelPlayer", "FakeThreeChannelPlayer#onPlaySuccess-gun")
        // Does nothing if the view has no player controller attached yet.
        binding.dhPlayer.playerController?.setVideoOrientation(CommonVideoView.MODE_ZOOM_SPLIT_ALT)
        player.initWatermarkTime()
    }

}
