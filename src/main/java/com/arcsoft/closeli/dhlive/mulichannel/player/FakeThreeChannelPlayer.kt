/*
 * Runs a camera screen that shows two live or recorded streams of one camera, a gun view
 * (dhPlayer) and a ball view (dhPlayerBall), stacked inside a drag view, and serves both through
 * IMultiPlayerViewBinder. Construction sizes the views, sets up both CLXPlayerView instances with
 * their controllers, hooks up the optical zoom seek bar and subscribes to the view model's flows.
 * After that the host drives playback, recording, screenshots and zoom through the overridden
 * methods, and most of them act on the ball controller and the gun controller in turn. The shared
 * state is the two controllers, their release flags, the Mp4MuxProxy pair created on first use and
 * an optional BinocularZoomWrapper. Binocular zoom steps go through a task queue that also listens
 * to camera-change events raised by the ball player. In landscape one view is big and the other
 * small, and tapping the small one swaps them and re-checks which zoom controls may be shown.
 */
package com.arcsoft.closeli.dhlive.mulichannel.player

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.LifecycleCoroutineScope
import com.arcsoft.closeli.Privarex
import com.arcsoft.closeli.R
import com.arcsoft.closeli.databinding.LayoutDeviceListItemStatusBinding
import com.arcsoft.closeli.databinding.LayoutFakeThreeChannelPlayerBinding
import com.arcsoft.closeli.dhlive.BaseCLXPlayerViewCallback
import com.arcsoft.closeli.dhlive.LiveUtils
import com.arcsoft.closeli.dhlive.PicFocusWrapper
import com.arcsoft.closeli.dhlive.common.FakeThreeChannelCameraConfig
import com.arcsoft.closeli.dhlive.common.IMultiPlayerConfig
import com.arcsoft.closeli.dhlive.common.MultiPlayerWrapper
import com.arcsoft.closeli.dhlive.common.PlayerFunctionUI
import com.arcsoft.closeli.dhlive.common.PlayerOperateMenu
import com.arcsoft.closeli.dhlive.common.PlayerStatus
import com.arcsoft.closeli.dhlive.delegate.PlayerStateDelegate
import com.arcsoft.closeli.dhlive.mulichannel.MultiChannelLiveViewModel
import com.arcsoft.closeli.dhlive.mulichannel.MultiChannelPlayerController
import com.arcsoft.closeli.dhlive.mulichannel.PlayerFunType
import com.arcsoft.closeli.dhlive.presenter.usecase.BinocularZoomSettingUseCase
import com.arcsoft.closeli.dhlive.presenter.usecase.BinocularZoomTaskQueueUseCase
import com.arcsoft.closeli.dhlive.presenter.usecase.CreateBinocularZoomTaskUseCase
import com.arcsoft.closeli.dhlive.ptzTask.PtzController
import com.arcsoft.closeli.dhlive.zoom.BinocularZoomWrapper
import com.arcsoft.closeli.dhmain.DHThumbnailManager
import com.arcsoft.closeli.oneclickcall.v2.ScreenMode
import com.arcsoft.closeli.operation.SnapshotManager
import com.arcsoft.closeli.purchase.SaveSettingTask
import com.arcsoft.closeli.statistic.UmengDurationUtils
import com.arcsoft.closeli.ui.GunballDragView
import com.arcsoft.closeli.ui.PreviewType
import com.arcsoft.closeli.utils.EncryptPreference
import com.arcsoft.closeli.utils.SystemUtils
import com.arcsoft.closeli.utils.WeakHandler
import com.arcsoft.closeli.utils.ex.canCaptureFrame
import com.arcsoft.closeli.utils.ex.clCallBack
import com.arcsoft.closeli.utils.ex.collect
import com.arcsoft.closeli.utils.ex.emitBy
import com.arcsoft.closeli.utils.ex.findLifecycleScopeOrOther
import com.arcsoft.closeli.utils.ex.onClick
import com.arcsoft.closeli.utils.ex.saveThumbnailToLocal
import com.arcsoft.closeli.utils.ex.useHardwareDecode
import com.arcsoft.closeli.widget.VerticalTextSeekBar
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.a0_2
import com.privarex.devicecomponents.CameraInfo
import com.v2.cldevicedata.protocol.IDeviceData
import com.v2.clhttpclient.api.model.EsdRequestResult
import com.v2.clhttpclient.api.model.ShareIdToTokenResult
import com.v2.clsdk.common.Logger
import com.v2.clsdk.player.CLXPlayerController
import com.v2.clsdk.player.CLXPlayerView
import com.v2.clsdk.player.CLXPlayerViewInnerDataSource
import com.v2.settings.bean.SettingProfile
import appconfig.AppUtils
import camera.getInterAccordValue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import playback.recorder.Mp4MuxProxy
import statistics.PageStatistics
import app.video.CommonVideoView
import kotlin.math.max
import kotlin.math.min

/**
 * lifecycleScope owns every view-model flow collection started here. playerStateCallback receives
 * the gun player's state events, wrapped so that two of them first update this screen. The ball
 * player reports to ballPlayerStateCallback instead.
 */
class FakeThreeChannelPlayer(
    val viewBinder: LayoutFakeThreeChannelPlayerBinding,
    val mCameraInfo: CameraInfo,
    val lifecycleScope: LifecycleCoroutineScope,
    val playerStateCallback: PlayerStateDelegate.PlayerStateCallback,
) : IMultiPlayerViewBinder {

    /**
     * Set by startRecordBall/startRecordGun only when the matching proxy exists, and cleared by
     * the stop paths and by a ball play error. The stop methods return early while the flag is
     * false, so a second stop call does nothing.
     */
    private var bStartRecordBall = false
    private var bStartRecordGun = false
    /**
     * Created on first use inside the player views' getRecordingHandler callbacks. They are
     * released and nulled only in mp4MuxProxyUninit, and only once the matching controller's
     * playStatus is 0 or below.
     */
    private var mMp4MuxProxyBall: Mp4MuxProxy? = null
    private var mMp4MuxProxyGun: Mp4MuxProxy? = null
    /**
     * Frames taken when recording starts. On a successful recording in portrait they are passed to
     * the view model as the result thumbnails, gun first and then ball.
     */
    private var mRecordBitmapGun: Bitmap? = null
    private var mRecordBitmapBall: Bitmap? = null
    private var mPlayerControllerGun: CLXPlayerController? = null
    private var mPlayerControllerBall: CLXPlayerController? = null
    /**
     * True once a player has been released, and false again when it reports prepared (gun via
     * setPlayerRelease too). While a flag is false and the player's status is above 5,
     * startXPlayLiveData only seeks back to live instead of rebuilding the player.
     */
    private var gunPlayerRelease = false
    private var ballPlayerRelease = false
    /**
     * Receives camera-change payloads from the ball player on Dispatchers.IO
     * (onBinocularCameraChangeShot) and is handed to every binocular zoom task as
     * cameraDataChangeEvent. If it were null, addBinocularZoomTask would queue nothing.
     */
    private var binocularCameraChangeEvent: MutableSharedFlow<String>? = MutableSharedFlow()

    /**
     * Non-null only after handleBinocularZoomSetting accepts a profile. While set, the ball
     * player's own touch zoom stays disabled and the stepping controls drive its scale.
     */
    private var binocularZoomWrapper: BinocularZoomWrapper? = null
    /**
     * Mirrors the last enable argument given to setBinocularZoomUIEnable.
     */
    private var enableBinocularZoom: Boolean = false

    /**
     * fullScreen is true in portrait (see bindEvent). The gun view gets an 80:36 ratio and the
     * ball view 80:45, so for a width W the two stack to 81W/80, which is the drag view height
     * before the 2 dp margin.
     */
    private fun initViewsSize(fullScreen: Boolean) {
        viewBinder.dhPlayer.updateLayoutParams<ConstraintLayout.LayoutParams> {
            topMargin = if (fullScreen) SystemUtils.dp2px(mContext, 2F) else 0
            dimensionRatio = if (fullScreen) "80:36" else null
        }
        viewBinder.dragView.updateLayoutParams<ViewGroup.LayoutParams> {
            // Integer maths: for a width of 1080 px, 1080 * 81 / 80 = 1093 (1093.5 truncated),
            // plus 2 dp. The 36/81 and 45/81 shares equal the 4/9 and 5/9 that initPlayers gives
            // the drag view.
            height = if (fullScreen) realScreenWidth * 81 / 80 + SizeUtils.dp2px(2F) else realScreenHeight
        }
        viewBinder.dhPlayerBall.updateLayoutParams<ConstraintLayout.LayoutParams> {
            dimensionRatio = if (fullScreen) "80:45" else null
        }
    }

    /**
     * Chooses a0_2.c() or a0_2.d() from ScreenUtils' orientation at call time, not from the view
     * model's screen mode that isLand reads. Both are logged for comparison.
     */
    private val realScreenWidth: Int
        get() {
            val isLandscape = ScreenUtils.isLandscape()
            Logger.d(TAG, "FakeThreeChannelPlayer#getRealScreenWidth- isLand: ${isLand()} or $isLandscape")
            return if (isLandscape) a0_2.c() else a0_2.d()
        }

    private val realScreenHeight: Int
        get() {
            val isLandscape = ScreenUtils.isLandscape()
            Logger.d(TAG, "FakeThreeChannelPlayer#getRealScreenHeight- isLand: ${isLand()} or $isLandscape")
            return if (isLandscape) a0_2.c() else a0_2.d()
        }

    companion object {
        const val TAG = "FakeThreeChannelPlayer"
    }

    /**
     * Only the ordinal is used, as the Message.what of the watermark refresh loop.
     */
    enum class HandlerMsg {
        MSG_START_PLAY_TIMELINE
    }

    /**
     * When raised, the view is set GONE and then VISIBLE so that it goes through a new layout with
     * its new z-order. Lowering skips that.
     */
    private fun CLXPlayerView.customBringToFront(toFront: Boolean) {
        bringToFront(toFront)
        if (toFront) {
            // Hide and show the view again after bringing it to the front
            visibility = View.GONE
            visibility = View.VISIBLE
        }
    }

    /**
     * Starts or stops the watermark clock loop in updateWatermarkTime. It runs only when the
     * camera supports a time watermark and its status equals "On", ignoring case; otherwise any
     * pending refresh is removed.
     */
    fun initWatermarkTime() {
        if (mCameraInfo.isSupportTimeWatermark &&
            mCameraInfo.timeWatermarkStatus.equals("On", true)
        ) {
            viewBinder.llWatermark.visibility = View.VISIBLE
            // 开始组装水印文字
            mHandler.sendEmptyMessage(HandlerMsg.MSG_START_PLAY_TIMELINE.ordinal)
        } else {
            viewBinder.llWatermark.visibility = View.GONE
            mHandler.removeMessages(HandlerMsg.MSG_START_PLAY_TIMELINE.ordinal)
        }

    }

    /**
     * rootView is a getter over the constructor property viewBinder, which is assigned before body
     * initializers run, so reading it here before its declaration is valid.
     */
    private val mContext: Context = rootView.context
    private val preference = EncryptPreference.getInstance(mContext, "GeneralInfo")

    /**
     * Receives the share token in initGunPlayer when the camera is privately shared.
     */
    private val mDeviceData: IDeviceData = Privarex.getInstance().createDeviceData()

    /**
     * The activity-scoped view model, shared with whatever else uses viewModels on the same
     * activity. If the context is not a ComponentActivity it is null, and every view-model-driven
     * branch below is skipped by safe calls.
     */
    private val viewModel: MultiChannelLiveViewModel? =
        (rootView.context as? ComponentActivity)?.let { activity ->
            activity.viewModels<MultiChannelLiveViewModel>().value
        }

    private val rootView: View
        get() = viewBinder.root

    /**
     * The task use case is built on the same queue instance that addBinocularZoomTask submits to
     * and that setBinocularZoomUIEnable seeds with the current scales.
     */
    private var binocularZoomSettingUseCase = BinocularZoomSettingUseCase()
    private var binocularZoomTaskQueueUseCase = BinocularZoomTaskQueueUseCase()
    private var createBinocularZoomTaskUseCase =
        CreateBinocularZoomTaskUseCase(binocularZoomTaskQueueUseCase)

    /**
     * Attached to sbBinocularZoom only by setBinocularZoomUIEnable, which removes it while setting
     * progress from code.
     */
    private val onBinocularZoomSeekBarChangeListener =
        object : SeekBar.OnSeekBarChangeListener {

            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                Logger.d(
                    TAG,
                    "LiveFunctionUIPresenter#onProgressChanged- $progress",
                )
                binocularZoomWrapper?.let {
                    // The seek bar runs one above the wrapper's progress: a seek bar value of 11
                    // stores 10 in the wrapper before the scale label is refreshed.
                    it.progress = progress - 1
                    viewBinder.tvZoomNumber.text = it.showScaleString
                }
            }

            // Cancels any pending fade so the label stays fully shown while the thumb is dragged.
            override fun onStartTrackingTouch(seekBar: SeekBar) {
                viewBinder.tvZoomNumber.apply {
                    animate().cancel()
                    alpha = 1F
                    visibility = View.VISIBLE
                    binocularZoomWrapper?.let { text = it.showScaleString }
                }
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                viewBinder.tvZoomNumber.apply {
                    // Keeps the label for 2000 ms, then fades it out over 250 ms.
                    animate().setStartDelay(2000).setDuration(250).alpha(0F).start()
                }
                // Only the released position is sent to the camera; intermediate drags just update
                // the wrapper and the label.
                binocularZoomWrapper?.let {
                    it.progress = seekBar.progress - 1
                    addBinocularZoomTask(it.videoScale, it.playerScale)
                }
            }
        }

    /**
     * Called by the task queue when a zoom task finally fails. It rolls the wrapper back to the
     * previous video scale and moves the seek bar to match. A null previous scale leaves both
     * unchanged.
     */
    private fun handleFinalFailed(
        binocularZoomWrapper: BinocularZoomWrapper,
        preFinalVideoScale: Float?,
    ) {
        preFinalVideoScale?.let {
            binocularZoomWrapper.update(it)
            viewBinder.sbBinocularZoom.progress = binocularZoomWrapper.progress
            binocularZoomWrapper.update(it)
        }
    }

    /**
     * State handler for the ball player only. It keeps that player muted and restarts live
     * streaming when it completes.
     */
    private val ballPlayerStateCallback = object : PlayerStateDelegate.PlayerStateCallback {
        override fun onStateChanged(state: Int) {}
        override fun onPlayCompleted() {
            if (viewModel?.isLive == true) {
                // Restarts live play when the camera schedule is on, or when the view model says
                // playback is not from the SD card. With the schedule off and SD-card playback (or
                // an unknown answer), it stays stopped.
                if (!mCameraInfo.isCameraScheduleOn && viewModel?.isPlayWithSDCard(mCameraInfo) != false) {
                    return
                }
                startPlayLiveData()
            }
        }

        override fun setFishEyeCruiseViewStatus(isGoneView: Boolean) {}
        override fun onPlaySuccess() {
            viewBinder.dhplayerbarProgressbarBall.visibility = View.GONE
            viewBinder.dhPlayerBall.foreground = null
            viewBinder.dhplayerFirstShowImageBall.visibility = View.GONE
        }

        override fun onPlayError(errorCode: Int) {
            // A ball error stops its recording and the camera's audio talker, then releases the
            // player. Setting ballPlayerRelease first makes the next startBallPlayLiveData prepare
            // a fresh player instead of seeking.
            bStartRecordBall = false
            mMp4MuxProxyBall?.stopRecord()
            mCameraInfo.stopAudioTalker()
            Logger.e(
                TAG,
                "Stop video player: invoke thread to stop player, player = " + viewBinder.dhPlayerBall
            )
            try {
                ballPlayerRelease = true
                mPlayerControllerBall?.setVolume(0.0f)
                mPlayerControllerBall?.releasePlayer()
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                Logger.e(
                    TAG,
                    "Stop video player: thread to stop player end, player = " + viewBinder.dhPlayerBall
                )
            }
            Logger.e(TAG, "Stop video player: end")
        }

        override fun onPreparedToStart() {
            // Zero volume is set again at each stage here, so the ball stream never plays sound;
            // audio comes from the gun player through setVolume.
            ballPlayerRelease = false
            mPlayerControllerBall?.setVolume(0.0f)

        }

        override fun onPlayerPlaying() {
            mPlayerControllerBall?.setScaleMode(CommonVideoView.MODE_FILL)
            mPlayerControllerBall?.setVolume(0.0f)
        }

        // Clearing the flag here lets later startBallPlayLiveData calls seek the existing player
        // back to live.
        override fun onPlayerPrepared() {
            ballPlayerRelease = false
            mPlayerControllerBall?.enableStatisticInfo(true)
        }

        override fun onPlayVCodec() {}
        override fun onPlayTimelineNearEnd() {}
        override fun onVideoSizeChanged(width: Int, height: Int) {}
        override fun onLiveFinishLog() {}
        override fun onBinocularCameraChangeShot(cameraChangeExtra: String) {
            Logger.d(
                TAG,
                "GunBallPlayerController#onBinocularCameraChangeShot- emit binocularCameraChangeEvent $cameraChangeExtra"
            )
            // Forwarded on the IO dispatcher to the flow that pending binocular zoom tasks watch.
            binocularCameraChangeEvent.emitBy(cameraChangeExtra, Dispatchers.IO)
        }
    }

    /**
     * Runs after the fields declared above it are initialized, which it relies on: viewModel, the
     * use cases, the seek bar listener and ballPlayerStateCallback must already exist. Fields
     * declared below, such as mHandler, are not ready yet and are not used by these calls.
     */
    init {
        initPlayers()
        initOpticalZoom()
        bindEvent()
    }

    /**
     * Handles only the watermark refresh message.
     */
    private val mHandlerCallback: Handler.Callback = Handler.Callback { msg ->
        if (msg.what == HandlerMsg.MSG_START_PLAY_TIMELINE.ordinal) {
            updateWatermarkTime()
        }
        false
    }

    /**
     * Initialized after the init block, so initWatermarkTime, which posts to it, must not be
     * called during construction.
     */
    private val mHandler: Handler = WeakHandler(mHandlerCallback)

    /**
     * Reads the gun player's current time, writes it to both watermark labels and queues itself
     * again 300 ms later. The loop ends quietly when there is no gun controller or the time is
     * still 0, until initWatermarkTime starts it again.
     */
    private fun updateWatermarkTime() {
        val player = mPlayerControllerGun ?: return
        val currentTime = player.currentTime
        if (currentTime == 0L) {
            return
        }
        val formatTime = SystemUtils.getFormatWatermarkTime(currentTime)
        viewBinder.tvTimeLeft.text = formatTime
        viewBinder.tvTimeRight.text = formatTime

        // Larger text only when the gun stream fills the big landscape view; otherwise the labels
        // sit on a small or portrait view.
        if (isLand() && viewBinder.dragView.isGunInBig()) {
            viewBinder.tvTimeLeft.textSize = 16F
            viewBinder.tvTimeRight.textSize = 16F
        } else {
            viewBinder.tvTimeLeft.textSize = 8F
            viewBinder.tvTimeRight.textSize = 8F
        }

        mHandler.sendEmptyMessageDelayed(HandlerMsg.MSG_START_PLAY_TIMELINE.ordinal, 300)
    }

    /**
     * Sets up the gun view: decoding mode, tap handling, zoom source, shared-camera token, mute
     * source, the recording callback, and a state delegate that clears the loading cover before
     * forwarding to playerStateCallback.
     */
    private fun initGunPlayer() {
        viewBinder.run {
            val useHW = mCameraInfo.run { useHardwareDecode(false, false, true) }
            dhPlayer.init(false, useHW, mCameraInfo, mCameraInfo.isLowPower)
            // In landscape with the gun as the small view, a tap swaps the views; otherwise it
            // toggles the controller bar. The ball view and the covers use the mirror condition.
            dhPlayer.setOnClickListener {
                if (isLand() && !dragView.isGunInBig()) {
                    onSmallViewClick()
                } else {
                    viewModel?.isShowControllerBar = viewModel?.isShowControllerBar == false
                }
            }
            layGun.setOnClickListener {
                if (isLand() && !dragView.isGunInBig()) {
                    onSmallViewClick()
                } else {
                    viewModel?.isShowControllerBar = viewModel?.isShowControllerBar == false
                }
            }
            dhPlayer.setInnerDataSource(
                object : CLXPlayerViewInnerDataSource {
                    // Zoom value comes from the camera info, chosen by whether the screen is live;
                    // a missing view model counts as not live.
                    override fun getZoomValue(): Int {
                        return mCameraInfo.getInterAccordValue(viewModel?.isLive == true)
                    }

                    override fun getReqId(): String? {
                        return null
                    }
                }

            )
            // For a private share the token is fetched asynchronously. Only a result with code 0
            // updates the device data and the player; a failed or null result leaves both without
            // a token.
            if (mCameraInfo.isPrivateShare) {
                Privarex.getInstance().getSharedCameraToken(
                    mCameraInfo.shareId,
                    clCallBack<ShareIdToTokenResult> { result ->
                        if (result != null && result.code == 0) {
                            mDeviceData.setDeviceDataParams("token", result.token)
                            dhPlayer.setShareToken(result.token)
                        }
                    }
                )
            }
            // The player asks for mute state through this source, which reads the persisted
            // LivePreviewMute preference.
            dhPlayer.setOnPlayerDataSource {
                isMute()
            }
            dhPlayer.setPlayerViewCallback(object : BaseCLXPlayerViewCallback(mCameraInfo) {
                // Creates and initializes the gun proxy on first use, then opens a video handle in
                // the record directory for each call. The ball view's callback opens an audio
                // handle on its own proxy instead.
                override fun getRecordingHandler(): Long {
                    if (mMp4MuxProxyGun == null) {
                        mMp4MuxProxyGun = Mp4MuxProxy()
                        mMp4MuxProxyGun!!.init()
                    }
                    return mMp4MuxProxyGun!!.createVideoHandle(
                        -2,
                        mCameraInfo.dvbHWSP,
                        LiveUtils.getRecordDir(mContext)
                    )
                }

                override fun getRetryTime(): Int {
                    return 0
                }

                override fun enableRetry(): Boolean {
                    return true
                }

                override fun getNextTimeList(): LongArray {
                    return longArrayOf()
                }

                override fun isPlaySdCard(): Boolean {
                    return viewModel?.isPlayWithSDCard(mCameraInfo) ?: false
                }
            })

            // Delegation by playerStateCallback forwards every event unchanged except the two
            // overridden here, which update this screen and then forward. The controller is null
            // if the view has none, and then every later gun call is skipped.
            mPlayerControllerGun = dhPlayer.playerController?.apply {
                setPlayerStateDelegate(
                    PlayerStateDelegate(
                        object : PlayerStateDelegate.PlayerStateCallback by playerStateCallback {
                            override fun onPlaySuccess() {
                                dhplayerbarProgressbar.visibility = View.GONE
                                dhplayerFirstShowImage.visibility = View.GONE
                                dhPlayer.foreground = null
                                playerStateCallback.onPlaySuccess()
                            }

                            // Clearing gunPlayerRelease here lets startGunPlayLiveData reuse the
                            // prepared player by seeking.
                            override fun onPlayerPrepared() {
                                gunPlayerRelease = false
                                playerStateCallback.onPlayerPrepared()
                            }
                        },
                        mContext.findLifecycleScopeOrOther()
                    )
                )
            }

        }
    }

    /**
     * Sets up the ball view much like the gun view, but with its own state callback, an audio
     * recording handle and the view-model events for scale and pic focus, all of which act on the
     * ball controller.
     */
    private fun initBallPlayer() {
        viewBinder.run {
            dhPlayerBall.setUseChannel(AppUtils.ChannelConstants.CHANNELNAME_GUNBALL)
            val useHW = mCameraInfo.useHardwareDecode(false, false, true)
            dhPlayerBall.init(
                false,
                useHW,
                mCameraInfo,
                mCameraInfo.isLowPower
            )
            dhPlayerBall.setPlayerViewCallback(object : BaseCLXPlayerViewCallback(mCameraInfo) {
                override fun getRecordingHandler(): Long {
                    if (mMp4MuxProxyBall == null) {
                        mMp4MuxProxyBall = Mp4MuxProxy()
                        mMp4MuxProxyBall!!.init()
                    }
                    return mMp4MuxProxyBall!!.createAudioHandle(
                        mCameraInfo.getAudioFormat(),
                        LiveUtils.getRecordDir(mContext)
                    )
                }

                override fun getRetryTime(): Int {
                    return 0
                }

                override fun enableRetry(): Boolean {
                    return true
                }

                override fun getNextTimeList(): LongArray {
                    return longArrayOf()
                }

                override fun isPlaySdCard(): Boolean {
                    return viewModel?.isPlayWithSDCard(mCameraInfo) ?: false
                }
            })
            mPlayerControllerBall = dhPlayerBall.playerController?.apply {
                setPlayerStateDelegate(
                    PlayerStateDelegate(
                        ballPlayerStateCallback,
                        mContext.findLifecycleScopeOrOther(),
                    )
                )
            }
            // Returns the controller of the view currently shown small: the ball when the gun is
            // big, otherwise the gun.
            dhPlayerBall.setOnPlayerInPlayerTouchEnableListener {
                if (dragView.isGunInBig()) mPlayerControllerBall else dhPlayer.playerController
            }
            dhPlayerBall.setOnClickListener {
                if (isLand() && dragView.isGunInBig()) {
                    onSmallViewClick()
                } else {
                    viewModel?.isShowControllerBar = viewModel?.isShowControllerBar == false
                }
            }
            layBall.setOnClickListener {
                if (isLand() && dragView.isGunInBig()) {
                    onSmallViewClick()
                } else {
                    viewModel?.isShowControllerBar = viewModel?.isShowControllerBar == false
                }
            }
            dhPlayerBall.setInnerDataSource(object : CLXPlayerViewInnerDataSource {
                override fun getZoomValue(): Int {
                    return mCameraInfo.getInterAccordValue(viewModel?.isLive ?: false)
                }

                override fun getReqId(): String? {
                    return null
                }
            })
            // Both collections live as long as lifecycleScope, and each event drives the ball
            // controller's scale or focus limits.
            viewModel?.scaleRationEvent?.collect(lifecycleScope) {
                mPlayerControllerBall?.setScaleRation(it)
            }
            viewModel?.enablePicFocusEvent?.collect(lifecycleScope) {
                enablePicFocus(it)
            }
        }
    }

    /**
     * Subscribes once to the view model's flows. A null view model means none of these reactions
     * happen.
     */
    private fun bindEvent() {
        viewModel?.apply {
            hideSmallPlayer?.collect(lifecycleScope) {
                // Hides or shows whichever view is currently small, together with its layer,
                // leaving the big view alone.
                if (viewBinder.dragView.isGunInBig()) {
                    viewBinder.dhPlayerBall.visibility = if (it) View.GONE else View.VISIBLE
                    viewBinder.layBall.visibility = if (it) View.GONE else View.VISIBLE
                } else {
                    viewBinder.dhPlayer.visibility = if (it) View.GONE else View.VISIBLE
                    viewBinder.layGun.visibility = if (it) View.GONE else View.VISIBLE
                }
            }
            opticalZoom?.collect(lifecycleScope) {
                if (it) {
                    opticalZoomPlus()
                } else {
                    opticalZoomSubtract()
                }
            }
            playerStatusEvent?.collect(lifecycleScope) {
                when (it.first) {
                    PlayerStatus.BLive -> {
                        resetOpticalZoomUI()
                    }

                    else -> {}
                }
            }
            showControllerBarEvent?.collect(lifecycleScope) {
                // A visible controller bar lets the optical zoom panel show again; a hidden bar
                // dismisses it.
                resetOpticalZoomUI(!it)
            }
            screenMode?.collect(lifecycleScope) {
                // The 100 ms wait means the realScreen getters read ScreenUtils' orientation
                // shortly after the mode event rather than at the moment it arrives.
                delay(100)
                initViewsSize(it == ScreenMode.Portrait)
            }
        }
    }

    /**
     * Landscape only when the view model's screen mode equals Landscape; a null view model or mode
     * counts as portrait.
     */
    private fun isLand() = viewModel?.screenMode?.value == ScreenMode.Landscape

    /**
     * Seeds the vertical seek bar from the camera's stored optical zoom value and wires it and the
     * plus/minus buttons. Dragging only checks limits; the device is updated when tracking stops.
     */
    private fun initOpticalZoom() {
        val viewBinder = this.viewBinder
        resetOpticalZoomUI()
        viewBinder.verticalSeekBar.progress = mCameraInfo.opticalZoomValue
        viewBinder.verticalSeekBar.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Fires for every change, including progress set from code, so reaching a limit
                // shows a toast whether or not the user caused it.
                handleUserSeekToLimitValue(seekBar, progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                updateSeekBarProgress(seekBar.progress)
            }
        })

        viewBinder.zoomPlus.setOnClickListener {
            opticalZoomPlus()
        }
        viewBinder.zoomSubtract.setOnClickListener {
            opticalZoomSubtract()
        }
    }

    /**
     * Steps by 10 and caps at 100: from 95 the request is 105, so 100 is sent.
     */
    private fun opticalZoomPlus() {
        val w = viewBinder.verticalSeekBar.progress + 10
        updateSeekBarProgress(if (w > 100) 100 else w)
    }

    /**
     * Steps down by 10 with a floor of 1: from 5 the request is -5, so 1 is sent.
     */
    private fun opticalZoomSubtract() {
        val w = viewBinder.verticalSeekBar.progress - 10
        updateSeekBarProgress(if (w < 1) 1 else w)
    }

    /**
     * Moves the seek bar, shows any limit toast and sends the value to the device, in that order.
     */
    private fun updateSeekBarProgress(progress: Int) {
        viewBinder.verticalSeekBar.progress = progress
        handleUserSeekToLimitValue(viewBinder.verticalSeekBar, progress)
        updateOpticalZoom(progress)
    }

    /**
     * Saves the value through the camera setting path. The cached opticalZoomValue changes only
     * when the result has failflag 0; a null or failed result leaves the old value for the next
     * initOpticalZoom.
     */
    private fun updateOpticalZoom(progress: Int) {
        Logger.d(TAG, "GunBallPlayerController#updateOpticalZoom- progress=$progress")
        SaveSettingTask.saveSettingByPath(
            mCameraInfo.srcId,
            mCameraInfo.channelNo,
            98,
            progress,
            clCallBack<EsdRequestResult> { result ->
                result?.let {
                    if (it.failflag == 0) {
                        mCameraInfo.opticalZoomValue = progress
                    }
                }
            }
        )
    }

    /**
     * The drag view's 5/9 and 4/9 split matches the 80:45 and 80:36 ratios set by
     * initViewsSize(true). The ball view is set up before the gun view, and the covers last, once
     * both controllers exist.
     */
    private fun initPlayers() {
        viewBinder.run {
            dragView.setBallHeightPercent(5f / 9f)
            dragView.setGunHeightPercent(4f / 9f)
            viewPlayerCover.onClick {
                if (isLand() && !dragView.isGunInBig()) {
                    onSmallViewClick()
                } else {
                    viewModel?.isShowControllerBar = viewModel?.isShowControllerBar == false
                }
            }
            viewPlayerBallCover.onClick {
                if (isLand() && dragView.isGunInBig()) {
                    onSmallViewClick()
                } else {
                    viewModel?.isShowControllerBar = viewModel?.isShowControllerBar == false
                }
            }
            initViewsSize(true)
            initBallPlayer()
            initGunPlayer()
            initPlayerCovers()
        }
    }

    /**
     * Both buttons step one level and then show the new scale, fading it out after 2000 ms as the
     * seek bar does.
     */
    private fun initBinocularZoomSteppingUI(binocularZoomWrapper: BinocularZoomWrapper) {
        val updateZoomNumber = {
            viewBinder.tvZoomNumber.apply {
                text = binocularZoomWrapper.showScaleString
                animate().cancel()
                alpha = 1F
                visibility = View.VISIBLE
                animate().setStartDelay(2000).setDuration(250).alpha(0F).start()
            }
        }
        viewBinder.ivBinocularZoomEnlarge.onClick(0L) {
            binocularZoomStep(true)
            updateZoomNumber()
        }

        viewBinder.ivBinocularZoomNarrow.onClick(0L) {
            binocularZoomStep(false)
            updateZoomNumber()
        }
    }

    /**
     * Snaps to the seek bar's dot levels. With progressMax 100 and 5 dots, each level is 25. From
     * progress 60 the index is 2, so enlarge gives min(100, 75) = 75 and shrink gives max(0, 25) =
     * 25. Nothing happens at the maximum when enlarging, or at 1 or below when shrinking.
     */
    private fun binocularZoomStep(enlarge: Boolean) {
        val binocularZoom = binocularZoomWrapper ?: return
        if (enlarge && binocularZoom.progress == binocularZoom.progressMax || !enlarge && binocularZoom.progress <= 1) return
        val levelCount = viewBinder.sbBinocularZoom.bgItemCount
        val progressEachLevel = binocularZoom.progressMax / (levelCount - 1)
        val currentIndex = binocularZoom.progress / progressEachLevel
        Logger.d(
            TAG,
            "LiveFunctionUIPresenter#binocularZoomStep- progress=${binocularZoom.progress}, levelCount=${levelCount}" +
                    ", progressEachLevel=$progressEachLevel, currentIndex=$currentIndex",
        )

        val nextProgress = if (enlarge) {
            min(binocularZoom.progressMax, progressEachLevel * (currentIndex + 1))
        } else {
            max(0, progressEachLevel * (currentIndex - 1))
        }
        // The seek bar and the wrapper get the same value here, and the scale is then queued as
        // one zoom task.
        viewBinder.sbBinocularZoom.progress = nextProgress
        binocularZoom.progress = nextProgress
        Logger.d(TAG, "LiveFunctionUIPresenter#binocularZoomStep- nextProgress=$nextProgress")
        addBinocularZoomTask(binocularZoom.videoScale, binocularZoom.playerScale)
    }

    /**
     * Needs both the wrapper and the camera-change flow; without either nothing is queued. The
     * task changes the ball player's scale through changeScale, and a final failure restores the
     * previous scale through handleFinalFailed.
     */
    private fun addBinocularZoomTask(videoScale: Float, playerScale: Float) {
        val binocularZoomWrapper = this.binocularZoomWrapper
        val binocularCameraChangeEvent = this.binocularCameraChangeEvent
        if (binocularZoomWrapper == null || binocularCameraChangeEvent == null) return
        val task = createBinocularZoomTaskUseCase(
            data = binocularZoomWrapper.data,
            videoScale = videoScale,
            playerScale = playerScale,
            cameraInfo = mCameraInfo,
            channelNo = mCameraInfo.channelNo,
            channelName = "",
            cameraDataChangeEvent = binocularCameraChangeEvent,
            onProcessing = { },
            onFinished = { },
            changeScale = {
                mPlayerControllerBall?.setScaleRation(it)
            },
        )

        binocularZoomTaskQueueUseCase(mContext, task) {
            handleFinalFailed(binocularZoomWrapper, it)
        }
    }

    /**
     * Stops only when a ball recording is running and its proxy exists. The flag is cleared before
     * stopRecord.
     */
    private fun onStopRecordBall() {
        if (!bStartRecordBall) {
            return
        }
        val proxy = mMp4MuxProxyBall ?: return
        bStartRecordBall = false
        proxy.stopRecord()
    }

    /**
     * Asks the view model to refresh the player even when no recording is running. Only an active
     * recording is stopped, and the record status is cleared to false.
     */
    private fun onStopRecordGun() {
        viewModel?.refreshPlayerEvent?.emitBy(true)
        if (!bStartRecordGun) {
            return
        }
        mMp4MuxProxyGun?.let {
            bStartRecordGun = false
            it.stopRecord()
            viewModel?.playerStatusEvent?.emitBy(Pair(PlayerStatus.Record, false))
        }
    }

    /**
     * The free-space check runs only when no ball recording is active. Without a proxy (none
     * requested yet) nothing starts and the flag stays false.
     */
    private fun startRecordBall() {
        if (!bStartRecordBall) {
            if (SystemUtils.getSDFreeSize() < 100) {
                SystemUtils.showShortToast(mContext, R.string.live_recorded_video_no_space)
                return
            }
        }
        mMp4MuxProxyBall?.let { proxy ->
            bStartRecordBall = true

            // 录像回调
            proxy.setRecordListener(MultiChannelPlayerController.RecordListener(mContext) {
                if (!it) {
                    onStopRecordBall()
                }
            })

            // Frame kept for the recording result, read later by the gun's record listener.
            mRecordBitmapBall = mPlayerControllerBall?.captureFrame()
        }
    }

    /**
     * Same guards as startRecordBall. It also owns the user-facing flow: the speed menu is
     * disabled while recording, and the listener reports the result and turns speed back on.
     */
    private fun startRecordGun() {
        if (!bStartRecordGun) {
            if (SystemUtils.getSDFreeSize() < 100) {
                SystemUtils.showShortToast(mContext, R.string.live_recorded_video_no_space)
                return
            }
        }
        mMp4MuxProxyGun?.let { proxy ->
            bStartRecordGun = true
            viewModel?.operateSettingForUI?.emitBy(
                PlayerFunctionUI(
                    PlayerOperateMenu.Speed,
                    null,
                    false
                )
            )
            // 录像回调
            proxy.setRecordListener(MultiChannelPlayerController.RecordListener(mContext) { success ->
                val recordBitmaps: ArrayList<Bitmap?>?
                if (success) {
                    // Only portrait success passes thumbnails on; landscape success just shows a
                    // toast.
                    if (!isLand()) {
                        recordBitmaps = arrayListOf(
                            mRecordBitmapGun,
                            mRecordBitmapBall,
                        )
                    } else {
                        SystemUtils.showShortToast(
                            mContext,
                            R.string.live_record_success
                        )
                        recordBitmaps = null
                    }
                } else {
                    // A failed recording goes through onStopRecordGun so the flag and record
                    // status are reset before the failure toast.
                    onStopRecordGun()
                    SystemUtils.showShortToast(
                        mContext,
                        R.string.common_setting_failed,
                    )
                    recordBitmaps = null
                }
                viewModel?.operateSettingForUI?.emitBy(
                    PlayerFunctionUI(
                        PlayerOperateMenu.Record,
                        false,
                        null,
                        recordBitmaps
                    )
                )
                // Turns the speed menu back on after success or failure, undoing the change made
                // when recording started.
                viewModel?.operateSettingForUI?.emitBy(
                    PlayerFunctionUI(
                        PlayerOperateMenu.Speed,
                        null,
                        true
                    )
                )
            })
            mRecordBitmapGun = mPlayerControllerGun?.captureFrame()
        }
    }

    /**
     * A status of 5 or higher is paused in place; anything lower is stopped and released through
     * stopGunPlayer, which also stops a running recording. Exceptions are printed, and the
     * progress bar is hidden either way.
     */
    private fun pauseGunPlayer() {
        Logger.e(TAG, "Pause video player: start")
        mPlayerControllerGun?.run {
            try {
                if (playStatus >= 5) {
                    Logger.e(TAG, "Pause video player: player = " + viewBinder.dhPlayer)
                    Logger.e(TAG, "ball player pause")
                    pause()
                } else {
                    Logger.e(TAG, "Stop video player because the player is not prepared")
                    stopGunPlayer()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                Logger.e(TAG, "Pause video player end, player = " + viewBinder.dhPlayer)
            }

        }
        viewBinder.dhplayerbarProgressbar.visibility = View.GONE
    }

    /**
     * Same rule as pauseGunPlayer, applied to the ball controller.
     */
    private fun pauseBallPlayer() {
        mPlayerControllerBall?.run {
            try {
                if (playStatus >= 5) {
                    Logger.e(
                        "MultiChannelPlayerController",
                        "Pause video player: player = " + viewBinder.dhPlayerBall
                    )
                    pause()
                } else {
                    Logger.e(
                        "MultiChannelPlayerController",
                        "Stop video player because the player is not prepared"
                    )
                    stopBallPlayer()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                Logger.e(
                    "MultiChannelPlayerController",
                    "Pause video player end, player = " + viewBinder.dhPlayerBall
                )
            }
        }
        viewBinder.dhplayerbarProgressbarBall.visibility = View.GONE
    }

    /**
     * The lower limit is 1 for VerticalTextSeekBar, otherwise the bar's min (API 26 and up) or 0.
     * At or below it the "short" toast shows; at the bar's max the "long" toast shows.
     */
    private fun handleUserSeekToLimitValue(bar: SeekBar, value: Int) {
        val minValue = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) bar.min else 0
        val limitValue = if (bar is VerticalTextSeekBar) 1 else minValue
        if (value <= limitValue) {
            SystemUtils.showShortToast(
                mContext,
                mContext.resources?.getString(R.string.focus_change_short)
            )
        } else if (value == bar.max) {
            SystemUtils.showShortToast(
                mContext,
                mContext.resources?.getString(R.string.focus_change_long)
            )
        }
    }

    /**
     * Shows the ball spinner and then chooses between a quick seek back to live and a full rebuild
     * of the player.
     */
    private fun startBallPlayLiveData() {
        viewBinder.dhplayerbarProgressbarBall.visibility = View.VISIBLE

        if (!ballPlayerRelease) {
            val ballController = mPlayerControllerBall
            if (ballController != null && ballController.playStatus > 5) {
                // While not marked released and with status above 5, the existing player is seeked
                // to live with this fixed array, and the method returns.
                ballController.seek(0, longArrayOf(1, 0, 0))
                Logger.e(TAG, "startPlayLiveData start, CLPlayer seek")
                return
            }
        }
        // Any leftover media player is released before preparePlayer, so the start that follows
        // works on a fresh player.
        if (mPlayerControllerBall?.mediaPlayer != null) {
            Logger.e("MultiChannelPlayerController", "startPlayLiveData getMediaPlayer not null, release")
            mPlayerControllerBall?.releasePlayer()
        }
        mPlayerControllerBall?.preparePlayer()
        mPlayerControllerBall?.setScaleMode(CommonVideoView.MODE_FILL)
        Logger.e(TAG, "startPlayLiveData start, CLPlayer status: ${mPlayerControllerBall?.playStatus}")
        mPlayerControllerBall?.start()
        Logger.e(TAG, "startPlayLiveData end")
    }

    /**
     * Same flow as startBallPlayLiveData for the gun player, except the progress bar is not shown
     * here.
     */
    private fun startGunPlayLiveData() {
        Logger.e(TAG, "startPlayLiveData start, CLPlayer bReleasing:$gunPlayerRelease")
        if (!gunPlayerRelease) {
            val gunController = mPlayerControllerGun
            if (gunController != null && gunController.playStatus > 5) {
                Logger.e("LivePlayer", "PlayerController seek to live")
                gunController.seek(0, longArrayOf(1, 0, 0))
                Logger.e("MultiChannelPlayerController", "startPlayLiveData start, CLPlayer seek")
                return
            }
        }
        if (mPlayerControllerGun?.mediaPlayer != null) {
            Logger.e(TAG, "gun releasePlayer")
            mPlayerControllerGun?.releasePlayer()
        }
        Logger.e("LivePlayer", "preparePlayer")
        mPlayerControllerGun?.preparePlayer()
        mPlayerControllerGun?.setScaleMode(CommonVideoView.MODE_FILL)
        Logger.e(TAG, "startPlayLiveData start, CLPlayer status: ${mPlayerControllerGun?.playStatus}")
        Logger.e("LivePlayer", "start")
        mPlayerControllerGun?.start()
        Logger.e(TAG, "startPlayLiveData end")
    }

    /**
     * Starts the ball before the gun.
     */
    override fun startPlayLiveData() {
        startBallPlayLiveData()
        startGunPlayLiveData()
    }

    override fun startPlayer() {
        mPlayerControllerGun?.start()
        mPlayerControllerBall?.start()
    }

    /**
     * Switches the ball player to timeline playback at normal speed. An SD-card source seeks by
     * timeline only; otherwise seekBucket also takes the server.
     */
    private fun startBallPlayTimelineData(timelineArr: LongArray?, server: String?) {
        viewBinder.dhplayerbarProgressbarBall.visibility = View.VISIBLE
        // When leaving live view, the last live frame is cached first as the ball thumbnail, if
        // the view can capture one.
        if (viewModel?.isLive == true && viewBinder.dhPlayerBall.canCaptureFrame()) {
            getBallLastFrame()
        }
        mPlayerControllerBall?.run {
            setPlaybackSpeed(1.0)
            // A status of 10 is started before the seek.
            if (playStatus == 10) {
                start()
            }
            if (viewModel?.isPlayWithSDCard(mCameraInfo) == true) {
                seek(0, timelineArr)
            } else {
                seekBucket(0, timelineArr, server)
            }
        }
        Logger.e("MultiChannelPlayerController", "startPlayTimelineData end ")
    }

    /**
     * Gun counterpart of startBallPlayTimelineData. It also destroys the audio talker, records the
     * render timing event and tracks the timeline page. Unlike the ball path it does not reset the
     * speed or show the spinner.
     */
    private fun startGunPlayTimelineData(timelineArr: LongArray?, server: String?) {
        Logger.d(TAG, "startPlayTimelineData- timelineArr=${timelineArr.contentToString()}, server=$server")
        if (viewModel?.isLive == true && viewBinder.dhPlayer.canCaptureFrame()) {
            getGunLastFrame()
        }
        mPlayerControllerGun?.run {
            Logger.e("MultiChannelPlayerController", "startPlayTimelineData start, CLPlayer status: $playStatus")
            if (playStatus == 10) {
                Logger.e("MultiChannelPlayerController", "start")
                start()
            }
            mCameraInfo.destroyAudioTalker()
            if (viewModel?.isPlayWithSDCard(mCameraInfo) == true) {
                Logger.e(
                    "MultiChannelPlayerController",
                    "PlayerController sdcard seek to $timelineArr",
                )
                seek(0, timelineArr)
            } else {
                Logger.e(
                    "MultiChannelPlayerController",
                    "PlayerController cloud seek to ${timelineArr?.contentToString()}",
                )
                seekBucket(0, timelineArr, server)
            }
            UmengDurationUtils.logTimedEvent(UmengDurationUtils.EventType.RenderTimeline)
            PageStatistics.getInstance().trackPage(mContext, "playing_timeline")
            Logger.e("MultiChannelPlayerController", "startPlayTimelineData end ")
        }
    }

    /**
     * Ball before gun, both with the same timeline array and server.
     */
    override fun startPlayTimelineData(timelineArr: LongArray?, server: String) {
        startBallPlayTimelineData(timelineArr, server)
        startGunPlayTimelineData(timelineArr, server)
    }

    /**
     * Stops any ball recording, marks the player released and mutes it before releasing.
     * Exceptions are printed, not thrown.
     */
    private fun stopBallPlayer() {
        onStopRecordBall()
        Logger.e(
            "MultiChannelPlayerController",
            "Stop video player: invoke thread to stop player, player = " + viewBinder.dhPlayerBall
        )
        try {
            ballPlayerRelease = true
            mPlayerControllerBall?.setVolume(0.0f)
            mPlayerControllerBall?.releasePlayer()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            Logger.e(
                "MultiChannelPlayerController",
                "Stop video player: thread to stop player end, player = " + viewBinder.dhPlayerBall
            )
        }
    }

    /**
     * Hides the gun spinner, stops recording through onStopRecordGun (which also asks for a player
     * refresh), then marks the player released and releases it.
     */
    private fun stopGunPlayer() {
        viewBinder.dhplayerbarProgressbar.visibility = View.GONE
        onStopRecordGun()
        Logger.e(
            "MultiChannelPlayerController",
            "Stop video player: invoke thread to stop player, player = " + viewBinder.dhPlayer
        )
        try {
            gunPlayerRelease = true
            mPlayerControllerGun?.setVolume(0.0f)
            mPlayerControllerGun?.releasePlayer()
            Logger.e(
                "MultiChannelPlayerController",
                "releaseBallPlayer"
            )
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            Logger.e(
                "MultiChannelPlayerController",
                "Stop video player: player == null"
            )
        }
        Logger.e("MultiChannelPlayerController", "Stop video player: end")
    }

    /**
     * The audio talker is destroyed before both players stop.
     */
    override fun stopPlayer() {
        mCameraInfo.destroyAudioTalker()
        stopBallPlayer()
        stopGunPlayer()
    }

    /**
     * Ball recording starts before gun recording, so the ball frame is captured before the gun
     * listener can report it.
     */
    override fun onStartRecord() {
        startRecordBall()
        startRecordGun()
    }

    override fun onStopRecord() {
        onStopRecordGun()
        onStopRecordBall()
    }

    /**
     * Makes any hidden layer and player view visible, waits 2000 ms, takes a combined capture of
     * both controllers, reports it through operateSettingForUI, and then hides again only the
     * views it had revealed.
     */
    override fun screenShot() {
        val isBallCovered = if (viewBinder.layBall.visibility != View.VISIBLE) {
            viewBinder.layBall.setVisibility(View.VISIBLE)
            viewBinder.dhPlayerBall.setVisibility(View.VISIBLE)
            true
        } else {
            false
        }

        val isGunCovered = if (viewBinder.layGun.visibility != View.VISIBLE) {
            viewBinder.layGun.setVisibility(View.VISIBLE)
            viewBinder.dhPlayer.setVisibility(View.VISIBLE)
            true
        } else {
            false
        }
        SystemUtils.showProgressCircle(mContext as Activity)
        val captureDelay = 2000L
        // The delay is posted on the root view, so the capture runs on the main thread once the
        // revealed views have had 2000 ms to render.
        viewBinder.root.postDelayed({
            SnapshotManager.getInstance().screenshotGunBall(
                mContext,
                mPlayerControllerBall,
                mPlayerControllerGun,
                LiveUtils.getFilePath(mContext),
            ) { capture ->
                SystemUtils.hideProgressCircle()
                viewModel?.operateSettingForUI?.emitBy(
                    PlayerFunctionUI(
                        PlayerOperateMenu.Capture,
                        null,
                        null,
                        capture,
                    )
                )
                if (isBallCovered) {
                    viewBinder.layBall.setVisibility(View.GONE)
                    viewBinder.dhPlayerBall.setVisibility(View.GONE)
                }
                if (isGunCovered) {
                    viewBinder.layGun.setVisibility(View.GONE)
                    viewBinder.dhPlayer.setVisibility(View.GONE)
                }
            }

        }, captureDelay)
    }

    override fun onBottomFunctionFragVisibleChanged(visible: Boolean) {

    }

    /**
     * True in portrait; in landscape only while the ball is the big view.
     */
    override fun supportLandPicFocus(): Boolean {
        return !isLand() || !viewBinder.dragView.isGunInBig()
    }

    /**
     * Depends only on which view is big, not on orientation: true while the ball is big.
     */
    override fun supportLandPtz(): Boolean {
        return !viewBinder.dragView.isGunInBig()
    }

    override fun supportLandOpticalZoom(): Boolean {
        return false
    }

    override fun onLandscape() {
        updateZoomUI()
    }

    /**
     * Makes the gun the big view if it is not, re-shows any hidden layer and player view, then
     * refreshes the zoom controls and z-order.
     */
    override fun onPortrait() {
        if (!viewBinder.dragView.isGunInBig()) {
            onSmallViewClick()
        }
        if (viewBinder.layBall.getVisibility() != View.VISIBLE) {
            viewBinder.layBall.setVisibility(View.VISIBLE)
            viewBinder.dhPlayerBall.setVisibility(View.VISIBLE)
        }
        if (viewBinder.layGun.getVisibility() != View.VISIBLE) {
            viewBinder.layGun.setVisibility(View.VISIBLE)
            viewBinder.dhPlayer.setVisibility(View.VISIBLE)
        }
        updateZoomUI()
    }

    /**
     * A player view is shown only where its layer is visible, so a small view hidden by
     * hideSmallPlayer stays hidden.
     */
    override fun online() {
        if (viewBinder.layGun.visibility == View.VISIBLE) {
            viewBinder.dhPlayer.visibility = View.VISIBLE
        }
        if (viewBinder.layBall.visibility == View.VISIBLE) {
            viewBinder.dhPlayerBall.visibility = View.VISIBLE
        }
    }

    override fun offline() {
        viewBinder.dhPlayer.visibility = View.GONE
        viewBinder.dhPlayerBall.visibility = View.GONE
    }

    override fun setPauseTime(pauseTime: Long) {
        mPlayerControllerGun?.setPauseTime(pauseTime)
        mPlayerControllerBall?.setPauseTime(pauseTime)
    }

    override fun pausePlayer() {
        pauseBallPlayer()
        pauseGunPlayer()
    }

    /**
     * Unlike stopPlayer, this does not stop recording or set the release flags, so the next
     * startPlayLiveData decides only from playStatus and mediaPlayer.
     */
    override fun releasePlayer() {
        mPlayerControllerGun?.releasePlayer()
        mPlayerControllerBall?.releasePlayer()
    }

    /**
     * Each proxy is detached and released only when its controller's playStatus is 0 or below. A
     * controller that is still active keeps its proxy and handle.
     */
    override fun mp4MuxProxyUninit() {
        mPlayerControllerGun?.takeIf { it.playStatus <= 0 }?.run {
            setMP4MuxHandle(0)
            mMp4MuxProxyGun?.release()
            mMp4MuxProxyGun = null
        }
        mPlayerControllerBall?.takeIf { it.playStatus <= 0 }?.run {
            setMP4MuxHandle(0)
            mMp4MuxProxyBall?.release()
            mMp4MuxProxyBall = null
        }
    }

    /**
     * The gun controller stands for the screen in single-controller APIs.
     */
    override fun getPlayerController(): CLXPlayerController? {
        return mPlayerControllerGun
    }

    /**
     * PTZ commands always go to the ball controller; the argument is not used.
     */
    override fun getPTZPlayerController(controller: PtzController?): CLXPlayerController? {
        return mPlayerControllerBall
    }

    override fun setProgressBarVisible(visible: Boolean) {
        viewBinder.dhplayerbarProgressbar.visibility = if (visible) View.VISIBLE else View.GONE
        viewBinder.dhplayerbarProgressbarBall.visibility =
            if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Caches the gun frame under the camera's srcId and saves it locally. initPlayerCovers reads
     * the same key as the gun cover.
     */
    private fun getGunLastFrame() {
        mPlayerControllerGun?.run {
            captureFrame()?.let { bmp ->
                Logger.d("MultiChannelPlayerController", "get gun bitmap")
                DHThumbnailManager.getInstace().putBitmapToLruCache(
                    mCameraInfo.srcId,
                    mCameraInfo.channelNo,
                    bmp
                )
                mCameraInfo.saveThumbnailToLocal(bmp)
            }
        }
    }

    /**
     * The ball frame uses srcId plus the QVGA suffix as its key, keeping it apart from the gun
     * thumbnail; initPlayerCovers reads it back for the ball cover.
     */
    private fun getBallLastFrame() {
        mPlayerControllerBall?.run {
            captureFrame()?.let { bmp ->
                Logger.d("MultiChannelPlayerController", "get ball bitmap")
                DHThumbnailManager.getInstace().putBitmapToLruCache(
                    mCameraInfo.srcId + DHThumbnailManager.getQvgaSuffix(),
                    mCameraInfo.channelNo,
                    bmp
                )
                mCameraInfo.saveThumbnailToLocal(
                    bmp,
                    mCameraInfo.srcId + DHThumbnailManager.getQvgaSuffix()
                )
            }
        }
    }

    override fun getLastPlayerFrame() {
        getBallLastFrame()
        getGunLastFrame()
    }

    /**
     * Persisted in the encrypted "GeneralInfo" preferences; false when never set.
     */
    private fun isMute() = preference.getBoolean("LivePreviewMute", false)

    /**
     * Both players change speed, but only the gun's volume is set. Sound is on only at 1.0 with
     * mute unset: speed 2.0 gives mute = true, and speed 1.0 with the preference false gives
     * volume 1.0. The sound menu gets the mute state and whether normal speed is active.
     */
    override fun setPlaybackSpeed(speed: Float) {
        mPlayerControllerGun?.setPlaybackSpeed(speed.toDouble())
        mPlayerControllerBall?.setPlaybackSpeed(speed.toDouble())
        val isMute = isMute()
        val mute = !(speed == 1.0f && !isMute)
        mPlayerControllerGun?.setVolume(if (mute) 0.0f else 1.0f)
        viewModel?.operateSettingForUI?.emitBy(
            PlayerFunctionUI(
                PlayerOperateMenu.Sound,
                mute,
                speed == 1.0f,
            )
        )
    }

    /**
     * Only the gun flag can be set from outside; the ball flag follows its own callbacks.
     */
    override fun setPlayerRelease(gunPlayerRelease: Boolean) {
        this.gunPlayerRelease = gunPlayerRelease
    }

    /**
     * The ball player is forced to zero and only the gun player takes the requested volume.
     */
    override fun setVolume(volume: Float) {
        mPlayerControllerBall?.setVolume(0.0f)
        mPlayerControllerGun?.setVolume(volume)
    }

    override fun showOrHideBinocularZoom(show: Boolean) {
    }

    override fun showPlayerBufferingEndView() {
        viewBinder.dhplayerbarProgressbar.visibility = View.GONE
        viewBinder.dhplayerFirstShowImage.visibility = View.GONE
        viewBinder.dhPlayer.foreground = null
    }

    /**
     * Each cover shows a cached thumbnail only if the camera is online, its schedule is on and a
     * bitmap is in the cache. The gun falls back to a visible spinner; the ball view is left as it
     * is when nothing is cached.
     */
    override fun initPlayerCovers() {
        viewBinder.run {
            val bitmap = DHThumbnailManager.getInstace().getBitmapFromLruCache(
                mCameraInfo.srcId + DHThumbnailManager.getQvgaSuffix(),
                mCameraInfo.channelNo
            )
            if (mCameraInfo.isOnline && mCameraInfo.isCameraScheduleOn && bitmap != null) {
                dhplayerFirstShowImageBall.setImageBitmap(bitmap)
                dhplayerbarProgressbarBall.visibility = View.GONE
            }
            dhplayerFirstShowImage.previewType = PreviewType.FakeThreeChannelMain
            val gunBitmap = DHThumbnailManager.getInstace().getBitmapFromLruCache(
                mCameraInfo.srcId,
                mCameraInfo.channelNo
            )
            if (mCameraInfo.isOnline && mCameraInfo.isCameraScheduleOn && gunBitmap != null) {
                dhplayerFirstShowImage.setBitmap(gunBitmap)
                dhplayerFirstShowImage.visibility = View.VISIBLE
                dhplayerbarProgressbar.visibility = View.GONE
            } else {
                dhplayerFirstShowImage.visibility = View.GONE
                dhplayerbarProgressbar.visibility = View.VISIBLE
            }
        }
    }

    override fun updatePlayerZoomValue() {
        mPlayerControllerGun?.updateZoomValue()
        mPlayerControllerBall?.updateZoomValue()
    }

    override fun getDragView(): GunballDragView {
        return viewBinder.dragView
    }

    override fun getGuideTargetView(): View {
        return viewBinder.layGun
    }

    override fun updateBitrate(bitrate: String) {
    }

    override fun getBallPlayerView(): CLXPlayerView {
        return viewBinder.dhPlayerBall
    }

    override fun getPlayerView(): CLXPlayerView {
        return viewBinder.dhPlayer
    }

    override fun getMultiPlayerList(): List<MultiPlayerWrapper> {
        return super.getMultiPlayerList()
    }

    /**
     * Two real player views, gun and ball.
     */
    override fun getPlayersCount(): Int {
        return 2
    }

    override fun getPlayerControllers(): Map<IMultiPlayerConfig, CLXPlayerController?> {
        return mapOf(
            FakeThreeChannelCameraConfig.Gun to mPlayerControllerGun,
            FakeThreeChannelCameraConfig.Ball to mPlayerControllerBall,
        )
    }

    /**
     * The Boolean is true only for the ball entry.
     */
    override fun getLayoutDeviceListItemStatusBindings(): List<Triple<Boolean, LayoutDeviceListItemStatusBinding, IMultiPlayerConfig>> {
        return viewBinder.run {
            listOf(
                Triple(
                    true,
                    layoutGunballDeviceStatusBall,
                    FakeThreeChannelCameraConfig.Ball,
                ),
                Triple(
                    false,
                    layoutGunballDeviceStatusGun,
                    FakeThreeChannelCameraConfig.Gun,
                ),
            )
        }
    }

    override fun initFunctionGroup(menus: List<PlayerOperateMenu>): Boolean {
        return false
    }

    /**
     * Touch pinch, move and double-tap on the ball player are on only when live and without
     * binocular zoom. With a wrapper, enableBinocularZoom reapplies the zoom limits and the
     * stepping UI first.
     */
    override fun initAbilities(isLive: Boolean) {
        val enableTouch = isLive && binocularZoomWrapper == null
        val binocularZoom = binocularZoomWrapper
        if (binocularZoom != null) {
            enableBinocularZoom(binocularZoom)
        }
        mPlayerControllerBall?.run {
            setDoubleClickEnabled(enableTouch)
            setTouchPinchEnabled(enableTouch)
            setTouchMoveEnabled(enableTouch)
        }
    }

    /**
     * Always starts by hiding the binocular zoom UI. It is re-enabled only if dvc_BCZoom is
     * present and supported, dvc_gbmultiview is supported with value 1, and the use case builds a
     * wrapper. Any early return leaves the UI hidden and the previous wrapper unchanged.
     */
    override fun handleBinocularZoomSetting(profile: SettingProfile?) {
        setBinocularZoomUIEnable(false, null)
        val binocularZoomSetting = profile?.general?.dvc_BCZoom ?: return
        val binocularSupportSetting = profile.general.dvc_gbmultiview?.takeIf {
            it.support > 0
        } ?: return
        if (binocularZoomSetting.support <= 0) {
            return
        }
        // The value is cast to a nullable Int and must equal 1; null or any other number returns
        // here.
        if (binocularSupportSetting.value as Int? != 1) {
            return
        }
        val binocularZoom = binocularZoomSettingUseCase(binocularZoomSetting) ?: return
        binocularZoomWrapper = binocularZoom
        enableBinocularZoom(binocularZoom)
    }

    /**
     * Sets the ball player's maximum zoom from the wrapper, through setMaxScale in hardware mode
     * or through a media player config value in software mode. It then shows the stepping UI and
     * turns off the player's own touch zoom so only the stepping controls change scale.
     */
    private fun enableBinocularZoom(binocularZoom: BinocularZoomWrapper) {
        Logger.d(
            TAG,
            "GunBallPlayerController#enableBinocularZoom- $binocularZoom",
        )
        if (mPlayerControllerBall?.isHardWareMode == true) {
            mPlayerControllerBall?.setMaxScale(binocularZoom.realMaxScale)
        } else {
            // The software path passes the maximum scale times 100 as an integer: 2.5 becomes 250.
            mPlayerControllerBall?.mediaPlayer?.setConfig(
                150995020,
                (100 * binocularZoom.realMaxScale).toInt()
            )
        }
        Logger.d(
            TAG,
            "GunBallPlayerController#enableBinocularZoom- mPlayerFunctionController.setBinocularZoomUIEnable",
        )
        setBinocularZoomUIEnable(true, binocularZoom)
        mPlayerControllerBall?.setDoubleClickEnabled(false)
        mPlayerControllerBall?.setTouchPinchEnabled(false)
        mPlayerControllerBall?.setTouchMoveEnabled(false)
    }

    /**
     * Hides the container and returns when disabled or given no wrapper. Otherwise it shows the
     * controls, applies the starting scale and restores the seek bar position and dots.
     */
    private fun setBinocularZoomUIEnable(
        enable: Boolean,
        binocularZoomWrapper: BinocularZoomWrapper?,
    ) {
        Logger.d(
            TAG,
            "LiveFunctionUIPresenter#setBinocularZoomUIEnable- $enable, $binocularZoomWrapper",
        )
        // The listener is detached first so that setting progress from code below does not run
        // onProgressChanged, which would write the value minus 1 back into the wrapper. It is
        // attached again at the end.
        viewBinder.sbBinocularZoom.setOnSeekBarChangeListener(null)
        enableBinocularZoom = enable
        if (!enable || binocularZoomWrapper == null) {
            viewBinder.clBinocularZoomContainer.visibility = View.GONE
            return
        }
        viewBinder.clBinocularZoomContainer.visibility = View.VISIBLE
        initBinocularZoomSteppingUI(binocularZoomWrapper)
        val progress = binocularZoomWrapper.progress
        Logger.d(
            TAG,
            "LiveFunctionUIPresenter#setBinocularZoomEnable- progress=$progress, init scale=${binocularZoomWrapper.playerScale}",
        )
        // Outside live view the ball player is reset to scale 1 while the queue is still given the
        // wrapper's video scale.
        val playerScale = if (viewModel?.isLive == true) binocularZoomWrapper.playerScale else 1F
        mPlayerControllerBall?.setScaleRation(playerScale)
        binocularZoomTaskQueueUseCase.setCurrentBinocularZoom(playerScale)
        binocularZoomTaskQueueUseCase.setCurrentSettingBinocularZoom(binocularZoomWrapper.videoScale)
        viewBinder.sbBinocularZoom.progress = progress
        viewBinder.sbBinocularZoom.setBgDotIndex(
            binocularZoomWrapper.bgDotIndexCal(viewBinder.sbBinocularZoom.bgItemCount)
        )
        viewBinder.sbBinocularZoom.setOnSeekBarChangeListener(onBinocularZoomSeekBarChangeListener)
    }

    /**
     * Swaps the big and small views, raises the view that is now small, asks the view model to
     * change player and reset pic focus, and re-checks the zoom panels for the new layout. The
     * controller bar is then forced on.
     */
    override fun onSmallViewClick() {
        viewBinder.run {
            dragView.onSmallChanged()
            if (dragView.isGunInBig()) {
                dhPlayer.customBringToFront(false)
                dhPlayerBall.customBringToFront(true)
            } else {
                dhPlayerBall.customBringToFront(false)
                dhPlayer.customBringToFront(true)
            }
            viewModel?.playFunctionEvent?.emitBy(PlayerFunType.ChangePlayer)
            viewModel?.playFunctionEvent?.emitBy(PlayerFunType.ResetPicFocus)
            resetBinocularZoomUI()
            resetOpticalZoomUI()
        }
        viewModel?.isShowControllerBar = true
    }

    /**
     * In landscape, binocular zoom shows only while the ball is the big view; in portrait it shows
     * whenever a wrapper exists.
     */
    private fun resetBinocularZoomUI() {
        if (isLand()) {
            setBinocularZoomUIEnable(
                binocularZoomWrapper != null && !viewBinder.dragView.isGunInBig(),
                binocularZoomWrapper,
            )
        } else {
            setBinocularZoomUIEnable(
                binocularZoomWrapper != null,
                binocularZoomWrapper,
            )
        }
    }

    /**
     * Hidden when dismissed, outside live view, for private shares or without optical zoom
     * support. A null view model does not count as not live. Otherwise it is visible in portrait
     * and, in landscape, only while the gun is small.
     */
    private fun resetOpticalZoomUI(dismiss: Boolean = false) {
        viewBinder.run {
            if (dismiss ||
                viewModel?.isLive == false ||
                mCameraInfo.isPrivateShare ||
                !mCameraInfo.isSupportOpticalZoom
            ) {
                clOpticalZoomContainer.visibility = View.GONE
                return
            }
            if (isLand()) {
                clOpticalZoomContainer.visibility =
                    if (viewBinder.dragView.isGunInBig()) View.GONE else View.VISIBLE
            } else {
                clOpticalZoomContainer.visibility = View.VISIBLE
            }
        }
    }

    /**
     * In portrait neither view is raised; in landscape the ball view is raised over the gun. Both
     * players are then set to fill mode after the zoom panels are refreshed.
     */
    private fun updateZoomUI() {
        if (!isLand()) {
            viewBinder.dhPlayerBall.customBringToFront(false)
            viewBinder.dhPlayer.customBringToFront(false)
        } else {
            viewBinder.dhPlayerBall.customBringToFront(true)
            viewBinder.dhPlayer.customBringToFront(false)
        }
        resetBinocularZoomUI()
        resetOpticalZoomUI()
        mPlayerControllerGun?.setScaleMode(CommonVideoView.MODE_FILL)
        mPlayerControllerBall?.setScaleMode(CommonVideoView.MODE_FILL)
    }

    /**
     * Mirrors enableBinocularZoom for pic focus: it sets the ball player's maximum scale, turns
     * off its touch zoom and applies realScale in live view or 1 otherwise. The software path
     * passes realMaxScale * 100 without conversion.
     */
    private fun enablePicFocus(picFocusWrapper: PicFocusWrapper) {
        Logger.d(
            TAG,
            "GunBallPlayerController#enablePicFocus- $picFocusWrapper",
        )
        if (mPlayerControllerBall?.isHardWareMode == true) {
            mPlayerControllerBall?.setMaxScale(picFocusWrapper.realMaxScale)
        } else {
            mPlayerControllerBall?.mediaPlayer?.setConfig(
                150995020,
                picFocusWrapper.realMaxScale * 100
            )
        }
        Logger.d(
            TAG,
            "GunBallPlayerController#enablePicFocus- mPlayerFunctionController.setPicFocusEnable=${mPlayerControllerBall != null}",
        )
        mPlayerControllerBall?.setDoubleClickEnabled(false)
        mPlayerControllerBall?.setTouchPinchEnabled(false)
        mPlayerControllerBall?.setTouchMoveEnabled(false)
        mPlayerControllerBall?.setScaleRation(
            if (viewModel?.isLive == true) picFocusWrapper.realScale else 1F
        )
    }
}
