/*
 * A call view model for video talk that exposes screen mode, player state, camera mode and bitrate
 * text as state flows. bindPlayer forwards each player state change into videoTalkPlayerState.
 * startUpdateBitrate runs one IO loop at a time that publishes the download bitrate once a second.
 * Calling it again cancels the earlier loop, and the loop otherwise ends with viewModelScope.
 */
package com.arcsoft.closeli.dhlive

import androidx.lifecycle.viewModelScope
import com.arcsoft.privarex.call.BaseCallViewModel
import com.arcsoft.privarex.oneclickcall.v2.CameraMode
import com.arcsoft.closeli.oneclickcall.v2.ScreenMode
import com.arcsoft.privarex.utils.coroutine.GlobalDispatchers
import com.arcsoft.privarex.utils.ex.emitIn
import com.pelderex.MediaPlayer.CMMFMediaPlayer
import com.v2.clsdk.player.CLXPlayerController
import com.v2.clsdk.player.CLXPlayerDelegate
import com.v2.clsdk.player.CLXPlayerInterface
import com.v2.clsdk.player.CLXPlayerView
import fileutil.BitmapFiles
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class VideoTalkViewModel : BaseCallViewModel() {

    val screenMode = MutableStateFlow<ScreenMode>(ScreenMode.Portrait)
    /**
     * Holds the raw playerState value from the player delegate; it starts at 0.
     */
    val videoTalkPlayerState: MutableStateFlow<Int> = MutableStateFlow(0)
    val cameraMode = MutableStateFlow<CameraMode>(CameraMode.None)
    /**
     * Empty until the first tick of the bitrate loop, about one second after startUpdateBitrate.
     */
    val bitRateState = MutableStateFlow("")

    override fun bindPlayer(player: CLXPlayerView) {
        player.playerController.setPlayerStateDelegate(object : CLXPlayerDelegate {
            override fun onPlayMessage(code: Int, extra: Int) {
            }

            override fun onPlayStateChanged(playerState: Int, playbackState: Int) {
                videoTalkPlayerState.emitIn(playerState, viewModelScope)
            }

            override fun onPlayerDataCollection(
                mediaPlayer: CMMFMediaPlayer?,
                key: String?,
                value: String?
            ) {
            }

            override fun onPlayerVideoSize(player: CLXPlayerInterface?, width: Int, height: Int) {
            }

        })
    }

    /**
     * This view model sends no call result and always returns null.
     */
    override suspend fun sendCallResult(code: Int): Int? = null

    private var bitRateJob: Job? = null
    fun startUpdateBitrate(controller: CLXPlayerController) {
        // Cancels any earlier loop, so at most one loop emits into bitRateState.
        bitRateJob?.cancel()
        bitRateJob = viewModelScope.launch(GlobalDispatchers.IO) {
            if (!isActive) return@launch

            delay(1000)
            do {
                val bitRate =
                    if (controller.playStatus > 0) controller.downloadBitrate else 0
                bitRateState.emit("${BitmapFiles.formatBitrate(bitRate)}/s")
                // The loop stops only through cancellation, either from a restart or from the
                // scope ending. This check and delay() are where cancellation is seen.
                if (!isActive) {
                    return@launch
                }
                delay(1000)
            } while (true)
        }
    }

    companion object {
        const val TAG = "VideoTalkViewModel"
    }
}
