/*
 * Builds a BinocularZoomTask whose starting magnifications continue from the newest queued task.
 * When the queue is empty, it uses the last values the queue recorded, or 1 when neither exists.
 * The task's interrupt callback hides the screenshot and then has the queue drop its head task.
 */
package com.arcsoft.privarex.dhlive.presenter.usecase

import com.arcsoft.privarex.dhlive.zoom.BinocularZoomData
import com.arcsoft.privarex.dhlive.zoom.BinocularZoomTask
import com.arcsoft.privarex.dhlive.zoom.ZoomConfig
import com.privarex.devicecomponents.CameraInfo
import com.v2.clsdk.common.Logger

import kotlinx.coroutines.flow.MutableSharedFlow

class CreateBinocularZoomTaskUseCase(
    private val binocularZoomTaskQueueUseCase: BinocularZoomTaskQueueUseCase
) {
    operator fun invoke(
        zoomData: BinocularZoomData,
        binocularZoomScale: Float,
        realMaxScale: Float,
        cameraInfo: CameraInfo,
        dataChannel: Int,
        streamChannel: String,
        cameraChangeEvent: MutableSharedFlow<String>,
        showScreenshot: ((Float) -> Unit),
        hideScreenshot: (() -> Unit),
        scaleAction: ((Float) -> Unit),
    ): BinocularZoomTask {

        val lastTask = binocularZoomTaskQueueUseCase.binocularZoomTaskQueue.takeIf {
            it.isNotEmpty()
        }?.last?.also {
            Logger.info(TAG, "addBinocularZoomTask#use last task:$it")
        }
        // lastSettingBinocularZoom takes the previous player target and feeds
        // playerSourceMagnification. lastBinocularZoom takes the previous setting target and feeds
        // settingSourceMagnification. With an empty queue and no past success, both are 1f.
        val lastSettingBinocularZoom = lastTask?.zoomConfig?.playerTargetMagnification
            ?: binocularZoomTaskQueueUseCase.currentBinocularZoom
            ?: 1f
        val lastBinocularZoom = lastTask?.zoomConfig?.settingTargetMagnification
            ?: binocularZoomTaskQueueUseCase.currentSettingBinocularZoom
            ?: 1f
        // The player target comes from the realMaxScale argument, while the setting target is the
        // requested binocularZoomScale.
        val zoomConfig = ZoomConfig(
            zoomData.changePointList,
            playerSourceMagnification = lastSettingBinocularZoom,
            playerTargetMagnification = realMaxScale,
            settingSourceMagnification = lastBinocularZoom,
            settingTargetMagnification = binocularZoomScale,
            zoomData.animTimeInLowMagnification,
            zoomData.animTimeInHighMagnification,
            zoomData.intervalBeforeAnimEnd,
            zoomData.lowMagnificationAnimationTimeEachMagnification,
            zoomData.highMagnificationAnimationTimeEachMagnification,
            -1
        )
        // The trailing lambda is the task's interrupt callback. It hides the screenshot before
        // removing the head task from the shared queue.
        return BinocularZoomTask(
            cameraInfo,
            dataChannel,
            streamChannel,
            zoomConfig,
            cameraChangeEvent,
            showScreenshot,
            scaleAction) {
            Logger.d(TAG, "zoomtest--BinocularZoomTask#interrupt interrupt interrupt");
            hideScreenshot()
            binocularZoomTaskQueueUseCase.interrupt()
        }

    }

    companion object {
        private const val TAG = "CreateBinocularZoomTaskUseCase"
    }
}
