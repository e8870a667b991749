package com.arcsoft.closeli.dhlive

import android.content.Context
import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.arcsoft.closeli.databinding.LayoutSinglePlayerBinding
import com.arcsoft.closeli.dhlive.common.IMultiPlayerConfig
import com.arcsoft.closeli.dhmain.DHThumbnailManager
import com.arcsoft.privarex.dhlive.delegate.PlayerStateDelegate
import com.privarex.devicecomponents.CameraInfo
import com.v2.cldevicedata.protocol.IDeviceData
import com.v2.clsdk.common.Logger
import com.v2.clsdk.player.CLXPlayerController
import com.v2.clsdk.player.CLXPlayerView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * One camera player on a page: the CLXPlayerView of [playerViewBinding] playing [cameraInfo]'s
 * stream of [config], with the camera's last picture shown over it until the stream plays. The
 * page says through the lambdas how it shows the player now (landscape, live or a recording, from
 * the SD card).
 */
open class CLXPlayerWrapper(
    val context: Context,
    val config: IMultiPlayerConfig,
    val lifecycleOwner: LifecycleOwner,
    val cameraInfo: CameraInfo,
    val deviceData: IDeviceData,
    val playerViewBinding: LayoutSinglePlayerBinding,
    val isLand: () -> Boolean,
    val isLive: () -> Boolean,
    val showBigWatermarkTime: () -> Boolean,
    val isPlayWithSDCard: () -> Boolean,
    val showControllerBar: () -> Boolean
) {
    val TAG = "CLXPlayerWrapper"

    val playerView: CLXPlayerView = playerViewBinding.playerView

    /** The player's controller, made once the view is initialised ([init]). */
    var playerController: CLXPlayerController? = null
        private set

    /**
     * Sets the player up for the camera; [callback] hears its states. On success the last picture
     * is taken away and the video turned as the config says. The player is released with the page.
     */
    fun init(callback: PlayerStateDelegate.PlayerStateCallback) {
        playerView.init(false, true, cameraInfo, false)
        playerView.setPlayerViewCallback(object : BaseCLXPlayerViewCallback(cameraInfo) {
            override fun isPlaySdCard(): Boolean = !isLive() && isPlayWithSDCard()
            override fun getRecordingHandler(): Long = 0
            override fun getNextTimeList(): LongArray = longArrayOf()
            override fun enableRetry(): Boolean = true
            override fun getRetryTime(): Int = 0
        })
        playerController = playerView.getPlayerController().also {
            it.setPlayerStateDelegate(PlayerStateDelegate(object : PlayerStateDelegate.BasePlayerStateCallback(callback) {
                override fun onPlaySuccess() {
                    Logger.log(TAG, "CLXPlayerWrapper#onPlaySuccess- ${config.name}")
                    super.onPlaySuccess()
                    playerView.foreground = null
                    playerViewBinding.ivFirstShowImage.visibility = View.GONE
                    it.videoOrientation = config.videoOrientation
                }
            }, lifecycleOwner.lifecycleScope))
        }
        lifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                release()
            }
        })
    }

    /** Plays the camera live; an offline or turned-off camera is not asked. */
    fun startPlayLiveData(isFirstInit: Boolean = true) {
        Logger.log(TAG, "CLXPlayerWrapper#startPlayLiveData- isFirstInit=$isFirstInit ${config.name}")
        if (!cameraInfo.isOnline || !cameraInfo.isTurnedOn) {
            return
        }
        playerController?.run {
            setPauseTime(0)
            preparePlayer()
            start()
        }
    }

    /** Stops the stream; the picture shown stays until the next start. */
    fun stopPlayer() {
        playerController?.releasePlayer()
    }

    /**
     * Keeps the picture shown now as the camera's thumbnail of this config, so the page shows it
     * while the player is stopped.
     */
    suspend fun saveLastFrame() {
        val bitmap = withContext(Dispatchers.Main) { playerController?.captureFrame() } ?: return
        DHThumbnailManager.getInstace().putBitmapToLruCache(cameraInfo.srcId + config.thumbKey, bitmap)
    }

    fun release() {
        playerController?.releasePlayer()
    }
}
