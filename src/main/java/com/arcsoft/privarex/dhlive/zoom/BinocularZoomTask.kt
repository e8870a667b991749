/*
 * Runs one zoom step on a camera that switches lenses at fixed magnification change points.
 * startZoom picks an animation by comparing zoomConfig's source and target magnifications with
 * changePointList, and writes a code into zoomConfig.toLongFocus as it does so. The animation
 * drives scaleAction; the lens-crossing animations also get the cameraChangeEvent flow and
 * interrupt. The save callback handed to each animation reads toLongFocus back: a negative code
 * saves nothing, while zero or above shows a screenshot, sends the focus through SaveSettingTask
 * and copies it into the camera's cached setting profile. toLongFocus is shared state, so it must
 * be set before that callback runs.
 */
package com.arcsoft.privarex.dhlive.zoom

import com.arcsoft.privarex.purchase.SaveSettingTask
import com.privarex.devicecomponents.CameraInfo
import com.v2.clhttpclient.api.interfaces.CLCallback
import com.v2.clhttpclient.api.model.EsdRequestResult
import com.v2.clsdk.common.Logger
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import android.text.TextUtils
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Holds the camera, channel and zoom state for one zoom. An empty streamChannel selects the
 * camera's single setting profile; otherwise it keys the multi-channel profile map. showScreenshot
 * receives the magnification a save moves to, and interrupt is passed only to the LowToHigh and
 * HighToLow animations.
 */
class BinocularZoomTask(
    private val cameraInfo: CameraInfo,
    val channelNo: Int,
    val streamChannel: String,
    val zoomConfig: ZoomConfig,
    private val cameraChangeEvent: MutableSharedFlow<String>,
    val showScreenshot: (toMagnification: Float) -> Unit,
    private val scaleAction: (width: Float) -> Unit,
    private val interrupt: () -> Unit
) {
    /**
     * Used when changePointList holds exactly one point P. With P = 2: 1x to 3x gives code 0 and
     * LowToHigh, 3x to 4x gives -2, 3x to 1.5x gives 1 and HighToLow, and 1.5x to 1x gives -3.
     * Equal source and target fall into the zoom-out branch.
     */
    private fun getAnimation(): BinocularZoomAnimation = zoomConfig.let { data ->
        if (data.settingSourceMagnification < data.settingTargetMagnification) {
            // Zooming in with the target still below P keeps both ends on the low lens.
            if (data.settingTargetMagnification < data.changePointList[0]) {
                // Each negative code from -1 to -4 marks a case with no lens change; both save
                // methods treat any negative value alike and return true without saving.
                zoomConfig.toLongFocus = -1
                BinocularZoomAnimation.LowMagnificationAnimation(
                    zoomConfig,
                    scaleAction
                ) {
                    // The save lambda suspends until the device answers or the save is skipped.
                    saveMagnification()
                }
            } else if (data.settingTargetMagnification == data.changePointList[0]) {
                // A target exactly at P counts as reaching the high lens.
                zoomConfig.toLongFocus = 0
                BinocularZoomAnimation.LowToHighMagnificationAnimation(
                    zoomConfig,
                    cameraChangeEvent,
                    {
                        saveMagnification()
                    },
                    {
                        interrupt()
                    }) {
                    scaleAction(it)
                }
            } else {
                // With the target above P, only a start below P crosses the change point.
                if (data.settingSourceMagnification >= data.changePointList[0]) {
                    zoomConfig.toLongFocus = -2
                    BinocularZoomAnimation.HighMagnificationAnimation(
                        zoomConfig,
                        scaleAction
                    ) {
                        saveMagnification()
                    }
                } else {
                    zoomConfig.toLongFocus = 0
                    BinocularZoomAnimation.LowToHighMagnificationAnimation(
                        zoomConfig,
                        cameraChangeEvent,
                        {
                            saveMagnification()
                        },
                        {
                            interrupt()
                        }) {
                        scaleAction(it)
                    }
                }
            }
        } else {
            // Zooming out or staying put from below P keeps both ends on the low lens.
            if (data.settingSourceMagnification < data.changePointList[0]) {
                zoomConfig.toLongFocus = -3
                BinocularZoomAnimation.LowMagnificationAnimation(
                    zoomConfig,
                    scaleAction
                ) {
                    saveMagnification()
                }
            } else if (data.settingSourceMagnification == data.changePointList[0]) {
                // Starting exactly at P counts as leaving the high lens, even when the target is
                // also P.
                zoomConfig.toLongFocus = 1
                BinocularZoomAnimation.HighToLowMagnificationAnimation(
                    zoomConfig,
                    cameraChangeEvent,
                    {
                        saveMagnification()
                    },
                    {
                        interrupt()
                    }) {
                    scaleAction(it)
                }
            } else {
                // From above P, the lens changes only if the target drops below P.
                if (data.settingTargetMagnification >= data.changePointList[0]) {
                    zoomConfig.toLongFocus = -4
                    BinocularZoomAnimation.HighMagnificationAnimation(
                        zoomConfig,
                        scaleAction
                    ) {
                        saveMagnification()
                    }
                } else {
                    zoomConfig.toLongFocus = 1
                    BinocularZoomAnimation.HighToLowMagnificationAnimation(
                        zoomConfig,
                        cameraChangeEvent,
                        {
                            saveMagnification()
                        },
                        {
                            interrupt()
                        }) {
                        scaleAction(it)
                    }
                }
            }
        }
    }

    /**
     * Used when changePointList holds two or more points. Ranges come from getFocus, and any
     * change of range in either direction sets toLongFocus to the target range, which getFocus
     * never makes negative, so that save reaches the device. With points [2, 5], 1x to 3x moves
     * from range 2 to range 1, giving code 1 and LowToHigh; 3x to 4x stays in range 1 and gives
     * -2.
     */
    private fun getAnimationMore(): BinocularZoomAnimation = zoomConfig.let { data ->
        val sourceFocus = getFocus(data.settingSourceMagnification, data.changePointList)
        val targetFocus = getFocus(data.settingTargetMagnification, data.changePointList)
        Logger.log(TAG, "zoomtest--BinocularZoomTask#getAnimationMore: sourceFocus=$sourceFocus targetFocus=$targetFocus")
        if (data.settingSourceMagnification < data.settingTargetMagnification) {
            if (sourceFocus != targetFocus) {
                zoomConfig.toLongFocus = targetFocus
                BinocularZoomAnimation.LowToHighMagnificationAnimation(
                    zoomConfig,
                    cameraChangeEvent,
                    {
                        saveCameraThreeFocus()
                    },
                    {
                        interrupt()
                    }) {
                    scaleAction(it)
                }
            } else {
                // Within one range the first point only picks the animation type; the negative
                // code skips saving.
                if (data.settingTargetMagnification < data.changePointList[0]) {
                    zoomConfig.toLongFocus = -1
                    BinocularZoomAnimation.LowMagnificationAnimation(
                        zoomConfig,
                        scaleAction
                    ) {
                        saveCameraThreeFocus()
                    }
                } else {
                    zoomConfig.toLongFocus = -2
                    BinocularZoomAnimation.HighMagnificationAnimation(
                        zoomConfig,
                        scaleAction
                    ) {
                        saveCameraThreeFocus()
                    }
                }
            }
        } else {
            if (sourceFocus != targetFocus) {
                zoomConfig.toLongFocus = targetFocus
                BinocularZoomAnimation.HighToLowMagnificationAnimation(
                    zoomConfig,
                    cameraChangeEvent,
                    {
                        saveCameraThreeFocus()
                    },
                    {
                        interrupt()
                    }) {
                    scaleAction(it)
                }
            } else {
                // Within one range on a zoom out, the source is compared with the first point the
                // same way.
                if (data.settingSourceMagnification < data.changePointList[0]) {
                    zoomConfig.toLongFocus = -3
                    BinocularZoomAnimation.LowMagnificationAnimation(
                        zoomConfig,
                        scaleAction
                    ) {
                        saveCameraThreeFocus()
                    }
                } else {
                    zoomConfig.toLongFocus = -4
                    BinocularZoomAnimation.HighMagnificationAnimation(
                        zoomConfig,
                        scaleAction
                    ) {
                        saveCameraThreeFocus()
                    }
                }
            }
        }
    }

    /**
     * 根据放大倍数计算所在焦段
     */
    private fun getFocus(
        magnificationX: Float,
        changePointList: List<Float>
    ): Int {
        // Range numbers count down as magnification rises: below the first point gives the list
        // size, at or above the last gives 0, and between points i and i+1 gives size - 1 - i.
        // With [2, 5], 1x gives 2, 3x gives 1 and 5x gives 0. An empty list throws on the first
        // index, and if no interval matches, the result stays at the size.
        var result = changePointList.size
        if (magnificationX < changePointList[0]) {
            // 低于第一个切换点时保持初始值
        } else if (changePointList[changePointList.size - 1] <= magnificationX) {
            result = 0
        } else {
            var index = 0
            // The last element has no upper neighbour, so the index check skips it.
            changePointList.forEach { _ ->
                if (index < changePointList.size - 1) {
                    if (changePointList[index] <= magnificationX && magnificationX < changePointList[index + 1]) {
                        result = changePointList.size - 1 - index
                    }
                }
                index++
            }
        }
        return result
    }

    /**
     * 保存新焦段
     */
    private suspend fun saveCameraThreeFocus(): Boolean = suspendCoroutine { continuation ->
        Logger.log(TAG, "zoomtest--BinocularZoomTask#saveCameraThreeFocus: toLongFocus=${zoomConfig.toLongFocus}")
        // A negative code means the animation stayed in one range, so nothing is written and
        // success is reported at once.
        if (zoomConfig.toLongFocus < 0) {
            continuation.resume(true)
        } else {
            var focus = zoomConfig.toLongFocus
            val sourceFocus = getFocus(zoomConfig.settingSourceMagnification, zoomConfig.changePointList)
            val targetFocus = getFocus(zoomConfig.settingTargetMagnification, zoomConfig.changePointList)
            // Under getFocus a smaller target focus number means a higher target magnification. In
            // that case the screenshot is shown at the first change point, otherwise at 1x.
            val toMagnification = if (targetFocus < sourceFocus) {
                zoomConfig.changePointList[0]
            } else {
                1f
            }
            Logger.log(
                TAG,
                "zoomtest--BinocularZoomTask#saveCameraThreeFocus: focus=$focus ${cameraInfo.srcId} $channelNo $streamChannel"
            )
            try {
                // The screenshot is shown before the request is sent, so it appears whatever the
                // save's outcome.
                showScreenshot(toMagnification)
                // The coroutine stays suspended until onResponse resumes it.
                SaveSettingTask.saveSettingByPath(
                    cameraInfo.srcId,
                    channelNo,
                    579,
                    focus,
                    object : CLCallback<EsdRequestResult> {
                        override fun onResponse(response: EsdRequestResult?) {
                            Logger.log(TAG, "zoomtest--BinocularZoomTask#saveCameraThreeFocus- save result=$response")
                            // The cached profile takes the new value before the result is checked,
                            // even when response is null or failflag reports failure.
                            if (TextUtils.isEmpty(streamChannel)) {
                                cameraInfo.settingProfile?.general?.cameraThreeFocus?.value = focus
                            } else {
                                cameraInfo.multiChannelSettingProfile?.get(streamChannel)?.general?.cameraThreeFocus?.value = focus
                            }
                            // Success needs a non-null response with failflag 0.
                            continuation.resume(response != null && response.failflag == 0)
                        }
                    }
                )
            } catch (e: Exception) {
                // Only exceptions thrown synchronously by showScreenshot or the request call land
                // here, and they resolve to false.
                e.printStackTrace()
                continuation.resume(false)
            }
        }
    }

    /**
     * Single-change-point counterpart of saveCameraThreeFocus; it writes cameraFocus under setting
     * path 166 instead of cameraThreeFocus under 579.
     */
    private suspend fun saveMagnification(): Boolean = suspendCoroutine { continuation ->
        Logger.log(TAG, "zoomtest--BinocularZoomTask#saveMagnification: toLongFocus=${zoomConfig.toLongFocus}")
        if (zoomConfig.toLongFocus < 0) {
            continuation.resume(true)
        } else {
            val focus: Int
            val toMagnification: Float
            // Code 0 means moving onto the high lens, so the screenshot is shown at P. Any
            // positive code is treated as 1, which saves focus 1 and shows the screenshot at 1x.
            if (zoomConfig.toLongFocus == 0) {
                focus = 0
                toMagnification = zoomConfig.changePointList[0]
            } else {
                focus = 1
                toMagnification = 1f
            }
            Logger.log(TAG, "zoomtest--BinocularZoomTask#saveMagnification: focus=$focus ${cameraInfo.srcId} $channelNo $streamChannel")
            try {
                showScreenshot(toMagnification)
                SaveSettingTask.saveSettingByPath(
                    cameraInfo.srcId,
                    channelNo,
                    166,
                    focus,
                    object : CLCallback<EsdRequestResult> {
                        override fun onResponse(response: EsdRequestResult?) {
                            Logger.log(TAG, "zoomtest--BinocularZoomTask#saveMagnification- save result=$response")
                            if (TextUtils.isEmpty(streamChannel)) {
                                cameraInfo.settingProfile?.general?.cameraFocus?.value = focus
                            } else {
                                cameraInfo.multiChannelSettingProfile?.get(streamChannel)?.general?.cameraFocus?.value = focus
                            }
                            continuation.resume(response != null && response.failflag == 0)
                        }
                    }
                )
            } catch (e: Exception) {
                e.printStackTrace()
                continuation.resume(false)
            }
        }
    }

    suspend fun startZoom(): Boolean {
        // The animation is chosen and started on the IO dispatcher.
        return withContext(Dispatchers.IO) {
            // The list size picks the strategy; getAnimation reads only the first point.
            if (zoomConfig.changePointList.size == 1) {
                getAnimation().start()
            } else {
                getAnimationMore().start()
            }
            // Returns true once start returns, whatever the save reports.
            true
        }
    }

    override fun toString(): String {
        // Prints the camera's name and id rather than the whole CameraInfo.
        return "BinocularZoomTask(cameraInfo=${cameraInfo.name}-${cameraInfo.srcId}, zoomData=$zoomConfig, scaleAction=$scaleAction"
    }

    companion object {
        private const val TAG = "BinocularZoomTask"
    }
}
