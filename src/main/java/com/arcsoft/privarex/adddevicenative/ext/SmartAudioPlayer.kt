/*
 * Plays a sound resource one second after it is asked for, on the main looper. Each request
 * cancels the pending task and stops the current player before it schedules a new task, so only
 * the latest request plays. The player is released when it finishes or when stop() is called.
 */
package com.arcsoft.privarex.adddevicenative.ext

import android.content.Context
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper

class SmartAudioPlayer(private val context: Context) {
    private var mediaPlayer: MediaPlayer? = null
    private var pendingPlay: Runnable? = null
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Used from the completion listener, where playback has already ended, so it skips the stop
     * step.
     */
    private fun releasePlayer() {
        val mp = mediaPlayer
        mp?.release()
        mediaPlayer = null
    }

    private fun stopCurrentPlayback() {
        val mp = mediaPlayer
        mp?.apply {
            if (isPlaying) {
                stop()
            }
            release()
        }
        mediaPlayer = null
    }


    fun play(resId: Int) {
        // 移除之前的延迟播放任务（如果存在）
        pendingPlay?.let { handler.removeCallbacks(it) }

        // 立即停止并释放当前播放
        stopCurrentPlayback()

        // 创建新的延迟播放任务
        pendingPlay = Runnable {
            mediaPlayer = MediaPlayer.create(context, resId).apply {
                setOnCompletionListener {
                    releasePlayer()
                }
                start()
            }
        }

        // 延迟1秒后执行播放
        handler.postDelayed(pendingPlay!!, 1000)
    }

    /**
     * 停止所有播放和任务
     */
    fun stop() {
        // Cancels a pending task before the player is started, then releases any running player.
        pendingPlay?.let { handler.removeCallbacks(it) }
        pendingPlay = null
        stopCurrentPlayback()
    }
}
