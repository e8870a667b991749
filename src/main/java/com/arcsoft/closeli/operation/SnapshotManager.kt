package com.arcsoft.closeli.operation

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.os.Handler
import android.os.Looper
import com.v2.clsdk.player.CLXPlayerController
import java.io.File
import java.io.FileOutputStream

/** Saves player captures to the album. */
class SnapshotManager {
    /** Where a capture was saved, or why it was not. */
    class CaptureResult(val success: Boolean, val path: String?) {
        /** 0 when the capture was saved (the live page reads the result by code). */
        val code: Int get() = if (success) 0 else 1
    }

    interface ISnapshotListener {
        fun onEnd(result: CaptureResult)
    }

    private val mainHandler = Handler(Looper.getMainLooper())

    private val shutterSound by lazy { android.media.MediaActionSound() }

    /** Captures the picture the player shows into [saveDir]; [onResult] hears the result on the main thread. */
    fun snapInMain(context: Context, controller: CLXPlayerController?, saveDir: String, onResult: (CaptureResult) -> Unit) {
        doSave(context, File(saveDir, "IMG_${System.currentTimeMillis()}.jpg").absolutePath, controller?.captureFrame(),
            object : ISnapshotListener {
                override fun onEnd(result: CaptureResult) {
                    mainHandler.post { onResult(result) }
                }
            })
    }

    /** Captures the ball's and then the gun's picture into [saveDir]; [onResult] hears both results on the main thread. */
    fun screenshotGunBall(context: Context, ball: CLXPlayerController?, gun: CLXPlayerController?, saveDir: String, onResult: (List<CaptureResult>) -> Unit) {
        snapInMain(context, ball, saveDir) { ballResult ->
            snapInMain(context, gun, saveDir) { gunResult -> onResult(listOf(ballResult, gunResult)) }
        }
    }

    /** The camera's shutter sound, as a capture is taken. */
    fun ring(context: Context) {
        shutterSound.play(android.media.MediaActionSound.SHUTTER_CLICK)
    }

    /** Writes [bitmap] as a JPEG to [saveTo] and tells the phone's media store of it; no picture is a failure. */
    fun doSave(context: Context, saveTo: String, bitmap: Bitmap?, listener: ISnapshotListener) {
        if (bitmap == null) {
            listener.onEnd(CaptureResult(false, null))
            return
        }
        val saved = try {
            File(saveTo).parentFile?.mkdirs()
            FileOutputStream(saveTo).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        } catch (e: Exception) {
            false
        }
        if (saved) {
            MediaScannerConnection.scanFile(context.applicationContext, arrayOf(saveTo), arrayOf("image/jpeg"), null)
        }
        listener.onEnd(CaptureResult(saved, if (saved) saveTo else null))
    }

    companion object {
        private val instance = SnapshotManager()

        @JvmStatic
        fun getInstance(): SnapshotManager = instance
    }
}
