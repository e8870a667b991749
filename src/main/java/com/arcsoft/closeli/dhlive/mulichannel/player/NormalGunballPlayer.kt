/*
 * Runs two linked CLXPlayerView players for one camera, dhPlayer (gun) and dhPlayerBall (ball),
 * inside a GunballDragView whose isGunInBig flag decides which one is large. The constructor binds
 * the layout and takes the activity's MultiChannelLiveViewModel when there is one. It then sets up
 * both players, the optical zoom seek bar and the view-model flow collectors, in that order.
 * Public IMultiPlayerViewBinder calls such as startPlayLiveData, pausePlayer and stopPlayer each
 * run a ball step and then a gun step. Per-player release and recording flags and two lazily
 * created Mp4MuxProxy instances carry state between those calls. Scale changes on the ball player
 * go through a BinocularZoomWrapper and a task queue, and optical zoom is written to the device as
 * a setting.
 */
package com.arcsoft.closeli.dhlive.mulichannel.player

import analytics.EventTracker
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleCoroutineScope
import util.AppUtils
import com.arcsoft.privarex.Privarex
import com.arcsoft.closeli.R
import com.arcsoft.closeli.databinding.GunballPlayerBinding
import com.arcsoft.closeli.databinding.LayoutDeviceListItemStatusBinding
import com.arcsoft.closeli.dhlive.BaseCLXPlayerViewCallback
import com.arcsoft.closeli.dhlive.LiveUtils
import com.arcsoft.privarex.dhlive.PicFocusWrapper
import com.arcsoft.closeli.dhlive.common.GunBallCameraConfig
import com.arcsoft.closeli.dhlive.common.IMultiPlayerConfig
import com.arcsoft.privarex.dhlive.common.PlayerFunctionUI
import com.arcsoft.privarex.dhlive.common.PlayerOperateMenu
import com.arcsoft.privarex.dhlive.common.PlayerStatus
import com.arcsoft.privarex.dhlive.delegate.PlayerStateDelegate
import com.arcsoft.closeli.dhlive.mulichannel.MultiChannelLiveViewModel
import com.arcsoft.closeli.dhlive.mulichannel.MultiChannelPlayerController
import com.arcsoft.closeli.dhlive.mulichannel.PlayerFunType
import com.arcsoft.privarex.dhlive.presenter.usecase.BinocularZoomSettingUseCase
import com.arcsoft.privarex.dhlive.presenter.usecase.BinocularZoomTaskQueueUseCase
import com.arcsoft.privarex.dhlive.presenter.usecase.CreateBinocularZoomTaskUseCase
import com.arcsoft.closeli.dhlive.ptzTask.PtzController
import com.arcsoft.privarex.dhlive.zoom.BinocularZoomWrapper
import com.arcsoft.closeli.dhmain.DHThumbnailManager
import com.arcsoft.closeli.oneclickcall.v2.ScreenMode
import com.arcsoft.closeli.operation.SnapshotManager
import com.arcsoft.privarex.purchase.SaveSettingTask
import com.arcsoft.closeli.statistic.UmengDurationUtils
import com.arcsoft.closeli.ui.GunballDragView
import com.arcsoft.closeli.utils.EncryptPreference
import com.arcsoft.closeli.utils.SystemUtils
import com.arcsoft.closeli.utils.ex.canCaptureFrame
import com.arcsoft.privarex.utils.ex.clCallBack
import com.arcsoft.privarex.utils.ex.collect
import com.arcsoft.privarex.utils.ex.emitBy
import com.arcsoft.privarex.utils.ex.findLifecycleScopeOrOther
import com.arcsoft.privarex.utils.ex.onClick
import com.arcsoft.closeli.utils.ex.saveThumbnailToLocal
import com.arcsoft.closeli.utils.ex.useHardwareDecode
import com.arcsoft.privarex.widget.VerticalTextSeekBar
import com.privarex.devicecomponents.CameraInfo
import com.v2.cldevicedata.protocol.IDeviceData
import com.v2.clsdk.common.Logger
import com.v2.clsdk.player.CLXPlayerController
import com.v2.clsdk.player.CLXPlayerView
import com.v2.clsdk.player.CLXPlayerViewInnerDataSource
import com.v2.settings.bean.SettingProfile
import app.device.getInterAccordValue
import app.device.isSupportOpticalZoom
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import playback.recorder.Mp4MuxProxy
import app.video.CommonVideoView
import kotlin.math.max
import kotlin.math.min

/**
 * rootView must already contain the GunballPlayerBinding layout. playerStateCallback is attached
 * only to the gun player's PlayerStateDelegate; the ball player reports to the inner
 * ballPlayerStateCallback instead.
 */
@SuppressLint("ClickableViewAccessibility")
class NormalGunballPlayer(
    rootView: ViewGroup,
    val mCameraInfo: CameraInfo,
    val lifecycleScope: LifecycleCoroutineScope,
    val playerStateCallback: PlayerStateDelegate.PlayerStateCallback,
) : IMultiPlayerViewBinder {
    companion object {
        /**
         * Log tag for most messages here; several player methods log under the literal tags
         * "MultiChannelPlayerController" or "LivePlayer" instead.
         */
        const val TAG = "NormalGunballPlayer"
    }

    /**
     * bind does not inflate anything, so every view used below must already exist under rootView.
     */
    private val viewBinder: GunballPlayerBinding = GunballPlayerBinding.bind(rootView)
    private val mContext: Context
    private val preference: EncryptPreference
    private val mDeviceData: IDeviceData
    /**
     * Null when the context is not a ComponentActivity. In that case no flow collectors are
     * attached, isLand() returns false and every view-model read takes its null branch.
     */
    private val viewModel: MultiChannelLiveViewModel?
    private var mPlayerControllerBall: CLXPlayerController? = null
    /**
     * Both controllers are read once from their views in initBallPlayer and initGunPlayer and
     * never reassigned. Every call goes through ?., so a null controller simply skips that step.
     */
    private var mPlayerControllerGun: CLXPlayerController? = null
    /**
     * Set when a manual recording starts on that player. Cleared by
     * onStopRecordGun/onStopRecordBall or the ball error path. The stop helpers return early while
     * the flag is false, so a second stop does not touch the muxer again.
     */
    private var bStartRecordGun: Boolean = false
    private var bStartRecordBall: Boolean = false
    /**
     * Created and initialised the first time the player view asks for a recording handler, then
     * reused. Released and set to null by mp4MuxProxyUninit only when the player's status is 0 or
     * below. startRecordGun and startRecordBall do nothing while the proxy is still null.
     */
    private var mMp4MuxProxyGun: Mp4MuxProxy? = null
    private var mMp4MuxProxyBall: Mp4MuxProxy? = null
    /**
     * Set before a player is released in stopGunPlayer, stopBallPlayer or the ball error path.
     * While true, the live-start methods rebuild the player instead of seeking it to live.
     * gunPlayerRelease is cleared only through setPlayerRelease; ballPlayerRelease is cleared by
     * the ball player's prepare callbacks.
     */
    private var gunPlayerRelease: Boolean = false
    private var ballPlayerRelease: Boolean = false


    /**
     * Frames captured right after each recording starts. In portrait, the gun recording's success
     * callback passes both to the Record UI, reading the fields at callback time, so the ball
     * entry is null if no ball frame was captured yet.
     */
    private var mRecordBitmapGun: Bitmap? = null
    private var mRecordBitmapBall: Bitmap? = null

    // 是否在放大
    private var enableBinocularZoom: Boolean = false

    // 画面缩放
    private var binocularZoomWrapper: BinocularZoomWrapper? = null

    // 画面缩放使用的相机切换事件
    private var binocularCameraChangeEvent: MutableSharedFlow<String>? = MutableSharedFlow()

    /**
     * Turns the device's binocular zoom setting into a BinocularZoomWrapper in
     * handleBinocularZoomSetting; a null result leaves zoom disabled.
     */
    private val binocularZoomSettingUseCase = BinocularZoomSettingUseCase()

    // 画面放大队列
    private val binocularZoomTaskQueueUseCase = BinocularZoomTaskQueueUseCase()

    // 创建放大任务
    private val createBinocularZoomTaskUseCase = CreateBinocularZoomTaskUseCase(binocularZoomTaskQueueUseCase)

    /**
     * Attached only at the end of setBinocularZoomUIEnable, so progress set on sbBinocularZoom
     * before that step does not reach this listener.
     */
    private val onBinocularZoomSeekBarChangeListener = object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            Logger.d(TAG, "LiveFunctionUIPresenter#onProgressChanged- $progress")
            binocularZoomWrapper?.let {
                // Seek bar progress matches wrapper progress. A seek bar value of 5 stores 5 in
                // the wrapper, and the same value is written again on stop.
                it.setProgress(progress)
                // Dragging only updates the label text; no zoom task is queued until the thumb is
                // released.
                viewBinder.tvZoomNumber.text = it.showScaleString
            }
        }

        // Cancels any fade still pending from an earlier release before showing the label;
        // otherwise the delayed alpha animation could hide it during the drag.
        override fun onStartTrackingTouch(seekBar: SeekBar) {
            // 显示
            viewBinder.tvZoomNumber.run {
                animate().cancel()
                alpha = 1f
                visibility = View.VISIBLE
            }
            binocularZoomWrapper?.let {
                viewBinder.tvZoomNumber.text = it.showScaleString
            }
        }

        override fun onStopTrackingTouch(seekBar: SeekBar) {
            // 渐隐
            viewBinder.tvZoomNumber.run {
                // The label stays fully visible for 2000 ms, then fades out over 250 ms. A new
                // touch cancels this in onStartTrackingTouch.
                animate().setStartDelay(2000L).setDuration(250L).alpha(0f).start()
            }
            binocularZoomWrapper?.let {
                it.setProgress(seekBar.progress)
                // Queues one task per release, carrying the wrapper's video and player scales at
                // the final progress.
                addBinocularZoomTask(it.videoScale, it.playerScale)
            }
        }
    }

    /**
     * Callback for the ball player only. Camera-change shots are forwarded to
     * binocularCameraChangeEvent, which addBinocularZoomTask passes into every zoom task it
     * creates.
     */
    private val ballPlayerStateCallback = object : PlayerStateDelegate.PlayerStateCallback {
        override fun onBinocularCameraChangeShot(cameraChangeExtra: String) {
            Logger.d(TAG, "GunBallPlayerController#onBinocularCameraChangeShot- emit binocularCameraChangeEvent $cameraChangeExtra")
            // Emits on Dispatchers.IO. Nothing is emitted while the flow field is null.
            binocularCameraChangeEvent?.emitBy(cameraChangeExtra, Dispatchers.IO)
        }

        // Clears the loading bar, foreground and cover image of the ball view only; the gun side
        // is cleared by showPlayerBufferingEndView.
        override fun onPlaySuccess() {
            viewBinder.run {
                dhplayerbarProgressbarBall.visibility = View.GONE
                dhPlayerBall.foreground = null
                dhplayerFirstShowImageBall.visibility = View.GONE
            }
        }

        override fun setFishEyeCruiseViewStatus(view: Boolean) {
        }

        override fun onPlayCompleted() {
            viewModel?.run {
                // Restarts live play on both players through startPlayLiveData when the view model
                // is live and either the camera schedule is on or playback is not from the SD
                // card. Without a view model nothing restarts.
                if (isLive && (mCameraInfo.isCameraScheduleOn || !isPlayWithSDCard(mCameraInfo))) {
                    this@NormalGunballPlayer.startPlayLiveData()
                }
            }
        }

        override fun onPlayerPlaying() {
            // Landscape uses ORIENTATION_DEFAULT and portrait uses MODE_FILL. Volume is forced to
            // 0 here, matching setVolume, which keeps the ball player muted whatever volume is
            // requested.
            val mode = if (isLand()) CommonVideoView.ORIENTATION_DEFAULT else CommonVideoView.MODE_FILL
            mPlayerControllerBall?.setScaleMode(mode)
            mPlayerControllerBall?.setVolume(0f)
        }

        override fun onVideoSizeChanged(width: Int, height: Int) {
        }

        override fun onPlayTimelineNearEnd() {
        }

        override fun onLiveFinishLog() {
        }

        // Tears the ball player down on error. It clears the recording flag, stops the muxer,
        // stops the audio talker, then releases the player. ballPlayerRelease is set before the
        // release so the next startBallPlayLiveData rebuilds the player instead of seeking it.
        // Exceptions from the release are printed and swallowed.
        override fun onPlayError(errorCode: Int) {
            bStartRecordBall = false
            mMp4MuxProxyBall?.stopRecord()
            mCameraInfo.stopAudioTalker()
            Logger.i(TAG, "Stop video player: invoke thread to stop player, player = ${viewBinder.dhPlayerBall}")
            try {
                ballPlayerRelease = true
                mPlayerControllerBall?.setVolume(0f)
                mPlayerControllerBall?.releasePlayer()
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            } finally {
                Logger.i(TAG, "Stop video player: thread to stop player end, player = ${viewBinder.dhPlayerBall}")
            }
            Logger.i(TAG, "Stop video player: end")
        }

        override fun onStateChanged(state: Int) {
        }

        override fun onPlayVCodec() {
        }

        // Both prepare events clear ballPlayerRelease, which lets startBallPlayLiveData seek the
        // existing player to live again.
        override fun onPreparedToStart() {
            ballPlayerRelease = false
            mPlayerControllerBall?.setVolume(0f)
        }

        override fun onPlayerPrepared() {
            ballPlayerRelease = false
            mPlayerControllerBall?.enableStatisticInfo(true)
        }
    }


    /**
     * The fields must be assigned before initPlayers, because the player callbacks and click
     * handlers set up there read mContext, preference and viewModel.
     */
    init {
        this.mContext = rootView.context
        // Store that isMute() reads the "LivePreviewMute" flag from.
        this.preference = EncryptPreference.getInstance(mContext, "GeneralInfo")
        // Receives the share token for privately shared cameras in initGunPlayer.
        this.mDeviceData = Privarex.getInstance().createDeviceData()
        // viewModels() scopes the model to the activity, so players bound in the same activity
        // share one instance.
        this.viewModel = when (mContext) {
            is ComponentActivity -> mContext.viewModels<MultiChannelLiveViewModel>().value
            else -> null
        }
        initPlayers()
        initOpticalZoom()
        bindEvent()
    }


    /**
     * Attaches collectors on lifecycleScope to view-model flows; without a view model none is
     * attached. The hide flag affects only the player that is currently small: with the gun large
     * it hides the ball view and container, otherwise the gun view and container.
     */
    private fun bindEvent() {
        // 监听小播放窗口显示/隐藏
        viewModel?.hideSmallPlayer?.collect(lifecycleScope) { hide ->
            if (viewBinder.dragView.isGunInBig) {
                viewBinder.dhPlayerBall.visibility = if (hide) View.GONE else View.VISIBLE
                viewBinder.layBall.visibility = if (hide) View.GONE else View.VISIBLE
            } else {
                viewBinder.dhPlayer.visibility = if (hide) View.GONE else View.VISIBLE
                viewBinder.layGun.visibility = if (hide) View.GONE else View.VISIBLE
            }
        }

        // 光学变焦
        viewModel?.opticalZoom?.collect(lifecycleScope) { navOwner ->
            if (navOwner) {
                // true steps optical zoom up by 10, false steps it down by 10.
                opticalZoomPlus()
            } else {
                opticalZoomSubtract()
            }
        }

        // 播放状态
        viewModel?.playerStatusEvent?.collect(lifecycleScope) {
            // Only the BLive status is handled; it re-evaluates whether the optical zoom container
            // is shown.
            when (it.first) {
                PlayerStatus.BLive -> {
                    resetOpticalZoomUI()
                }
                else -> {}
            }
        }

        // 点击时显示/隐藏对应的ui
        viewModel?.showControllerBarEvent?.collect(lifecycleScope) { show ->
            // 只有在显示bar时，才显示可操作ui
            resetOpticalZoomUI(!show)
        }

        // 监听横竖屏事件，并进行相应的处理
        viewModel?.screenMode?.collect(lifecycleScope) {
            // Portrait gives dhPlayer a 4 dp top margin and landscape gives none. The cast
            // requires dhPlayer to sit in a ConstraintLayout and throws otherwise.
            viewBinder.dhPlayer.run {
                layoutParams = (layoutParams as ConstraintLayout.LayoutParams).apply {
                    topMargin = if (it == ScreenMode.Portrait) SystemUtils.dp2px(mContext, 4F) else 0
                }
            }
        }

    }

    /**
     * Builds a zoom task from the wrapper's data, the requested scales, the camera and its
     * channel, and the camera-change flow, then queues it. The trailing lambda applies each scale
     * the task produces to the ball player. Returns without queuing when either the wrapper or the
     * flow is null.
     */
    private fun addBinocularZoomTask(videoScale: Float, playerScale: Float) {
        val wrapper = binocularZoomWrapper ?: return
        val event = binocularCameraChangeEvent ?: return
        val data = createBinocularZoomTaskUseCase(
            wrapper.data,
            videoScale,
            playerScale,
            mCameraInfo,
            mCameraInfo.channelNo,
            "",
            event,
            {},
            {},
        ) { scale ->
            mPlayerControllerBall?.setScaleRation(scale)
        }
        // The queue's failure callback receives the scale to fall back to, which handleFinalFailed
        // applies.
        binocularZoomTaskQueueUseCase(
            mContext,
            data
        ) { handleFinalFailed(wrapper, it) }
    }

    /**
     * Moves zoom to the neighbouring level mark. Example: progressMax 100 and bgItemCount 5 give
     * 25 per level; at progress 60 the index is 2, so zooming in goes to 75 and zooming out to 25.
     * A click at progressMax, or at progress 1 or below, is ignored. bgItemCount must be at least
     * 2 and progressMax at least bgItemCount - 1, otherwise a division by zero throws.
     */
    private fun binocularZoomStep(isNext: Boolean) {
        binocularZoomWrapper?.let { wrapper ->
            if (isNext && wrapper.progress == wrapper.progressMax || !isNext && wrapper.progress <= 1) {
                // 越界点击
                return
            }
            // 计算当前进度
            val levelCount = viewBinder.sbBinocularZoom.bgItemCount
            val progressEachLevel = wrapper.progressMax / (levelCount - 1)
            val currentIndex = wrapper.progress / progressEachLevel
            Logger.d(TAG, "LiveFunctionUIPresenter#binocularZoomStep- progress=${wrapper.progress}, levelCount=$levelCount, progressEachLevel=$progressEachLevel, currentIndex=$currentIndex")
            // 计算下一个进度
            val nextProgress = if (isNext) {
                // 放大
                min(wrapper.progressMax, (currentIndex + 1) * progressEachLevel)
            } else {
                // 缩小
                max(0, (currentIndex - 1) * progressEachLevel)
            }
            // 记录在seekbar中（会触发onProgressChanged）
            viewBinder.sbBinocularZoom.progress = nextProgress
            // 记录在wrapper中
            wrapper.setProgress(nextProgress)
            Logger.d(TAG, "LiveFunctionUIPresenter#binocularZoomStep- nextProgress=$nextProgress")
            // 添加任务
            addBinocularZoomTask(wrapper.videoScale, wrapper.playerScale)
        }
    }

    /**
     * 光学变焦+
     */
    private fun opticalZoomPlus() {
        // Adds 10, capped at 100; for example, 95 becomes 100.
        val targetProgress = viewBinder.verticalSeekBar.progress + 10
        updateSeekBarProgress(if (targetProgress > 100) 100 else targetProgress)
    }

    /**
     * 光学变焦-
     */
    private fun opticalZoomSubtract() {
        // Subtracts 10 with a floor of 1; for example, 5 becomes 1, never 0.
        val targetProgress = viewBinder.verticalSeekBar.progress - 10
        updateSeekBarProgress(if (targetProgress < 1) 1 else targetProgress)
    }


    /**
     * Shared by the zoom buttons and the end of a drag. It moves the bar, shows a toast when a
     * limit is reached, then sends the value to the device.
     */
    private fun updateSeekBarProgress(progress: Int) {
        viewBinder.verticalSeekBar.progress = progress
        val seekBar = viewBinder.verticalSeekBar
        handleUserSeekToLimitValue(seekBar, progress)
        updateOpticalZoom(progress)
    }

    /**
     * The lower limit is 1 for a VerticalTextSeekBar. Otherwise it is the bar's min on API 26 and
     * above, where SeekBar.min exists, and 0 below. A value at or below the limit shows the
     * short-focus toast, a value exactly at max shows the long-focus toast, and values in between
     * show nothing.
     */
    private fun handleUserSeekToLimitValue(seekBar: SeekBar, progress: Int) {
        val limit = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            seekBar.min
        } else {
            0
        }

        val minLimitValue: Int = if (seekBar is VerticalTextSeekBar) 1 else limit
        when {
            progress <= minLimitValue -> {
                SystemUtils.showShortToast(mContext, mContext.resources?.getString(R.string.focus_change_short))
            }
            progress == seekBar.max -> {
                SystemUtils.showShortToast(mContext, mContext.resources?.getString(R.string.focus_change_long))
            }
        }
    }

    /**
     * 更新光学变焦
     */
    private fun updateOpticalZoom(progress: Int) {
        Logger.d(TAG, "GunBallPlayerController#updateOpticalZoom- progress=$progress")
        // Writes the value to setting path 98 for this camera and channel. The cached
        // opticalZoomValue changes only when the callback's failflag is 0. A null or non-zero
        // result leaves the cached value as it was while the bar keeps its new position.
        SaveSettingTask.saveSettingByPath(
            mCameraInfo.srcId,
            mCameraInfo.channelNo,
            98,
            progress,
            clCallBack { result ->
                result?.run {
                    if (failflag == 0) {
                        mCameraInfo.opticalZoomValue = progress
                    }
                }
            }
        )
    }

    /**
     * A failure reports the scale to fall back to; a null scale leaves the wrapper and seek bar as
     * they are. The listener is still attached here, so setting the seek bar runs
     * onProgressChanged, which writes the same progress into the wrapper. The second update(scale)
     * below puts the wrapper back to the reported scale.
     */
    private fun handleFinalFailed(wrapper: BinocularZoomWrapper, scale: Float?) {
        scale?.let {
            wrapper.update(scale)
            val progress = wrapper.progress
            viewBinder.sbBinocularZoom.progress = progress
            wrapper.update(scale)
        }
    }

    /**
     * Callers pass true for the view that is to act as the small, clickable one. For that view
     * double-click is turned off, and switching it to GONE and back to VISIBLE forces a redraw.
     * With false, double-click is enabled and no toggle happens.
     */
    private fun customBringToFront(bringChild: CLXPlayerView, isClickEnable: Boolean) {
        bringChild.bringToFront(isClickEnable)
        bringChild.setDoubleClickEnable(!isClickEnable)
        // 主动重绘view
        if (isClickEnable) {
            bringChild.visibility = View.GONE
            bringChild.visibility = View.VISIBLE
        }
    }

    /**
     * Ball first, then gun, then covers. initPlayerCovers reads the thumbnails cached under each
     * player's key.
     */
    private fun initPlayers() {
        initBallPlayer()
        initGunPlayer()
        initPlayerCovers()
    }

    /**
     * Only the ball view gets setUseChannel with the gunball channel name before init; the gun
     * view is initialised without it.
     */
    private fun initBallPlayer() {
        viewBinder.dhPlayerBall.apply {
            setUseChannel(AppUtils.ChannelConstants.CHANNELNAME_GUNBALL)
            init(
                false,
                mCameraInfo.useHardwareDecode(),
                mCameraInfo,
                mCameraInfo.isLowPower
            )
        }

        viewBinder.dhPlayerBall.setPlayerViewCallback(object : BaseCLXPlayerViewCallback(mCameraInfo) {
            override fun enableRetry(): Boolean {
                return true
            }

            override fun getNextTimeList(): LongArray {
                return longArrayOf()
            }

            // The first call creates and initialises mMp4MuxProxyBall and later calls reuse it.
            // The ball handler is built from the camera's audio format and the record directory.
            override fun getRecordingHandler(): Long {
                if (mMp4MuxProxyBall == null) {
                    mMp4MuxProxyBall = Mp4MuxProxy()
                    mMp4MuxProxyBall!!.init()
                }
                return mMp4MuxProxyBall!!.getRecordingHandler(mCameraInfo.audioFormat, LiveUtils.getRecordDir(mContext))
            }

            override fun getRetryTime(): Int {
                return 0
            }

            override fun isPlaySdCard(): Boolean {
                // With a null receiver the expression is false, so without a view model the ball
                // player never treats playback as SD-card playback.
                return viewModel.run { this != null && isPlayWithSDCard(mCameraInfo) }
            }
        })

        // The ball player's state events go to ballPlayerStateCallback through a delegate running
        // on the scope found from mContext.
        mPlayerControllerBall = viewBinder.dhPlayerBall.getPlayerController()
        mPlayerControllerBall?.setPlayerStateDelegate(
            PlayerStateDelegate(
                ballPlayerStateCallback,
                mContext.findLifecycleScopeOrOther()
            )
        )
        // In landscape with the gun large, the ball view is the small one, so a tap swaps the
        // players; otherwise a tap toggles the controller bar. layBall applies the same rule to
        // taps on its container.
        viewBinder.dhPlayerBall.setOnClickListener {
            if (isLand() && viewBinder.dragView.isGunInBig) {
                onSmallViewClick()
            } else {
                viewModel?.run {
                    isShowControllerBar = viewModel?.isShowControllerBar != true
                }
            }
        }
        viewBinder.layBall.setOnClickListener {
            if (isLand() && viewBinder.dragView.isGunInBig) {
                onSmallViewClick()
            } else {
                viewModel?.run {
                    isShowControllerBar = viewModel?.isShowControllerBar != true
                }
            }
        }
        // Both views take their zoom value from the camera's getInterAccordValue for the current
        // live state and supply no request id.
        viewBinder.dhPlayerBall.setInnerDataSource(object : CLXPlayerViewInnerDataSource {
            override fun getZoomValue(): Int {
                return mCameraInfo.getInterAccordValue(viewModel?.isLive == true)
            }

            override fun getReqId(): String? {
                return null
            }
        })

        // Two-finger feedback for the ball view writes to tvZoomNumber, the same label the zoom
        // seek bar uses. The view-model scale and picture-focus events collected below act on the
        // ball player only.
        viewBinder.dhPlayerBall.setOnDispatchTouchListener(
            createPlayerTouchListener(mPlayerControllerBall, viewBinder.tvZoomNumber, "Ball")
        )

        //画面缩放
        viewModel?.scaleRationEvent?.collect(lifecycleScope) { scale ->
            mPlayerControllerBall?.setScaleRation(scale)
        }

        //画质调整
        viewModel?.enablePicFocusEvent?.collect(lifecycleScope) { wrapper ->
            enablePicFocus(wrapper)
        }
    }

    private fun initGunPlayer() {
        viewBinder.dhPlayer.apply {
            init(
                false,
                mCameraInfo.useHardwareDecode(),
                mCameraInfo,
                mCameraInfo.isLowPower
            )
            // Mirror of the ball rule: in landscape the gun view swaps the players only while the
            // ball is large. Otherwise a tap toggles the controller bar, and layGun does the same.
            setOnClickListener {
                if (isLand() && !viewBinder.dragView.isGunInBig) {
                    onSmallViewClick()
                } else {
                    viewModel?.run {
                        isShowControllerBar = viewModel?.isShowControllerBar != true
                    }
                }
            }
        }
        viewBinder.layGun.setOnClickListener {
            if (isLand() && !viewBinder.dragView.isGunInBig) {
                onSmallViewClick()
            } else {
                viewModel?.run {
                    isShowControllerBar = viewModel?.isShowControllerBar != true
                }
            }
        }
        viewBinder.dhPlayer.setInnerDataSource(object : CLXPlayerViewInnerDataSource {
            override fun getZoomValue(): Int {
                return mCameraInfo.getInterAccordValue(viewModel?.isLive == true)
            }

            override fun getReqId(): String? {
                return null
            }
        })

        // Privately shared cameras fetch a share token asynchronously. On code 0 the token goes
        // into the device data and into the gun view only.
        if (mCameraInfo.isPrivateShare) {
            Privarex.getInstance().getSharedCameraToken(mCameraInfo.shareId, clCallBack { response ->
                response?.apply {
                    if (code == 0) {
                        mDeviceData.setDeviceDataParams("token", token)
                        viewBinder.dhPlayer.setShareToken(token)
                    }
                }
            })
        }

        // Reads the mute preference at the moment the view calls this source instead of capturing
        // it once.
        viewBinder.dhPlayer.setOnPlayerDataSource { isMute() }

        viewBinder.dhPlayer.setPlayerViewCallback(object : BaseCLXPlayerViewCallback(mCameraInfo) {
            override fun enableRetry(): Boolean {
                return true
            }

            override fun getNextTimeList(): LongArray {
                return longArrayOf()
            }

            override fun getRecordingHandler(): Long {
                if (mMp4MuxProxyGun == null) {
                    mMp4MuxProxyGun = Mp4MuxProxy()
                    mMp4MuxProxyGun!!.init()
                }
                // Unlike the ball, the gun handler comes from getChannelRecordingHandler with -2
                // and the camera's dvbHWSP in place of the audio format.
                return mMp4MuxProxyGun!!.getChannelRecordingHandler(
                    -2,
                    mCameraInfo.dvbHWSP,
                    LiveUtils.getRecordDir(mContext)
                )
            }

            override fun getRetryTime(): Int {
                return 0
            }

            override fun isPlaySdCard(): Boolean {
                return viewModel.run { this != null && isPlayWithSDCard(mCameraInfo) }
            }
        })

        // The gun player reports to the caller's playerStateCallback, so its errors, completions
        // and camera changes are handled outside this class.
        mPlayerControllerGun = viewBinder.dhPlayer.getPlayerController()
        mPlayerControllerGun?.setPlayerStateDelegate(
            PlayerStateDelegate(
                playerStateCallback,
                mContext.findLifecycleScopeOrOther()
            )
        )

        viewBinder.dhPlayer.setOnDispatchTouchListener(
            createPlayerTouchListener(mPlayerControllerGun, viewBinder.tvGunZoomNumber, "Gun")
        )
    }

    /**
     * Starts the bar at the camera's cached opticalZoomValue. During a drag the listener only
     * shows limit toasts; the value is sent to the device once, on release. The buttons step by 10
     * through the same updateSeekBarProgress path.
     */
    private fun initOpticalZoom() {
        resetOpticalZoomUI()
        viewBinder.verticalSeekBar.progress = mCameraInfo.opticalZoomValue
        viewBinder.verticalSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                handleUserSeekToLimitValue(seekBar, progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                val progress = seekBar.progress
                updateSeekBarProgress(progress)
            }
        })
        viewBinder.zoomPlus.setOnClickListener { opticalZoomPlus() }
        viewBinder.zoomSubtract.setOnClickListener { opticalZoomSubtract() }
    }

    /**
     * False when there is no view model or the mode is anything other than Landscape.
     */
    private fun isLand(): Boolean {
        return viewModel?.screenMode?.value == ScreenMode.Landscape
    }

    private fun createPlayerTouchListener(
        controller: CLXPlayerController?,
        textView: TextView,
        device: String
    ): (MotionEvent) -> Unit {
        // Shows the zoom label only for two-finger moves on non-fisheye cameras while the
        // controller's play status is 9. getDisplayZoom is divided by 100, so 250 shows as 2.5X.
        // Every other event is only logged.
        return { event ->
            val tmpAction = event.action
            val mPointerCount = event.pointerCount
            if (mPointerCount == 2 && !mCameraInfo.isFishEyeCamera) {
                when (tmpAction and MotionEvent.ACTION_MASK) {
                    MotionEvent.ACTION_MOVE -> {
                        if (controller != null && controller.getPlayStatus() == 9) {
                            val scale = controller.getDisplayZoom() / 100F
                            Logger.d(TAG, "$device-touch player area, scale:$scale")
                            showZoom(textView, scale)
                        }
                    }
                    else -> {
                    }
                }
            } else {
                Logger.d(
                    TAG,
                    "$device-touch player area, scale:${controller?.let { it.getDisplayZoom() / 100F }}, mPointerCount:$mPointerCount"
                )
            }
        }
    }

    @SuppressLint("DefaultLocale")
    private fun showZoom(tvZoomNumber: TextView, zoomNum: Float) {
        // One decimal place, so 2.0 shows as "2.0X". Each call cancels the previous fade, shows
        // the label, then fades it over 250 ms after a 2000 ms delay.
        val txt = String.format("%.1fX", zoomNum)
        tvZoomNumber.text = txt
        tvZoomNumber.run {
            animate().cancel()
            alpha = 1f
            visibility = View.VISIBLE
            animate().setStartDelay(2000L).setDuration(250L).alpha(0f).start()
        }
    }

    /**
     * Caps the ball player's scale at realMaxScale. In hardware mode it uses setMaxScale;
     * otherwise it passes realMaxScale times 100 to setConfig under key 150995020, so 4 becomes
     * 400. Double-click, pinch and move gestures are then turned off. Live play starts at
     * realScale and other play starts at 1.
     */
    private fun enablePicFocus(picFocusWrapper: PicFocusWrapper) {
        Logger.d(TAG, "GunBallPlayerController#enablePicFocus- $picFocusWrapper")
        if (mPlayerControllerBall?.isHardWareMode == true) {
            mPlayerControllerBall?.setMaxScale(picFocusWrapper.realMaxScale.toFloat())
        } else {
            mPlayerControllerBall?.mediaPlayer?.setConfig(
                150995020,
                picFocusWrapper.realMaxScale * 100
            )
        }
        Logger.d(TAG, "GunBallPlayerController#enablePicFocus- mPlayerFunctionController.setPicFocusEnable=${mPlayerControllerBall != null}")
        mPlayerControllerBall?.run {
            this.setDoubleClickEnabled(false)
            this.setTouchPinchEnabled(false)
            this.setTouchMoveEnabled(false)
        }
        val initScale = if (viewModel?.isLive == true) picFocusWrapper.realScale else 1F
        mPlayerControllerBall?.setScaleRation(initScale)
    }

    private fun resetScaleMode() {
        // In landscape the large player uses ORIENTATION_DEFAULT. The small player, and both
        // players in portrait, use MODE_FILL.
        mPlayerControllerGun?.setScaleMode(if (isLand() && viewBinder.dragView.isGunInBig) CommonVideoView.ORIENTATION_DEFAULT else CommonVideoView.MODE_FILL)
        mPlayerControllerBall?.setScaleMode(if (isLand() && !viewBinder.dragView.isGunInBig) CommonVideoView.ORIENTATION_DEFAULT else CommonVideoView.MODE_FILL)
    }

    /**
     * In live mode it first saves the current gun frame as the camera thumbnail. It then starts
     * the player if its status is 10, seeks by SD card or by cloud bucket, and logs a timed render
     * event and a tracker event.
     */
    private fun startGunPlayTimelineData(timeline: LongArray?, server: String) {
        Logger.d(TAG, "startPlayTimelineData- timelineArr=${timeline.contentToString()}, server=$server")
        if (viewModel?.isLive == true && viewBinder.dhPlayer.canCaptureFrame()) {
            getGunLastFrame()
        }
        mPlayerControllerGun?.run {
            Logger.i("MultiChannelPlayerController", "startPlayTimelineData start, CLPlayer status: ${this.getPlayStatus()}")
            if (getPlayStatus() == 10) {
                Logger.i("MultiChannelPlayerController", "start")
                start()
            }
            // The audio talker is destroyed before seeking to recorded footage.
            mCameraInfo.destroyAudioTalker()
            if (viewModel?.isPlayWithSDCard(mCameraInfo) == true) {
                Logger.i("MultiChannelPlayerController", "PlayerController sdcard seek to $timeline")
                seek(0, timeline)
            } else {
                val msg = timeline?.contentToString()
                Logger.i("MultiChannelPlayerController", "PlayerController cloud seek to $msg")
                seekBucket(0, timeline, server)
            }
            UmengDurationUtils.logTimedEvent(UmengDurationUtils.EventType.RenderTimeline)
            EventTracker.getInstance().onEvent(mContext, "playing_timeline")
            Logger.i("MultiChannelPlayerController", "startPlayTimelineData end ")
        }
    }

    /**
     * Same flow as the gun version, but it shows the ball loading bar, forces 1.0 speed, logs no
     * events, and stores the thumbnail under the QVGA-suffixed key.
     */
    private fun startBallPlayTimelineData(timeline: LongArray?, server: String) {
        if (viewModel?.isLive == true && viewBinder.dhPlayerBall.canCaptureFrame()) {
            getBallLastFrame()
        }
        viewBinder.dhplayerbarProgressbarBall.visibility = View.VISIBLE
        mPlayerControllerBall?.run {
            setPlaybackSpeed(1.0)
            if (getPlayStatus() == 10) {
                start()
            }
            if (viewModel?.isPlayWithSDCard(mCameraInfo) == true) {
                seek(0, timeline)
            } else {
                seekBucket(0, timeline, server)
            }
        }
        Logger.i("MultiChannelPlayerController", "startPlayTimelineData end ")
    }

    private fun startGunPlayLiveData() {
        Logger.i(TAG, "startPlayLiveData start, CLPlayer bReleasing:$gunPlayerRelease")
        // If the gun player is not marked released and its status is above 5, it seeks the
        // existing player to live with the array {1, 0, 0}. Otherwise it releases any media
        // player, prepares, sets the scale mode for the orientation and starts. A null controller
        // reads as status 0 and takes the rebuild branch, where every call is skipped.
        if (!gunPlayerRelease && (mPlayerControllerGun?.getPlayStatus() ?: 0) > 5) {
            Logger.i("LivePlayer", "PlayerController seek to live")
            mPlayerControllerGun?.seek(0, longArrayOf(1L, 0, 0))
            Logger.i("MultiChannelPlayerController", "startPlayLiveData start, CLPlayer seek")
        } else {
            if (mPlayerControllerGun?.getMediaPlayer() != null) {
                Logger.i(TAG, "gun releasePlayer")
                mPlayerControllerGun?.releasePlayer()
            }
            Logger.i("LivePlayer", "preparePlayer")
            mPlayerControllerGun?.preparePlayer()
            val mode = if (isLand()) CommonVideoView.ORIENTATION_DEFAULT else CommonVideoView.MODE_FILL
            mPlayerControllerGun?.setScaleMode(mode)
            Logger.i(TAG, "startPlayLiveData start, CLPlayer status: ${mPlayerControllerGun?.getPlayStatus()}")
            Logger.i("LivePlayer", "start")
            mPlayerControllerGun?.start()
            Logger.i(TAG, "startPlayLiveData end")
        }
    }

    private fun startBallPlayLiveData() {
        // Shows the ball loading bar before starting; onPlaySuccess hides it again once frames
        // play. The branch rule is the same as for the gun.
        viewBinder.dhplayerbarProgressbarBall.visibility = View.VISIBLE
        if (!ballPlayerRelease && (mPlayerControllerBall?.getPlayStatus() ?: 0) > 5) {
            mPlayerControllerBall?.seek(0, longArrayOf(1L, 0, 0))
            Logger.i(TAG, "startPlayLiveData start, CLPlayer seek")
        } else {
            if (mPlayerControllerBall?.getMediaPlayer() != null) {
                Logger.i("MultiChannelPlayerController", "startPlayLiveData getMediaPlayer not null, release")
                mPlayerControllerBall?.releasePlayer()
            }
            mPlayerControllerBall?.preparePlayer()
            val mode = if (isLand()) CommonVideoView.ORIENTATION_DEFAULT else CommonVideoView.MODE_FILL
            mPlayerControllerBall?.setScaleMode(mode)
            Logger.i(TAG, "startPlayLiveData start, CLPlayer status: ${mPlayerControllerBall?.getPlayStatus()}")
            mPlayerControllerBall?.start()
            Logger.i(TAG, "startPlayLiveData end")
        }
    }

    /**
     * Status 5 or above pauses. A lower status stops and releases the gun through stopGunPlayer,
     * which also ends any gun recording. Exceptions are printed and swallowed, and the gun loading
     * bar is hidden afterwards even when the controller is null.
     */
    private fun pauseGunPlayer() {
        Logger.i(TAG, "Pause video player: start")
        mPlayerControllerGun?.run {
            try {
                if (getPlayStatus() >= 5) {
                    Logger.i(TAG, "Pause video player: player = ${viewBinder.dhPlayer}")
                    Logger.i(TAG, "ball player pause")
                    pause()
                } else {
                    Logger.i(TAG, "Stop video player because the player is not prepared")
                    stopGunPlayer()
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            } finally {
                Logger.i(TAG, "Pause video player end, player = ${viewBinder.dhPlayer}")
            }
        }
        viewBinder.dhplayerbarProgressbar.visibility = View.GONE
    }

    /**
     * Ball counterpart of pauseGunPlayer: a low status stops the ball through stopBallPlayer, and
     * the ball loading bar is hidden at the end.
     */
    private fun pauseBallPlayer() {
        mPlayerControllerBall?.run {
            try {
                if (getPlayStatus() >= 5) {
                    Logger.i("MultiChannelPlayerController", "Pause video player: player = ${viewBinder.dhPlayerBall}")
                    pause()
                } else {
                    Logger.i("MultiChannelPlayerController", "Stop video player because the player is not prepared")
                    stopBallPlayer()
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            } finally {
                Logger.i("MultiChannelPlayerController", "Pause video player end, player = ${viewBinder.dhPlayerBall}")
            }
        }
        viewBinder.dhplayerbarProgressbarBall.visibility = View.GONE
    }

    /**
     * Portrait brings up the ball view and then the gun view, both with double-click on. Landscape
     * gives the ball view the clickable, redrawn treatment. Binocular zoom, optical zoom and scale
     * modes are then recomputed for the new layout.
     */
    private fun updateZoomUI() {
        if (!isLand()) {
            customBringToFront(viewBinder.dhPlayerBall, false)
            customBringToFront(viewBinder.dhPlayer, false)
        } else {
            customBringToFront(viewBinder.dhPlayerBall, true)
            customBringToFront(viewBinder.dhPlayer, false)
        }
        resetBinocularZoomUI()
        resetOpticalZoomUI()
        resetScaleMode()
    }

    /**
     * 重置光学变焦ui
     */
    private fun resetOpticalZoomUI(isVisible: Boolean = false) {
        // The first matching rule hides the container: not live, isVisible true, a private share,
        // or no optical zoom support. A null view model skips the live rule. isVisible is true
        // when the controller bar is hidden. When the container is shown, landscape still hides it
        // while the gun is large.
        with(viewBinder) {
            val show = when {
                viewModel != null && !viewModel.isLive -> false // 非直播
                isVisible -> false
                mCameraInfo.isPrivateShare -> false
                !mCameraInfo.isSupportOpticalZoom() -> false
                else -> true
            }
            if (show) {
                if (isLand()) {
                    // 横屏：枪机大屏不显示，枪机小屏显示
                    clOpticalZoomContainer.visibility = if (viewBinder.dragView.isGunInBig) View.GONE else View.VISIBLE
                } else {
                    clOpticalZoomContainer.visibility = View.VISIBLE
                }
            } else {
                clOpticalZoomContainer.visibility = View.GONE
            }
        }
    }

    /**
     * 重置画面缩放ui
     */
    private fun resetBinocularZoomUI() {
        // Zoom UI is enabled only when a wrapper exists; in landscape it also requires the ball to
        // be large. Each call re-applies the wrapper's scale to the ball player through
        // setBinocularZoomUIEnable.
        if (isLand()) {
            // 横屏：枪机大屏不显示，枪机小屏显示
            setBinocularZoomUIEnable(
                !viewBinder.dragView.isGunInBig && binocularZoomWrapper != null,
                binocularZoomWrapper
            )
        } else {
            setBinocularZoomUIEnable(binocularZoomWrapper != null, binocularZoomWrapper)
        }
    }

    /**
     * 根据处理结果值（进度），重置画面缩放ui
     */
    private fun setBinocularZoomUIEnable(enable: Boolean, zoomWrapper: BinocularZoomWrapper?) {
        Logger.d(TAG, "LiveFunctionUIPresenter#setBinocularZoomUIEnable- $enable, $zoomWrapper")
        // The listener is detached first so that setProgress below does not go through
        // onProgressChanged. It is attached again as the last step, so
        // only user drags reach it.
        viewBinder.sbBinocularZoom.setOnSeekBarChangeListener(null)
        enableBinocularZoom = enable
        if (enable && zoomWrapper != null) {
            viewBinder.clBinocularZoomContainer.visibility = View.VISIBLE
            initBinocularZoomSteppingUI(zoomWrapper)
            val progress = zoomWrapper.progress
            Logger.d(TAG, "LiveFunctionUIPresenter#setBinocularZoomEnable- progress=$progress, init scale=${zoomWrapper.playerScale}")
            // Non-live play sets the ball scale to 1. The queue records that value as the current
            // zoom and the wrapper's videoScale as the current setting zoom.
            val scale = if (viewModel?.isLive == true) zoomWrapper.playerScale else 1F
            mPlayerControllerBall?.setScaleRation(scale)
            binocularZoomTaskQueueUseCase.currentBinocularZoom = scale
            binocularZoomTaskQueueUseCase.currentSettingBinocularZoom = zoomWrapper.videoScale
            viewBinder.sbBinocularZoom.run {
                setProgress(progress)
                // bgDotIndexCal receives the bar's bgItemCount, and its result is cast to
                // List<Int>, so any other result type throws here.
                setBgDotIndex(zoomWrapper.bgDotIndexCal.invoke(viewBinder.sbBinocularZoom.bgItemCount) as List<Int>)
                setOnSeekBarChangeListener(onBinocularZoomSeekBarChangeListener)
            }
        } else {
            viewBinder.clBinocularZoomContainer.visibility = View.GONE
        }
    }

    /**
     * Rebinds both step buttons each time the UI is enabled. After a step, the label shows the
     * wrapper's new scale and fades the same way as the seek bar label.
     */
    private fun initBinocularZoomSteppingUI(zoomWrapper: BinocularZoomWrapper) {
        val updateZoomNumber: () -> Unit = {
            viewBinder.tvZoomNumber.run {
                text = zoomWrapper.showScaleString
                animate().cancel()
                alpha = 1f
                visibility = View.VISIBLE
                animate().setStartDelay(2000L).setDuration(250L).alpha(0f).start()
            }
        }
        //放大
        viewBinder.ivBinocularZoomEnlarge.onClick(
            0L,
            action = {
                binocularZoomStep(true)
                updateZoomNumber()
            }
        )
        //缩小
        viewBinder.ivBinocularZoomNarrow.onClick(
            0L,
            action = {
                binocularZoomStep(false)
                updateZoomNumber()
            }
        )
    }

    /**
     * The ball cover uses the QVGA-suffixed thumbnail key and the gun cover the plain srcId key,
     * both per channel; getBallLastFrame and getGunLastFrame write those keys. A cover is set only
     * when the camera is online, its schedule is on and a bitmap is cached. Without one, the gun
     * side hides its image and shows its loading bar, while the ball side is left unchanged.
     */
    override fun initPlayerCovers() {
        viewBinder.apply {
            val qvgaImage = DHThumbnailManager.getInstace().getBitmapFromLruCache(
                "${mCameraInfo.srcId}${DHThumbnailManager.getQvgaSuffix()}",
                mCameraInfo.channelNo
            )
            if (mCameraInfo.isOnline && mCameraInfo.isCameraScheduleOn && qvgaImage != null) {
                dhplayerFirstShowImageBall.setImageBitmap(qvgaImage)
                dhplayerbarProgressbarBall.visibility = View.GONE
            }
            val bmpImage = DHThumbnailManager.getInstace().getBitmapFromLruCache(
                mCameraInfo.srcId,
                mCameraInfo.channelNo
            )
            if (mCameraInfo.isOnline && mCameraInfo.isCameraScheduleOn && bmpImage != null) {
                dhplayerFirstShowImage.setImageBitmap(bmpImage)
                dhplayerFirstShowImage.visibility = View.VISIBLE
                dhplayerbarProgressbar.visibility = View.GONE
            } else {
                dhplayerFirstShowImage.visibility = View.GONE
                dhplayerbarProgressbar.visibility = View.VISIBLE
            }
        }
    }

    private fun startRecordGun() {
        // Shows a no-space toast when no gun recording is running and SD free size is below 100.
        // Otherwise the muxer must already exist. Speed controls are disabled for the attempt and
        // enabled again in the listener after the outcome. On success, portrait passes both
        // captured frames to the Record UI and landscape only shows a toast.
        if (!bStartRecordGun && SystemUtils.getSDFreeSize() < 100) {
            SystemUtils.showShortToast(mContext, R.string.live_recorded_video_no_space)
        } else if (mMp4MuxProxyGun != null) {
            bStartRecordGun = true
            viewModel?.operateSettingForUI?.emitBy(
                PlayerFunctionUI(
                    PlayerOperateMenu.Speed,
                    null,
                    false
                )
            )
            mMp4MuxProxyGun?.startRecord(
                MultiChannelPlayerController.RecordListener(mContext) { isStart ->
                    val bitmaps = when (isStart) {
                        true -> {
                            if (isLand()) {
                                SystemUtils.showShortToast(mContext, R.string.live_record_success)
                                null
                            } else {
                                arrayListOf(
                                    mRecordBitmapGun,
                                    mRecordBitmapBall
                                )
                            }
                        }

                        else -> {
                            // A failed start is rolled back through onStopRecordGun, which also
                            // emits a refresh and a Record-false status.
                            onStopRecordGun()
                            SystemUtils.showShortToast(mContext, R.string.common_setting_failed)
                            null
                        }
                    }
                    viewModel?.operateSettingForUI?.emitBy(
                        PlayerFunctionUI(
                            PlayerOperateMenu.Record,
                            false,
                            null,
                            bitmaps
                        )
                    )
                    viewModel?.operateSettingForUI?.emitBy(
                        PlayerFunctionUI(
                            PlayerOperateMenu.Speed,
                            null,
                            true
                        )
                    )
                }
            )
            // Captured after startRecord returns; the success callback reads the field whenever it
            // runs.
            mRecordBitmapGun = mPlayerControllerGun?.captureFrame()
        }
    }

    /**
     * Same space check and muxer requirement as the gun. Only a failed start is acted on, by
     * stopping the ball recording; success sends no UI event.
     */
    private fun startRecordBall() {
        if (!bStartRecordBall && SystemUtils.getSDFreeSize() < 100) {
            SystemUtils.showShortToast(mContext, R.string.live_recorded_video_no_space)
        } else if (mMp4MuxProxyBall != null) {
            bStartRecordBall = true
            mMp4MuxProxyBall?.startRecord(
                MultiChannelPlayerController.RecordListener(mContext) { isStart ->
                    if (!isStart) {
                        onStopRecordBall()
                    }
                }
            )
            mRecordBitmapBall = mPlayerControllerBall?.captureFrame()
        }
    }


    /**
     * Ends any gun recording, then sets gunPlayerRelease before muting and releasing, so the next
     * live start rebuilds the player. Exceptions are printed and swallowed.
     */
    private fun stopGunPlayer() {

        viewBinder.dhplayerbarProgressbar.visibility = View.GONE
        onStopRecordGun()
        Logger.i("MultiChannelPlayerController", "Stop video player: invoke thread to stop player, player = ${viewBinder.dhPlayer}")
        try {
            gunPlayerRelease = true
            mPlayerControllerGun?.setVolume(0f)
            mPlayerControllerGun?.releasePlayer()
            Logger.i("MultiChannelPlayerController", "releaseBallPlayer")
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        } finally {
            Logger.i("MultiChannelPlayerController", "Stop video player: player == null")
        }
        Logger.i("MultiChannelPlayerController", "Stop video player: end")
    }

    /**
     * Ball counterpart of stopGunPlayer, without hiding any loading bar.
     */
    private fun stopBallPlayer() {
        onStopRecordBall()
        Logger.i("MultiChannelPlayerController", "Stop video player: invoke thread to stop player, player = ${viewBinder.dhPlayerBall}")
        try {
            ballPlayerRelease = true
            mPlayerControllerBall?.setVolume(0f)
            mPlayerControllerBall?.releasePlayer()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        } finally {
            Logger.i("MultiChannelPlayerController", "Stop video player: thread to stop player end, player = ${viewBinder.dhPlayerBall}")
        }
    }

    /**
     * Saves the current gun frame as the camera thumbnail, both in the in-memory cache and in
     * local storage. A null capture changes nothing.
     */
    private fun getGunLastFrame() {
        if (mPlayerControllerGun != null) {
            val bmpImage: Bitmap? = mPlayerControllerGun?.captureFrame()
            if (bmpImage != null) {
                Logger.d("MultiChannelPlayerController", "get gun bitmap")
                DHThumbnailManager.getInstace().putBitmapToLruCache(mCameraInfo.srcId, mCameraInfo.channelNo, bmpImage)
                mCameraInfo.saveThumbnailToLocal(bmpImage)
            }
        }
    }

    /**
     * Saves the ball frame under the QVGA-suffixed key, both in the cache and in local storage, so
     * gun and ball thumbnails do not overwrite each other.
     */
    private fun getBallLastFrame() {
        if (mPlayerControllerBall != null) {
            val bmpImage: Bitmap? = mPlayerControllerBall?.captureFrame()
            if (bmpImage != null) {
                Logger.d("MultiChannelPlayerController", "get ball bitmap")
                DHThumbnailManager.getInstace().putBitmapToLruCache("${mCameraInfo.srcId}${DHThumbnailManager.getQvgaSuffix()}", mCameraInfo.channelNo, bmpImage)
                mCameraInfo.saveThumbnailToLocal(bmpImage, "${mCameraInfo.srcId}${DHThumbnailManager.getQvgaSuffix()}")
            }
        }
    }

    /**
     * Emits a refresh on every call, before the recording check. The muxer stop and the
     * Record-false status follow only when a gun recording is active and the muxer exists.
     */
    private fun onStopRecordGun() {
        viewModel?.refreshPlayerEvent?.emitBy(true)
        if (!bStartRecordGun) return
        if (mMp4MuxProxyGun != null) {
            bStartRecordGun = false
            mMp4MuxProxyGun?.stopRecord()
            viewModel?.playerStatusEvent?.emitBy(Pair(PlayerStatus.Record, false))
        }
    }

    /**
     * Ball counterpart of onStopRecordGun; it emits no view-model events.
     */
    private fun onStopRecordBall() {
        if (!bStartRecordBall) return
        if (mMp4MuxProxyBall != null) {
            bStartRecordBall = false
            mMp4MuxProxyBall?.stopRecord()
        }
    }

    /**
     * Defaults to unmuted when the key has never been written.
     */
    private fun isMute(): Boolean {
        return preference.getBoolean("LivePreviewMute", false)
    }


    override fun getDragView(): GunballDragView {
        return viewBinder.dragView
    }

    override fun getGuideTargetView(): View {
        return viewBinder.layGun
    }

    /**
     * Hides only the player views. The containers keep their visibility, so online() can restore
     * whichever players were showing.
     */
    override fun offline() {
        viewBinder.dhPlayer.visibility = View.GONE
        viewBinder.dhPlayerBall.visibility = View.GONE
    }

    override fun online() {
        if (viewBinder.layGun.visibility == View.VISIBLE) {
            viewBinder.dhPlayer.visibility = View.VISIBLE
        }
        if (viewBinder.layBall.visibility == View.VISIBLE) {
            viewBinder.dhPlayerBall.visibility = View.VISIBLE
        }

    }

    /**
     * PTZ is offered in landscape only while the ball is large.
     */
    override fun supportLandPtz(): Boolean {
        return !viewBinder.dragView.isGunInBig
    }

    /**
     * Picture focus is offered in portrait, or in landscape while the ball is large.
     */
    override fun supportLandPicFocus(): Boolean {
        return !isLand() || !viewBinder.dragView.isGunInBig
    }

    /**
     * Optical zoom is never offered in landscape for this binder.
     */
    override fun supportLandOpticalZoom(): Boolean {
        return false
    }

    /**
     * Both players change speed, but only the gun volume changes. The gun is muted at any speed
     * other than 1.0 or when the mute preference is set. The UI receives the mute state and
     * whether speed is normal; for example, 2.0 gives (true, false).
     */
    override fun setPlaybackSpeed(speed: Float) {
        mPlayerControllerGun?.setPlaybackSpeed(speed.toDouble())
        mPlayerControllerBall?.setPlaybackSpeed(speed.toDouble())
        val isMute = speed != 1.0f || isMute()
        mPlayerControllerGun?.setVolume(if (isMute) 0F else 1F)
        viewModel?.operateSettingForUI?.emitBy(
            PlayerFunctionUI(
                PlayerOperateMenu.Sound,
                isMute,
                speed == 1.0f
            )
        )
    }

    /**
     * Clears the gun view's loading bar, cover and foreground; the ball view does the same in its
     * own onPlaySuccess.
     */
    override fun showPlayerBufferingEndView() {
        viewBinder.dhplayerbarProgressbar.visibility = View.GONE
        viewBinder.dhplayerFirstShowImage.visibility = View.GONE
        viewBinder.dhPlayer.foreground = null
    }

    override fun setProgressBarVisible(visible: Boolean) {
        viewBinder.dhplayerbarProgressbar.visibility = if (visible) View.VISIBLE else View.GONE
        viewBinder.dhplayerbarProgressbarBall.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Ball starts before gun, both for timeline play and for live play.
     */
    override fun startPlayTimelineData(timeline: LongArray?, server: String) {
        startBallPlayTimelineData(timeline, server)
        startGunPlayTimelineData(timeline, server)
    }

    override fun startPlayLiveData() {
        startBallPlayLiveData()
        startGunPlayLiveData()
    }

    override fun startPlayer() {
        mPlayerControllerGun?.start()
        mPlayerControllerBall?.start()
    }

    /**
     * Ball pauses before gun.
     */
    override fun pausePlayer() {
        pauseBallPlayer()
        pauseGunPlayer()
    }

    /**
     * Releases both players directly, without setting the release flags or ending recordings as
     * stopPlayer does.
     */
    override fun releasePlayer() {
        mPlayerControllerGun?.releasePlayer()
        mPlayerControllerBall?.releasePlayer()
    }

    /**
     * Sets only the gun flag; ballPlayerRelease is managed by the ball callbacks and
     * stopBallPlayer.
     */
    override fun setPlayerRelease(release: Boolean) {
        gunPlayerRelease = release
    }

    override fun setPauseTime(pauseTime: Long) {
        mPlayerControllerGun?.setPauseTime(pauseTime)
        mPlayerControllerBall?.setPauseTime(pauseTime)
    }

    override fun getPlayerView(): CLXPlayerView {
        return viewBinder.dhPlayer
    }

    /**
     * The ball player stays muted whatever volume is requested.
     */
    override fun setVolume(volume: Float) {
        mPlayerControllerBall?.setVolume(0F)
        mPlayerControllerGun?.setVolume(volume)
    }

    /**
     * Destroys the audio talker first, then stops the ball and then the gun; each stop ends any
     * active recording before releasing its player.
     */
    override fun stopPlayer() {
        mCameraInfo.destroyAudioTalker()
        stopBallPlayer()
        stopGunPlayer()
    }

    /**
     * Portrait keeps the gun large, so the players are swapped first if the ball was large.
     * Containers hidden by hideSmallPlayer are made visible again before the zoom UI is
     * recomputed.
     */
    override fun onPortrait() {
        if (!viewBinder.dragView.isGunInBig) {
            onSmallViewClick()
        }
        if (viewBinder.layBall.visibility != View.VISIBLE) {
            viewBinder.layBall.visibility = View.VISIBLE
            viewBinder.dhPlayerBall.visibility = View.VISIBLE
        }

        if (viewBinder.layGun.visibility != View.VISIBLE) {
            viewBinder.layGun.visibility = View.VISIBLE
            viewBinder.dhPlayer.visibility = View.VISIBLE
        }
        updateZoomUI()
    }


    override fun updatePlayerZoomValue() {
        mPlayerControllerGun?.updateZoomValue()
        mPlayerControllerBall?.updateZoomValue()
    }

    override fun updateBitrate(bitrate: String) {
    }

    /**
     * Ball gestures are enabled only when the caller allows them and no binocular zoom wrapper
     * exists. With a wrapper, enableBinocularZoom re-applies zoom and turns gestures off, and the
     * lines below keep them off.
     */
    override fun initAbilities(controllerEnable: Boolean) {
        val enable = controllerEnable && binocularZoomWrapper == null
        binocularZoomWrapper?.let {
            enableBinocularZoom(it)
        }
        mPlayerControllerBall?.setDoubleClickEnabled(enable)
        mPlayerControllerBall?.setTouchPinchEnabled(enable)
        mPlayerControllerBall?.setTouchMoveEnabled(enable)
    }

    /**
     * Caps the ball scale at realMaxScale. Software decode receives it times 100 as an Int, so 2.5
     * becomes 250. The zoom UI is then enabled and gestures are disabled.
     */
    private fun enableBinocularZoom(binocularZoomWrapper: BinocularZoomWrapper) {
        Logger.d(TAG, "GunBallPlayerController#enableBinocularZoom- $binocularZoomWrapper")
        if (mPlayerControllerBall?.isHardWareMode == true) {
            mPlayerControllerBall?.setMaxScale(binocularZoomWrapper.realMaxScale)
        } else {
            mPlayerControllerBall?.mediaPlayer?.setConfig(
                150995020,
                (100 * binocularZoomWrapper.realMaxScale).toInt()
            )
        }
        Logger.d(TAG, "GunBallPlayerController#enableBinocularZoom- mPlayerFunctionController.setBinocularZoomUIEnable")
        setBinocularZoomUIEnable(true, binocularZoomWrapper)
        mPlayerControllerBall?.setDoubleClickEnabled(false)
        mPlayerControllerBall?.setTouchPinchEnabled(false)
        mPlayerControllerBall?.setTouchMoveEnabled(false)
    }

    override fun initFunctionGroup(list: List<PlayerOperateMenu>): Boolean {
        return false
    }

    override fun showOrHideBinocularZoom(needShow: Boolean) {
    }

    /**
     * Disables the zoom UI first, even for a null profile. A new wrapper is created only when
     * dvc_BCZoom and dvc_gbmultiview both report support above 0 and the multiview value is 1.
     * binocularZoomWrapper keeps any earlier value when these checks fail.
     */
    override fun handleBinocularZoomSetting(setting: SettingProfile?) {
        setBinocularZoomUIEnable(false, null)
        setting?.general?.let {
            // A missing dvc_BCZoom returns from the whole method, leaving the UI disabled.
            val binocularZoom = it.dvc_BCZoom ?: return
            var binocularSetting = it.dvc_gbmultiview?.takeIf { wrapper -> wrapper.support > 0 }
            if (binocularSetting != null && binocularZoom.support > 0) {
                // The value is cast to Int?, so a non-integer value throws here.
                if ((binocularSetting.value as Int?) == 1) {
                    binocularZoomSettingUseCase(binocularZoom)?.let { zoomWrapper ->
                        binocularZoomWrapper = zoomWrapper
                        enableBinocularZoom(zoomWrapper)
                    }
                }
            }
        }
    }

    /**
     * Ball starts first, so mRecordBitmapBall is set before the gun's success callback can read
     * it.
     */
    override fun onStartRecord() {
        // 点击手工录像
        startRecordBall()
        startRecordGun()
    }

    override fun onStopRecord() {
        onStopRecordGun()
        onStopRecordBall()
    }

    /**
     * Each muxer is freed only when its player's status is 0 or lower. The handle is cleared
     * first, then the proxy is released and set to null, so the next recording-handler request
     * creates a new one.
     */
    override fun mp4MuxProxyUninit() {
        mPlayerControllerGun?.run {
            if (getPlayStatus() <= 0) {
                setMP4MuxHandle(0L)
                mMp4MuxProxyGun?.release()
                mMp4MuxProxyGun = null
            }
        }
        mPlayerControllerBall?.run {
            if (getPlayStatus() <= 0) {
                setMP4MuxHandle(0L)
                mMp4MuxProxyBall?.release()
                mMp4MuxProxyBall = null
            }
        }
    }

    override fun onBottomFunctionFragVisibleChanged(visible: Boolean) {
    }

    /**
     * Refreshes both cached thumbnails, ball first.
     */
    override fun getLastPlayerFrame() {
        getBallLastFrame()
        getGunLastFrame()
    }

    override fun screenShot() {
        // Temporarily makes both players visible, waits 2000 ms, then asks SnapshotManager to
        // capture both players. The callback hides the progress circle, emits the bitmaps as a
        // Capture event, and hides again only the containers this method made visible. mContext
        // must be an Activity or the cast throws.
        val layBallVisible = if (viewBinder.layBall.visibility != View.VISIBLE) {
            viewBinder.layBall.visibility = View.VISIBLE
            viewBinder.dhPlayerBall.visibility = View.VISIBLE
            true
        } else {
            false
        }

        val layGunVisible = if (viewBinder.layGun.visibility != View.VISIBLE) {
            viewBinder.layGun.visibility = View.VISIBLE
            viewBinder.dhPlayer.visibility = View.VISIBLE
            true
        } else {
            false
        }

        SystemUtils.showProgressCircle(mContext as Activity)
        viewBinder.root.postDelayed({
            SnapshotManager.getInstance().screenshotGunBall(
                mContext,
                mPlayerControllerBall,
                mPlayerControllerGun,
                LiveUtils.getFilePath(mContext)
            ) { bitmaps ->
                SystemUtils.hideProgressCircle()
                viewModel?.operateSettingForUI?.emitBy(
                    PlayerFunctionUI(
                        PlayerOperateMenu.Capture,
                        null,
                        null,
                        bitmaps
                    )
                )
                if (layBallVisible) {
                    viewBinder.layBall.visibility = View.GONE
                    viewBinder.dhPlayerBall.visibility = View.GONE
                }

                if (layGunVisible) {
                    viewBinder.layGun.visibility = View.GONE
                    viewBinder.dhPlayer.visibility = View.GONE
                }
            }
        }, 2000)
    }

    /**
     * One status binding for the whole pair, flagged true and with no player config.
     */
    override fun getLayoutDeviceListItemStatusBindings(): List<Triple<Boolean, LayoutDeviceListItemStatusBinding, IMultiPlayerConfig?>> {
        return listOf(
            Triple(
                true,
                viewBinder.layoutGunballDeviceStatus,
                null
            )
        )
    }

    override fun getPlayersCount(): Int = 2

    override fun onLandscape() {
        updateZoomUI()
    }

    override fun getBallPlayerView(): CLXPlayerView {
        return viewBinder.dhPlayerBall
    }

    /**
     * Flips isGunInBig first, then brings the large view up and puts the small one on top as the
     * clickable view. It emits ChangePlayer and ResetPicFocus, recomputes both zoom UIs for the
     * new layout, shows the controller bar and resets the scale modes.
     */
    override fun onSmallViewClick() {
        viewBinder.dragView.onSmallChanged()
        val bringChild: CLXPlayerView
        val smallChild: CLXPlayerView
        if (viewBinder.dragView.isGunInBig) {
            bringChild = viewBinder.dhPlayer
            smallChild = viewBinder.dhPlayerBall
        } else {
            bringChild = viewBinder.dhPlayerBall
            smallChild = viewBinder.dhPlayer
        }
        customBringToFront(bringChild, false)
        customBringToFront(smallChild, true)

        viewModel?.playFunctionEvent?.emitBy(PlayerFunType.ChangePlayer)
        viewModel?.playFunctionEvent?.emitBy(PlayerFunType.ResetPicFocus)
        // 放大
        resetBinocularZoomUI()
        // 光学变焦
        resetOpticalZoomUI()
        viewModel?.isShowControllerBar = true
        resetScaleMode()
    }

    /**
     * The gun controller is returned as the single controller, while getPlayerControllers exposes
     * both.
     */
    override fun getPlayerController(): CLXPlayerController? {
        return mPlayerControllerGun
    }

    override fun getPlayerControllers(): Map<IMultiPlayerConfig, CLXPlayerController?> {
        return mapOf(
            GunBallCameraConfig.Ball to mPlayerControllerBall,
            GunBallCameraConfig.Gun to mPlayerControllerGun
        )
    }

    /**
     * PTZ always goes to the ball controller; the argument is not read.
     */
    override fun getPTZPlayerController(controller: PtzController?): CLXPlayerController? {
        return mPlayerControllerBall
    }
}
