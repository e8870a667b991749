package com.arcsoft.closeli.dhlive

import android.content.Context
import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.arcsoft.closeli.databinding.LayoutSinglePlayerBinding
import com.arcsoft.closeli.dhlive.common.IMultiPlayerConfig
import com.arcsoft.closeli.dhmain.DHThumbnailManager
import com.arcsoft.privarex.dhlive.delegate.PlayerStateDelegate
import com.privarex.devicecomponents.CameraInfo
import com.v2.cldevicedata.protocol.IDeviceData
import com.v2.clsdk.common.Logger
import com.v2.clsdk.player.CLXPlayerController
import com.v2.clsdk.player.CLXPlayerView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import android.graphics.Bitmap
import com.arcsoft.privarex.purchase.SaveSettingTask
import com.arcsoft.privarex.utils.ex.emitBy
import com.v2.clhttpclient.api.interfaces.CLCallback
import com.v2.clhttpclient.api.model.EsdRequestResult
import kotlinx.coroutines.flow.MutableStateFlow
import playback.recorder.Mp4MuxProxy
import com.arcsoft.closeli.dhlive.ptzTask.PtzController
import com.arcsoft.closeli.utils.EncryptPreference

/**
 * One camera player on a page: the camera's stream of one channel of its form ([config]) in the
 * single-player layout, played live or from a recording, with its touch, zoom controls and floating
 * tool; the camera's last picture shows over it until the stream plays. The page says through the
 * lambdas how it shows the player now (landscape, live or a recording, from the SD card).
 */
open class CLXPlayerWrapper(
    val context: Context,
    val config: IMultiPlayerConfig,
    val lifecycleOwner: LifecycleOwner,
    val cameraInfo: CameraInfo,
    val deviceData: IDeviceData,
    val playerViewBinding: LayoutSinglePlayerBinding,
    val isLand: () -> Boolean,
    val isLive: () -> Boolean,
    val showBigWatermarkTime: () -> Boolean,
    val isPlayWithSDCard: () -> Boolean,
    val showControllerBar: () -> Boolean,
) {
    private val logTag = "CLXPlayerWrapper-" + config.name

    val lifecycleScope: LifecycleCoroutineScope = lifecycleOwner.lifecycleScope

    val playerView: CLXPlayerView get() = playerViewBinding.playerView

    val playerController: CLXPlayerController? get() = playerView.playerController

    /** Two fingers zoom the picture (off while a binocular zoom drives the scale). */
    var touchPinchEnabled = true
        private set

    private var tracking = false

    /** The floating tool (the player's own controls) shows over the picture. */
    var isFloatingToolShown = false
        private set

    init {
        // The layout keeps a player it has no lens for hidden; this lens's player shows.
        playerViewBinding.root.visibility = View.VISIBLE
        playerView.init(false, true, cameraInfo, true)
        playerView.setPlayerViewCallback(object : BaseCLXPlayerViewCallback(cameraInfo) {
            override fun isPlaySdCard(): Boolean = !isLive() && isPlayWithSDCard()
            override fun getRecordingHandler(): Long = 0
            override fun getNextTimeList(): LongArray = longArrayOf()
            override fun enableRetry(): Boolean = true
            override fun getRetryTime(): Int = 0
        })
    }

    /**
     * Sets the player up as a single-channel player for the camera; [callback] hears its states. On
     * success the last picture is taken away and the video turned as the config says. The player is
     * released with the page.
     */
    fun init(callback: PlayerStateDelegate.PlayerStateCallback) {
        playerView.init(false, true, cameraInfo, false)
        playerView.getPlayerController().also {
            it.setPlayerStateDelegate(PlayerStateDelegate(object : PlayerStateDelegate.BasePlayerStateCallback(callback) {
                override fun onPlaySuccess() {
                    Logger.log(logTag, "CLXPlayerWrapper#onPlaySuccess")
                    super.onPlaySuccess()
                    playerView.foreground = null
                    playerViewBinding.ivFirstShowImage.visibility = View.GONE
                    it.videoOrientation = config.videoOrientation
                }
            }, lifecycleScope))
        }
        lifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                release()
            }
        })
    }

    fun setPlayerTouchable(touchable: Boolean) {
        playerView.setTouchEnabled(touchable)
    }

    fun setTouchPinchEnabled(enabled: Boolean) {
        touchPinchEnabled = enabled
        playerController?.setTouchPinchEnabled(enabled)
    }

    fun setPlayerDoubleClickable(clickable: Boolean) {
        playerView.setDoubleClickEnable(clickable)
    }

    fun setTracking(tracking: Boolean) {
        this.tracking = tracking
    }

    fun isTracking(): Boolean = tracking

    open fun isBigPlayer(): Boolean = true

    open fun canShowFloatingTool(): Boolean = !isLand()

    fun showFloatingTool() {
        isFloatingToolShown = canShowFloatingTool()
    }

    fun hideFloatingTool() {
        isFloatingToolShown = false
    }

    /** The binocular zoom bar and its +/- show only on a lens that has one. */
    fun showOrHideBinocularZoom(show: Boolean) {
        val visibility = if (show && config.supportBinocularZoom) View.VISIBLE else View.GONE
        playerViewBinding.sbBinocularZoom.visibility = visibility
        playerViewBinding.ivBinocularZoomEnlarge.visibility = visibility
        playerViewBinding.ivBinocularZoomNarrow.visibility = visibility
    }

    fun resetOpticalZoomUI() {
        playerViewBinding.tvZoomNumber.visibility = View.GONE
    }

    /** Plays the camera live, unless it is offline or turned off. */
    open fun startPlayer(): Job = lifecycleScope.launch {
        if (!cameraInfo.isOnline || !cameraInfo.isTurnedOn) {
            Logger.info(logTag, "startPlayer- camera not playable, online=${cameraInfo.isOnline}")
            return@launch
        }
        playerViewBinding.ivFirstShowImage.visibility = View.GONE
        playerController?.preparePlayer()
        playerController?.start()
    }

    open fun stopPlayer(): Job = lifecycleScope.launch {
        playerController?.releasePlayer()
    }

    open fun pausePlayer(onPaused: (() -> Unit)? = null): Job = lifecycleScope.launch {
        playerController?.pause()
        onPaused?.invoke()
    }

    open fun startPlayLiveData(isFirstInit: Boolean = true): Job = lifecycleScope.launch {
        playerController?.setPauseTime(0)
        startPlayer()
    }

    /** Plays the recording from the first time of [timelineArr] (the cloud's, or the SD card's). */
    open fun startPlayTimelineData(isPlayWithSDCard: Boolean, timelineArr: LongArray?, server: String): Job =
        lifecycleScope.launch {
            val start = timelineArr?.firstOrNull() ?: return@launch
            playerViewBinding.ivFirstShowImage.visibility = View.GONE
            playerController?.seek(start, timelineArr)
            playerController?.start()
        }

    /**
     * Keeps the picture shown now as the camera's thumbnail of this config, so the page shows it
     * while the player is stopped.
     */
    suspend fun saveLastFrame() {
        val bitmap = withContext(Dispatchers.Main) { playerController?.captureFrame() } ?: return
        DHThumbnailManager.getInstace().putBitmapToLruCache(cameraInfo.srcId + config.thumbKey, bitmap)
    }

    fun release() {
        playerController?.releasePlayer()
    }

    // ---- What the multi-channel players ask of each of their players ----

    val isFloatingToolVisible: Boolean get() = isFloatingToolShown

    fun showOrHideFloatingTool(show: Boolean) {
        if (show) showFloatingTool() else hideFloatingTool()
    }

    /** A tap on the picture (the player tells a tap from a double tap). */
    fun onClick(action: (View) -> Unit) {
        playerView.setOnClickListener { action(it) }
        playerView.setOnDoubleClickListener(null)
    }

    fun onDoubleClick(single: (View) -> Unit, double: (View) -> Unit) {
        playerView.setOnClickListener { single(it) }
        playerView.setOnDoubleClickListener { double(it) }
    }

    /** The page's PTZ list opens from this player (the multi-lens page's PTZ tab). */
    private var showPtzList: ((PtzController) -> Unit)? = null

    fun setShowPtzList(show: (PtzController) -> Unit) {
        showPtzList = show
    }

    /** The player was released (by an error or the page): it starts again on the next start. */
    var playerReleaseFlag = false

    // Optical zoom of the lens: setting path 98, 1..100 in steps of 10; the cache follows a saved value.
    fun initOpticalZoom() {
        resetOpticalZoomUI()
    }

    fun opticalZoomPlus() = updateOpticalZoom((cameraInfo.opticalZoomValue + 10).coerceAtMost(100))

    fun opticalZoomSubtract() = updateOpticalZoom((cameraInfo.opticalZoomValue - 10).coerceAtLeast(1))

    private fun updateOpticalZoom(progress: Int) {
        Logger.log(logTag, "CLXPlayerWrapper#updateOpticalZoom- progress=$progress")
        playerViewBinding.tvZoomNumber.text = "${progress}%"
        playerViewBinding.tvZoomNumber.visibility = View.VISIBLE
        SaveSettingTask.saveSettingByPath(cameraInfo.srcId, cameraInfo.channelNo, 98, progress,
            object : CLCallback<EsdRequestResult> {
                override fun onResponse(result: EsdRequestResult?) {
                    if (result?.failflag == 0) cameraInfo.opticalZoomValue = progress
                }
            })
    }

    fun saveLastFrameAsync(): Job = lifecycleScope.launch { saveLastFrame() }

    // Recording: the stream is muxed to an MP4 in the record folder; [recordBitmap] is the picture
    // at its start, shown with the result.
    val isRecording = MutableStateFlow(false)
    var mp4MuxProxy: Mp4MuxProxy? = null
    var recordBitmap: Bitmap? = null
        private set

    /** Starts recording now; false when it could not start (no stream, already recording). */
    fun startRecordSync(onFinish: (Boolean) -> Unit): Boolean {
        val controller = playerController ?: return false
        if (isRecording.value) return false
        val proxy = mp4MuxProxy ?: Mp4MuxProxy().also { it.initialize(); mp4MuxProxy = it }
        proxy.prepareRecord(-2, cameraInfo.dvbHWSP, LiveUtils.getRecordDir(context))
        recordBitmap = controller.captureFrame()
        proxy.startRecord(object : Mp4MuxProxy.RecordCallback {
            override fun onRecordStop(success: Boolean, savePath: String?, manually: Boolean) {
                isRecording.emitBy(false)
                onFinish(success)
            }

            override fun onRecordTime(time: Long) {}
        })
        isRecording.emitBy(true)
        return true
    }

    /** Starts recording; [onFinish] hears whether the MP4 was written, or false at once when it could not start. */
    fun startRecord(onFinish: (Boolean) -> Unit) {
        if (!startRecordSync(onFinish)) onFinish(false)
    }

    /**
     * Plays at [speed]; any speed but 1x mutes, as does the page's stored mute. Returns whether the
     * sound is off now.
     */
    fun setPlaybackSpeedAndMute(speed: Float): Boolean {
        val mute = speed != 1F || EncryptPreference.getInstance(context, "GeneralInfo").getBoolean("LivePreviewMute", false)
        playerController?.setPlaybackSpeed(speed.toDouble())
        playerController?.setVolume(if (mute) 0F else 1F)
        return mute
    }

    /** The camera's last picture covers the player until the stream plays; without one (or offline) the spinner shows. */
    fun initPlayerCover() {
        val cover: Bitmap? = DHThumbnailManager.getInstace().getBitmapFromLruCache(cameraInfo.srcId + config.thumbKey, cameraInfo.channelNo)
        val show = cameraInfo.isOnline && cameraInfo.isCameraScheduleOn && cover != null
        if (show) playerViewBinding.ivFirstShowImage.setImageBitmap(cover)
        playerViewBinding.ivFirstShowImage.visibility = if (show) View.VISIBLE else View.GONE
        playerViewBinding.svgProgressBar.visibility = if (show) View.GONE else View.VISIBLE
    }

    fun stopRecord() {
        if (!isRecording.value) return
        mp4MuxProxy?.stopRecord()
    }

    fun uninitMp4MuxProxy() {
        stopRecord()
        mp4MuxProxy?.release()
        mp4MuxProxy = null
    }
}
