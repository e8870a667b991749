/*
 * Downloads a time range of a camera's SD-card recording as an MP4 into the cloud download
 * directory and reports progress and the result through an Observer. downloadSDCard starts a
 * PlaybackRecorder session whose listener forwards percentages, then renames the finished file,
 * publishes it and reports 100 or a negative code. A main-looper watchdog is armed at start and
 * re-armed on every progress callback; after 30 silent seconds it stops the session and reports
 * -1005. The watchdog, the completion path and stopDownload share hasStop, so whichever sets it
 * first is the one that calls stopPlayback.
 */
package com.arcsoft.closeli.dhlive.download

import android.content.Context
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.arcsoft.closeli.filepathadapter.FileManager
import com.privarex.devicecomponents.CameraInfo
import com.pelderex.Raw2Mp4.CMMFRaw2Mp4
import com.v2.clsdk.common.Logger
import java.io.File
import java.util.UUID
import executor.ExecutorHolder
import playback.recorder.PlaybackRecorder
import util.AppUtils

class SdCardDowner {
    private val TAG = "SdCardDowner"
    /**
     * Set by the watchdog, the completion path or stopDownload, and nothing in this class sets it
     * back to false.
     */
    var hasStop: Boolean = false
    private var mObserver : Observer? = null

    /**
     * Bound to the main looper, so the watchdog runs on the main thread whatever thread arms it.
     */
    private val mTimeoutHandler = Handler(Looper.getMainLooper())
    private var mTimeoutRunnable: Runnable? = null

    /** 取消超时检测 */
    private fun cancelTimeout() {
        mTimeoutRunnable?.let {
            mTimeoutHandler.removeCallbacks(it)
            mTimeoutRunnable = null
        }
    }

    /** 重置超时检测（每次收到进度回调时调用） */
    private fun resetTimeout() {
        cancelTimeout()
        startTimeoutCheck()
    }

    /** 启动超时检测 */
    private fun startTimeoutCheck() {
        // Cancelling first keeps a single pending watchdog.
        cancelTimeout()

        mTimeoutRunnable = Runnable {
            Logger.info(TAG, "Progress timeout - no callback received for ${PROGRESS_TIMEOUT_MS}ms")

            // Skipped when completion or stopDownload has already stopped the session.
            if (!hasStop) {
                hasStop = true
                mMatRaw2Mp4Proxy.stopPlayback()
                // -1005 marks a timeout, apart from -1001 (failed download) and -1002 (MediaStore
                // insert failed).
                mObserver?.onChanged(-1005)
            }
        }

        mTimeoutRunnable?.let {
            mTimeoutHandler.postDelayed(it, PROGRESS_TIMEOUT_MS)
        }
    }


    fun downloadSDCard(context: Context, cameraInfo: CameraInfo, fileName : String, startTime:Long, endTime:Long, channelName : AppUtils.ChannelConstants?, awake : Boolean, observer: Observer){
        val recordFilePath = File(FileManager.getInstance().getCloudDownloadDir())
        if (!recordFilePath.exists()) {
            recordFilePath.mkdir()
        }

        recordFilePath.mkdirs()
        var mCaptureFilePath = recordFilePath.getAbsolutePath()
        // The first element is 1, followed by the requested start and end times, as handed to
        // startPlayback.
        val startTimes = LongArray(3)
        startTimes[0] = 1
        startTimes[1] = startTime
        startTimes[2] = endTime
        // Temporary unique name for the capture; onFilePath renames it on success.
        val recordName = UUID.randomUUID().toString()

        // Denominator for percentages: with start 1000 and end 61000, a progress of 30000 gives
        // 30000 / 60000 * 100 = 50.
        val totalTime: Long = (endTime - startTime)
        mObserver = observer

        observer.onStart()

        // Armed before startPlayback, so a session that never reports progress still times out.
        startTimeoutCheck()

        // Through the camera's own session (the SD card is on the camera); awake wakes it first.
        mMatRaw2Mp4Proxy.startPlayback(context,
            true,
            awake,
            cameraInfo,
            mCaptureFilePath,
            recordName,
            null,
            startTimes,
            object : CMMFRaw2Mp4.Raw2Mp4Listener {
                // Records whether onProgressChange saw isDone; onFilePath uses it to choose
                // between renaming the file and deleting it.
                var bSuccess = false
                override fun onProgressChange(progress: Long, isDone: Boolean) {
                    resetTimeout()

                    if (isDone) {
                        bSuccess = true
                        Logger.debug(TAG, "[$channelName][${Thread.currentThread().name}]-- onProgressChange ${isDone} ")
                        // This path stops the session but sends no 100; onFilePath reports the
                        // final result.
                        ExecutorHolder.getInstance().execute {
                            if (hasStop)return@execute
                            hasStop = true
                            cancelTimeout()
                            mMatRaw2Mp4Proxy.stopPlayback()
                        }
                    } else {
                        // If totalTime is 0, the float division yields NaN or Infinity, which
                        // toInt turns into 0 or Int.MAX_VALUE.
                        val percentage = ((progress.toFloat() / totalTime.toFloat()) * 100).toInt()
                        Logger.debug(TAG, "[$channelName][${Thread.currentThread().name}]-- onProgressChange, progress:$percentage")
                        observer.onChanged(percentage)
                    }
                }

                override fun onFilePath(filePath: String, isDone: Boolean) {
                    Logger.debug(TAG, "[$channelName][${Thread.currentThread().name}]-- showLoad onFilePath: $isDone, $filePath")
                    // Only the final path is handled; no further progress is expected, so the
                    // watchdog is cancelled.
                    if (!isDone) return
                    cancelTimeout()

                    if (bSuccess) {
                        // 下载完成，重命名文件
                        val videoFile = File(filePath)

                        // 生成新的文件名
                        val newFilename = if (fileName.endsWith(".mp4")) {
                            fileName.removeSuffix(".mp4")
                        } else {
                            fileName
                        }
                        // With fileName "clip.mp4" and a clock value of 123, the file becomes
                        // "123-clip.mp4" in the same directory.
                        val id = System.currentTimeMillis().toString()
                        val newFileName = "$id-$newFilename.mp4"
                        val newFile = File(videoFile.parent, newFileName)

                        videoFile.renameTo(newFile)

                        Logger.debug(TAG, "[$channelName][${Thread.currentThread().name}]-- done 文件下载至 origin：${newFile.absolutePath}")

                        // 扫描新文件到媒体库
                        if (FileManager.isFVMode()) {
                            // In FV mode the file is copied into MediaStore and the local copy
                            // deleted; a null Uri is reported as -1002.
                            val uri: Uri? = FileManager.saveVideo2MediaStore(newFile.absolutePath, true)
                            Logger.debug(TAG, "[$channelName][${Thread.currentThread().name}]-- done 文件下载至：$uri")
                            newFile.delete()
                            if (uri == null) {
                                observer.onChanged(-1002)
                            } else {
                                observer.onChanged(100)
                            }
                        } else {
                            // Otherwise the file stays in place and the scan runs asynchronously;
                            // 100 is reported without waiting for it.
                            MediaScannerConnection.scanFile(
                                context, arrayOf<String>(newFile.absolutePath), null, null
                            )
                            observer.onChanged(100)
                        }
                    } else {
                        // 下载失败
                        Logger.debug(TAG, "[$channelName][${Thread.currentThread().name}]-- done 文件下载失败：$filePath")
                        // A partial file is removed only when a path was given; -1001 is reported
                        // either way.
                        if (!TextUtils.isEmpty(filePath))
                            File(filePath).delete()
                        observer.onChanged(-1001)
                    }
                }
            },
            null,
            channelName,
            true
        )
    }

    /**
     * Created on first use, which is the startPlayback call in downloadSDCard.
     */
    private val mMatRaw2Mp4Proxy: PlaybackRecorder by lazy {
        PlaybackRecorder()
    }

    /**
     * Sends no Observer callback, so the caller learns of the stop only from its own call.
     */
    fun stopDownload(){
        if (hasStop)return
        hasStop = true
        cancelTimeout()
        mMatRaw2Mp4Proxy.stopPlayback()
    }

    companion object {
        /**
         * 下载超时时间（毫秒）：30秒内没有进度回调则认为是异常
         */
        private const val PROGRESS_TIMEOUT_MS = 30000L
    }

    /**
     * onChanged carries either a percentage (0 to 100) or a negative error code.
     */
    interface Observer {
        fun onStart();
        fun onChanged(progress : Int);
    }
}
