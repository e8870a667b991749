/*
 * Animates a player zoom from one magnification to another by stepping a scale callback at a fixed
 * frame rate. It has variants that stay within one camera and variants that cross between two
 * cameras. Single-camera variants let their save action finish and then run one linear animation.
 * Cross-camera variants run a first stage toward the switch point while saving and waiting for a
 * camera-change event, then either report an interrupt or run a second stage on the other camera's
 * scale. The isCameraChanged flag is shared between the event wait and the frame loop, so an event
 * ends the running stage early.
 */
package com.arcsoft.privarex.dhlive.zoom

import com.v2.clsdk.common.Logger
import java.util.concurrent.CancellationException
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.Flow

sealed class BinocularZoomAnimation(val scaleAction: (Float) -> Unit) {
    /**
     * Set by the event wait when a camera-change event arrives and read on every frame of
     * simpleAnimation; it is cleared before each stage and when a stage exits because of it.
     */
    private var isCameraChanged = false

    companion object {
        private const val TAG = "BinocularZoomAnimation"

        /**
         * Milliseconds allowed for the camera-change event before the two-stage animation is
         * interrupted.
         */
        private const val MAX_WAIT_SIGNAL_TIME = 6000L
        private const val frame = 24
        /**
         * Integer division gives 41 ms per frame, not 41.67, so 24 frames take 984 ms of delay.
         */
        private const val animationInterval = 1000L / frame
    }

    abstract suspend fun start()

    /**
     * 在 MAX_WAIT_SIGNAL_TIME 内等待相机切换事件，超时未收到则调用 interrupt
     */
    internal suspend fun startWaitJob(
        cameraChangeEvent: Flow<String>,
        interrupt: () -> Unit
    ): Job {
        // withContext does not return until the launched child finishes, so this call suspends
        // until an event arrives or the timeout passes, and the Job it returns has already
        // completed.
        return withContext(Dispatchers.IO) {
            launch {
                // Only a collected event makes the block yield true; a timeout gives null and a
                // flow that completes without emitting gives false, and both count as a missed
                // switch.
                val collectFlag = withTimeoutOrNull(MAX_WAIT_SIGNAL_TIME) {
                    var temp = false
                    try {
                        cameraChangeEvent.collect {
                            Logger.log(
                                TAG,
                                "zoomtest--BinocularZoomAnimation#startWaitJob- collect cameraChangeEvent $it",
                            )
                            isCameraChanged = true

                            Logger.log(
                                TAG,
                                "zoomtest--BinocularZoomAnimation#startWaitJob- isCameraChanged $isCameraChanged",
                            )
                            temp = true
                            // Cancels the enclosing timeout block's scope to stop collecting after
                            // the first event; the CancellationException this raises is caught
                            // below so temp can still be returned.
                            this.cancel()
                        }
                    } catch (e: CancellationException) {
                    }
                    temp
                } ?: false

                Logger.log(
                    TAG,
                    "zoomtest--BinocularZoomAnimation#startWaitJob- collectFlag $collectFlag",
                )

                // interrupt runs on the IO dispatcher inside the launched job, so it must be
                // callable from a background thread.
                if (!collectFlag) {
                    Logger.log(
                        TAG,
                        "zoomtest--BinocularZoomAnimation#startWaitJob- collect timeout, interrupt!",
                    )
                    interrupt()
                }
                Logger.log(
                    TAG,
                    "zoomtest--BinocularZoomAnimation#startWaitJob- wait finish",
                )
            }
        }
    }


    /**
     * One linear stage: start and end magnifications plus milliseconds per unit of magnification;
     * estimatedDuration truncates the product, e.g. 1 to 3 at 200 gives 400 ms.
     */
    protected data class ZoomAnimData(
        val start: Float,
        val end: Float,
        val animationTimeEachMagnification: Float,
    ) {
        //ms
        val estimatedDuration: Long =
            (abs((end - start) * animationTimeEachMagnification)).toLong()
    }

    /**
     * 第一阶段动画与等待相机切换事件同时进行，等待超时则中断，否则执行第二阶段动画
     */
    protected suspend fun twoStageZoomAnimation(
        firstZoomAnimData: ZoomAnimData,
        secondZoomAnimData: ZoomAnimData,
        intervalBeforeAnimEnd: Long,
        cameraChangeEvent: Flow<String>,
        interrupt: () -> Unit,
        saveMagnificationAction: suspend () -> Boolean,
        scaleAction: (Float) -> Unit
    ) {
        // The block returns only after every child finishes, so this function also waits for
        // saveMagnificationAction, whose failure is logged rather than thrown.
        withContext(Dispatchers.IO) {
            Logger.log(
                TAG,
                "zoomtest--twoStageZoomAnimation- ${firstZoomAnimData.start} - ${firstZoomAnimData.end} - ${secondZoomAnimData.start} - ${secondZoomAnimData.end}",
            )

            // Clears a flag left by an earlier run, which would otherwise stop the first stage at
            // its first frame.
            isCameraChanged = false
            // 第一阶段：执行动画
            val firstAnimJob = launch {
                Logger.log(
                    TAG,
                    "zoomtest--BinocularZoomAnimation#twoStageZoomAnimation- start first anim",
                )

                simpleAnimation(firstZoomAnimData, scaleAction)
            }

            // 执行保存操作
            launch {
                try {
                    Logger.log(
                        TAG,
                        "zoomtest--BinocularZoomAnimation#twoStageZoomAnimation- start saveMagnificationAction",
                    )

                    // Runs alongside the first stage; its Boolean result is not used here.
                    saveMagnificationAction()
                } catch (e: Exception) {
                    Logger.error(
                        TAG,
                        "zoomtest--saveMagnificationAction failed",
                        e,
                    )
                }
            }

            //执行确认相机是否切换成功的事件
            var shouldInterrupt = false
            // Suspends here until the event arrives or MAX_WAIT_SIGNAL_TIME passes while the first
            // stage keeps animating; on timeout the callback cancels the first stage and records
            // the interrupt.
            val waitJob = startWaitJob(cameraChangeEvent) {
                Logger.log(
                    TAG,
                    "zoomtest--BinocularZoomAnimation#startWaitJob- firstAnimJob.cancel()",
                )

                firstAnimJob.cancel()
                shouldInterrupt = true
            }
            // The first stage ends at its target, when the event sets isCameraChanged, or when the
            // timeout callback cancels it.
            firstAnimJob.join()
            waitJob.join()

            Logger.log(
                TAG,
                "zoomtest--BinocularZoomAnimation#startWaitJob- shouldInterrupt is $shouldInterrupt",
            )

            // On a missed event the caller's interrupt is invoked and the second stage is skipped.
            if (shouldInterrupt) {
                Logger.log(
                    TAG,
                    "zoomtest--BinocularZoomAnimation#twoStageZoomAnimation- occur exception! send interrupt signal!",
                )
                interrupt()
                return@withContext
            }

            Logger.log(
                TAG,
                "zoomtest--BinocularZoomAnimation#twoStageZoomAnimation- start second anim",
            )

            // 第二阶段：再次执行动画
            isCameraChanged = false
            // Runs with the flag just cleared, because an event arriving after the first stage
            // finished on its own would otherwise stop this stage at its first frame.
            simpleAnimation(secondZoomAnimData, scaleAction)
        }
    }

    /**
     * Moves linearly from data.start to data.end, sending start first and then one value per 41 ms
     * frame until end is reached.
     */
    protected suspend fun simpleAnimation(
        data: ZoomAnimData,
        scaleAction: (Float) -> Unit
    ) {
        val start = data.start
        val end = data.end
        val animationTimeEachMagnification = data.animationTimeEachMagnification

        Logger.log(
            TAG,
            "zoomtest--simpleAnimation start- $start - $end, animationTimeEachMagnification=$animationTimeEachMagnification",
        )

        val diffMagnification = end - start
        val animationTime = abs(diffMagnification * animationTimeEachMagnification)
        // The step is the difference divided by the frame count: 1 to 3 at 200 ms per unit gives
        // 400 ms, 400 / 41 ≈ 9.76 frames and a step of about 0.205, so ten frames are sent with
        // the last clamped to 3.
        val magnificationEachFrame = diffMagnification / (animationTime / animationInterval)

        Logger.log(
            TAG,
            "zoomtest--simpleAnimation- diffMagnification=$diffMagnification, animationTime=$animationTime, magnificationEachFrame=$magnificationEachFrame",
        )

        var currentMagnification = start

        val increase = end > start
        val loopCondition: () -> Boolean = {
            if (increase) {
                currentMagnification < end
            } else {
                currentMagnification > end
            }
        }
        // min and max clamp the final step so end is sent exactly and never overshot.
        val action: () -> Float = {
            if (increase) {
                min(end, currentMagnification + magnificationEachFrame)
            } else {
                max(end, currentMagnification + magnificationEachFrame)
            }
        }

        // Set initial value
        Logger.log(TAG, "zoomtest--BinocularZoomAnimation#simpleAnimation- reset to $currentMagnification")
        scaleAction(currentMagnification)

        // When start equals end the loop is skipped and only start is sent, even though the step
        // is NaN; with zero time per unit the step is infinite and the clamp jumps to end after
        // one frame.
        while (loopCondition()) {
            // Exits early once a camera-change event was seen, clearing the flag for the next
            // stage; cancellation of the calling job stops the loop at delay, which throws
            // CancellationException.
            if (!NonCancellable.isActive || isCameraChanged) {
                Logger.log(TAG, "zoomtest--simpleAnimation- animation cancelled")
                Logger.log(TAG, "zoomtest--BinocularZoomAnimation#loopCondition- isCameraChanged $isCameraChanged")
                isCameraChanged = false
                return
            }

            delay(animationInterval)

            currentMagnification = action()
            val x = System.nanoTime()
            scaleAction(currentMagnification)
            val y = System.nanoTime()
        }

        Logger.log(TAG, "zoomtest--BinocularZoomAnimation#simpleAnimation- anim finish")
    }

    /**
     * Animates within one camera from source to target magnification at the high-magnification
     * rate.
     */
    class HighMagnificationAnimation(
        private val zoomConfig: ZoomConfig,
        scaleAction: (Float) -> Unit,
        internal val saveAction: suspend () -> Boolean,
    ) : BinocularZoomAnimation(scaleAction) {

        override suspend fun start() {
            Logger.log(
                TAG,
                "HighMagnificationAnimation#start"
            )

            // 启动保存操作
            withContext(Dispatchers.IO) {
                // withContext waits for this child, so saveAction finishes before the animation
                // starts, and an exception from it ends start without animating.
                launch {
                    saveAction()
                }
            }

            val data = ZoomAnimData(
                zoomConfig.playerSourceMagnification,
                zoomConfig.playerTargetMagnification,
                zoomConfig.highMagnificationAnimationTimeEachMagnification
            )

            simpleAnimation(data, scaleAction)
        }
    }

    /**
     * Animates within one camera from source to target magnification at the low-magnification
     * rate.
     */
    class LowMagnificationAnimation(
        private val zoomConfig: ZoomConfig,
        scaleAction: (Float) -> Unit,
        internal val saveAction: suspend () -> Boolean,
    ) : BinocularZoomAnimation(scaleAction) {

        override suspend fun start() {
            Logger.log(
                TAG,
                "LowMagnificationAnimation#start"
            )

            // 启动保存操作
            withContext(Dispatchers.IO) {
                // As in the high variant, saveAction completes before any frame is sent.
                launch {
                    saveAction()
                }
            }
            val data = ZoomAnimData(
                zoomConfig.playerSourceMagnification,
                zoomConfig.playerTargetMagnification,
                zoomConfig.lowMagnificationAnimationTimeEachMagnification
            )

            simpleAnimation(data, scaleAction)
        }
    }

    /**
     * Crosses from the low range to the high range: stage one runs from the source to the first
     * change point at the low rate, and stage two restarts at 1 and runs to the target at the high
     * rate.
     */
    class LowToHighMagnificationAnimation(
        private val zoomConfig: ZoomConfig,
        private val cameraChangeEvent: Flow<String>,
        private val saveAction: suspend () -> Boolean,
        private val interrupt: () -> Unit,
        scaleAction: (Float) -> Unit,
    ) : BinocularZoomAnimation(scaleAction) {

        override suspend fun start() {
            Logger.log(
                TAG,
                "LowToHighMagnificationAnimation#start"
            )

            // changePointList must not be empty, or reading its first entry throws before any
            // frame is sent.
            val firstStageAnimData = ZoomAnimData(
                zoomConfig.playerSourceMagnification,
                zoomConfig.changePointList[0].toFloat(),
                zoomConfig.lowMagnificationAnimationTimeEachMagnification
            )
            val secondStageAnimData = ZoomAnimData(
                1f,
                zoomConfig.playerTargetMagnification,
                zoomConfig.highMagnificationAnimationTimeEachMagnification
            )

            twoStageZoomAnimation(
                firstStageAnimData,
                secondStageAnimData,
                zoomConfig.intervalBeforeAnimEnd,
                cameraChangeEvent,
                interrupt,
                saveAction,
                scaleAction
            )
        }
    }

    /**
     * Crosses from the high range to the low range: stage one runs from the source down to 1 at
     * the high rate, and stage two starts at the first change point and runs to the target at the
     * low rate.
     */
    class HighToLowMagnificationAnimation(
        private val zoomConfig: ZoomConfig,
        private val cameraChangeEvent: Flow<String>,
        private val saveAction: suspend () -> Boolean,
        private val interrupt: () -> Unit,
        scaleAction: (Float) -> Unit,
    ) : BinocularZoomAnimation(scaleAction) {

        override suspend fun start() {
            Logger.log(
                TAG,
                "HighToLowMagnificationAnimation#start"
            )

            val firstStageAnimData = ZoomAnimData(
                zoomConfig.playerSourceMagnification,
                1f,
                zoomConfig.highMagnificationAnimationTimeEachMagnification
            )
            // As in the other direction, an empty changePointList throws here before the animation
            // starts.
            val secondStageAnimData = ZoomAnimData(
                zoomConfig.changePointList[0].toFloat(),
                zoomConfig.playerTargetMagnification,
                zoomConfig.lowMagnificationAnimationTimeEachMagnification
            )

            twoStageZoomAnimation(
                firstStageAnimData,
                secondStageAnimData,
                zoomConfig.intervalBeforeAnimEnd,
                cameraChangeEvent,
                interrupt,
                saveAction,
                scaleAction
            )
        }
    }
}
