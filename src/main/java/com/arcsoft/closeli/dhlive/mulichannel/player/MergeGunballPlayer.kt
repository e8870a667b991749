/*
 * Binds one CLXPlayerView to a camera whose two lenses arrive in a single stream, and exposes live
 * play, timeline playback, pause, stop, snapshot and recording through IMultiPlayerViewBinder. The
 * init block measures the screen, configures the player and its callbacks, draws the cover image
 * and subscribes to the view model, in that order. Touches on the player go to onPlayerTouch: a
 * one-finger release in portrait can become PTZ step commands, and a two-finger move shows a zoom
 * label for one half of the picture. The current split layout is stored separately for portrait
 * and landscape, and every assignment is pushed to the controller. The playerRelease flag, set by
 * stopPlayer or setPlayerRelease, decides whether startPlayLiveData seeks the existing player or
 * prepares a new one.
 */
package com.arcsoft.closeli.dhlive.mulichannel.player

import android.graphics.Bitmap
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.LifecycleCoroutineScope

import app.device.getInterAccordValue
import app.video.CommonVideoView

import com.arcsoft.privarex.Privarex
import com.arcsoft.closeli.R
import com.arcsoft.closeli.databinding.LayoutDeviceListItemStatusBinding
import com.arcsoft.closeli.databinding.MergedGunballPlayerBinding
import com.arcsoft.closeli.dhlive.BaseCLXPlayerViewCallback
import com.arcsoft.closeli.dhlive.LiveUtils
import com.arcsoft.closeli.dhlive.common.IMultiPlayerConfig
import com.arcsoft.privarex.dhlive.common.PlayerFunctionUI
import com.arcsoft.privarex.dhlive.common.PlayerOperateMenu
import com.arcsoft.privarex.dhlive.common.PlayerStatus
import com.arcsoft.closeli.dhlive.common.SingleCameraConfig
import com.arcsoft.privarex.dhlive.delegate.PlayerStateDelegate
import com.arcsoft.closeli.dhlive.mulichannel.MultiChannelLiveViewModel
import com.arcsoft.closeli.dhlive.mulichannel.MultiChannelPlayerController
import com.arcsoft.closeli.dhlive.ptzTask.PtzController
import com.arcsoft.closeli.dhmain.DHThumbnailManager
import com.arcsoft.closeli.oneclickcall.v2.ScreenMode
import com.arcsoft.closeli.operation.SnapshotManager
import com.arcsoft.closeli.statistic.UmengDurationUtils
import com.arcsoft.closeli.ui.GunballDragView
import com.arcsoft.closeli.utils.EncryptPreference
import com.arcsoft.closeli.utils.SystemUtils
import com.arcsoft.privarex.utils.ex.collect
import com.arcsoft.closeli.utils.ex.canCaptureFrame
import com.arcsoft.privarex.utils.ex.emitBy
import com.arcsoft.privarex.utils.ex.findLifecycleScopeOrOther
import com.arcsoft.privarex.utils.ex.onClick
import com.arcsoft.closeli.utils.ex.saveThumbnailToLocal
import com.arcsoft.closeli.utils.ex.useHardwareDecode
import com.privarex.constant.PtzFeatureCheck
import com.privarex.devicecomponents.CameraInfo
import com.v2.clhttpclient.api.model.ShareIdToTokenResult
import com.v2.clsdk.common.Logger
import com.v2.clsdk.player.CLXPlayerController
import com.v2.clsdk.player.CLXPlayerView
import com.v2.clsdk.player.CLXPlayerViewInnerDataSource
import com.v2.settings.bean.SettingProfile

import playback.recorder.Mp4MuxProxy

import ptz.PtzCommand

import analytics.EventTracker

/**
 * 合体设备 枪机播放器
 */
class MergeGunballPlayer constructor(rootView: ViewGroup, val mCameraInfo: CameraInfo, val lifecycleScope: LifecycleCoroutineScope,private val playerStateCallback:PlayerStateDelegate.PlayerStateCallback,private val ptzController:PtzController) : IMultiPlayerViewBinder {
    /**
     * Binds the views already inflated under rootView, so rootView must contain the merged gunball
     * player layout.
     */
    private val viewBinder = MergedGunballPlayerBinding.bind(rootView)
    private val mContext = rootView.context
    /**
     * This is null when the context is not a ComponentActivity. Every use is null-safe, so the
     * player then behaves as portrait, not live and not SD-card.
     */
    private val viewModel = (rootView.context as? ComponentActivity)?.run {
        viewModels<MultiChannelLiveViewModel>().value
    }
    /**
     * Receives the share token when a private-share token request succeeds.
     */
    private val mDeviceData = Privarex.getInstance().createDeviceData()
    /**
     * Created and prepared lazily by getRecordingHandler and cleared by mp4MuxProxyUninit.
     * onStartRecord does nothing while this is null.
     */
    private var mMp4MuxProxy: Mp4MuxProxy? = null
    private var mPlayerController: CLXPlayerController? = null
    private val preference = EncryptPreference.getInstance(mContext, "GeneralInfo")

    /**
     * Filled once in init by SystemUtils.getRealScreen. Both entries are divisors for PTZ step
     * sizes in processPTZSlide.
     */
    private val screenRealSize = IntArray(2)
    /**
     * True between a started recording and onStopRecord. It skips the free-space check while
     * recording and gates onStopRecord.
     */
    private var bStartRecord = false
    /**
     * Frame captured when recording starts. It is handed back as the preview item when a portrait
     * recording succeeds.
     */
    private var mRecordBitmap: Bitmap? = null
    /**
     * First finger's position when the second finger lands. It picks which half's zoom label a
     * two-finger move updates.
     */
    private var mTwoFingerDownX = 0f
    private var mTwoFingerDownY = 0f
    /**
     * Start point of a drag, only set by a one-finger ACTION_DOWN in portrait. processPTZSlide
     * measures the drag from here.
     */
    private var mDownX = 0f // 记录手指点下屏幕一瞬间时的X值
    private var mDownY = 0f// 记录手指点下屏幕一瞬间时的Y值

    /**
     * Set on a one-finger down. It is cleared on release only when the controller status is 9, and
     * processPTZSlide requires it.
     */
    private var isDownInSurfaceView = false
    /**
     * When true, startPlayLiveData skips the cheap seek-to-live path and always re-prepares the
     * player.
     */
    private var playerRelease = false

    /**
     * Kept as a field so the same listener instance is registered on the player view.
     */
    private val playerTouchListener = CLXPlayerView.ITouchListener {
        onPlayerTouch(it)
    }

    /**
     * Kotlin runs property initializers and init blocks in declaration order. Fields declared
     * below this block, such as the orientation slots, enablePTZSlideRect and the last zoom
     * scales, are only assigned after it finishes, so init must not read them.
     */
    init {
        Logger.debug(TAG, "MergeGunballPlayer- init")
        SystemUtils.getRealScreen(mContext, screenRealSize)
        initPlayer()
        initPlayerCovers()
        bindEvent();
    }



    /**
     * In landscape, each emission of hideSmallPlayer toggles between picture-in-picture-up and
     * left-and-right. For example, 3 becomes 4 and 4 becomes 3. Emissions in portrait are ignored.
     */
    private fun bindEvent() {
        viewModel?.hideSmallPlayer?.collect(lifecycleScope){
            if(isLand()){
                videoOrientation = (if (videoOrientation == VIDEO_ORIENTATION_PICTURE_IN_PICTURE_UP) VIDEO_ORIENTATION_LEFT_AND_RIGHT else VIDEO_ORIENTATION_PICTURE_IN_PICTURE_UP)
            }
        }

    }

    /**
     * Reuses one Rect and fills it with the player's bounds, cut to one half. For example, if the
     * player spans top 0 to bottom 800, UP_AND_DOWN gives the lower half 400..800 and every other
     * orientation gives 0..400.
     */
    private fun getEnablePTZSlideRect(): Rect = enablePTZSlideRect.also { rect ->
        with(rect) {
            left = viewBinder.dhPlayer.left
            right = viewBinder.dhPlayer.right
            if (videoOrientation == VIDEO_ORIENTATION_UP_AND_DOWN) {
                top = viewBinder.dhPlayer.top + (viewBinder.dhPlayer.bottom - viewBinder.dhPlayer.top) / 2
                bottom = viewBinder.dhPlayer.bottom
            } else {
                top = viewBinder.dhPlayer.top
                bottom = viewBinder.dhPlayer.top + (viewBinder.dhPlayer.bottom - viewBinder.dhPlayer.top) / 2
            }
        }
    }

    private fun initPlayer() {
        Logger.debug(TAG, "MergeGunballPlayer#initPlayer")
        viewBinder.run {
            // The camera info decides hardware or software decoding. The flag is passed to
            // dhPlayer.init below.
            val isHardwareMode = mCameraInfo.useHardwareDecode()
            Logger.debug(TAG, "MergeGunballPlayer#initPlayer- isHardwareMode $isHardwareMode")
            dhPlayer.init(
                false, isHardwareMode, mCameraInfo,
                mCameraInfo.isLowPower
            )
            Logger.debug(TAG, "MergeGunballPlayer#initPlayer- setOnDispatchTouchListener")
            // Every touch on the player is forwarded to onPlayerTouch, independent of the click
            // listener below.
            dhPlayer.setOnDispatchTouchListener (playerTouchListener)
            // A plain tap toggles the controller bar in the shared view model.
            dhPlayer.setOnClickListener {
                viewModel?.run {
                    isShowControllerBar = !isShowControllerBar
                }
            }
            // The zoom value is derived from the camera info and whether the view model is live;
            // it counts as not live without a view model.
            dhPlayer.setInnerDataSource(object : CLXPlayerViewInnerDataSource {
                override fun getReqId() = null

                override fun getZoomValue(): Int {
                    return mCameraInfo.getInterAccordValue(viewModel?.isLive ?: false)
                }
            })

            // For private shares the token is fetched asynchronously. It is stored and given to
            // the player only when the result is non-null with code 0; otherwise nothing is set.
            if (mCameraInfo.isPrivateShare) {
                Privarex.getInstance()
                    .getSharedCameraToken(mCameraInfo.shareId) { token: ShareIdToTokenResult? ->
                        if (token != null && token.code == 0) {
                            mDeviceData.setDeviceDataParams("token", token.token)
                            //token用于播放模块的鉴权
                            dhPlayer.setShareToken(token.token)
                        }
                    }
            }

            // The player asks this source for the user's saved mute preference.
            dhPlayer.setOnPlayerDataSource {
                //返回用户设置的静音还是非静音
                isMute()
            }

            // Retry is enabled with a retry time of 0, and the next-time list is empty.
            dhPlayer.setPlayerViewCallback(object : BaseCLXPlayerViewCallback(mCameraInfo) {
                override fun getRetryTime(): Int {
                    return 0
                }

                override fun enableRetry(): Boolean {
                    return true
                }

                override fun getNextTimeList(): LongArray {
                    return LongArray(0)
                }

                // The first call creates and prepares the shared proxy. Every call, including the
                // first, then creates a new handle for the camera's dvbHWSP in the app's record
                // directory.
                override fun getRecordingHandler(): Long {
                    if (mMp4MuxProxy == null) {
                        mMp4MuxProxy = Mp4MuxProxy()
                        mMp4MuxProxy!!.prepare()
                    }

                    return mMp4MuxProxy!!.createHandle(
                        -2,
                        mCameraInfo.dvbHWSP,
                        LiveUtils.getRecordDir(mContext)
                    )
                }

                // Without a view model this reports false, so playback is treated as not SD-card.
                override fun isPlaySdCard(): Boolean {
                    return viewModel?.isPlayWithSDCard(mCameraInfo) ?: false
                }
            })

            // The controller is read only after the callbacks are set. Its state delegate forwards
            // to playerStateCallback on a lifecycle scope found from the context.
            mPlayerController = dhPlayer.playerController
            mPlayerController?.setPlayerStateDelegate(
                PlayerStateDelegate(
                    playerStateCallback,
                    mContext.findLifecycleScopeOrOther()
                )
            )
            // Swaps between UP_AND_DOWN and DOWN_AND_UP. Any other current value, such as a
            // picture-in-picture layout, becomes UP_AND_DOWN. The toggle is shown only in portrait
            // (see onPortrait and onLandscape).
            toggle.onClick {
                videoOrientation = (
                        if (videoOrientation == VIDEO_ORIENTATION_UP_AND_DOWN)
                            VIDEO_ORIENTATION_DOWN_AND_UP
                        else
                            VIDEO_ORIENTATION_UP_AND_DOWN)
            }
        }
    }

    /**
     * A cached thumbnail is shown only when the camera is online, its schedule is on and the
     * screen is portrait. Otherwise, or on a cache miss, the spinner is shown instead.
     */
    override fun initPlayerCovers() {
        viewBinder.run {
            Logger.debug(TAG, "MergeGunballPlayer#initPlayerCovers")
            val bitmap =
                if (mCameraInfo.isOnline && mCameraInfo.isCameraScheduleOn && !isLand()) DHThumbnailManager.getInstace()
                    .getBitmapFromLruCache(mCameraInfo.srcId, mCameraInfo.channelNo) else null
            if (bitmap != null) {
                dhplayerFirstShowImage.setImageBitmap(bitmap)
                dhplayerFirstShowImage.visibility = View.VISIBLE
                dhplayerbarProgressbar.visibility = View.GONE
            } else {
                dhplayerFirstShowImage.visibility = View.GONE
                dhplayerbarProgressbar.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Returns false when the view model or its screen mode value is null.
     */
    private fun isLand(): Boolean {
        return viewModel?.screenMode?.value == ScreenMode.Landscape
    }

    /**
     * Reads the mute preference stored under "LivePreviewMute"; it defaults to not muted.
     */
    private fun isMute(): Boolean {
        return preference.getBoolean("LivePreviewMute", false)
    }

    /**
     * Private shares rely on privPTZ == 1; other cameras rely on PtzFeatureCheck over ptzFeature.
     */
    private fun isSupportPTZ(): Boolean = with(mCameraInfo) {
        (isPrivateShare && privPTZ == 1) || (!isPrivateShare && PtzFeatureCheck.isPtzSupported(ptzFeature))
    }

    /**
     * Separate slots keep the portrait and landscape layouts. Rotating therefore restores each
     * mode's last choice.
     */
    private var videoOrientationPortrait = VIDEO_ORIENTATION_UP_AND_DOWN
    private var videoOrientationLand = VIDEO_ORIENTATION_LEFT_AND_RIGHT

    /**
     * Reads and writes the slot for the current screen mode. The setter also pushes the value to
     * the controller, so assigning an unchanged value still re-sends it. The getter's result
     * changes by itself when the screen mode changes.
     */
    private var videoOrientation: Int
        get() {
            return if (isLand()) {
                videoOrientationLand
            } else {
                videoOrientationPortrait
            }
        }
        set(value) {
            Logger.debug(TAG, "MergeGunballPlayer#videoOrientation- isLand=${isLand()}, value=$value")
            if (isLand()) {
                videoOrientationLand = value
            } else {
                videoOrientationPortrait = value
            }
            mPlayerController?.setVideoOrientation(value)
        }

    /**
     * Dispatches by pointer count. One finger is handled only in portrait, and two fingers in
     * either mode unless the camera is fisheye. Three or more fingers are ignored.
     */
    private fun onPlayerTouch(event: MotionEvent) {
        Logger.debug(TAG, "onPlayerTouch#touch player area, action: ${event.actionMasked}")
        val action = event.action
        val mPointerCount = event.pointerCount
        when {
            mPointerCount == 1 && !isLand() -> when (action and MotionEvent.ACTION_MASK) {
                MotionEvent.ACTION_DOWN -> {
                    mDownX = event.x
                    mDownY = event.y
                    isDownInSurfaceView = true
                    Logger.debug(TAG, "onPlayerTouch#touch player area down at $mDownX, $mDownY")
                }
                MotionEvent.ACTION_MOVE -> {
                    Logger.debug(TAG, "onPlayerTouch#touch player area move, mPointerCount == 1")
                }
                MotionEvent.ACTION_UP -> {
                    Logger.debug(TAG, "onPlayerTouch#touch player area up, mPointerCount == 1")
                    // PTZ sliding is considered only at controller status 9, and only when
                    // displayZoom / 100 is exactly 1. For example, displayZoom 150 gives 1.5 and
                    // no PTZ command.
                    if (mPlayerController != null && mPlayerController!!.playStatus == 9) {
                        val scale = mPlayerController?.displayZoom?.div(100f)
                        Logger.debug(TAG, "touch player area, scale:$scale")
                        if (scale == 1f) {
                            processPTZSlide(event)
                        }
                        isDownInSurfaceView = false
                    }
                }
            }
            mPointerCount == 2 && !mCameraInfo.isFishEyeCamera ->
                when (action and MotionEvent.ACTION_MASK) {
                    MotionEvent.ACTION_MOVE ->
                        if (mPlayerController != null && mPlayerController!!.playStatus == 9) {
                            // Portrait splits the player by the first finger's Y against half the
                            // height, and landscape by X against half the width. For example,
                            // height 800 and Y 300 selects the upper label and ratio true.
                            if (!isLand()) {
                                val height = viewBinder.dhPlayer.height
                                if (mTwoFingerDownY < height / 2) { //按在上半部分
                                    val scale = mPlayerController!!.getUpDownScaleRatio(true)
                                    Logger.debug(TAG, "MergeGunball-Portrait-touch upper area, scale:$scale")
                                    showZoom(viewBinder.tvZoomNumberUp, scale, true)
                                } else { //按在下半部分
                                    val scale = mPlayerController!!.getUpDownScaleRatio(false)
                                    Logger.debug(TAG, "MergeGunball-Portrait-touch lower area, scale:$scale")
                                    showZoom(viewBinder.tvZoomNumberDown, scale, false)
                                }
                            } else {
                                val width = viewBinder.dhPlayer.width
                                if (mTwoFingerDownX < width / 2) { //左半部分
                                    val scale = mPlayerController!!.getUpDownScaleRatio(true)
                                    Logger.debug(TAG, "MergeGunball-Landscape-touch left area, scale:$scale")
                                    showZoom(viewBinder.tvZoomNumberUp, scale, true)
                                } else { //右半部分
                                    val scale = mPlayerController!!.getUpDownScaleRatio(false)
                                    Logger.debug(TAG, "MergeGunball-Landscape-touch right area, scale:$scale")
                                    showZoom(viewBinder.tvZoomNumberDown, scale, false)
                                }
                            }
                        }
                    MotionEvent.ACTION_POINTER_DOWN -> //双指按下，记录第一个手指的坐标
                    {
                        mTwoFingerDownX = event.getX(0)
                        mTwoFingerDownY = event.getY(0)
                    }
                }
        }
    }

    /**
     * Sends one PTZ step when these all hold: PTZ is supported, both the down and up points lie in
     * the enabled half, the player is live and unzoomed, and the drag exceeds 5 px on some axis.
     * The larger axis picks the direction code.
     */
    private fun processPTZSlide(event: MotionEvent) {
        if (!isSupportPTZ()) return
        val x = event.x
        val y = event.y
        val enableRect = getEnablePTZSlideRect()
        Logger.debug(TAG, "MergeGunballPlayer#processPTZSlide- enableRect=$enableRect")
        if (enableRect.contains(mDownX.toInt(), mDownY.toInt()) && enableRect.contains(x.toInt(), y.toInt())) {
            val dtx = (x - mDownX).toInt()
            val dty = (y - mDownY).toInt()
            val orientation = videoOrientation
            // Falls back to 1 when the surface view is not a CommonVideoView. The ratio flag is
            // true for every orientation except UP_AND_DOWN.
            val zoom = (viewBinder.dhPlayer.surfaceView as? CommonVideoView)?.getUpDownScaleRatio(orientation != VIDEO_ORIENTATION_UP_AND_DOWN) ?: 1f
            val downInSurface = isDownInSurfaceView
            Logger.debug(
                "MergeGunballPlayer",
                "processPTZSlide- x=$x,y=$y,dtx=$dtx,dty=$dty,\nisDownInSurface=$downInSurface,isLive=${viewModel?.isLive},zoom=$zoom"
            )
            if (isDownInSurfaceView && viewModel?.isLive == true && zoom == 1f) {
                if (Math.abs(dtx) > 5 || Math.abs(dty) > 5) {
                    //大于5像素发送指令 避免点击时误操作
                    if (Math.abs(dtx) > Math.abs(dty)) {//x方向
                        // The step is the drag as a millionth-scaled fraction of one screen entry.
                        // For example, a portrait dtx of -200 with screenRealSize[1] = 2000 gives
                        // 200 / 2000 * 1000000 = 100000, sent with code 2.
                        val step = (Math.abs(dtx) / (if (isLand()) screenRealSize[0] else screenRealSize[1]).toDouble() * 1000000).toInt()
                        Logger.debug(
                            "MergeGunballPlayer",
                            "processPTZSlide- dtx = ${Math.abs(dtx)}, screenSize = ${if (isLand()) screenRealSize[0] else screenRealSize[1]}, step = $step"
                        )
                        // dtx cannot be 0 here, because it beat |dty| and one of them exceeds 5.
                        // Positive values send 1 and negative values send 2.
                        when {
                            dtx > 0 -> {
                                ptzController.sendPtzRequest(PtzCommand.CLXPTZTypeDoStep, 1, intArrayOf(step))
                            }
                            else -> {
                                ptzController.sendPtzRequest(PtzCommand.CLXPTZTypeDoStep, 2, intArrayOf(step))
                            }
                        }
                    } else {//y方向
                        // Ties go to this branch: dtx 10 and dty -10 send code 3. The divisor is
                        // the other screen entry from the x branch.
                        val step = (Math.abs(dty) / (if (isLand()) screenRealSize[1] else screenRealSize[0]).toDouble() * 1000000).toInt()
                        Logger.debug(
                            "MergeGunballPlayer",
                            "processPTZSlide- dtx = ${Math.abs(dty)}, screenSize = ${if (isLand()) screenRealSize[1] else screenRealSize[0]}, step = $step"
                        )
                        when {
                            dty > 0 -> {
                                ptzController.sendPtzRequest(PtzCommand.CLXPTZTypeDoStep, 4, intArrayOf(step))
                            }
                            else -> {
                                ptzController.sendPtzRequest(PtzCommand.CLXPTZTypeDoStep, 3, intArrayOf(step))
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Last ratio shown per half. Starting at 1.0 means no label appears until a ratio other than
     * 1.0 arrives.
     */
    private var lastScaleUp = 1.0f
    private var lastScaleDown = 1.0f

    /**
     * Acts only when the ratio differs from the last one shown for that half. It prints one
     * decimal using the default locale, so 2.345 gives "2.3X". Cancelling the running fade keeps
     * the label fully visible while changes keep coming; it then fades over 250 ms after 2000 ms.
     */
    private fun showZoom(view: TextView, scale: Float, up: Boolean) {
        if (scale != if (up) lastScaleUp else lastScaleDown) {
            if (up) {
                lastScaleUp = scale
            } else {
                lastScaleDown = scale
            }
            view.text = String.format("%.1fX", scale)
            view.animate().cancel()
            view.alpha = 1f
            view.visibility = View.VISIBLE
            view.animate().setStartDelay(2000).setDuration(250).alpha(0f).start()
        }
    }

    /**
     * 横屏时更新缩放滑动提示布局的位置
     */
    private fun updateZoomTextViewsForLandscape() = with(viewBinder) {
        tvZoomNumberUp.updateLayoutParams<ConstraintLayout.LayoutParams> {
            bottomToTop = ConstraintLayout.LayoutParams.UNSET
            startToStart = viewBinder.dhPlayer.id
            endToEnd = viewCenterPoint.id
            topToTop = viewBinder.dhPlayer.id
            bottomToBottom = viewBinder.dhPlayer.id
        }

        tvZoomNumberDown.updateLayoutParams<ConstraintLayout.LayoutParams> {
            topToBottom = ConstraintLayout.LayoutParams.UNSET
            startToStart = viewCenterPoint.id
            endToEnd = viewBinder.dhPlayer.id
            topToTop = viewBinder.dhPlayer.id
            bottomToBottom = viewBinder.dhPlayer.id
        }
        Unit
    }


    /**
     * 竖屏时更新缩放滑动提示布局的位置
     */
    private fun updateZoomTextViewsForPortrait() = with(viewBinder) {
        tvZoomNumberUp.updateLayoutParams<ConstraintLayout.LayoutParams> {
            endToEnd = ConstraintLayout.LayoutParams.UNSET
            startToStart = viewBinder.dhPlayer.id
            endToEnd = viewBinder.dhPlayer.id
            topToTop = viewBinder.dhPlayer.id
            bottomToTop = viewCenterPoint.id
        }

        tvZoomNumberDown.updateLayoutParams<ConstraintLayout.LayoutParams> {
            topToTop = ConstraintLayout.LayoutParams.UNSET
            startToStart = viewBinder.dhPlayer.id
            endToEnd = viewBinder.dhPlayer.id
            topToBottom = viewCenterPoint.id
            bottomToBottom = viewBinder.dhPlayer.id
        }
        Unit
    }

    /**
     * A single Rect reused by getEnablePTZSlideRect on every PTZ check.
     */
    private val enablePTZSlideRect = Rect()

    /**
     * These values are passed unchanged to setVideoOrientation.
     */
    companion object {
        const val VIDEO_ORIENTATION_NATIVE = 0
        const val VIDEO_ORIENTATION_UP_AND_DOWN = 1
        const val VIDEO_ORIENTATION_DOWN_AND_UP = 2
        const val VIDEO_ORIENTATION_LEFT_AND_RIGHT = 3
        const val VIDEO_ORIENTATION_PICTURE_IN_PICTURE_UP = 4
        const val VIDEO_ORIENTATION_PICTURE_IN_PICTURE_DOWN = 5

        const val TAG = "MergeGunballPlayer"
    }

    /**
     * If the player is not marked released and its status is above 5, it only seeks to live and
     * returns. Otherwise any existing media player is released, then the player is prepared, given
     * the scale mode for the screen mode, given gestures and started.
     */
    override fun startPlayLiveData() {
        Logger.info(TAG, "startPlayLiveData start, CLPlayer bReleasing:$playerRelease")
        viewModel?.idleInLand = false
        if (!playerRelease) {
            val controller = mPlayerController
            if (controller != null && controller.playStatus > 5) {
                Logger.info("LivePlayer", "PlayerController seek to live")
                controller.seek(0, longArrayOf(1, 0, 0))
                Logger.info(TAG, "startPlayLiveData start, CLPlayer seek")
                return
            }
        }
        if (mPlayerController?.mediaPlayer != null) {
            Logger.info(TAG, "ball releasePlayer")
            mPlayerController?.releasePlayer()
        }

        Logger.info("LivePlayer", "preparePlayer")
        mPlayerController?.preparePlayer()
        // Landscape uses ORIENTATION_DEFAULT and portrait uses MODE_FILL, the same choices that
        // onLandscape and onPortrait make.
        mPlayerController?.setScaleMode(if (isLand()) CommonVideoView.ORIENTATION_DEFAULT else CommonVideoView.MODE_FILL)
        Logger.debug(TAG, "player_start 设置缩放模式: isLand=${isLand()}, mode=${if(isLand()) "FITIN" else "FILL"}")
        mPlayerController?.run {
            setDoubleClickEnabled(true)
            setTouchPinchEnabled(true)
            setTouchMoveEnabled(true)
        }

        Logger.info(TAG, "startPlayLiveData start, CLPlayer status: ${mPlayerController?.playStatus}")
        Logger.info("LivePlayer", "start")
        mPlayerController?.start()
        Logger.info(TAG, "startPlayLiveData end")
    }

    /**
     * Switching from live first caches the last live frame as the cover. After that the player
     * starts if its status is 10, then seeks either the SD card or the cloud bucket on server, and
     * re-applies the current orientation. Without a controller, only idleInLand is cleared.
     */
    override fun startPlayTimelineData(timeline: LongArray?, server: String) {
        Logger.debug(TAG, "startPlayTimelineData- timelineArr=${timeline.contentToString()}, server=$server")
        viewModel?.idleInLand = false
        if (viewModel?.isLive == true && viewBinder.dhPlayer.canCaptureFrame()) {
            getLastPlayerFrame()
        }

        mPlayerController?.let {
            Logger.info(TAG, "startPlayTimelineData start, CLPlayer status: ${it.playStatus}")
            if (it.playStatus == 10) {
                Logger.info(TAG, "start")
                it.start()
            }
            mCameraInfo.destroyAudioTalker()
            if (viewModel?.isPlayWithSDCard(mCameraInfo) == true) {
                Logger.info(TAG, "PlayerController sdcard seek to $timeline")
                it.seek(0, timeline)
            } else {
                Logger.info(TAG, "PlayerController cloud seek to ${timeline?.contentToString()}")
                it.seekBucket(0, timeline, server)
            }
            it.setVideoOrientation(videoOrientation)
            UmengDurationUtils.logTimedEvent(UmengDurationUtils.EventType.RenderTimeline)
            EventTracker.getInstance().onEvent(mContext, "playing_timeline")

            Logger.info(TAG, "startPlayTimelineData end ")
        }

    }

    /**
     * Sound stays on only at speed 1 with the user not muted. For example, at 2x the volume
     * becomes 0 and the UI receives Sound muted=true with the second flag false.
     */
    override fun setPlaybackSpeed(speed: Float) {
        mPlayerController?.setPlaybackSpeed(speed.toDouble())
        val mute = if (speed == 1f && !isMute()) {
            false
        } else {
            true
        }
        mPlayerController?.setVolume(if (mute) 0f else 1f)
        viewModel?.operateSettingForUI?.run {
            emitBy(PlayerFunctionUI(PlayerOperateMenu.Sound, mute, speed == 1f))
        }
    }

    override fun setPauseTime(pauseTime: Long) {
        mPlayerController?.setPauseTime(pauseTime)
    }

    override fun setVolume(volume: Float) {
        mPlayerController?.run {
            setVolume(volume)
        }
    }

    override fun updateBitrate(bitrate: String) {

    }

    /** Both lenses come in the one stream: one player. */
    override fun getPlayersCount(): Int = 1

    override fun startPlayer() {
        mPlayerController?.start()
    }

    /**
     * Pauses when the status is at least 5. Otherwise it falls back to stopPlayer, which also
     * marks the player released. Exceptions are printed and swallowed, and the spinner is hidden
     * even without a controller.
     */
    override fun pausePlayer() {
        Logger.info(TAG, "Pause video player: start")
        mPlayerController?.let {
            try {
                if (it.playStatus >= 5) {
                    Logger.info(TAG, "Pause video player: player = ${viewBinder.dhPlayer}")
                    Logger.info(TAG, "ball player pause")
                    it.pause()
                } else {
                    Logger.info(TAG, "Stop video player because the player is not prepared")
                    stopPlayer()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                Logger.info(TAG, "Pause video player end, player = ${viewBinder.dhPlayer}")
            }
        }
        viewBinder.dhplayerbarProgressbar.visibility = View.GONE
    }

    /**
     * Acts only when the status is 0 or below. The player's mux handle is cleared before the proxy
     * is released, and the next getRecordingHandler call builds a fresh proxy.
     */
    override fun mp4MuxProxyUninit() {
        mPlayerController?.run {
            if (playStatus <= 0) {
                setMP4MuxHandle(0)
                mMp4MuxProxy?.release()
                mMp4MuxProxy = null
            }
        }
    }

    /**
     * Saves a snapshot to LiveUtils.getFilePath. The callback's result is emitted to the UI as the
     * Capture item.
     */
    override fun screenShot() {
        SnapshotManager.getInstance().snapInMain(
            mContext, mPlayerController, LiveUtils.getFilePath(
                mContext
            )
        ){
            viewModel?.operateSettingForUI?.run {
                emitBy(PlayerFunctionUI(PlayerOperateMenu.Capture, null, null, arrayListOf(it)))
            }
        }
    }

    /**
     * The free-space check is skipped while already recording. If no proxy exists yet, nothing
     * happens. Otherwise the speed menu is disabled, the listener is set and a preview frame is
     * captured. The listener reads mRecordBitmap only when it fires, after that capture.
     */
    override fun onStartRecord() {
        if (!bStartRecord && SystemUtils.getSDFreeSize() < 100) {
            SystemUtils.showShortToast(mContext, R.string.live_recorded_video_no_space)
            return
        }
        if (mMp4MuxProxy != null) {
            bStartRecord = true
            viewModel?.operateSettingForUI?.run {
                emitBy(PlayerFunctionUI(PlayerOperateMenu.Speed, null, false))
            }
            mMp4MuxProxy!!.setRecordListener(
                MultiChannelPlayerController.RecordListener(
                    mContext,
                    { success ->
                        val value = if (success) {
                            if (!isLand()) {
                                arrayListOf(mRecordBitmap)
                            } else {
                                SystemUtils.showShortToast(mContext, R.string.live_record_success)
                                null
                            }
                        } else {
                            onStopRecord()
                            SystemUtils.showShortToast(mContext, R.string.common_setting_failed)
                            null
                        }
                        viewModel?.operateSettingForUI?.run {
                            emitBy(PlayerFunctionUI(PlayerOperateMenu.Record, false, null, value))
                        }
                        viewModel?.operateSettingForUI?.run {
                            emitBy(PlayerFunctionUI(PlayerOperateMenu.Speed, null, true))
                        }
                    }
                )
            )
            mRecordBitmap = mPlayerController?.captureFrame()
        }
    }

    /**
     * refreshPlayerEvent is emitted on every call, even when nothing is recording. The flag is
     * cleared before stopRecord, so the failure path in the record listener can call this again
     * safely.
     */
    override fun onStopRecord() {
        viewModel?.refreshPlayerEvent?.run { emitBy(true) }
        if (!bStartRecord) return
        if (mMp4MuxProxy != null) {
            bStartRecord = false
            mMp4MuxProxy!!.stopRecord()
            viewModel?.playerStatusEvent?.run {
                emitBy(Pair(PlayerStatus.Record, false))
            }
        }
    }

    override fun offline() {

    }

    override fun online() {

    }

    /**
     * Expects the screen mode to already be Landscape; otherwise LEFT_AND_RIGHT would be stored in
     * the portrait slot. The toggle is hidden because it only swaps portrait layouts.
     */
    override fun onLandscape() {
        viewBinder.toggle.visibility = View.GONE
        Logger.debug(TAG, "MergeGunballPlayer#onLandscape- setVideoOrientation ${VIDEO_ORIENTATION_LEFT_AND_RIGHT}")
        videoOrientation = VIDEO_ORIENTATION_LEFT_AND_RIGHT
        mPlayerController?.setScaleMode(CommonVideoView.ORIENTATION_DEFAULT)
        Logger.debug(TAG, "player_landscape 横屏设置缩放模式为 FITIN，保持比例显示黑边")

        updateZoomTextViewsForLandscape()
    }

    /**
     * Re-sends the stored portrait layout, because the getter now reads the portrait slot. It
     * redraws the cover only if the player sat idle in landscape, then clears that flag.
     */
    override fun onPortrait() {
        viewBinder.toggle.visibility = View.VISIBLE
        Logger.debug(TAG, "MergeGunballPlayer#onPortrait- setVideoOrientation $videoOrientation")
        mPlayerController?.setVideoOrientation(videoOrientation)
        mPlayerController?.setScaleMode(CommonVideoView.MODE_FILL)
        Logger.debug(TAG, "player_portrait 竖屏设置缩放模式为 FILL")
        viewModel?.run {
            if (idleInLand) {
                initPlayerCovers()
            }
            idleInLand=false
        }

        updateZoomTextViewsForPortrait()
    }

    override fun setProgressBarVisible(visible: Boolean) {
        viewBinder.dhplayerbarProgressbar.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Picture focus is offered only in portrait.
     */
    override fun supportLandPicFocus(): Boolean {
        return !isLand()
    }

    override fun supportLandPtz(): Boolean {
        return true
    }

    override fun supportLandOpticalZoom(): Boolean {
        return false
    }

    override fun showOrHideBinocularZoom(show: Boolean) {
    }

    override fun handleBinocularZoomSetting(profile: SettingProfile?) {
    }


    override fun onSmallViewClick() {
    }

    /**
     * No separate ball player or drag view exists here, so callers get null.
     */
    override fun getBallPlayerView(): CLXPlayerView? {
        return null
    }

    override fun getDragView(): GunballDragView? {
        return null
    }

    override fun initFunctionGroup(menus: List<PlayerOperateMenu>): Boolean {
        return false
    }

    override fun initAbilities(thermal: Boolean) {

    }


    /**
     * Unlike stopPlayer, this leaves playerRelease unchanged.
     */
    override fun releasePlayer() {
        mPlayerController?.releasePlayer()
    }

    override fun getPlayerView(): CLXPlayerView {
        return viewBinder.dhPlayer
    }


    override fun getPlayerController(): CLXPlayerController? {
        return mPlayerController
    }

    /**
     * The one controller is reported under Channel720p.
     */
    override fun getPlayerControllers(): Map<IMultiPlayerConfig, CLXPlayerController?> = mapOf(
        SingleCameraConfig.Channel720p to mPlayerController
    )

    override fun getGuideTargetView(): View? = null

    /**
     * startPlayLiveData reads this flag to choose between seeking and re-preparing.
     */
    override fun setPlayerRelease(playerRelease: Boolean) {
        this.playerRelease = playerRelease
    }

    /**
     * A captured frame is cached under srcId and channelNo, the same key initPlayerCovers reads,
     * and is also saved locally. A null capture does nothing.
     */
    override fun getLastPlayerFrame() {
        mPlayerController?.run {
            captureFrame()?.let {
                Logger.debug(TAG, "get gun bitmap")
                DHThumbnailManager.getInstace()
                    .putBitmapToLruCache(mCameraInfo.srcId, mCameraInfo.channelNo, it)
                mCameraInfo.saveThumbnailToLocal(it)
            }
        }
    }

    /**
     * Recording is stopped before the release so the mux proxy can finish. The player is marked
     * released and muted before releasePlayer, and exceptions there are printed and swallowed.
     */
    override fun stopPlayer() {
        mCameraInfo.destroyAudioTalker()
        viewBinder.dhplayerbarProgressbar.visibility = View.GONE
        onStopRecord()
        Logger.info(TAG, "Stop video player: invoke thread to stop player, player = ${viewBinder.dhPlayer}")
        try {
            playerRelease = true
            mPlayerController?.setVolume(0f)
            mPlayerController?.releasePlayer()
            Logger.info(TAG, "releaseBallPlayer")
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            Logger.info(TAG, "Stop video player: player == null")
        }
        Logger.info(TAG, "Stop video player: end")
    }

    /**
     * The argument is ignored; the single controller is returned.
     */
    override fun getPTZPlayerController(ptzController: PtzController?): CLXPlayerController? =
        mPlayerController

    /**
     * A single status binding is returned, with true and no channel config.
     */
    override fun getLayoutDeviceListItemStatusBindings(): List<Triple<Boolean, LayoutDeviceListItemStatusBinding?, IMultiPlayerConfig?>> =
        listOf(Triple(true, viewBinder.layoutGunballDeviceStatus, null))

    /**
     * Re-applies the orientation once buffering ends, then removes the spinner, cover image and
     * foreground.
     */
    override fun showPlayerBufferingEndView() {
        mPlayerController?.setVideoOrientation(videoOrientation)
        viewBinder.dhplayerbarProgressbar.visibility = View.GONE
        viewBinder.dhplayerFirstShowImage.visibility = View.GONE
        viewBinder.dhPlayer.foreground = null
    }

    override fun onBottomFunctionFragVisibleChanged(visible: Boolean) {

    }

    override fun updatePlayerZoomValue() {
        mPlayerController?.updateZoomValue()
    }
}
