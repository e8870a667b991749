/*
 * Handles one sub-player's playback events inside a MultiPlayer grid. It keeps the wrapper's
 * release flag and recording state in step with the controller, and it hides the loading overlay
 * once video appears. Each sub-player is set to fill scaling and zero volume. When a live stream
 * completes, live playback restarts. Several events are accepted but do nothing.
 */
package com.arcsoft.privarex.dhlive.mulichannel.player

import android.view.View
import com.arcsoft.closeli.databinding.LayoutSinglePlayerBinding
import com.arcsoft.closeli.dhlive.mulichannel.player.MultiPlayer
import com.arcsoft.privarex.dhlive.common.MultiPlayerWrapper
import com.arcsoft.privarex.dhlive.delegate.PlayerStateDelegate
import com.arcsoft.privarex.utils.ex.emitBy
import com.v2.clsdk.common.Logger
import com.v2.clsdk.player.CLXPlayerController
import com.v2.clsdk.player.CLXPlayerView
import app.video.CommonVideoView.MODE_FILL

private val TAG: String = "MultiPlayer"

class SubPlayerStateCallback(
	private val wrapper: MultiPlayerWrapper,
	private val playerController: CLXPlayerController?,
	private val multiPlayer: MultiPlayer,
	private val playerView: CLXPlayerView,
	private val playerViewBinding: LayoutSinglePlayerBinding
) : PlayerStateDelegate.PlayerStateCallback {

	override fun setFishEyeCruiseViewStatus(visibility: Boolean) {
	}

	/**
	 * Stops recording, emits false, and stops the camera's audio talker, all before the player is
	 * torn down.
	 */
	override fun onPlayError(code: Int) {
		wrapper.isRecording.emitBy(false)
		wrapper.mp4MuxProxy?.stopRecord()
		multiPlayer.cameraInfo.stopAudioTalker()
		Logger.debug(TAG, "Stop video player: invoke thread to stop player, player = $playerView")
		try {
			// The flag is set before the release calls, so it stays true even if setVolume or
			// releasePlayer throws. Such an exception is only printed, and the end is still
			// logged.
			wrapper.playerReleaseFlag = true
			playerController?.setVolume(0.0f)
			playerController?.releasePlayer()
		} catch (e: Exception) {
			e.printStackTrace()
		} finally {
			Logger.debug(TAG, "Stop video player: thread to stop player end, player = $playerView")
		}
		Logger.debug(TAG, "Stop video player: end")
	}

	/**
	 * Every time playback starts, the view is set to fill and muted again.
	 */
	override fun onPlayerPlaying() {
		playerController?.setScaleMode(MODE_FILL)
		playerController?.setVolume(0.0f)
	}

	/**
	 * Once video shows, this hides the spinner, the view foreground and the first-frame image.
	 */
	override fun onPlaySuccess() {
		playerViewBinding.svgProgressBar.visibility = View.GONE
		playerView.foreground = null
		playerViewBinding.ivFirstShowImage.visibility = View.GONE
		// Re-emits the current speed as a Float. This is skipped when the view model or its speed
		// is null.
		multiPlayer.viewModel?.currentPlaySpeed?.let {
			multiPlayer.viewModel?.playBackSpeedEvent?.emitBy(it.toFloat())
		}
	}

	override fun onPlayTimelineNearEnd() {
	}

	override fun onPlayCompleted() {
		// Restart live playback unless the schedule is off and playback comes from the SD card
		if (multiPlayer.viewModel?.isLive == true && (multiPlayer.cameraInfo.isCameraScheduleOn() || multiPlayer.viewModel?.isPlayWithSDCard(multiPlayer.cameraInfo) == false)) {
			multiPlayer.startPlayLiveData()
		}
	}

	override fun onPlayVCodec() {
	}

	override fun onLiveFinishLog() {
	}

	/**
	 * Clears the release flag that onPlayError set, and turns on statistic info.
	 */
	override fun onPlayerPrepared() {
		wrapper.playerReleaseFlag = false
		playerController?.enableStatisticInfo(true)
	}

	override fun onVideoSizeChanged(width: Int, height: Int) {
	}

	override fun onStateChanged(state: Int) {
	}

	override fun onPreparedToStart() {
		wrapper.playerReleaseFlag = false
		playerController?.setVolume(0F)
	}

	/**
	 * Passes the shot-change string on to every player in playerList.
	 */
	override fun onBinocularCameraChangeShot(extra: String) {
		Logger.info(TAG, "zoomtest--MultiPlayer#onBinocularCameraChangeShot- emit binocularCameraChangeEvent $extra")
		multiPlayer.playerList.forEach {
			it.notifyBinocularCameraChange(extra)
		}
	}
}
