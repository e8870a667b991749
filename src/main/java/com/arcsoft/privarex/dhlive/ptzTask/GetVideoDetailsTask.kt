/*
 * Refreshes a text panel on the main thread. start posts a runnable that writes a five-line
 * summary and reposts itself every second; stop clears the flag and removes the pending post. Each
 * summary pulls fresh values from the delegate, falling back to defaults where the page has no
 * player data.
 */
package com.arcsoft.privarex.dhlive.ptzTask

import android.os.Handler
import android.os.Looper
import android.util.Size
import android.widget.TextView
import com.arcsoft.privarex.dhlive.common.MultiPlayerWrapper
import com.privarex.devicecomponents.CameraInfo
import com.v2.clsdk.player.CLXPlayerController
import com.v2.clsdk.player.CLXPlayerView

/**
 * The live page's video details panel: once a second, while started, writes the camera, the stream's
 * size, play state and round-trip time of the players the page shows into the panel's text.
 */
class GetVideoDetailsTask(private val textView: TextView, private val delegate: TaskDelegate) {

    /** What the panel reads from the page. */
    interface TaskDelegate {
        fun getCameraInfo(): CameraInfo?
        fun getMultiPlayerList(): List<MultiPlayerWrapper>?
        fun getPlayerBallView(): CLXPlayerView?
        fun getPlayerController(): CLXPlayerController?
        fun getPlayerView(): CLXPlayerView?
        fun getRttInfo(): Int?
        fun getVideoSize(): Size
    }

    private val handler = Handler(Looper.getMainLooper())
    private var running = false

    private val update = object : Runnable {
        override fun run() {
            // Checked first, so a run that slips past removeCallbacks ends the loop instead of
            // reposting.
            if (!running) return
            textView.text = details()
            handler.postDelayed(this, 1000L)
        }
    }

    fun start() {
        // Ignoring a second start keeps only one runnable chain alive.
        if (running) return
        running = true
        handler.post(update)
    }

    fun stop() {
        running = false
        handler.removeCallbacks(update)
    }

    private fun details(): String {
        val controller = delegate.getPlayerController()
        val size = delegate.getVideoSize()
        return buildString {
            append("srcId: ").append(delegate.getCameraInfo()?.srcId).append('\n')
            // Each dimension falls back separately: with no controller, a getVideoSize of
            // 1920x1080 prints video: 1920x1080.
            append("video: ").append(controller?.videoWidth ?: size.width).append('x')
                .append(controller?.videoHeight ?: size.height).append('\n')
            append("status: ").append(controller?.playStatus).append('\n')
            // A null player list counts as one player, and a missing rtt prints -1 ms.
            append("players: ").append(delegate.getMultiPlayerList()?.size ?: 1).append('\n')
            append("rtt: ").append(delegate.getRttInfo() ?: -1).append(" ms")
        }
    }
}
