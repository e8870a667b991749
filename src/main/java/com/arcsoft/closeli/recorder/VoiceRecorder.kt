/*
 * Records voice audio through the AudioRecordManager singleton once the audio permission is
 * granted, and can play it back, upload it or delete it. startRecording saves pathCallback and
 * sets a timestamped target path in recordCacheFilePath. When the recorder reports onStopped,
 * onRecordPathCallback renames the recorder's file to that path and passes the final path to
 * pathCallback. An optional coroutine timer ends the recording after a set time by calling
 * stopRecording on the main thread. Playing, saving and deleting all act on recordCacheFilePath,
 * so they only reach the file from the most recent recording.
 */
package com.arcsoft.closeli.recorder

import android.content.Context
import android.text.TextUtils
import android.util.Log

import com.arcsoft.privarex.Privarex
import com.arcsoft.closeli.Permissions
import com.arcsoft.closeli.filepathadapter.FileManager
import com.arcsoft.closeli.permission.RequestPermissionDialog
import com.arcsoft.closeli.utils.SystemUtils
import com.privarex.devicecomponents.CameraInfo
import com.privarex.devicecomponents.model.CLXDeviceSession
import com.v2.cldevicedata.protocol.IDeviceData
import com.v2.clsdk.common.Logger
import com.v2.clsdk.player.AudioRecordManager
import com.v2.clsdk.player.CLXPlayerAudioCallback
import com.v2.clsdk.player.CLXRecorderCallback

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import java.io.File
import java.util.Locale

/**
 * saveRecording passes uploader the cached file path, this deviceData and the caller's callback,
 * and the upload result comes back through that callback.
 */
class VoiceRecorder(
    val cameraInfo: CameraInfo,
    val deviceData: IDeviceData = Privarex.getInstance()
        .createDeviceData(), val uploader: (String, IDeviceData, (Boolean) -> Unit) -> Unit
) : IVoiceRecorder {
    private val TAG = "VoiceRecorder"
    /**
     * Set only while a timed recording waits to be stopped; cancelTimer cancels it and resets it
     * to null.
     */
    private var timer: Job? = null
    private val deviceSession by lazy { CLXDeviceSession(cameraInfo) }
    /**
     * Null until the first recording starts; startRecording sets the intended target path, and
     * moveVoiceTo then replaces it with the absolute path of the file that actually exists.
     */
    private var recordCacheFilePath: String? = null

    /**
     * 录制结束，文件可上传的一个回调
     */
    private var pathCallback: ((String) -> Unit)? = null

    companion object {
        /**
         * Matches by lowercase prefix, so "G711U_8K" gives FORMAT_G711U, "PCM16" gives FORMAT_PCM,
         * and null or an unknown value such as "aac" falls back to FORMAT_G711A.
         */
        fun getStandardFormat(format: String?): String {
            return if (format == null) {
                AudioRecordManager.FORMAT_G711A
            } else if (format.lowercase(Locale.ROOT).startsWith("g711a")) {
                AudioRecordManager.FORMAT_G711A
            } else if (format.lowercase(Locale.ROOT).startsWith("g711u")) {
                AudioRecordManager.FORMAT_G711U
            } else if (format.lowercase(Locale.ROOT).startsWith("pcm")) {
                AudioRecordManager.FORMAT_PCM
            } else {
                AudioRecordManager.FORMAT_G711A
            }
        }
    }

    private fun cancelTimer() {
        timer?.cancel()
        timer = null
    }

    private fun startTimer(time: Long) {
        Log.d(TAG, "startTimer: $time")
        // Cancels any earlier job first so only one delayed stop is ever pending.
        cancelTimer()
        timer = GlobalScope.launch {
            delay(time)
            withContext(Dispatchers.Main) { stopRecording() }
        }
    }

    /**
     * 获取文件名字，去除后面后缀
     */
    private fun getFileNameWithoutSuffix(fullPathFileName: String): String {
        return if (TextUtils.isEmpty(fullPathFileName)) {
            fullPathFileName
        } else {
            val index = fullPathFileName.indexOf('.')
            if (index <= -1 || index >= (fullPathFileName.length - 1)) fullPathFileName else fullPathFileName.substring(
                0,
                index
            )
        }
    }

    /**
     * If desc is null (the !! throws), the rename fails, or anything else throws, the source file
     * is kept; for example, when renaming "a.tmp" to "b.g711a" fails, the path stays at "a.tmp".
     */
    private fun moveVoiceTo(source: String, desc: String?): File {
        Log.d(TAG, "moveVoiceTo: source=$source, desc=$desc")
        val sourceFile = File(source)
        val fileRst = try {
            val desFile = File(desc!!)
            if (sourceFile.renameTo(desFile)) desFile else sourceFile
        } catch (ignore: Throwable) {
            sourceFile
        }
        // Recording the real result lets play, save and delete find the file even when the rename
        // failed.
        recordCacheFilePath = fileRst.absolutePath
        return fileRst
    }

    /**
     *
     * 录制结束回调
     */
    internal fun onRecordPathCallback(sourcePath: String) {
        // Uses the path set in startRecording as the rename target, and runs before the callback
        // so the callback gets the final path.
        val moveFile = moveVoiceTo(sourcePath, this.recordCacheFilePath)
        this.pathCallback?.invoke(moveFile.absolutePath)
        // Cleared so each pathCallback receives at most one path.
        this.pathCallback = null
    }

    override fun deleteRecording(callBack: ((Boolean) -> Unit)?) {
        // Stops playback before deleting so the file in use is not removed.
        stopPlayRecording()
        var rst = false
        if (!TextUtils.isEmpty(recordCacheFilePath)) {
            val file = File(recordCacheFilePath)
            // rst stays false when there is no path, the file is missing or the path is a
            // directory; the path is not cleared after a delete.
            if (file.exists() && file.isFile) {
                rst = file.delete()
            }
        }
        callBack?.invoke(rst)
    }

    override fun isPlayingRecording(): Boolean {
        return AudioRecordManager.getInstance().isPlaying()
    }

    override fun isRecording(): Boolean {
        return AudioRecordManager.getInstance().isRecording()
    }

    override fun playRecording(format: String?,errorCallback: ((CLXPlayerAudioCallback.PlayError) -> Unit)?, stateCallback: ((CLXPlayerAudioCallback.PlayState) -> Unit)?) {
        // Passes format unchanged, unlike recording, which first normalizes it with
        // getStandardFormat.
        AudioRecordManager.getInstance().preparePlayer(recordCacheFilePath,format, object : CLXPlayerAudioCallback {
            override fun onError(error: CLXPlayerAudioCallback.PlayError) {
                errorCallback?.invoke(error)
            }

            override fun onPlayStateChanged(state: CLXPlayerAudioCallback.PlayState) {
                stateCallback?.invoke(state)
            }
        })
        AudioRecordManager.getInstance().startPlay()
    }

    /**
     * Returns true only to say that an upload was started; the outcome arrives later through
     * callBack.
     */
    override fun saveRecording(callBack: (Boolean) -> Unit): Boolean {
        Logger.log(TAG, "VoiceRecorder#saveRecording")
        stopPlayRecording()
        val file = File(recordCacheFilePath ?: "")
        if (file.exists()) {
            uploader(recordCacheFilePath!!, deviceData, callBack)
            return true
        }
        Logger.log(TAG, "VoiceRecorder#saveRecording- no record file")
        // With no file, callBack(false) runs right away, before the method returns.
        callBack(false)
        return false
    }


    override fun startRecording(
        context: Context,
        time: Long,
        format: String,
        callBack: ((Boolean) -> Unit)?,
        pathCallback: ((String) -> Unit)?
    ) {
        // Cancels a timer left by an earlier timed recording before showing the permission dialog.
        cancelTimer()
        val permissions = Permissions.RecordAudioPermissionForTalk
        RequestPermissionDialog.request(
            context,
            permissions.title(),
            permissions.hint(),
            *permissions.permission
        ) { allGranted, _ ->
            callBack?.invoke(allGranted)
            // callBack only reports whether permission was granted, not whether recording
            // succeeded.
            if (allGranted) {
                Log.d(TAG, "startRecording")
                // Saved before recording starts so that onStopped can deliver the path.
                this.pathCallback = pathCallback
                val standardFormat = getStandardFormat(format)
                AudioRecordManager.getInstance().prepareRecorder(FileManager.getInstance().cacheDir,
                    standardFormat, object : CLXRecorderCallback {
                        override fun onProgress(progress: Int) {
                        }

                        override fun onStopped(filePath: String) {
                            onRecordPathCallback(filePath)
                        }
                    })
                AudioRecordManager.getInstance().startRecord()

                // The suffix follows the normalized format; for example, "PCM" becomes FORMAT_PCM
                // and gets the suffix "pcm".
                val recordFormatSuffix = if (standardFormat == AudioRecordManager.FORMAT_G711A) {
                        "g711a"
                    } else if (standardFormat == AudioRecordManager.FORMAT_G711U) {
                        "g711u"
                    } else if (standardFormat == AudioRecordManager.FORMAT_PCM) {
                        "pcm"
                    } else {
                        "g711a"
                    }

                // Gives a target such as "<cacheDir>/<time>.pcm", which becomes the rename
                // destination when onStopped fires.
                this.recordCacheFilePath = String.format(
                    Locale.getDefault(),
                    "%s/%s.%s",
                    FileManager.getInstance().cacheDir,
                    SystemUtils.getCurrentTimeForFileName(),
                    recordFormatSuffix
                )
                // A time of zero or less starts no timer, so recording continues until
                // stopRecording is called.
                if (time > 0) {
                    startTimer(time)
                }
            }
        }
    }

    override fun stopPlayRecording() {
        if (isPlayingRecording()) {
            AudioRecordManager.getInstance().stopPlay()
        }
    }

    override fun stopRecording() {
        // Does nothing when not recording, so a late timer or a repeated call has no effect.
        if (!isRecording()) return
        Log.d(TAG, "stopRecording")
        // Cancels the timer so a manual stop leaves no delayed stop pending.
        cancelTimer()
        AudioRecordManager.getInstance().stopRecord()
    }
}
