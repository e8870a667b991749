/*
 * Wraps an inflated LayoutIpcPlayerBinding layout and exposes its player view, controller, cover,
 * first-frame image, progress bar and info text through IPlayerViewBinding getters that read the
 * binding on each access. Only volume, the click listener, progress-bar hiding and the
 * hardware-decode check do any work; the other play, record and screen callbacks are empty bodies.
 */
package com.arcsoft.closeli.dhlive.playerviewbinding

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.arcsoft.closeli.databinding.LayoutIpcPlayerBinding
import com.arcsoft.closeli.video.PlayerUtils
import com.arcsoft.closeli.widget.SvgProgressBar
import com.v2.clsdk.player.CLXPlayerController
import com.v2.clsdk.player.CLXPlayerView

class NormalPlayerViewBinding(context: Context, parent: ViewGroup) : IPlayerViewBinding {
    /**
     * Inflated with attachToRoot false, so parent only supplies layout params and the caller must
     * add root to a container itself.
     */
    val viewBinding: LayoutIpcPlayerBinding = LayoutIpcPlayerBinding.inflate(LayoutInflater.from(context), parent, false)
    override val root: View
        get() = viewBinding.root
    override val playerView: CLXPlayerView
        get() = viewBinding.dhPlayer
    /**
     * Fetched from dhPlayer on every access, so setVolume always reaches whatever controller the
     * view currently holds.
     */
    override val playerController: CLXPlayerController
        get() = viewBinding.dhPlayer.playerController
    /**
     * The same touch interceptor view receives the listener passed to setOnPlayerViewClick.
     */
    override val playerViewCover: View
        get() = viewBinding.viewPlayerTouchInterceptor
    override val playerFirstShowImage: ImageView
        get() = viewBinding.dhPlayerFirstShowImage
    override val playerbarProgressbar: SvgProgressBar
        get() = viewBinding.dhPlayerbarProgressbar
    override val videoInfoView: TextView
        get() = viewBinding.dhplayerTvVideoInfo

    override fun startPlayLiveData() {
    }
    
    override fun startPlayTimelineData(timestamps: LongArray?, server: String) {
    }
    
    override fun stopPlayer() {}
    override fun pausePlayer() {}
    
    override fun setVolume(volume: Float) {
        playerController.setVolume(volume)
    }
    
    override fun onScreenWillChange() {}
    override fun onScreenChanged() {}
    override fun doSnapShot() {}
    override fun onStartRecord() {}
    override fun onStopRecord() {}
    /**
     * Delegates to PlayerUtils; no player state is consulted.
     */
    override fun isSupportHwDecode() = PlayerUtils.isSupportHwDecode()
    override fun initPlayer() {}
    override fun onSmallViewClick(playerView: CLXPlayerView, controller: CLXPlayerController?) {}
    override fun setScaleMode(scaleMode: Boolean) {}
    override fun setOnPlayerViewClick(listener: View.OnClickListener) {
        viewBinding.viewPlayerTouchInterceptor.setOnClickListener(listener)
    }

    override fun hidePlayerBarProgressbar() {
        // GONE also removes the bar from layout, not just from sight.
        viewBinding.dhPlayerbarProgressbar.visibility = View.GONE
    }
}
