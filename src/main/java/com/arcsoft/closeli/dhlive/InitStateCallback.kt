/*
 * Extends the base play-state callback so that a successful play also prepares the wrapper's view:
 * the placeholder is removed, the orientation applied and the overlays started.
 */
package com.arcsoft.closeli.dhlive

import android.view.View
import com.arcsoft.closeli.dhlive.delegate.PlayerStateDelegate
import com.v2.clsdk.common.Logger

class InitStateCallback(
    callback: PlayerStateDelegate.PlayerStateCallback,
    private val wrapper: CLXPlayerWrapper
) : PlayerStateDelegate.BasePlayerStateCallback(callback) {
    override fun onPlaySuccess() {
        Logger.log(wrapper.TAG, "CLXPlayerWrapper#onPlaySuccess- ${wrapper.config.name}")
        // The wrapped callback is notified first, then the view steps run. The orientation is
        // skipped when playerController is null.
        super.onPlaySuccess()
        wrapper.playerView.foreground = null
        wrapper.playerViewBinding.ivFirstShowImage.visibility = View.GONE
        wrapper.playerController?.videoOrientation = wrapper.config.videoOrientation
        wrapper.initFloatingTool()
        wrapper.initWatermarkTime()
    }
}
