/*
 * Plays a looping ringtone and a repeating vibration for incoming calls. startRing drops a request
 * if the matching call screen is already on top and ringing, or if the same type and device rang
 * within the valid-call window. Otherwise it starts media and vibration and can schedule stopRing
 * after ringTime milliseconds. The player, vibrator and timer job are singleton state guarded by
 * the object's monitor, which both public methods and the timer take. stopRing releases
 * everything, so the next startRing builds a fresh player.
 */
package com.arcsoft.privarex.call

import android.content.Context
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator

import com.arcsoft.closeli.IPCamApplication
import com.arcsoft.privarex.R
import com.arcsoft.closeli.doorbell.DoorbellCallHelper
import com.arcsoft.privarex.utils.coroutine.globalIOScope
import com.blankj.utilcode.util.ActivityUtils
import com.v2.clsdk.common.Logger

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * 来电铃声
 */
object CallRingManager {
    private const val TAG = "CallRingManager"
    /**
     * Last ring time in milliseconds per "type_deviceId" key; entries are overwritten but never
     * removed.
     */
    private val ringRecord = HashMap<String, Long>()
    private var mediaPlayer: MediaPlayer? = null
    private var vibrator: Vibrator? = null
    private val soundUri =
        Uri.parse("android.resource://" + IPCamApplication.getContext().packageName + "/" + R.raw.camera_doorbell_1)

    private var stopRingJob: Job? = null

    /**
     * Returns true when this key rang less than callValidTime ago, and always stamps now, so
     * repeated requests inside the window keep extending it. Example: with a window of 30000, a
     * last ring at 100000 and now at 120000, it returns true and the record becomes 120000.
     */
    private fun checkRingRecord(type: CallType, sid: String): Boolean {
        val now = System.currentTimeMillis()
        val key = ringRecordKey(type, sid)
        val lastTime: Long? = ringRecord[key]

        val isRecent = lastTime != null && now - lastTime < DoorbellCallHelper.callValidTime(sid)

        ringRecord[key] = now

        return isRecent
    }

    private fun ringRecordKey(type: CallType, sid: String) = "${type}_$sid"

    private fun startMedia() {
        try {
            Logger.info(TAG, "CallRingManager#startMedia- enter, mediaPlayer=$mediaPlayer")
            // The player is created lazily and reused while it exists; prepare() is synchronous,
            // so the raw resource loads on the calling thread.
            if (mediaPlayer == null) {
                val audioAttributes =
                    AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE).build()

                val newMediaPlayer = MediaPlayer()
                newMediaPlayer.setAudioAttributes(audioAttributes)
                newMediaPlayer.setDataSource(IPCamApplication.getContext(), soundUri)
                newMediaPlayer.isLooping = true
                newMediaPlayer.prepare()

                mediaPlayer = newMediaPlayer

                Logger.info(TAG, "CallRingManager#startMedia- created mediaPlayer=$newMediaPlayer, soundUri=$soundUri")
            }

            if (mediaPlayer == null) {
                Logger.warn(TAG, "CallRingManager#startMedia- MediaPlayer.create failed, soundUri=$soundUri")
                return
            }

            if (mediaPlayer?.isPlaying != true) {
                mediaPlayer?.start()
                Logger.info(TAG, "CallRingManager#startMedia- started playing")
            } else {
                Logger.info(TAG, "CallRingManager#startMedia- already playing or null")
            }
        } catch (e: Throwable) {
            Logger.error(TAG, "CallRingManager#startMedia- error", e)
            mediaPlayer?.release()
            mediaPlayer = null
        }
    }

    private fun startVibrator() {
        try {
            if (vibrator == null) {
                vibrator = IPCamApplication.getContext().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            }

            // Timings in ms: wait 800, vibrate 500, pause 400, vibrate 300; repeat index 0 loops
            // the whole pattern until cancel().
            val pattern = longArrayOf(800, 500, 400, 300)

            val audioAttrs = AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setUsage(AudioAttributes.USAGE_ALARM)
                .build()

            // O and above use VibrationEffect; lower levels use the older pattern overloads, all
            // repeating from index 0.
            when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> {
                    vibrator?.vibrate(VibrationEffect.createWaveform(pattern, 0), audioAttrs)

                }

                Build.VERSION.SDK_INT >= Build.VERSION_CODES.N -> {
                    vibrator?.vibrate(pattern, 0, audioAttrs)
                }

                else -> {
                    vibrator?.vibrate(pattern, 0)
                }
            }

            Logger.info(TAG, "CallRingManager#startVibrator")
        } catch (e: Throwable) {
            Logger.error(TAG, "CallRingManager#startVibrator- error", e)
        }
    }

    @Synchronized
    fun startRing(callType: CallType, deviceId: String, ringTime: Long = 0) {
        Logger.info(TAG, "CallRingManager#startRing- enter, callType=$callType, deviceId=$deviceId, ringTime=$ringTime")

        // 如果当前 call 页面已请求响铃，则无需再次响铃
        if (callType.callActivity.isInstance(ActivityUtils.getTopActivity()) == true && mediaPlayer?.isPlaying == true) {
            Logger.info(TAG, "CallRingManager#startRing- now is ${callType.callActivity.simpleName} and already ringing, do not ring")
            return
        }

        if (checkRingRecord(callType, deviceId)) {
            Logger.info(TAG, "CallRingManager#startRing- checkRingRecord fail, do not ring")
            return
        }

        Logger.infoWithStack(TAG, "CallRingManager#startRing- ${deviceId}", Throwable())

        startMedia()

        startVibrator()

        // A new ring replaces any pending auto-stop; with ringTime of 0 or less no timer is set
        // and the ring lasts until stopRing.
        stopRingJob?.cancel()

        if (ringTime > 0) {
            stopRingJob = globalIOScope.launch {
                delay(ringTime)
                // The timer takes the same monitor as the public methods; isActive skips the stop
                // if a newer startRing or stopRing cancelled this job while it waited for the
                // lock.
                synchronized(CallRingManager) {
                    if (isActive) {
                        stopRingJob = null
                        stopRing()
                    }
                }
            }
        }
    }

    @Synchronized
    fun stopRing() {
        Logger.info(TAG, "CallRingManager#stopRing")

        try {
            // stop() can throw if the player is unprepared or in an error state; the reference is
            // cleared either way.
            mediaPlayer?.stop()
            mediaPlayer?.release()
        } catch (e: Throwable) {
            Logger.error(TAG, "CallRingManager#stopRing- error stopping mediaPlayer", e)
        }
        mediaPlayer = null

        vibrator?.cancel()
        vibrator = null

        stopRingJob?.cancel()
        stopRingJob = null
    }

}
