/*
 * Drives the player screen for one camera: it sets up a CLX player view, follows the shared
 * MultiChannelLiveViewModel's event flows to update the player and its function buttons, and
 * implements the IMultiPlayerViewBinder calls for live play, timeline playback, pausing, recording
 * and screenshots. The single player controller, taken from the player view during construction,
 * handles every playback call, and each controller call is skipped while it is null.
 * Function-group buttons are found by the PlayerOperateMenu value stored in their view tag, and
 * button state moves through the operateSettingForUI flow. Single-finger swipes on the video
 * become PTZ step requests, and a Handler loop shows queued temperature and humidity notices one
 * at a time.
 */
package com.arcsoft.closeli.dhlive.mulichannel.player

import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import androidx.lifecycle.LifecycleCoroutineScope
import app.device.DeviceState
import app.device.getInterAccordValue
import app.device.supportsMessageAndTalk
import app.video.CommonVideoView
import com.arcsoft.privarex.AppSetting
import com.arcsoft.privarex.Privarex
import com.arcsoft.closeli.R
import com.arcsoft.closeli.databinding.LayoutDeviceListItemStatusBinding
import com.arcsoft.closeli.databinding.ScreenCameraPlayerBinding
import com.arcsoft.privarex.device.DeviceEventDispatcher
import com.arcsoft.closeli.dhlive.BaseCLXPlayerViewCallback
import com.arcsoft.closeli.dhlive.LiveUtils
import com.arcsoft.privarex.dhlive.PicFocusWrapper
import com.arcsoft.closeli.dhlive.VideoTalkActivity
import com.arcsoft.closeli.dhlive.common.IMultiPlayerConfig
import com.arcsoft.privarex.dhlive.common.PlayerFunctionUI
import com.arcsoft.privarex.dhlive.common.PlayerOperateMenu
import com.arcsoft.privarex.dhlive.common.PlayerStatus
import com.arcsoft.closeli.dhlive.common.SingleCameraConfig
import com.arcsoft.privarex.dhlive.delegate.PlayerStateDelegate
import com.arcsoft.closeli.dhlive.mulichannel.MultiChannelLiveViewModel
import com.arcsoft.closeli.dhlive.mulichannel.MultiChannelPlayerController
import com.arcsoft.closeli.dhlive.ptzTask.PtzController
import com.arcsoft.privarex.dhlive.widget.LiveTempHumiViewBinder
import com.arcsoft.closeli.dhmain.DHThumbnailManager
import com.arcsoft.closeli.oneclickcall.v2.ScreenMode
import com.arcsoft.closeli.operation.SnapshotManager
import com.arcsoft.closeli.statistic.UmengDurationUtils
import com.arcsoft.closeli.ui.GunballDragView
import com.arcsoft.closeli.utils.ClickNotifier
import com.arcsoft.closeli.utils.EncryptPreference
import com.arcsoft.closeli.utils.Jump2PayUtil
import com.arcsoft.closeli.utils.SystemUtils
import com.arcsoft.closeli.utils.WeakHandler
import com.arcsoft.closeli.utils.ex.canCaptureFrame
import com.arcsoft.privarex.utils.ex.clCallBack
import com.arcsoft.privarex.utils.ex.collect
import com.arcsoft.privarex.utils.ex.convertCurrentState
import com.arcsoft.privarex.utils.ex.emitBy
import com.arcsoft.privarex.utils.ex.findLifecycleScopeOrOther
import com.arcsoft.closeli.utils.ex.getPlayBackSpeed
import com.arcsoft.privarex.utils.ex.onClick
import com.arcsoft.closeli.utils.ex.saveThumbnailToLocal
import com.arcsoft.closeli.utils.ex.useHardwareDecode
import com.arcsoft.closeli.widget.NewTimeline
import com.blankj.utilcode.util.ToastUtils
import com.privarex.constant.PtzFeatureCheck
import com.privarex.devicecomponents.CameraInfo
import com.pelderex.MediaPlayer.CMMFMediaPlayer
import com.v2.cldevicedata.protocol.IDeviceData
import com.v2.clhttpclient.api.model.ShareIdToTokenResult
import com.v2.clsdk.common.Logger
import com.v2.clsdk.player.CLXPlayerController
import com.v2.clsdk.player.CLXPlayerView
import com.v2.clsdk.player.CLXPlayerViewInnerDataSource
import com.v2.settings.bean.SettingProfile
import playback.recorder.Mp4MuxProxy
import ptz.PtzCommand
import analytics.EventTracker
import kotlin.math.abs

/**
 * Binds one camera to one player view and reports a single controller, so every multi-player
 * method here answers for that one channel.
 */
class ScreenDevicePlayer(
    rootView: ViewGroup,
    val mCameraInfo: CameraInfo,
    val timeline: NewTimeline?,
    val lifecycleScope: LifecycleCoroutineScope,
    val playerStateCallback: PlayerStateDelegate.PlayerStateCallback,
    private val ptzController: PtzController
) : IMultiPlayerViewBinder {

    companion object {
        const val TAG = "ScreenDevicePlayer"
    }

    /**
     * The binding wraps the passed root view, so every view reached through viewBinder belongs to
     * that layout and lives as long as it does.
     */
    internal val viewBinder = ScreenCameraPlayerBinding.bind(rootView)

    private val mContext: Context = rootView.context
    /**
     * The view model is shared through the activity's viewModels delegate only when the context is
     * a ComponentActivity; otherwise it stays null and every viewModel-driven collector, emit and
     * check below does nothing or falls back to its default.
     */
    private val viewModel: MultiChannelLiveViewModel? = rootView.context.let {
        if (it is ComponentActivity) {
            val model: MultiChannelLiveViewModel by it.viewModels()
            model
        } else {
            null
        }
    }
    /**
     * Device-data object that receives the share token once one has been fetched for a privately
     * shared camera.
     */
    private val mDeviceData: IDeviceData = Privarex.getInstance().createDeviceData()
    /**
     * Reads the live-preview mute flag used by isMute.
     */
    private val preference: EncryptPreference = EncryptPreference.getInstance(mContext, "GeneralInfo")
    /**
     * Created on the first bitrate tap and then reused, so it keeps its click history from one tap
     * to the next.
     */
    private var mClickNotifier: ClickNotifier? = null
    /**
     * Queue of pending temperature and humidity notices; showTemperHumidityNotify takes entries
     * from its end, so the newest entry is shown first.
     */
    private val temperHumidityNotifyList = ArrayList<LiveTempHumiViewBinder.TemperHumidityNotifyType>()
    /**
     * Message codes for the Handler loop that shows a notice for 3000 ms and then waits 500 ms
     * before showing the next one.
     */
    private val MSG_SHOW_TEMPER_HUMIDITY_NOTIFY: Int = 1001
    private val MSG_HIDE_TEMPER_HUMIDITY_NOTIFY: Int = 1002
    /**
     * Created lazily by the player callback's getRecordingHandler; onStartRecord and onStopRecord
     * do nothing while it is null, and mp4MuxProxyUninit releases it.
     */
    private var mMp4MuxProxy: Mp4MuxProxy? = null

    /***
     * 是否启动录像
     */
    private var bStartRecord: Boolean = false

    /**
     * 录像时截取的图片
     */
    private var mRecordBitmap: Bitmap? = null
    /**
     * Sends the two notice messages to their show and hide steps; returning false means the
     * Handler does no further handling of its own.
     */
    private val mHandlerCallback = Handler.Callback { msg ->
        when (msg.what) {
            MSG_SHOW_TEMPER_HUMIDITY_NOTIFY -> showTemperHumidityNotify()
            MSG_HIDE_TEMPER_HUMIDITY_NOTIFY -> hideTemperHumidityNotify()
        }
        false
    }
    /**
     * Every delayed notice message goes through this handler, so hasMessages on it tells whether a
     * show or hide step is already pending.
     */
    private val mHandler: Handler = WeakHandler(mHandlerCallback)

    /**
     * 记录屏幕的真实宽高
     */
    private val mScreenRealSize = IntArray(2)

    /**
     * Forwards every touch the player view dispatches to onPlayerTouch, which turns single-finger
     * swipes into PTZ steps.
     */
    private val playerTouchListener = CLXPlayerView.ITouchListener { touch ->
        onPlayerTouch(touch)
    }
    /**
     * Assigned once in initPlayer from the player view; every playback, recording and zoom call
     * goes through this reference.
     */
    private var mPlayerController: CLXPlayerController? = null

    /**
     * 是否在SurfaceView中down的
     */
    private var isDownInSurfaceView = false

    /**
     * 点下的起始坐标x
     */
    private var mDownX = 0f

    /**
     * 点下的起始坐标y
     */
    private var mDownY = 0f

    /**
     * Master switch for the function buttons, set by the Playing status event; setCommonEnabled
     * ANDs it with each request, so no button becomes enabled while it is false.
     */
    private var isGroupItemEnabled = false

    // 判断双指出发的, 需要弹起所有的手指松开才弹起
    private var isDoubleFinger = false

    /**
     * Set to true only as the last step of init.
     */
    private var testInFlag: Boolean = false

    /**
     * Set to true by stopPlayer and written by setPlayerRelease; while it is true,
     * startPlayLiveData skips the seek-to-live shortcut and rebuilds the player.
     */
    private var playerRelease = false

    /**
     * Order matters: the screen size is read before any touch can need it, initPlayer creates
     * mPlayerController before the collectors that use it start, and initViews runs before
     * bindPlayerStatus so the views already have their base visibility.
     */
    init {
        SystemUtils.getRealScreen(mContext, mScreenRealSize)
        initPlayer()
        initViews()
        bindPlayerStatus()
        testInFlag = true
    }

    /**
     * Subscribes to the view model's flows on lifecycleScope; each collector updates the views or
     * the player controller as its event arrives, and nothing is collected when the view model is
     * null.
     */
    private fun bindPlayerStatus() {
        viewModel?.playerStatusEvent?.collect(lifecycleScope) {
            when (it.first) {
                // A BLive status re-applies the live-or-playback visibility rules of the function
                // buttons.
                PlayerStatus.BLive -> {
                    updateFunctionGroupVisible()
                }

                PlayerStatus.Playing -> {
                    // The flag is stored before the loop because setCommonEnabled reads it, so the
                    // second value of the pair must be a Boolean or the cast throws.
                    isGroupItemEnabled = it.second as Boolean
                    // When buttons become enabled, the StartAndPause button also emits an enable
                    // event, which comes back through the operateSettingForUI collector below.
                    viewBinder.playFunGroup.children.forEach { child ->
                        if (child.tag == PlayerOperateMenu.StartAndPause && isGroupItemEnabled) {
                            viewModel?.operateSettingForUI?.emitBy(
                                PlayerFunctionUI(
                                    PlayerOperateMenu.StartAndPause,
                                    true
                                )
                            )
                        }
                        setCommonEnabled(child, it.second as Boolean)
                    }
                }

                else -> {}
            }
        }
        // Only the Speed command is handled here: the speed pop-up opens anchored to the Speed
        // button, and nothing opens if that button is absent.
        viewModel?.operateSetting?.collect(lifecycleScope) {
            when (it.first) {
                PlayerOperateMenu.Speed -> {
                    val target = viewBinder.playFunGroup.children.find { child ->
                        child.tag == PlayerOperateMenu.Speed
                    }
                    target?.let { t ->
                        viewModel?.showSpeedPop(t, mCameraInfo)
                    }
                }

                else -> {}
            }
        }
        // A PlayerFunctionUI with no menu applies its selected and enabled values to every button;
        // with a menu it applies them only to the button whose tag matches, and null fields leave
        // that property unchanged.
        viewModel?.operateSettingForUI?.collect(lifecycleScope) { functionUI ->
            if (functionUI.menu == null) {
                // Applies the values to every button in the group.
                viewBinder.playFunGroup.children.forEach { group ->
                    functionUI.isSelected?.let { setCommonSelected(group, it) }
                    functionUI.isEnabled?.let { setCommonEnabled(group, it) }
                }
            }
            functionUI.menu?.let { menu ->
                viewBinder.playFunGroup.children.find { it.tag == functionUI.menu }?.let { target ->
                    functionUI.isSelected?.let { selected ->
                        setCommonSelected(target, selected)
                    }
                    // Enabling still goes through setCommonEnabled, so the master flag and manager
                    // mode can keep the button disabled.
                    functionUI.isEnabled?.let { enabled ->
                        setCommonEnabled(target, enabled)
                    }
                }
                // The HD event also refreshes the quality label from the camera's current video
                // quality, so the text changes even when only the selected or enabled values were
                // sent.
                when (menu) {
                    PlayerOperateMenu.HD -> {
                        viewBinder.playFunGroup.children.find { it.tag == PlayerOperateMenu.HD }
                            ?.let {
                                val hdTips = it.findViewById<TextView>(R.id.txt_name)
                                hdTips.text = viewModel?.getVideoQualityTip(mCameraInfo.currentVideoQuality)
                            }
                    }

                    else -> {}
                }
            }
        }
        // Runs each time the bottom fragment is shown or hidden: the purchase entry, the bottom
        // talk buttons and two container heights are switched between the shown and hidden
        // layouts.
        viewModel?.bottomFragState?.collect(lifecycleScope) { isSHow ->
            updateTalkBtnVisible(viewModel?.isShowControllerBar ?: false)
            // The purchase entry appears only when cloud is not hidden and the bottom fragment is
            // hidden.
            viewBinder.purchase.visibility = if (!AppSetting.hideCloud() && !isSHow) {
                View.VISIBLE
            } else {
                View.GONE
            }
            viewBinder.bottomTalkBtns.visibility = if (!isSHow) {
                View.VISIBLE
            } else {
                View.GONE
            }
            // Shown: the camera area wraps its content; hidden: it fills its parent.
            viewBinder.screenCameraLay.run {
                val layoutParams = this.layoutParams
                layoutParams.height = if (isSHow) {
                    ViewGroup.LayoutParams.WRAP_CONTENT
                } else {
                    ViewGroup.LayoutParams.MATCH_PARENT
                }
                this.layoutParams = layoutParams
            }
            // Height 0 collapses the bottom layout while the fragment is hidden.
            viewBinder.playerBottomLayout.run {
                val layoutParams = this.layoutParams
                layoutParams.height = if (isSHow) {
                    ViewGroup.LayoutParams.WRAP_CONTENT
                } else {
                    0
                }
                this.layoutParams = layoutParams
            }
            // Set after updateTalkBtnVisible has already used the old value, so the talk buttons
            // follow the previous bar state until the next event.
            viewModel?.isShowControllerBar = true
        }
        // A controller-bar toggle re-checks the top talk buttons against the bar state.
        viewModel?.showControllerBarEvent?.collect(lifecycleScope) {
            updateTalkBtnVisible(it)
        }
        // New notices are queued; the show loop starts only when neither a show nor a hide step is
        // pending, so a running loop is never started twice.
        viewModel?.tempHumiNotifyEvent?.collect(lifecycleScope) {
            temperHumidityNotifyList.addAll(it)
            if (!mHandler.hasMessages(MSG_SHOW_TEMPER_HUMIDITY_NOTIFY)
                && !mHandler.hasMessages(MSG_HIDE_TEMPER_HUMIDITY_NOTIFY)
            ) {
                mHandler.sendEmptyMessage(MSG_SHOW_TEMPER_HUMIDITY_NOTIFY)
            }
        }
        // Refreshes the Speed label from the view model's current speed position, chosen by
        // whether the SD card is the source.
        viewModel?.playBackSpeedEvent?.collect(lifecycleScope) {
            viewBinder.playFunGroup.children.find { label -> label.tag == PlayerOperateMenu.Speed }
                ?.let { speedView ->
                    speedView.findViewById<TextView>(R.id.txt_name).text =
                        getPlayBackSpeed(viewModel!!.getCurrentSpeedPosition(viewModel!!.isPlayWithSDCard(mCameraInfo)))
                }
        }
        // Forwards the focal-range setting to enablePicFocus.
        viewModel?.enablePicFocusEvent?.collect(lifecycleScope) {
            enablePicFocus(it)
        }
        // Applies the requested scale ratio straight to the player controller.
        viewModel?.scaleRationEvent?.collect(lifecycleScope) {
            getPlayerController()?.setScaleRation(it)
        }
    }

    /**
     * Hides the current notice and always schedules the next show step 500 ms later; that step
     * ends the loop by doing nothing when the queue is empty.
     */
    private fun hideTemperHumidityNotify() {
        viewBinder.temperHumidityToast.visibility = View.GONE
        mHandler.sendEmptyMessageDelayed(MSG_SHOW_TEMPER_HUMIDITY_NOTIFY, 500)
    }

    /**
     * Configures the player view once: decoder mode, touch and click hooks, data sources, an
     * optional share token, the cover image and the playback callback, and then keeps its
     * controller.
     */
    private fun initPlayer() {
        viewBinder.run {
            val useHwDecodeMode = mCameraInfo.useHardwareDecode()
            // Initialised with false as the first flag, the hardware-decode choice, the camera and
            // its low-power flag.
            dhPlayer.init(
                false,
                useHwDecodeMode,
                mCameraInfo,
                mCameraInfo.isLowPower
            )
            dhPlayer.setOnDispatchTouchListener(playerTouchListener)
            // A tap on the video toggles the controller bar; a null view model is treated as a
            // hidden bar, so the first tap sets it to true.
            dhPlayer.setOnClickListener {
                viewModel?.isShowControllerBar = !(viewModel?.isShowControllerBar ?: false)
            }
            // The player asks this source for its request id, which is always null, and for its
            // zoom value, which depends on whether the view model is live.
            dhPlayer.setInnerDataSource(object : CLXPlayerViewInnerDataSource {
                override fun getReqId(): String? {
                    return null
                }

                override fun getZoomValue(): Int {
                    return mCameraInfo.getInterAccordValue(viewModel?.isLive == true)
                }
            })
            // For private shares the token arrives asynchronously; it is applied to both the
            // device data and the player only when the result is non-null with code 0, and a
            // failure leaves both untouched.
            if (mCameraInfo.isPrivateShare) {
                Privarex.getInstance().getSharedCameraToken(mCameraInfo.shareId, clCallBack<ShareIdToTokenResult> {
                    if (it != null && it.code == 0) {
                        mDeviceData.setDeviceDataParams("token", it.token)
                        viewBinder.dhPlayer.setShareToken(it.token)
                    }
                })
            }
            // The cover is prepared before playback begins, so a cached thumbnail or the spinner
            // shows until the first frame.
            initPlayerCovers()
            // The player reads the mute preference through this source.
            dhPlayer.setOnPlayerDataSource { isMute() }
            dhPlayer.setPlayerViewCallback(object : BaseCLXPlayerViewCallback(mCameraInfo) {
                override fun isPlaySdCard(): Boolean {
                    return viewModel?.isPlayWithSDCard(mCameraInfo) == true
                }

                // An empty array, not null, is returned as the next time list, and a retry time of
                // 0.
                override fun getNextTimeList(): LongArray? {
                    return LongArray(0)
                }

                override fun getRetryTime(): Int {
                    return 0
                }

                // The first call builds and initialises the mux proxy; each call then prepares a
                // recording into the record directory and returns the handle the player records
                // through.
                override fun getRecordingHandler(): Long {
                    if (mMp4MuxProxy == null) {
                        mMp4MuxProxy = Mp4MuxProxy()
                        mMp4MuxProxy!!.initialize()
                    }
                    return mMp4MuxProxy!!.prepareRecord(-2, mCameraInfo.dvbHWSP, LiveUtils.getRecordDir(mContext))
                }

                override fun enableRetry(): Boolean {
                    return true
                }
            })
            // Taken only after the view's callbacks are set, then given a state delegate that
            // reports to playerStateCallback.
            mPlayerController = dhPlayer.getPlayerController()
            mPlayerController?.setPlayerStateDelegate(PlayerStateDelegate(
                playerStateCallback,
                mContext.findLifecycleScopeOrOther()
            ))
        }
    }

    /**
     * Sets visibility and click handling for the talk buttons, the bitrate label and the purchase
     * entry from the camera's abilities and the layout direction.
     */
    private fun initViews() {
        viewBinder.run {
            // Both video-talk buttons follow supportsMessageAndTalk, and a click on either is
            // ignored for 3000 ms after the last one.
            videoTalk.visibility = if (mCameraInfo.supportsMessageAndTalk) {
                View.VISIBLE
            } else {
                View.GONE
            }
            videoTalk.onClick(3000L, needAntiShake = true) {
                startVideoTalk(it)
            }
            ivVideoTalk.visibility = if (mCameraInfo.supportsMessageAndTalk) {
                View.VISIBLE
            } else {
                View.GONE
            }
            ivVideoTalk.onClick(3000L, needAntiShake = true) {
                startVideoTalk(it)
            }

            // A missing profile, general section or capability field all give -1, so audio-talk
            // buttons are shown only for a support value above 0.
            val support = if (mCameraInfo.settingProfile?.general?.dvc_scvcdtc != null) {
                mCameraInfo.settingProfile?.general?.dvc_scvcdtc?.support ?: -1
            } else {
                -1
            }
            audioTalk.visibility = if (support > 0) {
                View.VISIBLE
            } else {
                View.GONE
            }
            audioTalk.onClick(3000L, needAntiShake = true) {
                startAudioTalk(it)
            }
            ivAudioTalk.visibility = if (support > 0) {
                View.VISIBLE
            } else {
                View.GONE
            }
            ivAudioTalk.onClick(3000L, needAntiShake = true) {
                startAudioTalk(it)
            }
            // Each tap on the bitrate label goes to the same ClickNotifier, whose callback toggles
            // the video detail info.
            bitrateInPlayer.setOnClickListener {
                if (mClickNotifier == null) {
                    mClickNotifier = ClickNotifier(10, 5 * 1000) {
                        viewModel?.onToggleVideoDetailsInfo()
                    }
                }
                mClickNotifier?.onClick()
            }
            // RTL layouts get the mirrored purchase background.
            val isRtl = mContext.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL
            purchase.visibility = if (!AppSetting.hideCloud()) {
                View.VISIBLE
            } else {
                View.GONE
            }
            purchase.setBackgroundResource(if (isRtl) {
                R.mipmap.screen_device_purchase_bg_rtl
            } else {
                R.mipmap.screen_device_purchase_bg
            })
            purchase.onClick {
                // Opens the pay page for this camera's srcId and channel, with 62 as the last
                // argument.
                mContext.startActivity(Jump2PayUtil.createIntent(mContext, mCameraInfo.srcId, mCameraInfo.channelNo, 62))
            }
        }
    }

    /**
     * False when the view model is null, so a missing view model is treated as portrait everywhere
     * isLand is used.
     */
    private fun isLand(): Boolean {
        return viewModel?.screenMode?.value == ScreenMode.Landscape
    }

    /**
     * Defaults to not muted when the preference has never been written.
     */
    private fun isMute(): Boolean {
        return preference.getBoolean("LivePreviewMute", false)
    }

    /**
     * Private shares use the share's PTZ permission, equal to 1, while other cameras check their
     * PTZ feature flags.
     */
    private fun isSupportPTZ(): Boolean {
        return mCameraInfo.isPrivateShare && mCameraInfo.privPTZ == 1 ||
            !mCameraInfo.isPrivateShare && PtzFeatureCheck.isPtzSupported(mCameraInfo.ptzFeature)
    }

    /**
     * Tracks one touch gesture: any extra pointer marks it as a two-finger gesture, and only a
     * single-finger ACTION_UP can send a PTZ step.
     */
    private fun onPlayerTouch(touch: MotionEvent) {
        Logger.i(TAG, "onPlayerTouch#touch player area, action: " + touch.actionMasked)
        val action = touch.action
        // A second finger going down flags the whole gesture; the flag is cleared only by the next
        // single-finger ACTION_DOWN, so the final finger lifting after a pinch does not move the
        // camera.
        if (touch.pointerCount != 1) {
            if ((action and MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_DOWN) {
                isDoubleFinger = true
            }
        } else {
            // 只有一个手指的时候, 才检测ptz
            when (action and MotionEvent.ACTION_MASK) {
                // The down point is the origin for the swipe distance measured at ACTION_UP.
                MotionEvent.ACTION_DOWN -> {
                    mDownX = touch.x
                    mDownY = touch.y
                    val downY = mDownY
                    isDownInSurfaceView = true
                    isDoubleFinger = false
                    Logger.i(TAG, "onPlayerTouch#touch player area down at $mDownX, $downY")
                }

                MotionEvent.ACTION_MOVE -> {
                    Logger.i(TAG, "onPlayerTouch#touch player area move, mPointerCount == 1")
                }

                // PTZ is handled only when the controller reports play status 9; with any other
                // status the down flag stays set until the next ACTION_DOWN.
                MotionEvent.ACTION_UP -> {
                    Logger.i(TAG, "onPlayerTouch#touch player area up, mPointerCount == 1")
                    if (mPlayerController?.playStatus == 9) {
                        processPTZSlide(touch)
                        isDownInSurfaceView = false
                    }
                }

                else -> {}
            }
        }
    }

    /**
     * 处理控制云台移动
     */
    private fun processPTZSlide(event: MotionEvent) {
        if (!isSupportPTZ()) { //先判断是否支持PTZ
            return
        }

        // Swipe distance from the down point, truncated to whole pixels.
        val x = event.x
        val y = event.y
        val dtx = (x - mDownX).toInt()
        val dty = (y - mDownY).toInt()
        val player = mPlayerController
        // While not playing, or with no controller, the zoom counts as 0, which fails the 100%
        // check below.
        val isPlaying = viewModel?.playingState?.value ?: false
        val zoomValue = if (isPlaying && player != null) {
            player.displayZoom
        } else {
            0
        }
        Logger.d(
            TAG, "x=" + x + ",y=" + y + ",dtx=" + dtx + ",dty=" + dty +
                    ",isDownInSurface=" + isDownInSurfaceView + ",isPlaying=" + isPlaying +
                    ",zoom=" + zoomValue + ", isDoubleFinger=" + isDoubleFinger
        )
        // All conditions must hold; for example a 4 px by 3 px swipe is ignored because neither
        // axis exceeds 5.
        if (isPlaying
            && isDownInSurfaceView // 必须在视频区域move
            && viewModel?.isLive == true // 必须是直播
            && zoomValue == 100 // 必须放大比例 == 100%
            && !isDoubleFinger // 不是两指出发的不弹起云台
            && (abs(dtx) > 5 || abs(dty) > 5)
        ) { // 5的误差允许
            // A tie, such as 20 px on both axes, counts as vertical.
            if (abs(dtx) > abs(dty)) { // 横向移动比纵向移动的距离大的时候才认为是左右移动，否则是上下移动
                // The step scales the swipe to millionths of a screen dimension: index 0 in
                // landscape, index 1 in portrait; for example a 300 px swipe over a 1500 px
                // dimension gives 200000.
                val step = (abs(dtx).toDouble() / (if (isLand()) {
                    mScreenRealSize[0].toDouble()
                } else {
                    mScreenRealSize[1].toDouble()
                }) * 1000000).toInt()
                Logger.d(
                    TAG, "dtx = %s, screenSize = %s, step = %s".format(abs(dtx),
                        if (isLand()) {
                            mScreenRealSize[0]
                        } else {
                            mScreenRealSize[1]
                        }, step)
                )
                if (dtx > 0) { // 右
                    ptzController.sendPtzRequest(PtzCommand.CLXPTZTypeDoStep, 1, intArrayOf(step))
                } else { // 左
                    ptzController.sendPtzRequest(PtzCommand.CLXPTZTypeDoStep, 2, intArrayOf(step))
                }
            } else {
                // Vertical steps use the other index, index 1 in landscape and index 0 in
                // portrait, so they are scaled by the other screen dimension.
                val step = (abs(dty).toDouble() / (if (isLand()) {
                    mScreenRealSize[1].toDouble()
                } else {
                    mScreenRealSize[0].toDouble()
                }) * 1000000).toInt()
                Logger.d(
                    TAG, "dtx = %s, screenSize = %s, step = %s".format(abs(dty),
                        if (isLand()) {
                            mScreenRealSize[1]
                        } else {
                            mScreenRealSize[0]
                        }, step)
                )
                if (dty > 0) { // 下
                    ptzController.sendPtzRequest(PtzCommand.CLXPTZTypeDoStep, 4, intArrayOf(step))
                } else { // 上
                    ptzController.sendPtzRequest(PtzCommand.CLXPTZTypeDoStep, 3, intArrayOf(step))
                }
            }
        }
    }

    /**
     * Effective enabled state: the request, the master group flag and not being in timeline
     * manager mode must all hold; a null timeline counts as not in manager mode.
     */
    private fun setCommonEnabled(functionViewLabel: View, enabled: Boolean) {
        functionViewLabel.isEnabled = (enabled && isGroupItemEnabled && timeline?.isManagerMode != true)
    }

    /**
     * Sets the selected state; when the button is StartAndPause, every other menu button except
     * FullScreen gets an enable event equal to that selected value.
     */
    private fun setCommonSelected(functionViewLabel: View, selected: Boolean) {
        functionViewLabel.isSelected = selected
        if (functionViewLabel.tag == PlayerOperateMenu.StartAndPause) {
            viewBinder.playFunGroup.children.toList().map {
                it.tag
            }.forEach {
                // Non-menu tags are skipped, and the events come back through the
                // operateSettingForUI collector, where setCommonEnabled still applies the master
                // flag.
                if (it is PlayerOperateMenu && it != PlayerOperateMenu.FullScreen && it != PlayerOperateMenu.StartAndPause) {
                    viewModel?.operateSettingForUI?.emitBy(
                        PlayerFunctionUI(
                            menu = it,
                            isSelected = null,
                            isEnabled = selected
                        )
                    )
                }
            }
        }
    }

    /**
     * Shows the newest queued notice with its icon and title, then schedules the hide step for
     * 3000 ms later; an empty queue ends the loop.
     */
    private fun showTemperHumidityNotify() {
        if (temperHumidityNotifyList.isNotEmpty()) {
            // Removal by value takes out the first equal entry, which can differ from the last one
            // when the queue holds duplicates.
            val zip = temperHumidityNotifyList.last()
            temperHumidityNotifyList.remove(zip)
            viewBinder.temperHumidityToast.setCompoundDrawablesWithIntrinsicBounds(zip.iconRes, 0, 0, 0)
            viewBinder.temperHumidityToast.setText(zip.titleRes)
            viewBinder.temperHumidityToast.visibility = View.VISIBLE
            mHandler.sendEmptyMessageDelayed(MSG_HIDE_TEMPER_HUMIDITY_NOTIFY, 3000)
        }
    }

    /**
     * Offline and updating devices get the offline toast, switched-off devices the closed toast,
     * and every other state opens audio talk; the view argument is not used.
     */
    internal fun startAudioTalk(v: View?) {
        when (mCameraInfo.convertCurrentState()) {
            DeviceState.OFF_BY_UPDATE,
            DeviceState.OFFLINE -> ToastUtils.showShort(R.string.device_is_offline)
            DeviceState.OFF -> ToastUtils.showShort(R.string.homepage_device_close)
            else -> VideoTalkActivity.startAudioTalk(mContext, mCameraInfo)
        }
    }

    /**
     * Same state gate as startAudioTalk, but opens video talk.
     */
    internal fun startVideoTalk(v: View?) {
        when (mCameraInfo.convertCurrentState()) {
            DeviceState.OFF_BY_UPDATE,
            DeviceState.OFFLINE -> ToastUtils.showShort(R.string.device_is_offline)
            DeviceState.OFF -> ToastUtils.showShort(R.string.homepage_device_close)
            else -> VideoTalkActivity.startVideoTalk(mContext, mCameraInfo)
        }
    }

    /**
     * Sets each function button's visibility from live mode; a missing button is skipped.
     */
    private fun updateFunctionGroupVisible() {
        // 处理暂停功能
        viewBinder.playFunGroup.children.find { view -> PlayerOperateMenu.StartAndPause == view.tag }
            ?.let {
                // Pause is shown only for playback, and a null view model hides it.
                it.visibility = if (viewModel?.isLive == false) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }
        // 处理对话功能
        viewBinder.playFunGroup.children.find { view -> PlayerOperateMenu.AudioTalkDuplex == view.tag || PlayerOperateMenu.AudioTalk == view.tag }
            ?.let {
                // Talk buttons of either kind are shown only in live mode.
                it.visibility = if (viewModel?.isLive == true) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }
        // 处理清晰度功能
        viewBinder.playFunGroup.children.find { view -> PlayerOperateMenu.HD == view.tag }
            ?.let {
                it.visibility = if (viewModel?.isLive == true) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }
        // 处理播放倍率功能
        viewBinder.playFunGroup.children.find { view -> PlayerOperateMenu.Speed == view.tag }
            ?.let {
                // Speed is hidden for private shares, without a view model, in live mode or for SD
                // card playback, so it shows only for cloud playback of the owner's camera.
                it.visibility = if (mCameraInfo.isPrivateShare ||
                    viewModel == null ||
                    // 如果处于直播状态 不显示
                    (viewModel?.isLive == true) ||
                    // SD卡播放 不显示
                    (viewModel?.isPlayWithSDCard(mCameraInfo) == true)
                ) View.GONE else View.VISIBLE
            }
    }

    /**
     * Top talk buttons show only when all four hold: the bar is shown, the bottom fragment is
     * shown, the mode is live and the screen is portrait; a null view model hides them.
     */
    private fun updateTalkBtnVisible(showBar: Boolean) {
        val condition = showBar and (viewModel?.bottomFragState?.value ?: false) and (viewModel?.isLive ?: false) and !isLand()
        viewBinder.talkBtns.visibility = if (condition) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    /**
     * A single entry keyed by Channel720p, whose value may be null.
     */
    override fun getPlayerControllers(): Map<IMultiPlayerConfig, CLXPlayerController?> = mapOf(SingleCameraConfig.Channel720p to mPlayerController)

    /**
     * The PTZ controller argument is ignored; the one player controller is always returned.
     */
    override fun getPTZPlayerController(ptzController: PtzController?): CLXPlayerController? {
        return mPlayerController
    }

    override fun getDragView(): GunballDragView? {
        return null
    }

    override fun getPlayerController(): CLXPlayerController? {
        return mPlayerController
    }

    override fun getPlayerView(): CLXPlayerView {
        return viewBinder.dhPlayer
    }

    /**
     * One player view is bound here.
     */
    override fun getPlayersCount(): Int = 1

    override fun getGuideTargetView(): View? {
        return null
    }

    /**
     * Rebuilds the function buttons from the menu list; an empty list leaves the group empty and
     * hidden, and true is returned either way.
     */
    override fun initFunctionGroup(menus: List<PlayerOperateMenu>): Boolean {
        viewBinder.playFunGroup.removeAllViews()
        viewBinder.playFunGroup.visibility = View.GONE
        // A non-empty group is shown only in portrait.
        menus.takeIf { it.isNotEmpty() }?.let {
            viewBinder.playFunGroup.visibility = if (isLand()) {
                View.GONE
            } else {
                View.VISIBLE
            }
            it.forEach { menu ->
                val view: View? = if (menu.iconRes < 0) {
                    // A negative iconRes means a text button; otherwise an image button is built
                    // with the timeline.
                    viewModel?.initTextItemView(menu, viewBinder.playFunGroup, mCameraInfo)
                } else {
                    viewModel?.initImageItemView(menu, viewBinder.playFunGroup, timeline)
                }
                if (view != null) {
                    // New buttons start with the master enabled flag, and views the view model
                    // does not return are skipped.
                    view.isEnabled = isGroupItemEnabled
                    viewBinder.playFunGroup.addView(view)
                }
            }
        }
        // Runs after the buttons are added so their visibility matches the current mode.
        updateFunctionGroupVisible()
        return true
    }

    /**
     * Chooses between the cached cover image and the loading spinner before the first frame
     * arrives.
     */
    override fun initPlayerCovers() {
        viewBinder.run {
            Logger.i(TAG, "ScreenDevicePlayer#initPlayerCovers")
            val coverBitmap = DHThumbnailManager.getInstace()
                .getBitmapFromLruCache(mCameraInfo.srcId, mCameraInfo.channelNo)
            // Any fade left running from showPlayerBufferingEndView is cancelled before alpha is
            // set directly.
            val playerFirstShowImage = dhplayerFirstShowImage.animate()
            playerFirstShowImage?.cancel()

            // 设置隐藏progressbar
            if (mCameraInfo.isOnline && mCameraInfo.isCameraScheduleOn && coverBitmap != null) {
                // The cached cover is used only when the camera is online, its schedule is on and
                // a thumbnail is cached.
                dhplayerFirstShowImage.setImageBitmap(coverBitmap)
                dhplayerFirstShowImage.alpha = 1f
                dhplayerbarProgressbar.visibility = View.GONE
            } else {
                // Otherwise the cover turns fully transparent and the spinner shows.
                dhplayerFirstShowImage.alpha = 0f
                dhplayerbarProgressbar.visibility = View.VISIBLE
            }
        }
    }

    override fun mp4MuxProxyUninit() {
        mPlayerController?.let { pc ->
            if (pc.playStatus <= 0) {
                // Only at play status 0 or below is the mux handle cleared and the proxy released,
                // so getRecordingHandler builds a new one the next time it is needed.
                pc.setMP4MuxHandle(0L)
                mMp4MuxProxy?.release()
                mMp4MuxProxy = null
            }
        }
    }

    override fun offline() {

    }

    override fun onBottomFunctionFragVisibleChanged(isShow: Boolean) {

    }

    /**
     * The player fills the parent height, and the 16:9 ratio is cleared so it no longer constrains
     * the height.
     */
    override fun onLandscape() {
        viewBinder.run {
            with(dhPlayer.layoutParams as ConstraintLayout.LayoutParams) {
                height = ViewGroup.LayoutParams.MATCH_PARENT
                // An empty dimensionRatio removes the ratio constraint.
                dimensionRatio = ""
                dhPlayer.layoutParams = this
            }
            playFunGroup.visibility = View.GONE
        }
    }

    override fun onPortrait() {
        viewBinder.run {
            with(dhPlayer.layoutParams as ConstraintLayout.LayoutParams) {
                // Height 0 lets the ConstraintLayout set the height from the width through the
                // 16:9 ratio.
                height = 0
                dimensionRatio = "16:9"
                dhPlayer.layoutParams = this
            }
            playFunGroup.visibility = View.VISIBLE
        }
    }

    override fun onSmallViewClick() {

    }

    /**
     * Starts recording when there is space and the mux proxy exists; Speed stays disabled until
     * the record listener reports back.
     */
    override fun onStartRecord() {
        // 检查SD卡是否足够
        if (!bStartRecord && SystemUtils.getSDFreeSize() < 100) {
            // Recording is refused when the free size is below 100, but only if recording has not
            // already started.
            SystemUtils.showShortToast(mContext, R.string.live_recorded_video_no_space)
            return
        }
        // The proxy exists only after the player has asked for a recording handle, so before that
        // this call does nothing.
        if (mMp4MuxProxy == null) {
            return
        }
        bStartRecord = true
        viewModel?.operateSettingForUI?.emitBy(
            PlayerFunctionUI(
                menu = PlayerOperateMenu.Speed,
                isSelected = null,
                isEnabled = false
            )
        )
        // On success in portrait the frame captured at start becomes the thumbnail, in landscape a
        // toast replaces it; on failure recording stops; either way Record is deselected and Speed
        // re-enabled.
        mMp4MuxProxy?.startRecord(MultiChannelPlayerController.RecordListener(mContext) { ret: Boolean ->
            var thumbnails: Collection<Bitmap?>? = null
            if (ret) {
                if (!isLand()) {
                    thumbnails = arrayListOf(mRecordBitmap)
                } else {
                    SystemUtils.showShortToast(mContext, R.string.live_record_success)
                }
            } else {
                // 停止录制
                onStopRecord()
                SystemUtils.showShortToast(mContext, R.string.common_setting_failed)
            }
            viewModel?.operateSettingForUI?.emitBy(
                PlayerFunctionUI(
                    menu = PlayerOperateMenu.Record,
                    isSelected = false,
                    isEnabled = null,
                    list = thumbnails?.toList()
                )
            )
            viewModel?.operateSettingForUI?.emitBy(
                PlayerFunctionUI(
                    menu = PlayerOperateMenu.Speed,
                    isSelected = null,
                    isEnabled = true
                )
            )
        })
        // Captured after startRecord returns, so the listener sees this frame only if it runs
        // afterwards.
        mRecordBitmap = mPlayerController?.captureFrame()
    }

    override fun onStopRecord() {
        // The refresh event is emitted even when no recording is running.
        viewModel?.refreshPlayerEvent?.emitBy(true)
        // Only a running recording with an existing proxy is stopped, so a second call does
        // nothing beyond the refresh event.
        if (!bStartRecord) return
        if (mMp4MuxProxy == null) return
        bStartRecord = false
        mMp4MuxProxy?.stopRecord()
        // Reports the stop through playerStatusEvent.
        viewModel?.playerStatusEvent?.emitBy(
            Pair(PlayerStatus.Record, false)
        )
    }

    override fun online() {

    }

    /**
     * Pauses at play status 5 or above and stops the player below that; exceptions are only
     * printed, and the spinner is hidden in every case.
     */
    override fun pausePlayer() {
        Logger.d(TAG, "Pause video player: start")
        mPlayerController?.let { pc ->
            try {
                if (pc.playStatus >= 5) {
                    Logger.d(TAG, "Pause video player: player = " + viewBinder.dhPlayer)
                    Logger.d(TAG, "ball player pause")
                    pc.pause()
                } else {
                    Logger.d(TAG, "Stop video player because the player is not prepared")
                    // stopPlayer also stops recording and sets playerRelease.
                    stopPlayer()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                Logger.d(TAG, "Pause video player end, player = " + viewBinder.dhPlayer)
            }
        }
        viewBinder.dhplayerbarProgressbar.visibility = View.GONE
    }

    override fun releasePlayer() {
        mPlayerController?.releasePlayer()
    }

    /**
     * Takes a snapshot into the file path and returns the result through a Capture event.
     */
    override fun screenShot() {
        SnapshotManager.getInstance().snapInMain(
            mContext,
            mPlayerController,
            LiveUtils.getFilePath(mContext)
        ) { result ->
            viewModel?.operateSettingForUI?.emitBy(PlayerFunctionUI(
                menu = PlayerOperateMenu.Capture,
                isSelected = null,
                isEnabled = null,
                list = arrayListOf(result)
            ))
        }
    }

    override fun setPauseTime(time: Long) {
        mPlayerController?.setPauseTime(time)
    }

    override fun setPlaybackSpeed(speed: Float) {
        mPlayerController?.setPlaybackSpeed(speed.toDouble())
        // Sound is muted unless speed is exactly 1 and the preference is unmuted: speed 2 gives
        // volume 0 and a disabled Sound button, while speed 1 unmuted gives volume 1 and an
        // enabled one.
        val isSoundSelected = !(1f == speed && !isMute())
        mPlayerController?.setVolume(if (isSoundSelected) 0f else 1f)
        viewModel?.operateSettingForUI?.emitBy(
            PlayerFunctionUI(
                menu = PlayerOperateMenu.Sound,
                isSelected = isSoundSelected,
                isEnabled = 1f == speed
            )
        )
    }

    /**
     * Lets the caller mark the player as released or clear that mark before startPlayLiveData.
     */
    override fun setPlayerRelease(release: Boolean) {
        playerRelease = release
    }

    override fun setProgressBarVisible(visible: Boolean) {
        viewBinder.dhplayerbarProgressbar.visibility = if (visible) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    override fun setVolume(volume: Float) {
        mPlayerController?.setVolume(volume)
    }

    override fun showOrHideBinocularZoom(show: Boolean) {

    }

    /**
     * Ends buffering: the spinner goes, the cover fades out over 300 ms and the player foreground
     * is cleared.
     */
    override fun showPlayerBufferingEndView() {
        Logger.i(TAG, "ScreenDevicePlayer#showPlayerBufferingEndView")
        viewBinder.dhplayerbarProgressbar.visibility = View.GONE
        viewBinder.dhplayerFirstShowImage
            .animate()
            .setDuration(300)
            .alpha(0f)
            .start()
        viewBinder.dhPlayer.foreground = null
    }

    /**
     * Reuses a running player when possible; otherwise releases any media player, prepares a new
     * one with fill mode and all touch gestures on, and starts it.
     */
    override fun startPlayLiveData() {
        Logger.d(TAG, "startPlayLiveData start, CLPlayer bReleasing:$playerRelease")
        if (!playerRelease) {
            val condition = mPlayerController != null
            // The elvis binds tighter than the comparison, so a null controller gives 0 and false;
            // the status must be above 5 to reuse the player.
            val playStatus = mPlayerController?.playStatus ?: 0 > 5
            if (condition && playStatus) {
                Logger.d("LivePlayer", "PlayerController seek to live")
                // The reused player is sent back to live with a seek and the method returns
                // without a rebuild.
                mPlayerController?.seek(0, longArrayOf(1L, 0L, 0L))
                Logger.d(TAG, "startPlayLiveData start, CLPlayer seek")
                return
            }
        }
        // A media player left from a previous session is released before prepare.
        if (mPlayerController != null && mPlayerController?.getMediaPlayer() != null) {
            Logger.d(TAG, "ball releasePlayer")
            mPlayerController?.releasePlayer()
        }
        Logger.d("LivePlayer", "preparePlayer")
        mPlayerController?.preparePlayer()
        // Gestures that enablePicFocus turns off are turned back on here.
        mPlayerController?.setScaleMode(CommonVideoView.MODE_FILL)
        mPlayerController?.setDoubleClickEnabled(true)
        mPlayerController?.setTouchPinchEnabled(true)
        mPlayerController?.setTouchMoveEnabled(true)
        Logger.d(TAG, "startPlayLiveData start, CLPlayer status: ${mPlayerController?.playStatus}")
        Logger.d("LivePlayer", "start")
        mPlayerController?.start()
        Logger.d(TAG, "startPlayLiveData end")
        // After the start the device status is refreshed for this srcId.
        DeviceEventDispatcher.refreshDeviceStatus(mCameraInfo.srcId)
    }

    /**
     * Switches to recorded playback, first saving the last live frame when capture is possible; a
     * null controller skips the rest.
     */
    override fun startPlayTimelineData(timelineArr: LongArray?, server: String) {
        Logger.i(TAG, "startPlayTimelineData- timelineArr=${timelineArr?.contentToString()}, server=$server")
        if (viewModel?.isLive == true && viewBinder.dhPlayer.canCaptureFrame()) {
            getLastPlayerFrame()
        }
        mPlayerController?.let { pc ->
            Logger.d(TAG, "startPlayTimelineData start, CLPlayer status: " + pc.playStatus)
            // The controller is started first only at play status 10.
            if (pc.playStatus == 10) {
                Logger.d(TAG, "start")
                pc.start()
            }
            // Audio talk is torn down because playback starts instead of live.
            mCameraInfo.destroyAudioTalker()
            // SD card playback seeks straight to the times, and cloud playback seeks by bucket
            // using the server.
            if (viewModel?.isPlayWithSDCard(mCameraInfo) == true) {
                Logger.d(TAG, "PlayerController sdcard seek to $timelineArr")
                pc.seek(0, timelineArr)
            } else {
                Logger.d(TAG, "PlayerController cloud seek to " + timelineArr?.contentToString())
                pc.seekBucket(0, timelineArr, server)
            }
            UmengDurationUtils.logTimedEvent(UmengDurationUtils.EventType.RenderTimeline)
            EventTracker.getInstance().onEvent(mContext, "playing_timeline")
            Logger.d(TAG, "startPlayTimelineData end ")
        }
    }

    override fun startPlayer() {
        mPlayerController?.start()
    }

    /**
     * Tears the player down in order: talk, spinner, recording, then volume and release;
     * exceptions are only printed.
     */
    override fun stopPlayer() {
        mCameraInfo.destroyAudioTalker()
        viewBinder.dhplayerbarProgressbar.visibility = View.GONE
        // Recording stops before release so the mux is closed while the player still exists.
        onStopRecord()
        Logger.d(TAG, "Stop video player: invoke thread to stop player, player = " + viewBinder.dhPlayer)
        try {
            // Set before release so a later startPlayLiveData rebuilds the player.
            playerRelease = true
            // The controller is muted before it is released.
            mPlayerController?.let { pc ->
                pc.setVolume(0f)
                pc.releasePlayer()
            }
            Logger.d(TAG, "releaseBallPlayer")
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            Logger.d(TAG, "Stop video player: player == null")
        }
        Logger.d(TAG, "Stop video player: end")
    }

    /**
     * Landscape offers pic focus and PTZ but no optical zoom.
     */
    override fun supportLandOpticalZoom(): Boolean {
        return false
    }

    override fun supportLandPicFocus(): Boolean {
        return true
    }

    override fun supportLandPtz(): Boolean {
        return true
    }

    /**
     * Shows the bitrate string on the label that also handles the hidden detail toggle.
     */
    override fun updateBitrate(bitrate: String) {
        viewBinder.bitrateInPlayer.text = bitrate
    }

    override fun updatePlayerZoomValue() {
        mPlayerController?.updateZoomValue()
    }

    /**
     * Stores the current frame in the LRU cache read by initPlayerCovers and saves it locally; a
     * null capture stores nothing.
     */
    override fun getLastPlayerFrame() {
        mPlayerController?.let { pc ->
            val bitmap: Bitmap? = pc.captureFrame()
            // Nothing is stored when no frame could be captured.
            if (bitmap != null) {
                Logger.i(TAG, "get gun bitmap")
                // 拿到最后一帧, 存下来
                DHThumbnailManager.getInstace().putBitmapToLruCache(mCameraInfo.srcId, mCameraInfo.channelNo, bitmap)
                mCameraInfo.saveThumbnailToLocal(bitmap)
            }
        }
    }

    override fun handleBinocularZoomSetting(profile: SettingProfile?) {

    }

    override fun initAbilities(isReport: Boolean) {

    }

    /**
     * 根据 PicFocusWrapper 配置播放器焦段
     */
    fun enablePicFocus(picFocusWrapper: PicFocusWrapper) {
        Logger.i(TAG, "ScreenDevicePlayer#enablePicFocus- $picFocusWrapper")
        // Hardware mode gets the max scale directly; software mode sets it on the media player as
        // realMaxScale times 100, so 4 becomes 400.
        if (mPlayerController?.isHardWareMode() == true) {
            mPlayerController?.setMaxScale(picFocusWrapper.realMaxScale.toFloat())
        } else {
            val clPlayer: CMMFMediaPlayer? = mPlayerController?.getMediaPlayer()
            clPlayer?.setConfig(150995020, picFocusWrapper.realMaxScale * 100)
        }
        Logger.i(TAG, "ScreenDevicePlayer#enablePicFocus- mPlayerFunctionController.setPicFocusEnable=${mPlayerController != null}")
        // 允许焦段的时候, 禁止播放器的缩放、移动、双击事件
        mPlayerController?.setDoubleClickEnabled(false)
        // Touch zoom, move and double-click stay off until startPlayLiveData turns them on again.
        mPlayerController?.setTouchPinchEnabled(false)
        mPlayerController?.setTouchMoveEnabled(false)
        // 直播用焦段的调焦值，回放设置为1.0f
        val scale = if (viewModel?.isLive == true) picFocusWrapper.realScale else 1.0f
        // Live mode uses the wrapper's real scale; playback is reset to 1.0.
        mPlayerController?.setScaleRation(scale)
    }

    /**
     * No ball player is bound here, so callers get null.
     */
    override fun getBallPlayerView(): CLXPlayerView? = null

    /**
     * One status binding, flagged true, with no config key.
     */
    override fun getLayoutDeviceListItemStatusBindings(): List<Triple<Boolean, LayoutDeviceListItemStatusBinding, IMultiPlayerConfig?>> {
        return listOf(
            Triple(true, viewBinder.layoutDeviceListItemStatus, null)
        )
    }
}
