/*
 * Records the camera stream to MP4 through an Mp4MuxProxy and publishes finished files to the
 * device's media storage. The proxy is initialized at construction. startRecord hands it
 * recordListener and sets isRecording; stopRecord, or the low-space check in onRecordTime, clears
 * it again. When the proxy reports a stop, each saved path is published, and onRecordFinish learns
 * whether the recording and every publish succeeded. destroy stops any recording and releases the
 * proxy.
 */
package com.arcsoft.closeli.oneclickcall.v2

import android.content.Context
import android.media.MediaScannerConnection
import com.arcsoft.closeli.R
import com.arcsoft.closeli.dhlive.LiveUtils
import com.arcsoft.closeli.filepathadapter.FileManager
import com.arcsoft.closeli.utils.SystemUtils
import com.arcsoft.privarex.utils.ex.emitBy
import com.blankj.utilcode.util.ToastUtils
import com.privarex.devicecomponents.CameraInfo
import com.v2.clsdk.common.Logger
import kotlinx.coroutines.flow.MutableStateFlow
import java.io.File
import playback.recorder.Mp4MuxProxy

class PlayerRecordHelper(
    private val context: Context,
    private val cameraInfo: CameraInfo,
    private val onRecordFinish: (Boolean) -> Unit,
) {

    private val mp4MuxProxy = Mp4MuxProxy()
    companion object {
        private const val TAG = "PlayerRecordHelper"
    }

    /**
     * Observable recording flag that guards both startRecord and stopRecord.
     */
    var isRecording = MutableStateFlow(false)

    init {
        mp4MuxProxy.initialize()
    }

    private val recordListener = object : Mp4MuxProxy.RecordCallback {
        override fun onRecordStop(success: Boolean, savePath: String?, manually: Boolean) {
            Logger.info(
                TAG,
                "OneClickCallRecordHelper#onRecordStop- success=${success}," +
                        " savePath=${savePath}, manually=${manually}"
            )
            // Starts as the proxy's success flag, so a failed recording reports false without
            // publishing anything.
            var published = success
            if (success && savePath != null) {
                // One stop can report several files, so "a.mp4,b.mp4" yields two paths, each
                // published separately.
                val paths = if (savePath.contains(",")) {
                    savePath.split(",")
                } else {
                    listOf(savePath)
                }
                paths.forEach {
                    try {
                        onRecord2MediaStore(it)
                    } catch (e: SecurityException) {
                        published = false
                        Logger.info(TAG, "OneClickCallRecordHelper#onRecordStop- publish failed, path=$it, error=$e")
                    }
                }
            }
            onRecordFinish(published)
        }

        override fun onRecordTime(time: Long) {
            Logger.verbose(TAG, "onRecordTime : $time")
            // Stops automatically once free space drops below 100 (in SystemUtils' units) during a
            // recording.
            if(isRecording.value && SystemUtils.getSDFreeSize() < 100) {
                stopRecord()
            }
        }

    }

    /**
     * In FV mode the file is copied into the media store and the original deleted; otherwise it is
     * scanned where it lies.
     */
    private fun onRecord2MediaStore(s: String) {
        if(FileManager.isFVMode()) {
            FileManager.saveVideo2MediaStore(s)
            File(s).delete()
        } else {
            MediaScannerConnection.scanFile(context, arrayOf(File(s).toString()), null, null)
        }
    }

    fun destroy() {
        stopRecord()
        mp4MuxProxy.release()
    }

    fun prepareForRecord(): Long {
        var handle = mp4MuxProxy.prepareRecord(-2, cameraInfo.dvbHWSP, LiveUtils.getRecordDir(context))
        Logger.info(TAG, "OneClickCallRecordHelper#prepareForRecord- handler=$handle")
        return handle
    }

    fun startRecord() {
        Logger.info(TAG, "startRecord: ${isRecording.value}")
        // Refuses to start only when idle and low on space; a repeat call while recording passes
        // this check and calls the proxy again.
        if(!isRecording.value && SystemUtils.getSDFreeSize() < 100) {
            ToastUtils.showShort(R.string.live_recorded_video_no_space)
            return
        }
        mp4MuxProxy.startRecord(recordListener)
        isRecording.emitBy(true)
    }


    /**
     * The early return lets destroy call this unconditionally; the flag is cleared before the
     * proxy is stopped.
     */
    fun stopRecord() {
        Logger.info(TAG, "stopRecord: ${isRecording.value}")
        if (!isRecording.value) {
            return
        }
        isRecording.emitBy(false)
        mp4MuxProxy.stopRecord()
    }



}
