/*
 * Grabs a frame from several players at once and saves one JPEG per channel. Both capture
 * functions capture concurrently on the IO dispatcher, log which players gave a frame, call ring
 * once, then save each frame in turn through syncDoSave. Results keep the input channel order.
 */
package com.arcsoft.privarex.operation

import android.content.Context
import android.graphics.Bitmap
import com.arcsoft.closeli.dhlive.common.Merged4To2ChannelLPCCameraConfig
import com.arcsoft.closeli.operation.SnapshotManager
import com.arcsoft.privarex.dhlive.common.MultiPlayerWrapper
import com.arcsoft.privarex.utils.coroutine.GlobalDispatchers
import com.v2.clsdk.common.Logger
import com.v2.clsdk.player.CLXPlayerController
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

private const val TAG = "SnapshotManagerEx"
/**
 * @description: 适配多码流Cameras.
 */

suspend fun SnapshotManager.screenshotMultiPlayer(context: Context, multiPlayerWrappers: List<MultiPlayerWrapper>, saveToPath: String)
= withContext(GlobalDispatchers.IO){
    // Each capture is its own async child, so frames are grabbed in parallel; a null controller
    // gives a null frame instead of failing.
    val deferreds = multiPlayerWrappers.map {
        async { it.config to it.playerController?.captureFrame() }
    }

    // Awaiting in list order keeps each frame paired with its config.
    val results = deferreds.map { it.await() }
    results.forEach {
        Logger.log(TAG, "screenshotMultiPlayer- ${it.first.name} -> ${it.second != null}")
    }

    // ring runs after every capture ends and before any file is written.
    ring(context)

    val list =ArrayList<SnapshotManager.CaptureResult>()

    for (pair in results) {
        val config = pair.first
        // Holds the captured frame, not a controller.
        val playerController = pair.second

        // Case-sensitive replace of every ".jpg": "/a/shot.jpg" with suffix "x" becomes
        // "/a/shot_x.jpg"; a path lacking ".jpg" is unchanged, so all channels share it.
        val suffixFile = saveToPath.replace(".jpg", "_${config.screenShotSuffix}.jpg", false)
        list.add(this@screenshotMultiPlayer.syncDoSave(context, suffixFile, playerController))
    }

    list// return
}


suspend fun SnapshotManager.screenshotPlayers(context: Context,
                                              playerController: CLXPlayerController?,
                                              playerControllerBall: CLXPlayerController?,
                                              saveToPath: String) = withContext(GlobalDispatchers.IO) {
    // Same flow, fixed to the 720p and ball channels.
    val deferreds = listOf(
        async { Merged4To2ChannelLPCCameraConfig.Channel720p to playerController?.captureFrame() },
        async { Merged4To2ChannelLPCCameraConfig.ChannelBall to playerControllerBall?.captureFrame() }
    )

    val results = deferreds.map { it.await() }
    results.forEach {
        Logger.log(TAG, "screenshotPlayers- ${it.first.name} -> ${it.second != null}")
    }

    ring(context)

    val list =ArrayList<SnapshotManager.CaptureResult>()

    for (pair in results) {
        val config = pair.first
        val playerController = pair.second

        val suffixFile = saveToPath.replace(".jpg", "_${config.screenShotSuffix}.jpg", false)
        list.add(this@screenshotPlayers.syncDoSave(context, suffixFile, playerController))
    }

    list// return
}

/**
 * Suspends until doSave calls onEnd; a second onEnd would make resume throw.
 */
suspend fun SnapshotManager.syncDoSave(context: Context, saveTo: String, bitmap: Bitmap?) = suspendCoroutine<SnapshotManager.CaptureResult> {
    val listener = object : SnapshotManager.ISnapshotListener {
        override fun onEnd(result: SnapshotManager.CaptureResult) {
            Logger.log(TAG, "syncDoSave- $saveTo -> $result")
            it.resume(result)
        }
    }

    doSave(context, saveTo, bitmap, listener)
}
