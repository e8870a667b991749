/*
 * Drives one split-screen tile: a bind fills its name and player, and the stream starts only while
 * the tile's page is in view. To learn whether it is in view, the tile asks the page through
 * onShowListener. isPlaying keeps show and close from starting or releasing the player twice.
 * Device messages for on, off, online and offline either stop the stream and lay the status
 * overlay over it, or clear the overlay and start playing again when the page is visible.
 */
package com.arcsoft.closeli.dhmain2.multi

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.arcsoft.closeli.R
import com.arcsoft.closeli.adapter.RecyclerViewHolder
import com.arcsoft.closeli.dhmain.viewholder.DeviceStatusCommonViewBinder
import com.arcsoft.closeli.dhmain.viewholder.DeviceStatusCommonViewBinder.DeviceStatusViewType
import com.arcsoft.privarex.dhmain2.multi.FourSplitScreenItem
import com.pelderex.MediaPlayer.CMMFMediaPlayer
import com.v2.clsdk.player.CLXPlayerControllerInterface
import com.v2.clsdk.player.CLXPlayerDelegate
import com.v2.clsdk.player.CLXPlayerInterface
import com.v2.clsdk.player.CLXPlayerView
import util.AppUtils

/**
 * One tile of the split-screen page: plays its camera (or one channel of it) while the tile's page
 * is in view, under the camera's name, with the offline / turned-off overlay over it.
 */
class MultiPlayerSubViewHolder(itemView: View) : RecyclerViewHolder<FourSplitScreenItem>(itemView) {
    private val playerView: CLXPlayerView = itemView.findViewById(R.id.player_view)
    private val imgThumbnail: ImageView = itemView.findViewById(R.id.img_thumbnail)
    private val progressView: View = itemView.findViewById(R.id.progressbar)
    private val tvName: TextView = itemView.findViewById(R.id.tv_name)
    private val statusViewBinder = DeviceStatusCommonViewBinder(itemView.findViewById(R.id.status_container))
    /**
     * This is given the camera's srcId and channelNo, and returns true when that tile's page is in
     * view.
     */
    private var onShowListener: ((String, Int) -> Boolean)? = null
    private var item: FourSplitScreenItem? = null
    /**
     * This is true from show's start call until close releases the player.
     */
    private var isPlaying = false

    val srcId: String?
        get() = item?.cameraInfo?.srcId

    /**
     * -1 while nothing is bound.
     */
    val channelNo: Int
        get() = item?.cameraInfo?.channelNo ?: -1

    /** Tiles play without sound; the tile shown full screen has it. */
    var mute = true
        set(value) {
            field = value
            // The new volume is applied at once only while playing. Otherwise the player reads
            // mute through the data source set in onBind.
            if (isPlaying) playerView.playerController.setVolume(if (value) 0f else 1f)
        }

    /** Asks the page whether a camera's tile is on the page in view. */
    fun setOnShowListener(listener: (String, Int) -> Boolean) {
        onShowListener = listener
    }

    override fun onBind(position: Int, data: FourSplitScreenItem?) {
        // A null item or camera leaves the previous binding as it was.
        val camera = data?.cameraInfo ?: return
        item = data
        tvName.text = camera.name
        if (data.channelName != AppUtils.ChannelConstants.CHANNELNAME_NULL) {
            playerView.setUseChannel(data.channelName)
        }
        playerView.init(camera.isFishEyeCamera, false, camera, false)
        // The player asks for mute through this data source, so it always gets the current value.
        playerView.setOnPlayerDataSource { mute }
        playerView.playerController.setPlayerStateDelegate(object : CLXPlayerDelegate {
            override fun onPlayMessage(code: Int, extra: Int) {}

            override fun onPlayStateChanged(playState: Int, code: Int) {
                // 9: the first frame shows; 2: the stream failed
                if (playState == 9) imgThumbnail.visibility = View.GONE
                // The spinner goes away on the first frame or on failure. The thumbnail stays
                // after a failure.
                if (playState == 9 || playState == 2) progressView.visibility = View.GONE
            }

            override fun onPlayerDataCollection(player: CMMFMediaPlayer?, key: String?, value: String?) {}

            override fun onPlayerVideoSize(player: CLXPlayerInterface?, width: Int, height: Int) {}
        })
        // A bound tile starts playing only when its page is already in view.
        if (onShowListener?.invoke(camera.srcId, camera.channelNo) == true) show()
    }

    /** Starts the tile's stream when its camera is online and on; else shows why it doesn't play. */
    fun show() {
        val camera = item?.cameraInfo ?: return
        // Offline is checked before turned-off, so an offline camera shows only the offline
        // overlay.
        if (!camera.isOnline) {
            statusViewBinder.show(DeviceStatusViewType.DEVICE_OFFLINE, camera)
            return
        }
        if (!camera.isCameraScheduleOn) {
            statusViewBinder.show(DeviceStatusViewType.DEVICE_OFF, camera)
            return
        }
        // This check comes after the status checks, so a playing tile still gets an overlay when
        // its camera is off or offline.
        if (isPlaying) return
        statusViewBinder.hide()
        showPlayView(true)
        isPlaying = true
        // The spinner shows until onPlayStateChanged reports state 9 or 2.
        progressView.visibility = View.VISIBLE
        val controller = playerView.playerController
        // Any earlier player is released before a new one is prepared.
        if (controller.mediaPlayer != null) controller.releasePlayer()
        controller.preparePlayer(null, longArrayOf(1, 0, 0), CLXPlayerControllerInterface.PlayType.TYPE_NORMAL, null)
        controller.start()
    }

    /** Stops the stream while the tile's page is out of view. */
    fun hide() {
        close()
    }

    fun close() {
        // Stopping an idle tile does nothing, so hide and the message handlers can call this
        // freely.
        if (!isPlaying) return
        isPlaying = false
        progressView.visibility = View.GONE
        imgThumbnail.visibility = View.VISIBLE
        // Muting before the release keeps sound from continuing while the player shuts down.
        playerView.playerController.setVolume(0f)
        playerView.playerController.releasePlayer()
    }

    fun showPlayView(show: Boolean) {
        playerView.visibility = if (show) View.VISIBLE else View.INVISIBLE
    }

    fun receiveTurnOffMsg() {
        close()
        item?.cameraInfo?.let { statusViewBinder.show(DeviceStatusViewType.DEVICE_OFF, it) }
    }

    fun receiveTurnOnMsg() {
        statusViewBinder.hide()
        // Turning on clears the overlay but replays only when the tile's page is in view.
        item?.cameraInfo?.let { if (onShowListener?.invoke(it.srcId, it.channelNo) == true) show() }
    }

    fun receiveOffLineMsg() {
        close()
        item?.cameraInfo?.let { statusViewBinder.show(DeviceStatusViewType.DEVICE_OFFLINE, it) }
    }

    fun receiveOnLineMsg() {
        // Coming online takes the same path as turning on.
        receiveTurnOnMsg()
    }
}
