/*
 * Wraps one CLXPlayerView and drives it through its controller as the page calls the
 * ILivePresenter methods. The one state is isLive. The player callback reads it to choose SD card
 * playback, onResume reads it to clear the pause time, and getTimelinePlayTime turns it into -1.
 * Before playing, onResume and onGotoLivePressed go through checkStatus, which shows or hides the
 * offline overlay. onRecordSelected still seeks on an offline channel when the listener says the
 * page is not on the SD card.
 */
package com.arcsoft.closeli.dhlive.nvr

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.arcsoft.closeli.data.ArchiveRecord
import com.arcsoft.closeli.dhlive.BaseCLXPlayerViewCallback
import com.arcsoft.closeli.dhmain.viewholder.DeviceStatusCommonViewBinder
import com.arcsoft.closeli.timeline.IOnPlayModeListener
import com.arcsoft.closeli.utils.DateTimeHelper
import com.privarex.devicecomponents.CameraInfo
import com.v2.clsdk.player.CLXPlayerController
import com.v2.clsdk.player.CLXPlayerView

/**
 * One NVR channel's player in its tile: live, or the recording from a time picked on the page's
 * timeline (from the SD card or the cloud, as the page plays); an offline channel shows the
 * offline overlay and does not play.
 */
class LivePresenterNvr(
    playerArea: ViewGroup,
    private val txtPlayTime: TextView,
    statusContainer: ViewGroup,
    private val cameraInfo: CameraInfo,
    private val playModeListener: IOnPlayModeListener?,
) : ILivePresenterNvr.ILivePresenter {
    /**
     * This starts true, so a new tile plays live. Only onRecordSelected sets it false, and only
     * onGotoLivePressed sets it back.
     */
    private var isLive = true
    private val statusViewBinder = DeviceStatusCommonViewBinder(statusContainer)

    private val playerView = CLXPlayerView(playerArea.context).also {
        // Index 0 puts the player under the views the area already holds.
        playerArea.addView(it, 0, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        it.init(false, true, cameraInfo, true)
        it.setPlayerViewCallback(object : BaseCLXPlayerViewCallback(cameraInfo) {
            // This is SD card only while a recording is selected and the listener says so. With no
            // listener it answers false.
            override fun isPlaySdCard(): Boolean = !isLive && playModeListener?.isPlayWithSDCard(cameraInfo) == true
            override fun getRecordingHandler(): Long = 0
            override fun getNextTimeList(): LongArray = longArrayOf()
            override fun enableRetry(): Boolean = true
            override fun getRetryTime(): Int = 0
        })
    }

    /**
     * Taken once; every method below works through this controller, not the view.
     */
    private val playerController: CLXPlayerController = playerView.getPlayerController()

    /** Shows the offline overlay for an offline channel; true when the channel may play. */
    private fun checkStatus(): Boolean {
        if (!cameraInfo.isOnline) {
            statusViewBinder.show(DeviceStatusCommonViewBinder.DeviceStatusViewType.DEVICE_OFFLINE, cameraInfo)
            return false
        }
        statusViewBinder.hide()
        return true
    }

    override fun onResume(isForce: Boolean) {
        if (!checkStatus()) return
        // Without isForce, a player already playing is left alone, so repeated resumes do not
        // restart it.
        if (isForce || playerController.playStatus != CLXPlayerController.STATE_PLAYING) {
            // Live only: a selected recording keeps the pause time it has.
            if (isLive) playerController.setPauseTime(0)
            playerController.start()
        }
    }

    override fun onPause(isForce: Boolean) = playerController.pause()

    override fun onStop(isForce: Boolean) = playerController.releasePlayer()

    override fun checkStatusOnly(isForce: Boolean) {
        checkStatus()
    }

    override fun onOnline() = onResume(true)

    override fun onOffline() {
        playerController.releasePlayer()
        checkStatus()
    }

    override fun onPlaybackMaxCount() {
        playerController.releasePlayer()
        // The player is released first; the max-count overlay then replaces whatever status was
        // shown.
        statusViewBinder.show(DeviceStatusCommonViewBinder.PlayerStatusViewType.PLAYER_PLAYBACK_MAX_COUNT, cameraInfo, -1, false)
    }

    override fun onGotoLivePressed() {
        isLive = true
        // This is cleared before the status check, so it is reset even for an offline channel.
        playerController.setPauseTime(0)
        if (checkStatus()) {
            playerController.preparePlayer()
            playerController.start()
        }
    }

    /** Plays the recording from [time]; with no record there the player stops. */
    override fun onRecordSelected(record: ArchiveRecord?, time: Long) {
        isLive = false
        // isLive stays false even when nothing plays, so getTimelinePlayTime reports the
        // controller's time rather than -1.
        if (record == null) {
            playerController.releasePlayer()
            return
        }
        // checkStatus runs first and shows the overlay for an offline channel. If the page is not
        // on the SD card, the overlay is hidden again and the seek still happens. The seek's list
        // holds 0, then the record's start and end.
        if (checkStatus() || playModeListener?.isPlayWithSDCard(cameraInfo) == false) {
            statusViewBinder.hide()
            playerController.seek(time, longArrayOf(0, record.startsAt(), record.endsAt()))
        }
    }

    /** The selected recording is gone (the SD card was formatted): back to live. */
    override fun clearRecordSelected() {
        // When the tile is already live, nothing is undone and the player is not restarted.
        if (!isLive) onGotoLivePressed()
    }

    override fun updatePlayTime() {
        // The time label is gone whenever the player is not playing, for example while paused or
        // released.
        val playing = playerController.playStatus == CLXPlayerController.STATE_PLAYING
        txtPlayTime.visibility = if (playing) View.VISIBLE else View.GONE
        if (playing) txtPlayTime.text = DateTimeHelper.formatScrollDate(playerController.currentTime)
    }

    override fun onDestroy() = playerController.releasePlayer()

    override fun getTimelinePlayTime(): Long = if (isLive) -1L else playerController.currentTime
}
