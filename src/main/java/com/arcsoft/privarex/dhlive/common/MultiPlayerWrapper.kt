/*
 * Wraps one video player of a multi-player screen and adds four things on top of CLXPlayerWrapper:
 * binocular zoom, picture-focus scaling, big and small sizing, and a last-frame image. Binocular
 * zoom starts in handleBinocularZoomSetting. It builds a BinocularZoomWrapper from the channel's
 * general settings, caps the player's maximum scale, and binds the seek bar and the enlarge and
 * narrow buttons. Seek-bar drags and button steps move the wrapper's progress and then queue a
 * zoom task, whose callback applies the resulting scale ratio to the player controller. The play,
 * pause and stop overrides run their work on the main dispatcher inside the lifecycle scope.
 */
package com.arcsoft.privarex.dhlive.common

import android.view.View
import android.widget.SeekBar
import androidx.core.view.children
import androidx.lifecycle.LifecycleOwner
import com.arcsoft.closeli.databinding.LayoutSinglePlayerBinding
import com.arcsoft.closeli.dhlive.common.IMultiPlayerConfig
import com.v2.settings.bean.SettingProfile
import com.arcsoft.closeli.dhlive.CLXPlayerWrapper
import com.arcsoft.privarex.dhlive.PicFocusWrapper
import com.arcsoft.privarex.dhlive.presenter.usecase.BinocularZoomSettingUseCase
import com.arcsoft.privarex.dhlive.presenter.usecase.BinocularZoomTaskQueueUseCase
import com.arcsoft.privarex.dhlive.presenter.usecase.CreateBinocularZoomTaskUseCase
import com.arcsoft.privarex.dhlive.zoom.BinocularZoomWrapper
import com.arcsoft.closeli.dhmain.DHThumbnailManager
import com.arcsoft.privarex.utils.Util
import com.arcsoft.privarex.utils.coroutine.GlobalCoroutineExceptionHandler
import com.arcsoft.privarex.utils.coroutine.globalIOScope
import com.arcsoft.privarex.utils.ex.emitBy
import com.arcsoft.privarex.utils.ex.onClick
import com.privarex.devicecomponents.CameraInfo
import com.v2.cldevicedata.protocol.IDeviceData
import com.v2.clsdk.common.Logger
import java.util.Arrays
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import app.video.CommonVideoView

/**
 * The view binding's context and every lambda are handed to CLXPlayerWrapper. The landscape, live,
 * watermark, controller-bar and SD-card checks are therefore evaluated on each call, not captured
 * once at construction.
 */
class MultiPlayerWrapper(
    lifecycleOwner: LifecycleOwner,
    cameraInfo: CameraInfo,
    deviceData: IDeviceData,
    config: IMultiPlayerConfig,
    playerViewBinding: LayoutSinglePlayerBinding,
    isLand: () -> Boolean,
    isLive: () -> Boolean,
    showBigWatermarkTime: () -> Boolean,
    showControllerBar: () -> Boolean,
    isPlayWithSDCard: () -> Boolean
) : CLXPlayerWrapper(
    playerViewBinding.root.context,
    config,
    lifecycleOwner,
    cameraInfo,
    deviceData,
    playerViewBinding,
    isLand,
    isLive,
    showBigWatermarkTime,
    isPlayWithSDCard,
    showControllerBar
) {
    /**
     * The tag includes config.name so that log lines from several players on one screen can be
     * told apart.
     */
    private val TAG = "MultiPlayer-MultiPlayerWrapper-" + config.name

    /**
     * The JvmName gives the getter the name isBigPlayerNow, so it does not clash on the JVM with
     * the overridden isBigPlayer() function. The setter is private, and setBigPlayer is the only
     * writer, which also resizes the UI.
     */
    @get:JvmName("isBigPlayerNow")
    var isBigPlayer = true
        private set
    /**
     * Stays null until handleBinocularZoomSetting builds a wrapper from the channel settings, and
     * every binocular path checks it before use.
     */
    private var binocularZoomWrapper: BinocularZoomWrapper? = null
    /**
     * A replay of 1 keeps the latest camera-change extra, so a zoom task that starts collecting
     * after notifyBinocularCameraChange still receives it.
     */
    private val binocularCameraChangeEvent: MutableSharedFlow<String> =
        MutableSharedFlow(replay = 1)
    /**
     * Holds the enable flag from the most recent setBinocularZoomUIEnable call.
     */
    private var enableBinocularZoom = false

    /**
     * Pinch starts enabled. handleBinocularZoomSetting turns it off once binocular zoom is active,
     * so pinch gestures do not compete with the zoom bar.
     */
    init {
        Logger.debug(TAG, "MultiPlayerWrapper- init")
        setPlayerTouchable(true)
        setTouchPinchEnabled(true)
        setPlayerDoubleClickable(false)
    }

    private fun supportBinocular(): Boolean {
        return config.supportBinocularZoom
    }

    /**
     * Job that clears tracking six seconds after the last drag. Each new release cancels and
     * replaces it, so only the most recent drag's timer ends tracking.
     */
    private var trackingResetJob: Job? = null

    private val onBinocularZoomSeekBarChangeListener =
        object : SeekBar.OnSeekBarChangeListener {
            // Fires for user drags and also for programmatic progress changes while this listener
            // is attached, so the wrapper and the zoom label follow both.
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                Logger.debug(TAG, "MultiPlayerWrapper#onProgressChanged- $progress")
                binocularZoomWrapper?.let {
                    // The wrapper's progress matches the seek bar's, so seek bar position 5
                    // becomes wrapper progress 5.
                    it.setProgress(progress)
                    playerViewBinding.tvZoomNumber.text = it.showScaleString
                }
            }

            // Cancels any pending fade-out so the zoom label stays fully visible for the whole
            // drag.
            override fun onStartTrackingTouch(seekBar: SeekBar) {
                playerViewBinding.tvZoomNumber
                    .apply {
                        animate()
                            .cancel()
                        alpha = 1f
                        visibility = View.VISIBLE
                    }

                binocularZoomWrapper?.let {
                    playerViewBinding.tvZoomNumber.text = it.showScaleString
                }
            }

            // On release the label fades after 2000 ms over 250 ms. The final progress is then
            // pushed into the wrapper and a zoom task is queued with the wrapper's scales.
            // Tracking is set so that setBinocularZoomUIEnable does not overwrite the player scale
            // while the task is pending.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                playerViewBinding.tvZoomNumber
                    .animate()
                    .setStartDelay(2000)
                    .setDuration(250)
                    .alpha(0f)
                    .start()

                binocularZoomWrapper?.let {
                    it.setProgress(seekBar.progress)
                    addBinocularZoomTask(it.videoScale, it.playerScale)
                    setTracking(true)
                    trackingResetJob?.cancel()
                    // Runs on the main dispatcher of the global IO scope, so it is not tied to
                    // this player's lifecycle.
                    trackingResetJob = globalIOScope.launch(Dispatchers.Main) {
                        delay(6000)
                        setTracking(false)
                    }
                }
            }
        }

    private val binocularZoomSettingUseCase = BinocularZoomSettingUseCase()

    private val binocularZoomTaskQueueUseCase =
        BinocularZoomTaskQueueUseCase()

    /**
     * The task creator is given the same queue instance that addBinocularZoomTask submits to.
     */
    private val createBinocularZoomTaskUseCase = CreateBinocularZoomTaskUseCase(binocularZoomTaskQueueUseCase)

    /**
     * The UI is disabled first, which also detaches the seek bar listener. The profile's general
     * settings are looked up by streamChannel, and if that lookup yields null nothing further
     * happens and the UI stays disabled. If the setting use case returns null, the method returns
     * with the wrapper field left as it was.
     */
    fun handleBinocularZoomSetting(profile: SettingProfile) {
        Logger.debug(TAG, "zoomtest--MultiPlayerWrapper#handleBinocularZoomSetting")
        if (!supportBinocular()) {
            return
        }
        setBinocularZoomUIEnable(1, false, null)
        Logger.debug(
            TAG,
            "zoomtest--MultiPlayerWrapper#handleBinocularZoomSetting- process general " +
                "And creat binocularZoomWrapper streamChannel=${config.streamChannel}"
        )
        cameraInfo.multiChannelSettingProfile?.get(config.streamChannel)?.general?.let {
            binocularZoomSettingUseCase(it)?.let {binocularZoomWrapper->
                Logger.debug(TAG, "zoomtest--MultiPlayerWrapper#handleBinocularZoomSetting- creat binocularZoomWrapper success")
                this.binocularZoomWrapper = binocularZoomWrapper
            } ?: return

            // The field was assigned just above, so it is non-null here. Turning pinch off
            // afterwards makes setBinocularZoomUIEnable drive the player scale from the wrapper.
            enableBinocularZoom(binocularZoomWrapper!!)
            setTouchPinchEnabled(false)
        }
    }

    /**
     * Re-applies the maximum scale and the zoom UI for the wrapper that already exists. Nothing
     * happens before handleBinocularZoomSetting has built one.
     */
    fun initAbilities(isReinit: Boolean) {
        if (supportBinocular()) {
            binocularZoomWrapper?.let {
                enableBinocularZoom(it)
            }
        }
    }

    /**
     * Moves zoom one bar mark up or down. For example, with progressMax 100, five background items
     * and progress 50, progressEachLevel is 25 and currentIndex is 2. Zooming in then goes to 75
     * and zooming out goes to 25.
     */
    private fun binocularZoomStep(isZoomIn: Boolean) {
        if (!supportBinocular()) {
            return
        }
        binocularZoomWrapper?.let { binocularZoomWrapper ->
            if (isZoomIn && binocularZoomWrapper.progress == binocularZoomWrapper.progressMax) {
                return
            }
            // Progress of 1 or below counts as the bottom for zooming out.
            if (!isZoomIn && binocularZoomWrapper.progress <= 1) {
                return
            }
            // The number of levels comes from the bar's background items, and the integer division
            // gives the progress between neighbouring marks.
            val levelCount = playerViewBinding.sbBinocularZoom.getBgItemCount()
            val progressEachLevel =
                binocularZoomWrapper.progressMax / (levelCount - 1)
            // Integer division floors, so progress 60 with a step of 25 also gives index 2.
            val currentIndex = binocularZoomWrapper.progress / progressEachLevel
            Logger.debug(
                TAG,
                "MultiPlayerWrapper#binocularZoomStep- " +
                    "progress=${binocularZoomWrapper.progress}, " +
                    "levelCount=$levelCount, " +
                    "progressEachLevel=$progressEachLevel, " +
                    "currentIndex=$currentIndex"
            )
            // Both results are clamped, to progressMax on the way up and to 0 on the way down, so
            // a step never leaves the bar's range.
            val nextProgress = if (isZoomIn) {
                min(
                    binocularZoomWrapper.progressMax,
                    (currentIndex + 1) * progressEachLevel
                )
            } else {
                max(
                    0,
                    (currentIndex - 1) * progressEachLevel
                )
            }
            // Setting the seek bar fires onProgressChanged while the listener is attached, which
            // gives the wrapper the same progress. The next line runs afterwards, so the wrapper
            // ends on nextProgress itself.
            playerViewBinding.sbBinocularZoom.progress = nextProgress
            binocularZoomWrapper.setProgress(nextProgress)
            Logger.debug(
                TAG,
                "MultiPlayerWrapper#binocularZoomStep- nextProgress=$nextProgress"
            )
            // The step is queued as a zoom task just as a released drag is, so button and bar zoom
            // take the same path.
            addBinocularZoomTask(
                binocularZoomWrapper.videoScale,
                binocularZoomWrapper.playerScale
            )
        }
    }

    private fun showBinocularChangeScreenshot(scale: Float) {
    }

    private fun hideBinocularChangeScreenshot() {
    }

    /**
     * Builds one zoom task from the wrapper data, the two magnifications, the camera-change flow
     * and the screenshot hooks, and hands it to the queue. The method returns without doing
     * anything while no wrapper exists.
     */
    private fun addBinocularZoomTask(
        settingMagnification: Float,
        targetMagnification: Float
    ) {
        val binocularZoomWrapper = this@MultiPlayerWrapper.binocularZoomWrapper ?: return
        val binocularCameraChangeEvent = this@MultiPlayerWrapper.binocularCameraChangeEvent ?: return
        // Defaults to the camera's channelNo and is replaced only when the channel profile has a
        // schema. For example, a schema "a|3" gives channel 3.
        var channel = cameraInfo.channelNo
        // The schema holds the camera channel as its second "|"-separated part
        val schema = cameraInfo.multiChannelSettingProfile?.get(config.streamChannel)?.schema
        val schemas = schema?.split("|")
        if (schemas != null) {
            channel = schemas[1].toInt()
        }
        Logger.debug(
            TAG,
            "zoomtest--MultiPlayerWrapper#addBinocularZoomTask: " +
                "${config.streamChannel} - " +
                "${schema} - "+
                "${channel} "
        )
        // These lambdas let the task call the show and hide screenshot hooks of this player.
        val al = { extra:Float -> this@MultiPlayerWrapper.showBinocularChangeScreenshot(extra)}
        val ihu = { this@MultiPlayerWrapper.hideBinocularChangeScreenshot()}
        Logger.debug(
            TAG,
            "zoomtest--MultiPlayerWrapper#addBinocularZoomTask settingMagnification: " +
                "${settingMagnification}"
        )
        Logger.debug(
            TAG,
            "zoomtest--MultiPlayerWrapper#addBinocularZoomTask targetMagnification: " +
                    "${targetMagnification}"
        )
        Logger.debug(
            TAG,
            "zoomtest--MultiPlayerWrapper#addBinocularZoomTask currentScale: " +
                "${playerController?.displayZoom?.toFloat()?.div(100)}"
        )
        Logger.debug(
            TAG,
            "zoomtest--MultiPlayerWrapper#addBinocularZoomTask changePoint: " +
                    "${binocularZoomWrapper.data.changePointList}"
        )
        Logger.debug(
            TAG,
            "zoomtest--MultiPlayerWrapper#addBinocularZoomTask cameraFocus value: " +
                "${this@MultiPlayerWrapper.cameraInfo.multiChannelSettingProfile?.get(config.streamChannel)?.general?.cameraFocus?.value}"
        )
        // The trailing lambda receives the scale ratio the task settles on and applies it to the
        // player controller.
        val task = createBinocularZoomTaskUseCase(
            binocularZoomWrapper.data,
            settingMagnification,
            targetMagnification,
            cameraInfo,
            channel,
            config.streamChannel,
            binocularCameraChangeEvent,
            al,
            ihu,
        ) { it: Float ->
            Logger.debug(
                TAG,
                "zoomtest--MultiPlayerWrapper#addBinocularZoomTask setScaleRation: " +
                    "${it}"
            )
            playerController?.setScaleRation(it)
        }
        // Binds the current wrapper so that a task that finally fails can restore that wrapper and
        // the bar.
        val handleFinalFailed = { extra: Float? -> this@MultiPlayerWrapper.handleFinalFailed(binocularZoomWrapper, extra) }
        // The root view's context is passed to the queue along with the task.
        binocularZoomTaskQueueUseCase(
            playerViewBinding.root.context,
            task,
            handleFinalFailed)
    }

    /**
     * A null magnification leaves the wrapper and the bar unchanged. Otherwise both go back to the
     * given magnification.
     */
    private fun handleFinalFailed(
        binocularZoomWrapper: BinocularZoomWrapper,
        initMagnification: Float?
    ) {
        initMagnification?.let {
            binocularZoomWrapper.update(it)
            playerViewBinding.sbBinocularZoom.progress = binocularZoomWrapper.progress
            // update runs again after the seek bar moves because moving it, with the listener
            // attached, calls setProgress with the bar's progress. This keeps the wrapper on the
            // exact restored magnification.
            binocularZoomWrapper.update(it)
        }
    }

    /**
     * In hardware mode the float maximum scale goes straight to the controller. Otherwise it is
     * sent as an integer percent, so a realMaxScale of 4.0 becomes 400. The zoom UI is then
     * enabled with this wrapper.
     */
    private fun enableBinocularZoom(binocularZoomWrapper: BinocularZoomWrapper) {
        Logger.debug(TAG, "MultiPlayerWrapper#enableBinocularZoom- $binocularZoomWrapper")
        if (playerController?.isHardWareMode == true) {
            playerController?.setMaxScale(binocularZoomWrapper.realMaxScale)
        } else {
            // Media player config key for the maximum scale, given in percent
            playerController?.mediaPlayer?.setConfig(
                150995020,
                (binocularZoomWrapper.realMaxScale * 100).toInt()
            )
        }
        Logger.debug(
            TAG,
            "MultiPlayerWrapper#enableBinocularZoom- mPlayerFunctionController.setBinocularZoomUIEnable"
        )
        setBinocularZoomUIEnable(2, true, binocularZoomWrapper)
    }

    private fun setBinocularZoomUIEnable(
        from: Int,
        enable: Boolean,
        binocularZoomWrapper: BinocularZoomWrapper?
    ) {
        // Without binocular support the bar and its listener are left untouched.
        if (!supportBinocular()) {
            Logger.debug(
                TAG,
                "zoomtest--MultiPlayerWrapper#setBinocularZoomUIEnable- no avaliable player"
            )
            return
        }
        // The listener is detached first so that setting the progress below does not fire
        // onProgressChanged and push that progress into the wrapper. It is attached again
        // only on the enabled path, so a disabled bar has no listener.
        playerViewBinding.sbBinocularZoom.setOnSeekBarChangeListener(null)
        enableBinocularZoom = enable
        if (enable && binocularZoomWrapper != null) {
            // The bar is 182 dp wide in portrait and doubled to 364 dp in landscape.
            var size = Util.dpToPx(context.resources, 182)
            if (isLand()) {
                size = size.times(2)
            }

            playerViewBinding.sbBinocularZoom.layoutParams.width = size
            initBinocularZoomSteppingUI(binocularZoomWrapper)
            val progress = binocularZoomWrapper.progress
            Logger.debug(
                TAG,
                "zoomtest--MultiPlayerWrapper#setBinocularZoomEnable- " +
                    "touchPinchEnabled=$touchPinchEnabled " +
                    "progress=$progress, " +
                    "init scale=${binocularZoomWrapper.playerScale}"
            )
            // Pinch is off only after handleBinocularZoomSetting, and only then is the player
            // scale set from the wrapper. Live uses playerScale and playback uses 1. The scale is
            // skipped while tracking so a drag's pending zoom is not overwritten, but the queue's
            // current values are always updated so the next task starts from them.
            val touchPinchEnabled = this.touchPinchEnabled

            if (!touchPinchEnabled) {
                val isLive = isLive()
                val ratio =
                    if (isLive) {
                        binocularZoomWrapper.playerScale
                    } else {
                        1f
                    }

                if (!isTracking()) {
                    Logger.debug(
                        TAG,
                        "zoomtest--MultiPlayerWrapper#setBinocularZoomEnable- " +
                            "isTracking=${isTracking()} ratio=$ratio"
                    )
                    playerViewBinding.playerView.playerController?.setScaleRation(ratio)
                }

                binocularZoomTaskQueueUseCase.currentBinocularZoom = ratio
                binocularZoomTaskQueueUseCase.currentSettingBinocularZoom = binocularZoomWrapper.videoScale
            }
            // Set while the listener is detached, so the wrapper's progress is not rewritten. The
            // dot index is computed for the bar's current item count.
            playerViewBinding.sbBinocularZoom.progress = progress
            playerViewBinding.sbBinocularZoom.setBgDotIndex(
                binocularZoomWrapper.bgDotIndexCal(playerViewBinding.sbBinocularZoom.getBgItemCount()))
            playerViewBinding.sbBinocularZoom
                .setOnSeekBarChangeListener(
                    onBinocularZoomSeekBarChangeListener
                )
        }
    }

    /**
     * Hides the change screenshot and emits the extra on the IO dispatcher into the replaying flow
     * that zoom tasks receive. It does nothing without binocular support.
     */
    fun notifyBinocularCameraChange(cameraChangeExtra: String) {
        if (supportBinocular()) {
            hideBinocularChangeScreenshot()
            binocularCameraChangeEvent.emitBy(
                cameraChangeExtra,
                Dispatchers.IO
            )
        }
    }

    /**
     * Binds the enlarge and narrow buttons to one-mark steps. After each step the shared lambda
     * shows the current scale text at full opacity and fades it out after 2000 ms over 250 ms.
     */
    private fun initBinocularZoomSteppingUI(zoomWrapper: BinocularZoomWrapper) {
        if (!supportBinocular()) {
            return
        }
        val onBinocularZoomChange = {
            playerViewBinding.tvZoomNumber
                .apply {
                    text = zoomWrapper.showScaleString
                    animate()
                        .cancel()
                    alpha = 1f
                    visibility = View.VISIBLE
                    animate()
                        .setStartDelay(2000)
                        .setDuration(250)
                        .alpha(0f)
                        .start()
                }
        }

        playerViewBinding.ivBinocularZoomEnlarge
            .onClick(0L) {
                binocularZoomStep(true)
                onBinocularZoomChange()
            }

        playerViewBinding.ivBinocularZoomNarrow
            .onClick(0L) {
                binocularZoomStep(false)
                onBinocularZoomChange()
            }
    }

    /**
     * Resets binocular zoom with source 1, resets optical zoom, and returns the view to fill
     * scaling.
     */
    fun resetZoomUI() {
        resetBinocularZoomUI(1)
        resetOpticalZoomUI()
        playerController?.setScaleMode(CommonVideoView.MODE_FILL)
    }

    /**
     * The source code is offset by case into codes 31, 41 or 51. Without binocular support the
     * call returns at setBinocularZoomUIEnable's own check. In both other branches the UI is
     * enabled only when a wrapper exists.
     */
    fun resetBinocularZoomUI(from: Int) {
        if (!config.supportBinocularZoom) {
            setBinocularZoomUIEnable(30 + from, false, binocularZoomWrapper)
        } else if (isLand()) {
            setBinocularZoomUIEnable(40 + from, binocularZoomWrapper != null, binocularZoomWrapper)
        } else {
            setBinocularZoomUIEnable(50 + from, binocularZoomWrapper != null, binocularZoomWrapper)
        }
    }

    /**
     * realMaxScale is an integer here. It is converted to float for hardware mode and multiplied
     * to percent otherwise, so 3 becomes 300. The player scale is then set to realScale when live
     * and to 1 during playback.
     */
    fun enablePicFocus(picFocusWrapper: PicFocusWrapper) {
        Logger.debug(TAG, "MultiPlayerWrapper#enablePicFocus- $picFocusWrapper")
        if (!config.supportPicFocus) {
            return
        }
        if (playerController?.isHardWareMode == true) {
            playerController?.setMaxScale(picFocusWrapper.realMaxScale.toFloat())
        } else {
            // Media player config key for the maximum scale, given in percent
            playerController?.mediaPlayer?.setConfig(
                150995020,
                picFocusWrapper.realMaxScale * 100
            )
        }
        Logger
            .debug(
                TAG,
                "MultiPlayerWrapper#enablePicFocus- " +
                    "mPlayerFunctionController.setPicFocusEnable=${playerController != null}"
            )
        val ratio =
            if (isLive()) {
                picFocusWrapper.realScale
            } else {
                1f
            }
        playerController?.setScaleRation(ratio)
    }

    /**
     * Reports the big or small state last set through setBigPlayer; it starts as true.
     */
    override fun isBigPlayer(): Boolean = isBigPlayer

    /**
     * Stores the state first because updatePlayerSize reads it.
     */
    fun setBigPlayer(isBigPlayer: Boolean) {
        this.isBigPlayer = isBigPlayer
        updatePlayerSize()
    }

    /**
     * The floating tool is allowed only for the big player in portrait.
     */
    override fun canShowFloatingTool(): Boolean {
         return (
                 isBigPlayer &&
                         !isLand()
                 )
     }

    /**
     * The small player hides the floating tool and binocular zoom. The big player shows binocular
     * zoom and shows the floating tool only in portrait. Optical zoom and the status view scale
     * are reset in both cases.
     */
    private fun updatePlayerSize() {
        resetOpticalZoomUI()
        updateStateUISize()
        if (!isBigPlayer()) {
            hideFloatingTool()
            showOrHideBinocularZoom(false)
        } else {
            if (!isLand()) {
                showFloatingTool()
            } else {
                hideFloatingTool()
            }
            showOrHideBinocularZoom(true)
        }
    }

    /**
     * Children of the device status layout are drawn at 75% in the small player and at full size
     * in the big one.
     */
    private fun updateStateUISize() {
        val scale = if (isBigPlayer) 1f else 0.75f
        playerViewBinding.layoutSinglePlayerDeviceStatus.root
            .children
            .forEach { child ->
                child.scaleX = scale
                child.scaleY = scale
            }
    }

    /**
     * After the base stop completes, the last frame is shown if the player is small.
     */
    override fun stopPlayer() =
        lifecycleScope.launch(Dispatchers.Main + GlobalCoroutineExceptionHandler) {
            Logger.info(TAG, "Stop video player: ${config.name}, player = $playerView")
            super.stopPlayer()
            showLastFrameInSmallMode()
        }

    /**
     * The last frame is shown before the caller's onPaused callback runs, inside the base pause
     * completion.
     */
    override fun pausePlayer(onPaused: (() -> Unit)?) =
        lifecycleScope.launch(Dispatchers.Main + GlobalCoroutineExceptionHandler) {
            Logger.info(TAG, "Pause video player: start ${config.name}")
            super.pausePlayer {
                showLastFrameInSmallMode()
                onPaused?.invoke()
            }
        }


    /**
     * Wraps the base start in a main-thread lifecycle job, and that job is what the method
     * returns.
     */
    override fun startPlayer() =
        lifecycleScope.launch(Dispatchers.Main + GlobalCoroutineExceptionHandler) {
            super.startPlayer()
        }

    /**
     * Optical zoom is reset before live playback starts.
     */
    override fun startPlayLiveData(needLoading: Boolean) =
        lifecycleScope.launch(Dispatchers.Main + GlobalCoroutineExceptionHandler) {
            resetOpticalZoomUI()
            super.startPlayLiveData(needLoading)
        }

    /**
     * Optical zoom is reset before timeline playback starts, and the launched job is returned.
     */
    override fun startPlayTimelineData(isPlayWithSDCard: Boolean, timelineArr: LongArray?, server: String): Job {
        return lifecycleScope.launch(Dispatchers.Main + GlobalCoroutineExceptionHandler) {
            Logger.debug(
               TAG ,
                "startPlayTimelineData- " +
                        "isPlayWithSDCard=" + isPlayWithSDCard +
                        ", timelineArr=" + Arrays.toString(timelineArr) +
                        ", server=" + server
            )

            resetOpticalZoomUI()
            super.startPlayTimelineData(isPlayWithSDCard, timelineArr, server)
        }
    }


    /**
     * A root width of more than 100 pixels counts as the big player, so no frame is shown.
     */
    private fun showLastFrameInSmallMode() {
        if (playerViewBinding.root.width > 100) return
        showLastFrame()
    }

    /**
     * A frame captured from the controller is used first. If there is none, the thumbnail cache is
     * read with the key srcId plus thumbKey and the camera's channelNo. Any throwable is logged
     * and swallowed, so a failed capture never breaks stop or pause.
     */
    fun showLastFrame() {
        try {
            val firstImage = playerController?.captureFrame()?.also {
                Logger.debug(TAG, "MultiPlayerWrapper#showLastFrame from player")
            }?: DHThumbnailManager.getInstace().getBitmapFromLruCache(cameraInfo.srcId + config.thumbKey, cameraInfo.channelNo)
            playerViewBinding.ivFirstShowImage
                .setImageBitmap(firstImage)
            playerViewBinding.ivFirstShowImage.visibility = View.VISIBLE
        } catch (t: Throwable) {
            Logger.error(TAG, "MultiPlayerWrapper#showLastFrame- show captureFrame fail", t)
        }
    }
}
