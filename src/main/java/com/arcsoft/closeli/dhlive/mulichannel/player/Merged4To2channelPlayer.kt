/*
 * Runs two camera players at once: a main player (dhPlayer, driven by mPlayerController) and a
 * second "ball" player (dhPlayerBall, driven by mPlayerControllerBall). It lays them out
 * differently in portrait and in landscape. The init block sets up both players, their cover
 * images, scroll tracking and the view-model collectors. After that, the view model's portrait and
 * landscape flow types call the switchTo* methods, which all go through videoOrientation(Int) to
 * store a mode for each orientation and push it to both controllers. Playback, recording, pause
 * and stop calls are sent to both controllers. The playerRelease and playerReleaseBall flags
 * decide whether a live restart can just seek or must prepare the player again.
 */
package com.arcsoft.closeli.dhlive.mulichannel.player

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.view.ViewTreeObserver
import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.LifecycleCoroutineScope
import com.arcsoft.privarex.Privarex
import com.arcsoft.closeli.R
import com.arcsoft.closeli.databinding.LayoutDeviceListItemStatusBinding
import com.arcsoft.closeli.databinding.LayoutMerged4To2channelPlayerBinding
import com.arcsoft.closeli.dhlive.BaseCLXPlayerViewCallback
import com.arcsoft.closeli.dhlive.LiveUtils
import com.arcsoft.closeli.dhlive.common.IMultiPlayerConfig
import com.arcsoft.closeli.dhlive.common.Merged4To2ChannelLPCCameraConfig
import com.arcsoft.privarex.dhlive.common.MultiPlayerFlowType
import com.arcsoft.privarex.dhlive.common.MultiPlayerLandFlowType
import com.arcsoft.privarex.dhlive.common.PlayerFunctionUI
import com.arcsoft.privarex.dhlive.common.PlayerOperateMenu
import com.arcsoft.privarex.dhlive.common.PlayerStatus
import com.arcsoft.privarex.dhlive.delegate.PlayerStateDelegate
import com.arcsoft.closeli.dhlive.mulichannel.MultiChannelLiveViewModel
import com.arcsoft.closeli.dhlive.mulichannel.MultiChannelPlayerController
import com.arcsoft.closeli.dhlive.mulichannel.ui.MultiPlayerNestedScrollView
import com.arcsoft.closeli.dhlive.ptzTask.PtzController
import com.arcsoft.closeli.dhmain.DHThumbnailManager
import com.arcsoft.closeli.oneclickcall.v2.ScreenMode
import com.arcsoft.closeli.operation.SnapshotManager
import com.arcsoft.privarex.operation.screenshotPlayers
import com.arcsoft.closeli.statistic.UmengDurationUtils
import com.arcsoft.closeli.ui.GunballDragView
import com.arcsoft.closeli.ui.PreviewType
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
import com.blankj.utilcode.util.ScreenUtils
import com.privarex.devicecomponents.CameraInfo
import com.v2.clhttpclient.api.model.ShareIdToTokenResult
import com.v2.clsdk.common.Logger
import com.v2.clsdk.player.CLXPlayerController
import com.v2.clsdk.player.CLXPlayerView
import com.v2.clsdk.player.CLXPlayerViewInnerDataSource
import com.v2.settings.bean.SettingProfile
import util.AppUtils
import app.device.getInterAccordValue
import app.device.getChannelNum
import analytics.EventTracker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import playback.recorder.Mp4MuxProxy
import app.video.CommonVideoView
import java.util.Arrays
import kotlin.math.max
import kotlin.math.min

/**
 * 4合2的二合一播放器
 */
class Merged4To2channelPlayer(
    val viewBinding: LayoutMerged4To2channelPlayerBinding,
    val mCameraInfo: CameraInfo,
    val lifecycleScope: LifecycleCoroutineScope,
    private val playerStateCallback: PlayerStateDelegate.PlayerStateCallback,
    private val ptzController: PtzController,
) : IMultiPlayerViewBinder {

    /**
     * Read from the root view on each access. The view-model lookup below only works when this
     * context is a ComponentActivity.
     */
    private val context: Context
        get() = viewBinding.root.context

    companion object {
        const val TAG = "Merged4To2channelPlayer"
    }

    /**
     * The four landscape selectors. In the click handler in initLandPlayerSelector, indices 0 and
     * 1 show the main player and indices 2 and 3 show the ball player. Indices 0 and 1 take their
     * thumbnails from the main cache entry, and 2 and 3 from the ball cache entry.
     */
    val playerSelectorList = arrayListOf(
        viewBinding.ivLandPlayerSelector1,
        viewBinding.ivLandPlayerSelector2,
        viewBinding.ivLandPlayerSelector3,
        viewBinding.ivLandPlayerSelector4
    )

    /**
     * This is null when the context is not a ComponentActivity. Every viewModel?. call then does
     * nothing, and isLand is always false.
     */
    private val viewModel: MultiChannelLiveViewModel? = (context as? ComponentActivity)?.viewModels<MultiChannelLiveViewModel>()?.value
    /**
     * Created lazily in the main player's getRecordingHandler callback. startRecord720 does
     * nothing until it exists, and mp4MuxProxyUninit sets it back to null.
     */
    private var mMp4MuxProxy: Mp4MuxProxy? = null
    /**
     * Used only to hold the share token fetched for privately shared cameras.
     */
    private val mDeviceData = Privarex.getInstance().createDeviceData()
    private var mMp4MuxProxyBall: Mp4MuxProxy? = null
    /**
     * True from a successful start in startRecord720 until onStopRecord720. It also skips the
     * free-space check when recording is already running.
     */
    private var bStartRecord = false
    /**
     * Ball counterpart of bStartRecord, managed by startRecordBall and onStopRecordBall.
     */
    private var bStartRecordBall = false
    /**
     * Frame captured right after the main recording starts. In portrait it is sent to the UI
     * together with mRecordBitmapBall when the recording succeeds.
     */
    private var mRecordBitmap720: Bitmap? = null
    /**
     * Frame captured after the ball recording starts. onStartRecord starts the ball recording
     * first, so this frame usually exists before the main recording's callback reads it.
     */
    private var mRecordBitmapBall: Bitmap? = null
    /**
     * Both controllers are taken from their player views in init720Player and initGunballPlayer.
     * Before that they are null, and every call made through them does nothing.
     */
    private var mPlayerController: CLXPlayerController? = null
    private var mPlayerControllerBall: CLXPlayerController? = null

    //为true，则表示需要重新配置player参数，并且其captureFrame，isPlaying等接口异常
    private var playerRelease: Boolean = false
    /**
     * Ball counterpart of playerRelease. It is set true in stopBallPlayer and on a play error, and
     * cleared in onPreparedToStart and onPlayerPrepared.
     */
    private var playerReleaseBall: Boolean = false

    /**
     * Encrypted preference store. isMute reads the mute flag from it.
     */
    private val preference = EncryptPreference.getInstance(context, "GeneralInfo")

    private val screenRealSize = intArrayOf(0, 0)

    /**
     * The ball player's own state callback; the main player uses the playerStateCallback passed
     * in. The ball's volume is forced to 0 when it is prepared to start and again when it is
     * playing, so only the main player is ever audible.
     */
    private val ballPlayerStateCallback = object : PlayerStateDelegate.PlayerStateCallback {
        override fun onVideoSizeChanged(width: Int, height: Int) {}
        // On the first successful frame, applies the current orientation mode, hides the ball
        // spinner and cover image, and clears the view's foreground.
        override fun onPlaySuccess() {
            viewBinding.dhPlayerBall?.run {
                mPlayerControllerBall?.setVideoOrientation(videoOrientation)
                viewBinding.dhplayerbarProgressbarBall.visibility = View.GONE
                viewBinding.dhplayerFirstShowImageBall.visibility = View.GONE
                setForeground(null)
                logH(1)
            }
        }

        // Clearing the flag lets a later startBallPlayLiveData seek, instead of releasing and
        // preparing the player again.
        override fun onPreparedToStart() {
            playerReleaseBall = false
            mPlayerControllerBall?.setVolume(0.0f)
        }

        override fun onPlayVCodec() {}
        override fun onPlayerPrepared() {
            playerReleaseBall = false
            mPlayerControllerBall?.enableStatisticInfo(true)
        }

        override fun onStateChanged(state: Int) {}
        // On an error, stops the ball recording and the audio talker and releases the ball player.
        // playerReleaseBall is set before the release, so the next live start prepares the player
        // again even if releasePlayer throws.
        override fun onPlayError(errorCode: Int) {
            bStartRecordBall = false
            mMp4MuxProxyBall?.stopRecord()
            mCameraInfo.stopAudioTalker()
            Logger.info(TAG, "Stop video player: invoke thread to stop player, player = " + viewBinding.dhPlayerBall)
            try {
                playerReleaseBall = true
                mPlayerControllerBall?.setVolume(0.0f)
                mPlayerControllerBall?.releasePlayer()
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                Logger.info(TAG, "Stop video player: thread to stop player end, player = " + viewBinding.dhPlayerBall)
            }
            Logger.info(TAG, "Stop video player: end")
        }

        // Only in live mode, and only when the camera schedule is on or playback is not from the
        // SD card. startPlayLiveData restarts both players, not just the ball player.
        override fun onPlayCompleted() {
            if (viewModel?.isLive == true) {
                if (mCameraInfo.isCameraScheduleOn || viewModel?.isPlayWithSDCard(mCameraInfo) == false) {
                    startPlayLiveData()
                }
            }
        }

        override fun onLiveFinishLog() {}
        override fun onPlayTimelineNearEnd() {}
        // The scale mode depends on the orientation at the moment playback begins:
        // ORIENTATION_DEFAULT in landscape and MODE_FILL in portrait.
        override fun onPlayerPlaying() {
            mPlayerControllerBall?.setScaleMode(
                if (isLand) CommonVideoView.ORIENTATION_DEFAULT else CommonVideoView.MODE_FILL
            )
            mPlayerControllerBall?.setVolume(0.0f)
        }

        override fun onBinocularCameraChangeShot(command: String) {}
        override fun setFishEyeCruiseViewStatus(status: Boolean) {}
    }

    /**
     * 竖屏模式
     */
    private var videoOrientationPortrait = 0

    /**
     * 横屏模式
     */
    private var videoOrientationLand = 0

    /**
     * The players are set up first so that the later steps, and any flow collectors that fire,
     * find non-null controllers. Afterwards the portrait mode starts at MODE_ORIGINAL and the
     * landscape mode at ORIENTATION_MODE_G.
     */
    init {
        Logger.debug(TAG, "Merged4To2channelPlayer- init")
        SystemUtils.getRealScreen(context, screenRealSize)
        init720Player()
        initGunballPlayer()
        initPlayerCovers()
        initTouch()
        bindEvent()
        logH(0)
        videoOrientationPortrait = CommonVideoView.MODE_ORIGINAL
        videoOrientationLand = CommonVideoView.ORIENTATION_MODE_G
    }

    /**
     * Adds three collectors on lifecycleScope. A portrait flow value that arrives while in
     * landscape is dropped, and so is a landscape value that arrives in portrait. onLandscape and
     * onPortrait emit the matching value again after each rotation.
     */
    private fun bindEvent() {
        //竖屏事件
        viewModel?.multiPlayerFlowType?.collect(lifecycleScope) { type: MultiPlayerFlowType ->
            val land = isLand
            Logger.debug(TAG, "multiPlayerFlowType- type=$type, isLand: $land")
            if (isLand) {
                return@collect
            }
            // Only Linear and Grid change the portrait layout; any other value is ignored.
            when (type) {
                MultiPlayerFlowType.Linear -> {
                    switchToLinear()
                }

                MultiPlayerFlowType.Grid -> {
                    switchToGrid()
                }

                else -> {

                }
            }
        }

        //横屏事件
        viewModel?.multiPlayerLandFlowType?.collect(lifecycleScope) { type: MultiPlayerLandFlowType ->
            val land = isLand
            Logger.debug(TAG, "multiPlayerLandFlowType- landType=$type, isLand: $land")
            if (!isLand) {
                return@collect
            }
            // Both landscape types rebuild the selectors after the layout changes, because their
            // visibility depends on the mode that videoOrientation has just stored.
            when (type) {
                MultiPlayerLandFlowType.Single -> {
                    switchToLandSingle()
                    initLandPlayerSelector()
                }

                MultiPlayerLandFlowType.Grid -> {
                    switchToLandGrid()
                    initLandPlayerSelector()
                }
            }
        }

        // The selector row follows the controller bar, but only while
        // canShowFlowLandPlayerSelector allows it. In landscape split mode it stays hidden even
        // when the bar is shown.
        viewModel?.showControllerBarEvent?.collect(lifecycleScope) { show: Boolean ->
            viewBinding.flowLandPlayerSelector.visibility = if (show && canShowFlowLandPlayerSelector()) View.VISIBLE else View.GONE
        }
    }

    /**
     * 绑定滚动时的滚动条
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun initTouch() {
        // Hands both player views to the scroll container through its touch-state callback.
        viewBinding.svPlayerContainer.setOnTouchStateListener(object : MultiPlayerNestedScrollView.OnTouchStateListener {
            override fun getPlayerViewList(): ArrayList<CLXPlayerView> {
                return arrayListOf(viewBinding.dhPlayer, viewBinding.dhPlayerBall)
            }
        })
        // The hide and show buttons swap with each other, and only one of them is visible at a
        // time.
        viewBinding.msbScrollbar.bindScrollView(viewBinding.svPlayerContainer)
        viewBinding.ivScrollbarHide.setOnClickListener {
            viewBinding.msbScrollbar.visibility = View.GONE
            viewBinding.ivScrollbarHide.visibility = View.GONE
            viewBinding.ivScrollbarShow.visibility = View.VISIBLE
        }
        viewBinding.ivScrollbarShow.setOnClickListener {
            viewBinding.msbScrollbar.visibility = View.VISIBLE
            viewBinding.ivScrollbarHide.visibility = View.VISIBLE
            viewBinding.ivScrollbarShow.visibility = View.GONE
        }
        listenCanScroll()
    }

    /**
     * This listener is never removed, so it runs on every layout pass of the player area and keeps
     * the scrollbar row in line with the current content height.
     */
    private fun listenCanScroll() {
        viewBinding.ctlPlayerArea.viewTreeObserver
            .addOnGlobalLayoutListener(
                object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        //判断是否已经超出了可滚动的容器
                        if (viewBinding.svPlayerContainer.canScrollVertically(-1) || viewBinding.svPlayerContainer.canScrollVertically(1)) {
                            viewBinding.llScrollbar.visibility = View.VISIBLE //可以上下滚动的逻辑
                        } else {
                            viewBinding.llScrollbar.visibility = View.GONE //不能滚动的逻辑
                        }
                    }
                })
    }

    /**
     * 初始化开关摄像头的缩略图
     */
    override fun initPlayerCovers() {
        // A cached cover is shown only when the camera is online, its schedule is on and the
        // screen is in portrait; otherwise the spinner is shown instead. The ball thumbnail is
        // stored under srcId plus the QVGA suffix, which is the same key that getBallLastFrame
        // writes to.
        Logger.debug(TAG, "Merged4To2channelPlayer#initPlayerCovers")
        val show = mCameraInfo.isOnline && mCameraInfo.isCameraScheduleOn && !isLand
        val dh720bitmap: Bitmap? = if (show) DHThumbnailManager.getInstace()
            .getBitmapFromLruCache(mCameraInfo.srcId, mCameraInfo.channelNo) else null
        viewBinding.dhplayerFirstShowImage720.setPreviewType(PreviewType.Normal)
        if (dh720bitmap != null) {
            viewBinding.dhplayerFirstShowImage720.visibility = View.VISIBLE
            viewBinding.dhplayerFirstShowImage720.setImageBitmap(dh720bitmap)
            viewBinding.dhplayerbarProgressbar720.visibility = View.GONE
        } else {
            viewBinding.dhplayerFirstShowImage720.visibility = View.GONE
            viewBinding.dhplayerbarProgressbar720.visibility = View.VISIBLE
        }

        val dhballbitmap: Bitmap? = if (show) DHThumbnailManager.getInstace()
            .getBitmapFromLruCache(
                mCameraInfo.srcId + DHThumbnailManager.getQvgaSuffix(),
                mCameraInfo.channelNo
            ) else null
        viewBinding.dhplayerFirstShowImageBall.setPreviewType(PreviewType.Normal)
        if (dhballbitmap != null) {
            viewBinding.dhplayerFirstShowImageBall.visibility = View.VISIBLE
            viewBinding.dhplayerFirstShowImageBall.setImageBitmap(dhballbitmap)
            viewBinding.dhplayerbarProgressbarBall.visibility = View.GONE
        } else {
            viewBinding.dhplayerFirstShowImageBall.visibility = View.GONE
            viewBinding.dhplayerbarProgressbarBall.visibility = View.VISIBLE
        }
    }

    /**
     * Captures the current frames into the thumbnail cache, ball first and then main.
     */
    override fun getLastPlayerFrame() {
        getBallLastFrame()
        get720LastFrame()
    }

    /**
     * The ball recording starts first, so mRecordBitmapBall is already captured when the main
     * recording's listener builds the list of bitmaps for the UI.
     */
    override fun onStartRecord() {
        startRecordBall()
        startRecord720()
    }

    /**
     * Stops in reverse order. Only onStopRecord720 sends the refresh and record-status events to
     * the view model.
     */
    override fun onStopRecord() {
        onStopRecord720()
        onStopRecordBall()
    }

    override fun onSmallViewClick() {

    }

    override fun setPauseTime(pauseTime: Long) {
        mPlayerController?.setPauseTime(pauseTime)
        mPlayerControllerBall?.setPauseTime(pauseTime)
    }

    /**
     * The main player is muted when the speed is not 1.0 or the mute preference is set. For
     * example, speed 2.0 gives volume 0.0, and speed 1.0 with mute off gives volume 1.0. The ball
     * volume is not changed here. The UI receives the Sound menu with its muted state, and the
     * menu is enabled only at speed 1.0.
     */
    override fun setPlaybackSpeed(speed: Float) {
        mPlayerController?.setPlaybackSpeed(speed.toDouble())
        mPlayerControllerBall?.setPlaybackSpeed(speed.toDouble())
        val isMuteSpeed: Boolean = speed != 1.0f || isMute
        mPlayerController?.setVolume(if (isMuteSpeed) 0.0f else 1.0f)
        viewModel?.operateSettingForUI?.emitBy(
            PlayerFunctionUI(
                PlayerOperateMenu.Sound,
                isMuteSpeed,
                speed == 1.0f)
        )
    }

    /**
     * The ball player is always kept silent; only the main player takes the requested volume.
     */
    override fun setVolume(volume: Float) {
        mPlayerControllerBall?.setVolume(0.0f)
        mPlayerController?.setVolume(volume)
    }

    /**
     * The Boolean marks the gun status layout (true) as opposed to the ball status layout (false).
     * Neither entry carries a config.
     */
    override fun getLayoutDeviceListItemStatusBindings(): List<Triple<Boolean, LayoutDeviceListItemStatusBinding, IMultiPlayerConfig?>> {
        return listOf(
            Triple(true, viewBinding.layoutGunDeviceStatus, null),
            Triple(false, viewBinding.layoutBallDeviceStatus, null),
        )
    }

    override fun releasePlayer() {
        mPlayerController?.releasePlayer()
        mPlayerControllerBall?.releasePlayer()
    }

    /**
     * Each muxer is torn down only when its controller's playStatus is 0 or lower. The handle is
     * detached from the controller before uninit. Setting the proxy to null makes the next
     * getRecordingHandler create a new one.
     */
    override fun mp4MuxProxyUninit() {
        mPlayerController?.let {
            if (it.playStatus <= 0) {
                it.setMP4MuxHandle(0)
                mMp4MuxProxy?.uninit()
                mMp4MuxProxy = null
            }
        }
        mPlayerControllerBall?.let {
            if (it.playStatus <= 0) {
                it.setMP4MuxHandle(0)
                mMp4MuxProxyBall?.uninit()
                mMp4MuxProxyBall = null
            }
        }
    }

    /**
     * Only the main flag can be set from outside; the ball flag changes only inside this class.
     */
    override fun setPlayerRelease(playerRelease: Boolean) {
        this.playerRelease = playerRelease
    }

    /**
     * Destroys the audio talker, then stops the ball player and then the main player. Each stop
     * also ends its own recording and marks its player as released.
     */
    override fun stopPlayer() {
        mCameraInfo.destroyAudioTalker()
        stopBallPlayer()
        stop720Player()
    }

    override fun pausePlayer() {
        pauseBallPlayer()
        pause720Player()
    }

    /**
     * A spinner is shown only for a player whose view is visible, so a player hidden by a
     * single-view layout never shows one.
     */
    override fun setProgressBarVisible(isLoading: Boolean) {
        viewBinding.dhplayerbarProgressbar720.visibility = if (isLoading && viewBinding.dhPlayer.visibility == View.VISIBLE) View.VISIBLE else View.GONE
        viewBinding.dhplayerbarProgressbarBall.visibility = if (isLoading && viewBinding.dhPlayerBall.visibility == View.VISIBLE) View.VISIBLE else View.GONE
    }

    override fun startPlayer() {
        mPlayerController?.start()
        mPlayerControllerBall?.start()
    }

    override fun getDragView(): GunballDragView? {
        return null
    }

    override fun getGuideTargetView(): View? {
        return null
    }

    override fun startPlayLiveData() {
        start720PlayLiveData()
        startBallPlayLiveData()
    }

    override fun startPlayTimelineData(timelineArr: LongArray?, server: String) {
        startBallPlayTimelineData(timelineArr, server)
        start720PlayTimelineData(timelineArr, server)
    }

    /**
     * Landscape PTZ is refused when the camera reports channel number 0, and also while the
     * current mode is the split mode.
     */
    override fun supportLandPtz(): Boolean {
        if (getChannelNum(mCameraInfo) == 0) {
            return false
        }
        return videoOrientation != CommonVideoView.MODE_ZOOM_SPLIT
    }

    /**
     * Picture focus is offered only in portrait, even though the method name refers to landscape.
     */
    override fun supportLandPicFocus(): Boolean {
        return !isLand
    }

    override fun supportLandOpticalZoom(): Boolean {
        return false
    }

    override fun initAbilities(hasMoved: Boolean) {
    }

    override fun initFunctionGroup(menus: List<PlayerOperateMenu>): Boolean {
        return false
    }

    override fun updatePlayerZoomValue() {
        mPlayerController?.updateZoomValue()
        mPlayerControllerBall?.updateZoomValue()
    }

    override fun updateBitrate(bitrateTypeValue: String) {

    }

    override fun showOrHideBinocularZoom(show: Boolean) {
    }

    override fun handleBinocularZoomSetting(settingProfile: SettingProfile?) {
    }

    override fun offline() {

    }

    override fun online() {

    }

    override fun onBottomFunctionFragVisibleChanged(visible: Boolean) {

    }

    /**
     * The landscape layout follows the portrait mode: a split portrait becomes the landscape grid,
     * and anything else becomes a single landscape view. Emitting the type keeps the view model in
     * step, and the landscape collector may apply the same switch a second time.
     */
    override fun onLandscape() {
        Logger.debug(TAG, "Merged4To2channelPlayer#onLandscape- isLive:${viewModel?.isLive}, showPlayBackStatus:${viewModel?.showPlayBackStatus}")
        viewBinding.llScrollbar.visibility = View.GONE
        if (videoOrientationPortrait == CommonVideoView.MODE_ZOOM_SPLIT) {
            switchToLandGrid()
            viewModel?.multiPlayerLandFlowType?.emitBy(MultiPlayerLandFlowType.Grid)
        } else {
            switchToLandSingle()
            viewModel?.multiPlayerLandFlowType?.emitBy(MultiPlayerLandFlowType.Single)
        }
        initLandPlayerSelector()
        updateProgressbarBall()
    }

    /**
     * Mirror of onLandscape: a split landscape mode becomes the portrait grid, and anything else
     * becomes the linear layout. The selectors and spinners are refreshed because visibility may
     * have changed.
     */
    override fun onPortrait() {
        Logger.debug(TAG, "Merged4To2channelPlayer#onPortrait- setVideoOrientation=$videoOrientation $videoOrientationPortrait $videoOrientationLand")
        if (videoOrientationLand == CommonVideoView.MODE_ZOOM_SPLIT) {
            switchToGrid()
            viewModel?.multiPlayerFlowType?.emitBy(MultiPlayerFlowType.Grid)
        } else {
            switchToLinear()
            viewModel?.multiPlayerFlowType?.emitBy(MultiPlayerFlowType.Linear)
        }
        initLandPlayerSelector()
        updateProgressbarBall()
    }

    /**
     * Captures both players in a coroutine on lifecycleScope and sends the resulting bitmaps to
     * the UI under the Capture menu.
     */
    override fun screenShot() {
        Logger.debug(TAG, "Merged4To2channelPlayer#screenShot")
        lifecycleScope.launch {
            val bitmaps = SnapshotManager.getInstance().screenshotPlayers(
                context,
                mPlayerController,
                mPlayerControllerBall,
                LiveUtils.getFilePath(context)
            )
            viewModel?.operateSettingForUI?.emitBy(
                PlayerFunctionUI(PlayerOperateMenu.Capture, null, null, bitmaps)
            )
        }
    }

    /**
     * Affects only the main player. The ball player does the same work itself in its onPlaySuccess
     * callback.
     */
    override fun showPlayerBufferingEndView() {
        mPlayerController?.setVideoOrientation(videoOrientation)
        viewBinding.dhplayerbarProgressbar720.visibility = View.GONE
        viewBinding.dhplayerFirstShowImage720.visibility = View.GONE
        viewBinding.dhPlayer.setForeground(null)
    }

    /**
     * Chooses between a seek and a full restart. If the player is not flagged as released and its
     * playStatus is above 5, it seeks with a fixed argument. Otherwise it releases any existing
     * media player, prepares again, and restores the live defaults before starting. Example:
     * status 6 and not released leads to a seek; status 3, or any status after stopBallPlayer,
     * leads to the restart.
     */
    private fun startBallPlayLiveData() {
        Logger.info(TAG, "startBallPlayLiveData start, CLPlayer bReleasing:$playerRelease")
        viewBinding.dhplayerbarProgressbarBall.visibility = View.VISIBLE
        if (!playerReleaseBall && (mPlayerControllerBall?.playStatus ?: 0) > 5) {
            Logger.info("LivePlayer", "startBallPlayLiveData PlayerController seek to live")
            mPlayerControllerBall?.seek(0, longArrayOf(1, 0, 0))
            Logger.info(TAG, "startBallPlayLiveData start, CLPlayer seek")
        } else {
            if (mPlayerControllerBall?.mediaPlayer != null) {
                Logger.info(TAG, "startBallPlayLiveData releasePlayer")
                mPlayerControllerBall?.releasePlayer()
            }
            mPlayerControllerBall?.preparePlayer()
            mPlayerControllerBall?.setScaleMode(CommonVideoView.MODE_FILL)
            // Live defaults: double-click off, pinch and move on, and the zoom scale reset to 1.
            mPlayerControllerBall?.apply {
                isDoubleClickEnabled = false
                setTouchPinchEnabled(true)
                setTouchMoveEnabled(true)
                scaleRation = 1.0f
            }
            viewBinding.dhPlayerBall.setDoubleClickEnable(false)
            Logger.info(TAG, "startBallPlayLiveData start, CLPlayer status: ${mPlayerControllerBall?.playStatus}")
            mPlayerControllerBall?.start()
            Logger.info(TAG, "startBallPlayLiveData end")
        }
    }

    /**
     * In live mode the current frame is cached as a thumbnail first, while capture is still
     * possible. The playback speed is reset to 1, a player whose status is 10 is started, and then
     * it seeks: by timeline for SD-card playback, or through seekBucket with the server for other
     * playback.
     */
    private fun startBallPlayTimelineData(timelineArr: LongArray?, server: String) {
        viewBinding.dhplayerbarProgressbarBall.visibility = View.VISIBLE
        if (viewModel?.isLive == true && viewBinding.dhPlayerBall.canCaptureFrame()) {
            getBallLastFrame()
        }
        mPlayerControllerBall?.setPlaybackSpeed(1.0)
        mPlayerControllerBall?.let {
            if (it.playStatus == 10) {
                it.start()
            }
            if (viewModel?.isPlayWithSDCard(mCameraInfo) == true) {
                it.seek(0, timelineArr)
            } else {
                it.seekBucket(0, timelineArr, server)
            }
        }
        Logger.info(TAG, "startPlayTimelineData end ")
    }

    /**
     * Double-click handler for the ball view, active only in split mode. It toggles the main
     * player: hiding it gives the ball a full 16:9 frame; showing it again gives the ball 16:4.5
     * with a maximum height of half the shorter screen side. For example, a 1080×2340 screen gives
     * 540.
     */
    private fun selectPlayerBall() {
        if (videoOrientation != CommonVideoView.MODE_ZOOM_SPLIT) {
            return
        }
        if (viewBinding.dhPlayer.visibility == View.VISIBLE) {
            viewBinding.dhPlayer.visibility = View.GONE
            viewBinding.dhPlayerBall.updateLayoutParams<ConstraintLayout.LayoutParams> {
                dimensionRatio = "16:9"
                matchConstraintMaxHeight = -2
            }

        } else {
            viewBinding.dhPlayer.visibility = View.VISIBLE
            viewBinding.dhPlayerBall.updateLayoutParams<ConstraintLayout.LayoutParams> {
                dimensionRatio = "16:4.5"
                matchConstraintMaxHeight = getRealScreenWidth() / 2
            }
        }
    }

    /**
     * Mirror of selectPlayerBall for the main view: it toggles the ball player and resizes the
     * main view in the same way.
     */
    private fun selectPlayer720P() {
        if (videoOrientation != CommonVideoView.MODE_ZOOM_SPLIT) {
            return
        }
        if (viewBinding.dhPlayerBall.visibility == View.VISIBLE) {
            viewBinding.dhPlayerBall.visibility = View.GONE
            viewBinding.dhPlayer.updateLayoutParams<ConstraintLayout.LayoutParams> {
                dimensionRatio = "16:9"
                matchConstraintMaxHeight = -2
            }
        } else {
            viewBinding.dhPlayerBall.visibility = View.VISIBLE
            viewBinding.dhPlayer.updateLayoutParams<ConstraintLayout.LayoutParams> {
                dimensionRatio = "16:4.5"
                matchConstraintMaxHeight = getRealScreenWidth() / 2
            }
        }
    }

    /**
     * Stores the new mode for the current orientation and derives the mode for the other one. In
     * landscape, split maps to portrait split and anything else maps to MODE_ORIGINAL. In
     * portrait, split maps to landscape split and anything else maps to ORIENTATION_MODE_G.
     * Double-click is always enabled in landscape, but in portrait only in split mode. Finally,
     * both players' zoom is reset and the freshly stored mode is pushed to them.
     */
    private fun videoOrientation(newValue: Int) {
        Logger.debug(TAG, "videoOrientation- isLand=$isLand, value=${newValue}, $videoOrientationPortrait, $videoOrientationLand")
        if (isLand) {
            videoOrientationLand = newValue
            if (newValue == CommonVideoView.MODE_ZOOM_SPLIT) {
                videoOrientationPortrait = CommonVideoView.MODE_ZOOM_SPLIT
            } else {
                videoOrientationPortrait = CommonVideoView.MODE_ORIGINAL
            }
            mPlayerController?.isDoubleClickEnabled = true
            mPlayerControllerBall?.isDoubleClickEnabled = true
            viewBinding.dhPlayer.setDoubleClickEnable(true)
            viewBinding.dhPlayerBall.setDoubleClickEnable(true)
        } else {
            videoOrientationPortrait = newValue
            if (newValue == CommonVideoView.MODE_ZOOM_SPLIT) {
                videoOrientationLand = CommonVideoView.MODE_ZOOM_SPLIT
                mPlayerController?.isDoubleClickEnabled = true
                mPlayerControllerBall?.isDoubleClickEnabled = true
                viewBinding.dhPlayer.setDoubleClickEnable(true)
                viewBinding.dhPlayerBall.setDoubleClickEnable(true)
            } else {
                videoOrientationLand = CommonVideoView.ORIENTATION_MODE_G
                mPlayerController?.isDoubleClickEnabled = false
                mPlayerControllerBall?.isDoubleClickEnabled = false
                viewBinding.dhPlayer.setDoubleClickEnable(false)
                viewBinding.dhPlayerBall.setDoubleClickEnable(false)
            }
        }
        // The getter reads the field that was just written, so both controllers receive newValue.
        mPlayerController?.scaleRation = 1.0f
        mPlayerControllerBall?.scaleRation = 1.0f
        mPlayerController?.videoOrientation = videoOrientation
        mPlayerControllerBall?.videoOrientation = videoOrientation
    }

    /**
     * 根据是否横屏拿取对应模式
     */
    private val videoOrientation: Int
        get() = if (isLand) videoOrientationLand else videoOrientationPortrait

    /**
     * isLand 横屏
     * videoOrientationLand == CommonVideoView.MODE_ZOOM_SPLIT 横屏截图
     */
    private fun canShowFlowLandPlayerSelector(): Boolean {
        // True only in landscape with a mode other than split, so the selectors never appear
        // alongside the split grid.
        return isLand && videoOrientation != CommonVideoView.MODE_ZOOM_SPLIT
    }

    /**
     * A player at status 5 or above is paused. A player below 5 is fully stopped instead, which
     * ends recording and sets playerRelease, so the next live start prepares it again. The spinner
     * is hidden in every case, even when an exception is caught.
     */
    private fun pause720Player() {
        Logger.info(TAG, "Pause video player: start")
        mPlayerController?.apply {
            try {
                if (playStatus >= 5) {
                    Logger.info(TAG, "Pause video player: player = " + viewBinding.dhPlayer)
                    Logger.info(TAG, "ball player pause")
                    pause()
                } else {
                    Logger.info(TAG, "Stop video player because the player is not prepared")
                    stop720Player()
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            } finally {
                Logger.info(TAG, "Pause video player end, player = " + viewBinding.dhPlayer)
            }
        }
        viewBinding.dhplayerbarProgressbar720.visibility = View.GONE
    }

    /**
     * Ball mirror of pause720Player; at a status below 5 it goes through stopBallPlayer and sets
     * playerReleaseBall.
     */
    private fun pauseBallPlayer() {
        mPlayerControllerBall?.apply {
            try {
                if (playStatus >= 5) {
                    Logger.info(TAG, "Pause video player: player = " + viewBinding.dhPlayerBall)
                    pause()
                } else {
                    Logger.info(TAG, "Stop video player because the player is not prepared")
                    stopBallPlayer()
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            } finally {
                Logger.info(TAG, "Pause video player end, player = " + viewBinding.dhPlayerBall)
            }
        }
        viewBinding.dhplayerbarProgressbarBall.visibility = View.GONE
    }

    /**
     * 横屏分组的指示选择器
     */
    private fun initLandPlayerSelector() {
        // Called on every orientation or layout change. It sets visibility, resets the selection
        // to index 0, registers the selectors with the flow helper, fills the thumbnails and
        // attaches the click handlers again.
        viewBinding.flowLandPlayerSelector.visibility =
            if (canShowFlowLandPlayerSelector()) View.VISIBLE else View.GONE
        playerSelectorList.forEachIndexed { index, devicePreviewImageView ->
            devicePreviewImageView.visibility =
                if (canShowFlowLandPlayerSelector()) View.VISIBLE else View.GONE
        }
        // In landscape, this also resets the PTZ state in the view model to index 0.
        selectLandPlayer(0)
        // The flow helper arranges only the views whose ids are listed here.
        viewBinding.flowLandPlayerSelector.referencedIds =
            playerSelectorList.map { it.id }.toIntArray()
        DHThumbnailManager.getInstace().getBitmapFromLruCache(
            mCameraInfo.srcId,
            mCameraInfo.channelNo
        )?.let { bitmap ->
            //裁剪上下两路画面作为选择器缩略图
            CoroutineScope(Dispatchers.IO).launch {
                // Integer halving: a 640×720 frame gives two 640×360 crops. With an odd height
                // such as 721, both crops are 360 rows high and the last row is dropped. The crops
                // run on the IO dispatcher, and the results are set on the main thread.
                val top = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height / 2)
                val bottom = Bitmap.createBitmap(bitmap, 0, bitmap.height / 2, bitmap.width, bitmap.height / 2)
                withContext(Dispatchers.Main) {
                    playerSelectorList[0].setImageBitmap(top)
                    playerSelectorList[1].setImageBitmap(bottom)
                }
            }
        }
        DHThumbnailManager.getInstace().getBitmapFromLruCache(
            mCameraInfo.srcId + DHThumbnailManager.getQvgaSuffix(),
            mCameraInfo.channelNo
        )?.let { bmp ->
            CoroutineScope(Dispatchers.IO).launch {
                // The same halving on the ball thumbnail, which is read from the key with the QVGA
                // suffix; its halves fill selectors 2 and 3.
                val top = Bitmap.createBitmap(bmp, 0, 0, bmp.width, bmp.height / 2)
                val bottom = Bitmap.createBitmap(bmp, 0, bmp.height / 2, bmp.width, bmp.height / 2)
                withContext(Dispatchers.Main) {
                    playerSelectorList[2].setImageBitmap(top)
                    playerSelectorList[3].setImageBitmap(bottom)
                }
            }
        }

        // Each click resets both views to 16:9 and then sets an orientation mode and a visible
        // player. Index 0 gives ORIENTATION_MODE_G on the main player, 1 gives ORIENTATION_MODE_H
        // on the main player, 2 gives ORIENTATION_MODE_G on the ball player, and any other index
        // gives ORIENTATION_MODE_H on the ball player. The spinners are then refreshed to match.
        playerSelectorList.forEachIndexed { index, devicePreviewImageView ->
            devicePreviewImageView.onClick {
                selectLandPlayer(index)
                viewBinding.dhPlayer.updateLayoutParams<ConstraintLayout.LayoutParams> {
                    dimensionRatio = "16:9"
                }
                viewBinding.dhPlayerBall.updateLayoutParams<ConstraintLayout.LayoutParams> {
                    dimensionRatio = "16:9"
                }
                when (index) {
                    0 -> {
                        videoOrientation(CommonVideoView.ORIENTATION_MODE_G)
                        viewBinding.dhPlayer.visibility = View.VISIBLE
                        viewBinding.dhPlayerBall.visibility = View.GONE
                    }

                    1 -> {
                        videoOrientation(CommonVideoView.ORIENTATION_MODE_H)
                        viewBinding.dhPlayer.visibility = View.VISIBLE
                        viewBinding.dhPlayerBall.visibility = View.GONE
                    }

                    2 -> {
                        videoOrientation(CommonVideoView.ORIENTATION_MODE_G)
                        viewBinding.dhPlayer.visibility = View.GONE
                        viewBinding.dhPlayerBall.visibility = View.VISIBLE
                    }

                    else -> {
                        videoOrientation(CommonVideoView.ORIENTATION_MODE_H)
                        viewBinding.dhPlayer.visibility = View.GONE
                        viewBinding.dhPlayerBall.visibility = View.VISIBLE
                    }
                }
                updateProgressbarBall()
            }
        }
    }

    /**
     * Exactly one selector is marked selected; an index outside 0–3 leaves none selected. The
     * index is sent as the PTZ state only in landscape.
     */
    private fun selectLandPlayer(index: Int) {
        playerSelectorList.forEachIndexed { x, devicePreviewImageView ->
            devicePreviewImageView.isSelected = x == index
        }
        if (isLand) {
            viewModel?.merged4To2channelPtzState?.emitBy(index)
        }
    }

    /**
     * False whenever the view model is missing or the screen mode is anything but Landscape.
     */
    private val isLand: Boolean
        get() = viewModel?.screenMode?.value == ScreenMode.Landscape

    /**
     * Defaults to not muted when the preference has never been written.
     */
    private val isMute: Boolean
        get() = preference.getBoolean("LivePreviewMute", false)

    /**
     * Returns the shorter screen side, so the result does not depend on the current rotation.
     */
    private fun getRealScreenWidth(): Int {
        val isLandscape = ScreenUtils.isLandscape()
        Logger.debug(TAG, "Merged4To2channelPlayer#getRealScreenWidth- isLand: $isLand" + " or " + isLandscape)
        val width: Int = ScreenUtils.getScreenWidth()
        val height: Int = ScreenUtils.getScreenHeight()
        return (min(width, height))
    }

    /**
     * Returns the longer screen side, whatever the current rotation.
     */
    private fun getRealScreenHeight(): Int {
        val isLandscape = ScreenUtils.isLandscape()
        Logger.debug(TAG, "Merged4To2channelPlayer#getRealScreenHeight- isLand: $isLand" + " or " + isLandscape)
        val width: Int = ScreenUtils.getScreenWidth()
        val height: Int = ScreenUtils.getScreenHeight()
        return (max(width, height))
    }

    /**
     * The free-space check runs only when not already recording; below 100 it shows a toast and
     * returns. Recording starts only if the muxer already exists. The Speed menu is turned off
     * first. The listener then restores Speed and clears Record in every case. On success it
     * passes both captured frames in portrait, or shows a toast in landscape; on failure it stops
     * the main recording.
     */
    private fun startRecord720() {
        if (!bStartRecord) {
            val freeSze = SystemUtils.getSDFreeSize()
            if (freeSze < 100) {
                SystemUtils.showShortToast(context, R.string.live_recorded_video_no_space)
                return
            }
        }
        if (mMp4MuxProxy != null) {
            bStartRecord = true
            viewModel?.operateSettingForUI?.emitBy(
                PlayerFunctionUI(PlayerOperateMenu.Speed, null, false)
            )

            mMp4MuxProxy?.startRecord(
                MultiChannelPlayerController.RecordListener(
                    context
                ) { success: Boolean ->
                    var bitmaps: ArrayList<Bitmap?>? = null
                    if (success) {
                        if (!isLand) {
                            bitmaps = arrayListOf(mRecordBitmap720, mRecordBitmapBall)
                        } else {
                            SystemUtils.showShortToast(context, R.string.live_record_success)
                        }
                    } else {
                        onStopRecord720()
                        SystemUtils.showShortToast(context, R.string.common_setting_failed)
                    }
                    viewModel?.operateSettingForUI?.emitBy(
                        PlayerFunctionUI(PlayerOperateMenu.Record, false, null, bitmaps)
                    )
                    viewModel?.operateSettingForUI?.emitBy(
                        PlayerFunctionUI(PlayerOperateMenu.Speed, null, true)
                    )
                }
            )
            // Captured after startRecord, so the frame comes from the player state once recording
            // has begun.
            mRecordBitmap720 = mPlayerController?.captureFrame()
        }
    }

    /**
     * The refresh event is emitted even when no recording is running. The muxer is stopped and the
     * Record status cleared only when one was started.
     */
    private fun onStopRecord720() {
        viewModel?.refreshPlayerEvent?.emitBy(true)
        if (!bStartRecord) {
            return
        }
        if (mMp4MuxProxy != null) {
            bStartRecord = false
            mMp4MuxProxy?.stopRecord()
            viewModel?.playerStatusEvent?.emitBy(Pair(PlayerStatus.Record, false))
        }
    }

    /**
     * Main-player mirror of startBallPlayLiveData: it seeks when the player is not flagged as
     * released and its status is above 5, and otherwise releases, prepares again and restarts with
     * the live defaults.
     */
    private fun start720PlayLiveData() {
        Logger.info(TAG, "start720PlayLiveData start, CLPlayer bReleasing:$playerRelease")
        viewBinding.dhplayerbarProgressbar720.visibility = View.VISIBLE
        if (!playerRelease && (mPlayerController?.playStatus ?: 0) > 5) {
            Logger.info("LivePlayer", "start720PlayLiveData PlayerController seek to live")
            mPlayerController?.seek(0, longArrayOf(1, 0, 0))
            Logger.info(TAG, "start720PlayLiveData start, CLPlayer seek")
        } else {
            if (mPlayerController?.mediaPlayer != null) {
                Logger.info(TAG, "start720PlayLiveData releasePlayer")
                mPlayerController?.releasePlayer()
            }
            mPlayerController?.preparePlayer()
            mPlayerController?.setScaleMode(CommonVideoView.MODE_FILL)
            mPlayerController?.apply {
                isDoubleClickEnabled = false
                setTouchPinchEnabled(true)
                setTouchMoveEnabled(true)
                scaleRation = 1.0f
            }
            viewBinding.dhPlayer.setDoubleClickEnable(false)
            Logger.info(TAG, "start720PlayLiveData start, CLPlayer status: ${mPlayerController?.playStatus}")
            mPlayerController?.start()
            Logger.info(TAG, "start720PlayLiveData end")
        }
    }

    /**
     * Same flow as the ball timeline start, and it also closes the intercom and records two
     * analytics events. It does not reset the playback speed, unlike the ball version.
     */
    private fun start720PlayTimelineData(timelineArr: LongArray?, server: String) {
        Logger.debug(TAG, "startPlayTimelineData- timelineArr=${timelineArr?.contentToString()}, server=$server")
        if (viewModel?.isLive == true && viewBinding.dhPlayer.canCaptureFrame()) {
            get720LastFrame()
        }
        mPlayerController?.let {
            Logger.info(TAG, "startPlayTimelineData start, CLPlayer status: ${it.playStatus}")
            if (it.playStatus == 10) {
                Logger.info(TAG, "start")
                it.start()
            }
            mCameraInfo.destroyAudioTalker() //关闭对讲
            if (viewModel?.isPlayWithSDCard(mCameraInfo) == true) {
                Logger.info(TAG, "PlayerController sdcard seek to $timelineArr")
                it.seek(0, timelineArr)
            } else {
                Logger.info(TAG, "PlayerController cloud seek to ${timelineArr?.let { it1 -> Arrays.toString(it1) }}")
                it.seekBucket(0, timelineArr, server)
            }
            UmengDurationUtils.logTimedEvent(UmengDurationUtils.EventType.RenderTimeline)
            EventTracker.getInstance().onEvent(context, "playing_timeline")
            Logger.info(TAG, "startPlayTimelineData end ")
        }
    }

    /**
     * Same space check and muxer requirement as startRecord720, but with no UI events. A failed
     * start only resets the ball recording state.
     */
    private fun startRecordBall() {
        if (!bStartRecordBall) {
            val freeSze: Long = SystemUtils.getSDFreeSize()
            if (freeSze < 100) {
                SystemUtils.showShortToast(context, R.string.live_recorded_video_no_space)
                return
            }
        }
        if (mMp4MuxProxyBall != null) {
            bStartRecordBall = true
            mMp4MuxProxyBall?.startRecord(
                MultiChannelPlayerController.RecordListener(
                    context
                ) { success: Boolean ->
                    if (!success) {
                        onStopRecordBall()
                    }
                }
            )
            mRecordBitmapBall = mPlayerControllerBall?.captureFrame()
        }
    }

    /**
     * Does nothing unless a ball recording was started. The flag is cleared only when the muxer
     * exists.
     */
    private fun onStopRecordBall() {
        if (!bStartRecordBall) {
            return
        }
        if (mMp4MuxProxyBall != null) {
            bStartRecordBall = false
            mMp4MuxProxyBall?.stopRecord()
        }
    }

    /**
     * Ends the ball recording before releasing the player. The release flag is set before
     * releasePlayer, so even if it throws, the next live start prepares the player again.
     */
    private fun stopBallPlayer() {
        onStopRecordBall()
        Logger.info(TAG, "Stop video player: invoke thread to stop player, player = " + viewBinding.dhPlayerBall)
        try {
            playerReleaseBall = true
            mPlayerControllerBall?.setVolume(0.0f)
            mPlayerControllerBall?.releasePlayer()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        } finally {
            Logger.info(TAG, "Stop video player: thread to stop player end, player = " + viewBinding.dhPlayerBall)
        }
    }

    /**
     * Hides the spinner, ends the main recording, then mutes and releases the player.
     * playerRelease is set first, for the same reason as in stopBallPlayer.
     */
    private fun stop720Player() {
        viewBinding.dhplayerbarProgressbar720.visibility = View.GONE
        onStopRecord720()
        Logger.info(TAG, "Stop video player: invoke thread to stop player, player = " + viewBinding.dhPlayer)
        try {
            playerRelease = true
            mPlayerController?.setVolume(0.0f)
            mPlayerController?.releasePlayer()
            Logger.info(TAG, "releaseBallPlayer")
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        } finally {
            Logger.info(TAG, "Stop video player: player == null")
        }
        Logger.info(TAG, "Stop video player: end")
    }

    /**
     * Nothing is stored when the controller is null or captureFrame returns null. The frame goes
     * into the in-memory cache under srcId and is also saved locally. initPlayerCovers and
     * initLandPlayerSelector read it back from that cache.
     */
    private fun get720LastFrame() {
        mPlayerController?.let { player ->

            player.captureFrame()?.let {
                Logger.debug(TAG, "get 720 bitmap")
                DHThumbnailManager.getInstace().putBitmapToLruCache(
                    mCameraInfo.srcId,
                    mCameraInfo.channelNo,
                    it
                )
                mCameraInfo.saveThumbnailToLocal(it)
            }
        }
    }

    /**
     * Uses srcId plus the QVGA suffix both as the cache key and as the local file key, which keeps
     * the ball thumbnail separate from the main thumbnail.
     */
    private fun getBallLastFrame() {
        mPlayerControllerBall?.let { player ->

            player.captureFrame()?.let {
                Logger.debug(TAG, "get ball bitmap")
                DHThumbnailManager.getInstace().putBitmapToLruCache(
                    mCameraInfo.srcId + DHThumbnailManager.getQvgaSuffix(),
                    mCameraInfo.channelNo, it
                )
                mCameraInfo.saveThumbnailToLocal(it, mCameraInfo.srcId + DHThumbnailManager.getQvgaSuffix()
                )
            }


        }
    }

    /**
     * Portrait grid: split mode, with both players visible at 16:4.5.
     */
    private fun switchToGrid() {
        videoOrientation(CommonVideoView.MODE_ZOOM_SPLIT)
        viewBinding.dhPlayer.updateLayoutParams<ConstraintLayout.LayoutParams> {
            dimensionRatio = "16:4.5"
            matchConstraintMaxHeight = -2
        }
        viewBinding.dhPlayerBall.updateLayoutParams<ConstraintLayout.LayoutParams> {
            dimensionRatio = "16:4.5"
            matchConstraintMaxHeight = -2
        }

        viewBinding.dhPlayer.visibility = View.VISIBLE
        viewBinding.dhPlayerBall.visibility = View.VISIBLE
    }

    /**
     * Portrait linear layout: MODE_ORIGINAL, with both players visible at 16:18.
     */
    private fun switchToLinear() {
        videoOrientation(CommonVideoView.MODE_ORIGINAL)
        viewBinding.dhPlayer.updateLayoutParams<ConstraintLayout.LayoutParams> {
            dimensionRatio = "16:18"
            matchConstraintMaxHeight = -2
        }
        viewBinding.dhPlayerBall.updateLayoutParams<ConstraintLayout.LayoutParams> {
            dimensionRatio = "16:18"
            matchConstraintMaxHeight = -2
        }
        viewBinding.dhPlayer.visibility = View.VISIBLE
        viewBinding.dhPlayerBall.visibility = View.VISIBLE
    }

    /**
     * Landscape grid: split mode, with both players capped at half the shorter screen side.
     */
    private fun switchToLandGrid() {
        videoOrientation(CommonVideoView.MODE_ZOOM_SPLIT)
        viewBinding.dhPlayer.updateLayoutParams<ConstraintLayout.LayoutParams> {
            dimensionRatio = "16:4.5"
            matchConstraintMaxHeight = getRealScreenWidth() / 2
        }
        viewBinding.dhPlayerBall.updateLayoutParams<ConstraintLayout.LayoutParams> {
            dimensionRatio = "16:4.5"
            matchConstraintMaxHeight = getRealScreenWidth() / 2
        }
        viewBinding.dhPlayer.visibility = View.VISIBLE
        viewBinding.dhPlayerBall.visibility = View.VISIBLE
    }

    /**
     * Landscape single view: only the main player is shown, at 16:9 and capped at the shorter
     * screen side. The selectors can switch to the ball player later.
     */
    private fun switchToLandSingle() {
        videoOrientation(CommonVideoView.ORIENTATION_MODE_G)
        viewBinding.dhPlayer.updateLayoutParams<ConstraintLayout.LayoutParams> {
            dimensionRatio = "16:9"
            matchConstraintMaxHeight = getRealScreenWidth()
        }
        viewBinding.dhPlayerBall.updateLayoutParams<ConstraintLayout.LayoutParams> {
            dimensionRatio = "16:9"
            matchConstraintMaxHeight = getRealScreenWidth()
        }

        viewBinding.dhPlayer.visibility = View.VISIBLE
        viewBinding.dhPlayerBall.visibility = View.GONE
    }

    /**
     * Acts only in landscape. A spinner is shown for each visible player whose status is not 9,
     * and hidden otherwise.
     */
    private fun updateProgressbarBall() {
        if (isLand) {
            viewBinding.dhplayerbarProgressbar720.visibility =
                if (mPlayerController?.playStatus != 9 &&
                    viewBinding.dhPlayer.visibility == View.VISIBLE
                ) View.VISIBLE else View.GONE
            viewBinding.dhplayerbarProgressbarBall.visibility =
                if (mPlayerControllerBall?.playStatus != 9 &&
                    viewBinding.dhPlayerBall.visibility == View.VISIBLE
                ) View.VISIBLE else View.GONE
        }
    }

    /**
     * PTZ always uses the main controller; the argument is ignored.
     */
    override fun getPTZPlayerController(ptzController: PtzController?): CLXPlayerController? {
        return mPlayerController
    }

    override fun getPlayerController(): CLXPlayerController? {
        return mPlayerController
    }

    /**
     * Maps each channel config to its controller, so callers can act on one player by its config.
     */
    override fun getPlayerControllers(): Map<IMultiPlayerConfig, CLXPlayerController?> {
        return mapOf(
            Merged4To2ChannelLPCCameraConfig.Channel720p to mPlayerController,
            Merged4To2ChannelLPCCameraConfig.ChannelBall to mPlayerControllerBall,
        )
    }

    override fun getPlayersCount(): Int {
        return 2
    }

    override fun getPlayerView(): CLXPlayerView {
        return viewBinding.dhPlayer
    }

    override fun getBallPlayerView(): CLXPlayerView {
        return viewBinding.dhPlayerBall
    }

    /**
     * The channel name is set before init. A single click toggles the controller bar; a
     * double-click toggles the split view through selectPlayerBall. For private shares, the token
     * is fetched asynchronously and, on code 0, applied to both player views and the device data.
     * This works because init720Player has already run. The controller is read only after all
     * callbacks are attached.
     */
    private fun initGunballPlayer() {
        Logger.debug(TAG, "Merged4To2channelPlayer#initGunballPlayer")
        viewBinding.apply {
            val useHardwareDecode = mCameraInfo.useHardwareDecode()
            dhPlayerBall.setUseChannel(AppUtils.ChannelConstants.CHANNELNAME_GUNBALL)
            dhPlayerBall.init(false, useHardwareDecode, mCameraInfo, mCameraInfo.isLowPower)
            dhPlayerBall.setOnClickListener {
                viewModel?.apply {
                    isShowControllerBar = !viewModel!!.isShowControllerBar
                }
            }
            dhPlayerBall.setOnDoubleClickListener {
                selectPlayerBall()
            }
            dhPlayerBall.setInnerDataSource(object : CLXPlayerViewInnerDataSource {
                override fun getZoomValue(): Int {
                    // The zoom value comes from camera info and depends on whether the view model
                    // is in live mode; it is treated as not live when the view model is missing.
                    return mCameraInfo.getInterAccordValue(viewModel?.isLive == true)
                }

                override fun getReqId(): String? {
                    return null
                }
            })
            if (mCameraInfo.isPrivateShare) {
                Privarex.getInstance()
                    .getSharedCameraToken(
                        mCameraInfo.shareId,
                        clCallBack { result: ShareIdToTokenResult? ->
                            if (result != null && result.code == 0) {
                                mDeviceData.setDeviceDataParams("token", result.token)
                                dhPlayer.shareToken = result.token
                                dhPlayerBall.shareToken = result.token
                            }
                        })
            }
            // The player reads the mute preference each time through this data source, so a later
            // change to the preference takes effect.
            dhPlayerBall.setOnPlayerDataSource {
                isMute
            }
            dhPlayerBall.setPlayerViewCallback(object : BaseCLXPlayerViewCallback(mCameraInfo) {
                // Creates and prepares the ball muxer on first use, then asks it for a handle on
                // every call, using the camera's dvbHWSP value and the record directory.
                override fun getRecordingHandler(): Long {
                    if (mMp4MuxProxyBall == null) {
                        mMp4MuxProxyBall = Mp4MuxProxy()
                        mMp4MuxProxyBall!!.prepare()
                    }
                    return mMp4MuxProxyBall!!.createHandle(
                        -2, mCameraInfo.dvbHWSP, LiveUtils.getRecordDir(context)
                    )
                }

                override fun getNextTimeList(): LongArray = longArrayOf()
                override fun getRetryTime(): Int = 0

                override fun enableRetry(): Boolean {
                    return true
                }

                override fun isPlaySdCard(): Boolean {
                    return viewModel?.isPlayWithSDCard(mCameraInfo) == true
                }
            })

            mPlayerControllerBall = dhPlayerBall.playerController
            // The state delegate attaches ballPlayerStateCallback, which keeps this player silent
            // and tracks playerReleaseBall.
            mPlayerControllerBall?.setPlayerStateDelegate(PlayerStateDelegate(ballPlayerStateCallback, context.findLifecycleScopeOrOther()))
        }
    }

    /**
     * Same setup as the ball player, without the channel name and the share-token request. Its
     * double-click runs selectPlayer720P, and its state delegate forwards to the
     * playerStateCallback passed to the constructor.
     */
    private fun init720Player() {
        Logger.debug(TAG, "Merged4To2channelPlayer#init720Player")
        viewBinding.apply {
            val useHardwareDecode = mCameraInfo.useHardwareDecode()
            dhPlayer.init(false, useHardwareDecode, mCameraInfo, mCameraInfo.isLowPower)

            dhPlayer.setOnClickListener {
                viewModel?.apply {
                    isShowControllerBar = !viewModel!!.isShowControllerBar
                }
            }
            dhPlayer.setOnDoubleClickListener {
                selectPlayer720P()
            }

            dhPlayer.setInnerDataSource(object : CLXPlayerViewInnerDataSource {
                override fun getZoomValue(): Int {
                    return mCameraInfo.getInterAccordValue(viewModel?.isLive == true)
                }

                override fun getReqId(): String? {
                    return null
                }
            })
            dhPlayer.setOnPlayerDataSource {
                isMute
            }
            dhPlayer.setPlayerViewCallback(object : BaseCLXPlayerViewCallback(mCameraInfo) {
                // Lazily creates and prepares mMp4MuxProxy. Until this runs, startRecord720 does
                // nothing.
                override fun getRecordingHandler(): Long {
                    if (mMp4MuxProxy == null) {
                        mMp4MuxProxy = Mp4MuxProxy()
                        mMp4MuxProxy!!.prepare()
                    }
                    return mMp4MuxProxy!!.createHandle(
                        -2, mCameraInfo.dvbHWSP, LiveUtils.getRecordDir(context)
                    )
                }

                override fun getNextTimeList(): LongArray = longArrayOf()
                override fun getRetryTime(): Int = 0

                override fun enableRetry(): Boolean {
                    return true
                }

                override fun isPlaySdCard(): Boolean {
                    return viewModel?.isPlayWithSDCard(mCameraInfo) == true
                }
            })

            mPlayerController = dhPlayer.playerController
            // The main player's state events go to the external callback, so this class does not
            // handle its prepared or error states itself.
            mPlayerController?.setPlayerStateDelegate(PlayerStateDelegate(playerStateCallback, context.findLifecycleScopeOrOther()))
        }
    }

    fun logH(isPlay: Int) {
    }
}
