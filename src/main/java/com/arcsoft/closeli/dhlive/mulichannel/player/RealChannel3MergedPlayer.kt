/*
 * Plays one camera stream that carries three zones in a single player view, and lays those zones
 * out in different ways for portrait and for landscape. In portrait the layouts are linear, mixed
 * and grid; in landscape they are single zone and grid. Each layout is applied by setting a video
 * orientation on the player controller and changing the player's ConstraintLayout aspect ratio.
 * Layout changes come from the shared MultiChannelLiveViewModel flows, from
 * onLandscape/onPortrait, and from taps on three landscape thumbnails cut from the cached preview
 * bitmap. The videoOrientation property keeps one value per screen mode and derives the other
 * value on each set. Playback, seeking, speed, volume, MP4 recording and snapshots go to the
 * CLXPlayerController, and results are reported back by emitting PlayerFunctionUI and status
 * events on the view model.
 */
package com.arcsoft.closeli.dhlive.mulichannel.player

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.view.View
import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleCoroutineScope
import com.arcsoft.privarex.Privarex
import com.arcsoft.closeli.R
import com.arcsoft.closeli.databinding.LayoutDeviceListItemStatusBinding
import com.arcsoft.closeli.databinding.LayoutRealChannelThreeMergedPlayerBinding
import com.arcsoft.closeli.dhlive.BaseCLXPlayerViewCallback
import com.arcsoft.closeli.dhlive.LiveUtils
import com.arcsoft.closeli.dhlive.common.IMultiPlayerConfig
import com.arcsoft.privarex.dhlive.common.MultiPlayerFlowType
import com.arcsoft.privarex.dhlive.common.MultiPlayerLandFlowType
import com.arcsoft.privarex.dhlive.common.PlayerFunctionUI
import com.arcsoft.privarex.dhlive.common.PlayerOperateMenu
import com.arcsoft.privarex.dhlive.common.PlayerStatus
import com.arcsoft.closeli.dhlive.common.SingleCameraConfig
import com.arcsoft.privarex.dhlive.delegate.PlayerStateDelegate
import com.arcsoft.closeli.dhlive.mulichannel.MultiChannelLiveViewModel
import com.arcsoft.closeli.dhlive.mulichannel.MultiChannelPlayerController
import com.arcsoft.closeli.dhlive.mulichannel.ui.MultiPlayerNestedScrollView
import com.arcsoft.closeli.dhlive.ptzTask.PtzController
import com.arcsoft.closeli.dhmain.DHThumbnailManager
import com.arcsoft.closeli.oneclickcall.v2.ScreenMode
import com.arcsoft.closeli.operation.SnapshotManager
import com.arcsoft.closeli.statistic.UmengDurationUtils
import com.arcsoft.closeli.ui.DevicePreviewImageView
import com.arcsoft.closeli.ui.GunballDragView
import com.arcsoft.closeli.ui.PreviewType
import com.arcsoft.closeli.utils.EncryptPreference
import com.arcsoft.privarex.utils.PreviewBitmapUtils
import com.arcsoft.closeli.utils.SystemUtils
import com.arcsoft.closeli.utils.ex.canCaptureFrame
import com.arcsoft.privarex.utils.ex.collect
import com.arcsoft.privarex.utils.ex.emitBy
import com.arcsoft.privarex.utils.ex.findLifecycleScopeOrOther
import com.arcsoft.privarex.utils.ex.onClick
import com.arcsoft.closeli.utils.ex.saveThumbnailToLocal
import com.arcsoft.closeli.utils.ex.useHardwareDecode
import com.privarex.devicecomponents.CameraInfo
import com.v2.cldevicedata.protocol.IDeviceData
import com.v2.clhttpclient.api.model.ShareIdToTokenResult
import com.v2.clsdk.common.Logger
import com.v2.clsdk.player.CLXPlayerController
import com.v2.clsdk.player.CLXPlayerView
import com.v2.clsdk.player.CLXPlayerViewInnerDataSource
import com.v2.settings.bean.SettingProfile
import app.device.getInterAccordValue
import app.device.getChannelNum
import app.video.CommonVideoView
import com.privarex.constant.PtzFeatureCheck
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import analytics.EventTracker
import playback.recorder.Mp4MuxProxy

/**
 * Owns exactly one CLXPlayerView and one controller for the three-zone stream, so getPlayersCount
 * returns 1 and getPlayerControllers has a single entry.
 */
class RealChannel3MergedPlayer(
    val viewBinding: LayoutRealChannelThreeMergedPlayerBinding,
    val mCameraInfo: CameraInfo,
    val lifecycleScope: LifecycleCoroutineScope,
    private val playerStateCallback: PlayerStateDelegate.PlayerStateCallback,
    private val ptzController: PtzController,
) : IMultiPlayerViewBinder {

    companion object {
        const val TAG = "RealChannel3MergedPlayer"
    }

    /**
     * Taken from the hosting ComponentActivity, so it is shared with the activity's other users.
     * If the context is not a ComponentActivity, this is null and every viewModel?. call is
     * skipped, including all subscriptions in bindEvent. The initializer can use context because
     * that getter has no backing field and reads viewBinding directly.
     */
    private val viewModel: MultiChannelLiveViewModel? =
        (context as? ComponentActivity)?.viewModels<MultiChannelLiveViewModel>()?.value

    /**
     * Only used in initPlayer, to store the token returned for a privately shared camera.
     */
    private val mDeviceData: IDeviceData = Privarex.getInstance().createDeviceData()
    /**
     * Set to true by stopPlayer and changed from outside through setPlayerRelease; only
     * setPlayerRelease can set it back to false. While it is true, startPlayLiveData skips the
     * seek-to-live shortcut and prepares the player again.
     */
    private var playerRelease = false

    /**
     * Read by isMute under the key "LivePreviewMute", which defaults to false.
     */
    private val preference: EncryptPreference =
        EncryptPreference.getInstance(context, "GeneralInfo")

    private val screenRealSize = IntArray(2)

    /**
     * True from a started recording until onStopRecord. It gates onStopRecord, and it lets
     * onStartRecord skip the free-space check while a recording is already running.
     */
    private var bStartRecord = false;

    /**
     * Created on the first getRecordingHandler call from the player callback. onStartRecord does
     * nothing while this is null, and mp4MuxProxyUninit clears it only when the player status is 0
     * or below.
     */
    private var mMp4MuxProxy: Mp4MuxProxy? = null

    /**
     * Frame captured at record start. In portrait, a successful recording reports it back as the
     * Record file list.
     */
    private var mRecordBitmap: Bitmap? = null

    /**
     * Orientation remembered for each screen mode. The videoOrientation property chooses between
     * these two by isLand, and its setter keeps them in step.
     */
    private var videoOrientationPortrait = 0
    private var videoOrientationLand = 0

    // 手机端直播三画面合并的播放窗口
    // 竖屏模式，由三张图合并的图片，只有一张播放窗口
    // 横屏模式，把缩略图拆成三张，供选择播放画面
    val playerSelectorList: ArrayList<DevicePreviewImageView> = arrayListOf(
        viewBinding.ivLandPlayerSelector1,
        viewBinding.ivLandPlayerSelector2,
        viewBinding.ivLandPlayerSelector3,
    )

    /**
     * Taken from dhPlayer in initPlayer. While it is null, the playback, volume, seek and
     * orientation calls in this class do nothing.
     */
    private var mPlayerController: CLXPlayerController? = null

    /**
     * The player and its controller are created before the subscriptions, so orientation changes
     * made by the subscriptions have a controller to reach. The default orientations are written
     * last, straight into the backing fields, so nothing is pushed to the controller from here.
     */
    init {
        Logger.i(TAG, "RealChannel3MergedPlayer- init")

        SystemUtils.getRealScreen(context, screenRealSize)

        initPlayer()
        initPlayerCovers()

        initTouch()

        bindEvent()

        videoOrientationPortrait = CommonVideoView.MODE_THREE_ZONE_VERTICAL

        videoOrientationLand = CommonVideoView.ORIENTATION_MODE_N
    }

    /**
     * Sets up three subscriptions on lifecycleScope. Portrait layout events are ignored in
     * landscape and landscape events are ignored in portrait, so an emission meant for the other
     * screen mode cannot change the current layout.
     */
    private fun bindEvent() {
        viewModel?.multiPlayerFlowType?.collect(lifecycleScope) { type ->
            Logger.i(TAG, "RealChannel3MergedPlayer#multiPlayerFlowType- type=$type, isLand: ${isLand()}")
            // onPortrait emits the matching portrait type after rotation, so a type dropped here
            // is applied later.
            if (isLand()) return@collect
            when (type) {
                MultiPlayerFlowType.Linear -> {
                    // 直播流单视图
                    switchToLinear()
                }

                MultiPlayerFlowType.Mixed -> {
                    switchToMixed()
                }

                MultiPlayerFlowType.Grid -> {
                    switchToGrid()
                }
            }
        }

        // After each landscape switch the thumbnail selector is rebuilt, because its visibility
        // depends on whether the grid mode M is active.
        viewModel?.multiPlayerLandFlowType?.collect(lifecycleScope) { landType ->
            Logger.i(TAG, "RealChannel3MergedPlayer#multiPlayerLandFlowType- landType=$landType, isLand: ${isLand()}")

            if (!isLand()) return@collect

            when (landType) {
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

        // The thumbnail row appears only when the controller bar is shown and a single landscape
        // zone is active.
        viewModel?.showControllerBarEvent?.collect(lifecycleScope) { isShowControllerBar ->
            viewBinding.flowLandPlayerSelector.isVisible =
                isShowControllerBar && canShowFlowLandPlayerSelector()
        }
    }

    /**
     * True only in landscape while the orientation is not M, which means one of the single-zone
     * modes N, O or P.
     */
    private fun canShowFlowLandPlayerSelector(): Boolean {
        return isLand() && videoOrientation != CommonVideoView.ORIENTATION_MODE_M
    }

    /**
     * The getter returns the value for the current screen mode. The setter stores the value,
     * derives the other mode's value, and forwards the result to the controller. For example,
     * tapping the third thumbnail in landscape sets P, so the landscape value becomes P and the
     * portrait value becomes MODE_THREE_ZONE_VERTICAL. In portrait, setting Q makes the landscape
     * value M.
     */
    private var videoOrientation: Int
        get() {
            return if (isLand()) videoOrientationLand else videoOrientationPortrait
        }
        set(videoOrientation) {

            Logger.i(
                TAG,
                "RealChannel3MergedPlayer#videoOrientation- isLand=${isLand()}, value=$videoOrientation, $videoOrientationPortrait, $videoOrientationLand"
            )

            if (isLand()) {
                videoOrientationLand = videoOrientation
                // A landscape value outside N..P, such as the grid mode M, leaves the portrait
                // value unchanged, so returning to portrait restores the previous mixed or grid
                // layout.
                videoOrientationPortrait = if (videoOrientation in CommonVideoView.ORIENTATION_MODE_N..CommonVideoView.ORIENTATION_MODE_P) {
                    CommonVideoView.MODE_THREE_ZONE_VERTICAL
                } else {
                    videoOrientationPortrait
                }
                // Only values set in landscape are published to realChannel3MergedPtzState.
                viewModel?.realChannel3MergedPtzState?.emitBy(videoOrientation)
            } else {
                videoOrientationPortrait = videoOrientation
                // In portrait, only the linear layout maps to single-zone landscape mode N; the
                // mixed and grid layouts both map to landscape grid mode M.
                if (videoOrientation == CommonVideoView.MODE_THREE_ZONE_VERTICAL) {
                    videoOrientationLand = CommonVideoView.ORIENTATION_MODE_N
                } else {
                    videoOrientationLand = CommonVideoView.ORIENTATION_MODE_M
                }
            }

            // Forwards the value just set. Nothing is sent if the controller is null.
            mPlayerController?.setVideoOrientation(videoOrientation)
        }

    private val context: Context
        get() = viewBinding.root.context

    /**
     * Runs on every rotation and on every landscape layout event. It shows or hides the
     * thumbnails, highlights the first one, splits the cached preview into three images, and
     * attaches one click handler per zone.
     */
    private fun initLandPlayerSelector() {

        viewBinding.flowLandPlayerSelector.isVisible = canShowFlowLandPlayerSelector()

        playerSelectorList.forEach {
            it.isVisible = canShowFlowLandPlayerSelector()
        }

        // The highlight always resets to the first thumbnail, which matches mode N as set by
        // switchToLandSingle.
        selectLandPlayer(0)

        // 设置Flow关联的ID
        viewBinding.flowLandPlayerSelector.referencedIds = playerSelectorList
            .map { it.id }
            .toIntArray()

        // 加载并处理拼接图片
        val bitmap: Bitmap? = DHThumbnailManager.getInstace().getBitmapFromLruCache(
            mCameraInfo.srcId, mCameraInfo.channelNo
        )
        bitmap?.let {
            // 在协程中拆分图片
            CoroutineScope(Dispatchers.Default).launch {
                val bitmaps: List<Bitmap> = PreviewBitmapUtils.splitBitmapVerticallyFor3(it)

                // 在主线程中更新UI
                withContext(Dispatchers.Main) {
                    playerSelectorList.forEachIndexed { index, imageView ->
                        if (index < bitmaps.size) {
                            imageView.setImageBitmap(bitmaps[index])
                        }
                    }
                }
            }
        }

        // Maps each thumbnail index to a landscape orientation: 0 to N, 1 to O and 2 to P. Each
        // tap goes through the videoOrientation setter, so the portrait value becomes
        // MODE_THREE_ZONE_VERTICAL and the PTZ state is emitted.
        playerSelectorList.forEachIndexed { index, previewImageView ->

            previewImageView.onClick {

                selectLandPlayer(index)

                when (index) {
                    1 -> {
                        videoOrientation = CommonVideoView.ORIENTATION_MODE_O
                    }

                    2 -> {
                        videoOrientation = CommonVideoView.ORIENTATION_MODE_P
                    }
                    // 0
                    else -> {
                        videoOrientation = CommonVideoView.ORIENTATION_MODE_N
                    }
                }
            }
        }
    }

    private fun initPlayer() {
        Logger.i(TAG, "RealChannel3MergedPlayer#initPlayer")

        // The hardware decoding choice depends on the camera, and the low-power flag is passed to
        // the player along with it.
        val useHardwareDecode = mCameraInfo.useHardwareDecode()
        viewBinding.dhPlayer.init(false, useHardwareDecode, mCameraInfo, mCameraInfo.isLowPower)
        // Tapping the video toggles the controller bar. The showControllerBarEvent subscription in
        // bindEvent then shows or hides the landscape thumbnails.
        viewBinding.dhPlayer.setOnClickListener {
            viewModel?.also {
                it.isShowControllerBar = !it.isShowControllerBar
            }
        }

        viewBinding.dhPlayer.setInnerDataSource(object : CLXPlayerViewInnerDataSource {
            override fun getZoomValue(): Int {
                // The zoom value depends on whether the view model is currently live; a null view
                // model counts as not live.
                return mCameraInfo.getInterAccordValue(viewModel?.isLive == true)
            }

            override fun getReqId(): String? {
                return null
            }
        })

        // The token request is asynchronous. The token is applied to both the device data and the
        // player only when the response is non-null with code 0; otherwise neither receives a
        // token.
        if (mCameraInfo.isPrivateShare) {
            Privarex.getInstance().getSharedCameraToken(
                mCameraInfo.shareId
            ) { baseResponse: Any? ->
                val response = baseResponse as ShareIdToTokenResult?
                if (response != null && response.code == 0) {
                    mDeviceData.setDeviceDataParams("token", response.token)
                    viewBinding.dhPlayer.setShareToken(response.token)
                }
            }
        }

        // The player asks for the mute state through this lambda, which reads the preference on
        // each call.
        viewBinding.dhPlayer.setOnPlayerDataSource {
            isMute()
        }

        viewBinding.dhPlayer.setPlayerViewCallback(object : BaseCLXPlayerViewCallback(mCameraInfo) {
            // Retry is enabled, with retry time 0 and an empty list of next times.
            override fun enableRetry(): Boolean {
                return true
            }

            override fun getRetryTime(): Int {
                return 0
            }

            override fun getNextTimeList(): LongArray {
                return LongArray(0)
            }

            override fun isPlaySdCard(): Boolean {
                return viewModel?.isPlayWithSDCard(mCameraInfo) == true
            }

            // Creates and prepares the mux proxy on the first call only, then asks it for a new
            // handle on every call. The handle uses the fixed first argument, the camera's dvbHWSP
            // and the live record directory.
            override fun getRecordingHandler(): Long {
                if (mMp4MuxProxy == null) {
                    mMp4MuxProxy = Mp4MuxProxy()
                    mMp4MuxProxy!!.prepare()
                }
                return mMp4MuxProxy!!.createHandle(
                    -2,
                    mCameraInfo.dvbHWSP,
                    LiveUtils.getRecordDir(context)
                )
            }
        })


        // apply uses this?. because playerController may be null. The delegate forwards player
        // state to playerStateCallback on a lifecycle scope found from the context.
        mPlayerController = viewBinding.dhPlayer.playerController.apply {
            this?.setPlayerStateDelegate(
                PlayerStateDelegate(playerStateCallback, context.findLifecycleScopeOrOther())
            )
        }
    }

    // 播放画面的预览
    override fun initPlayerCovers() {
        Logger.i(TAG, "RealChannel3MergedPlayer#initPlayerCovers")
        // The cached thumbnail is shown only when the camera is online, its schedule is on and the
        // screen is in portrait. In every other case the cover is hidden and the progress bar is
        // shown until showPlayerBufferingEndView hides it.
        val bitmap: Bitmap? =
            if (mCameraInfo.isOnline && mCameraInfo.isCameraScheduleOn && !isLand()) {
                DHThumbnailManager.getInstace().getBitmapFromLruCache(mCameraInfo.srcId, mCameraInfo.channelNo)
            } else {
                null
            }

        viewBinding.dhplayerFirstShowImage.setPreviewType(PreviewType.Normal)

        if (bitmap != null) {
            viewBinding.dhplayerFirstShowImage.visibility = View.VISIBLE
            viewBinding.dhplayerFirstShowImage.setImageBitmap(bitmap)
            viewBinding.dhplayerbarProgressbar.visibility = View.GONE
        } else {
            viewBinding.dhplayerFirstShowImage.visibility = View.GONE
            viewBinding.dhplayerbarProgressbar.visibility = View.VISIBLE
        }

    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initTouch() {
        // The single player view is the only touch target handed to the nested scroll container.
        viewBinding.svPlayerContainer.setOnTouchStateListener(object :
            MultiPlayerNestedScrollView.OnTouchStateListener {

            override fun getPlayerViewList(): ArrayList<CLXPlayerView> {
                return arrayListOf(viewBinding.dhPlayer)
            }
        })
    }

    private fun isLand(): Boolean {
        // False when the view model is null or the screen mode is not landscape.
        return viewModel?.screenMode?.value == ScreenMode.Landscape
    }

    private fun isSupportPTZ(): Boolean {
        // For a private share, PTZ support depends on privPTZ being exactly 1. For other cameras
        // it depends on the PTZ feature check.
        return if (mCameraInfo.isPrivateShare) {
            mCameraInfo.privPTZ == 1
        } else {
            PtzFeatureCheck.isPtzSupported(mCameraInfo.ptzFeature)
        }
    }

    private fun isMute(): Boolean {
        return preference.getBoolean("LivePreviewMute", false)
    }

    override fun getGuideTargetView(): View? {
        return null
    }

    override fun getPlayerController(): CLXPlayerController? {
        return mPlayerController
    }

    override fun getPTZPlayerController(controller: PtzController?): CLXPlayerController? {
        return mPlayerController
    }

    override fun showOrHideBinocularZoom(show: Boolean) {
        return
    }

    override fun initAbilities(success: Boolean) {
    }

    override fun updateBitrate(bitrate: String) {
        return
    }

    /**
     * Destroys the audio talker and stops any recording before releasing the player. It then marks
     * playerRelease, mutes the player and releases it. An exception thrown during release is
     * printed and not rethrown.
     */
    override fun stopPlayer() {
        mCameraInfo.destroyAudioTalker()
        viewBinding.dhplayerbarProgressbar.visibility = View.GONE
        onStopRecord()
        Logger.d(
            TAG,
            "Stop video player: invoke thread to stop player, player = " + viewBinding.dhPlayer
        )
        try {
            playerRelease = true
            mPlayerController?.setVolume(0F)

            mPlayerController?.releasePlayer()
            Logger.d(TAG, "releaseBallPlayer")
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        } finally {
            Logger.d(TAG, "Stop video player: player == null")
        }
        Logger.d(TAG, "Stop video player: end")
    }

    /**
     * Pauses only when playStatus is at least 5; a lower status stops and releases the player
     * through stopPlayer. The progress bar is hidden in every case, including when there is no
     * controller.
     */
    override fun pausePlayer() {
        Logger.d(TAG, "Pause video player: start")
        val pTZPlayerController = mPlayerController
        if (pTZPlayerController != null) {
            try {
                try {
                    if (pTZPlayerController.playStatus >= 5) {
                        Logger.d(TAG, "Pause video player: player = " + viewBinding.dhPlayer)
                        Logger.d(TAG, "ball player pause")
                        pTZPlayerController.pause()
                    } else {
                        Logger.d(TAG, "Stop video player because the player is not prepared")
                        stopPlayer()
                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            } finally {
                Logger.d(TAG, "Pause video player end, player = " + viewBinding.dhPlayer)
            }
        }
        viewBinding.dhplayerbarProgressbar.visibility = View.GONE
    }

    override fun startPlayer() {
        viewModel?.idleInLand = false
        mPlayerController?.start()
    }

    /**
     * Takes a shortcut when the player is not released and its status is above 5: it seeks with
     * the array [1, 0, 0] and returns. At status exactly 5, which pausePlayer treats as pausable,
     * this method prepares the player again instead.
     */
    override fun startPlayLiveData() {
        Logger.d(TAG, "startPlayLiveData start, CLPlayer bReleasing:$playerRelease")
        viewModel?.idleInLand = false
        val PTZPlayerController = mPlayerController
        if (!playerRelease
            && PTZPlayerController != null
            && PTZPlayerController.playStatus > 5
        ) {
            Logger.d("LivePlayer", "PlayerController seek to live")
            PTZPlayerController.seek(0, longArrayOf(1, 0, 0))
            Logger.d(TAG, "startPlayLiveData start, CLPlayer seek")
            return
        }
        // Reaching this point means the shortcut did not apply. Any existing media player is
        // released before preparing, then the player is configured for fill scaling with
        // double-click, pinch and move gestures, and started.
        if (PTZPlayerController != null && PTZPlayerController.mediaPlayer != null) {
            Logger.d(TAG, "ball releasePlayer")
            PTZPlayerController.releasePlayer()
        }
        Logger.d("LivePlayer", "preparePlayer")
        PTZPlayerController?.preparePlayer()
        PTZPlayerController?.setScaleMode(CommonVideoView.MODE_FILL)
        PTZPlayerController?.setDoubleClickEnabled(true)
        PTZPlayerController?.setTouchPinchEnabled(true)
        PTZPlayerController?.setTouchMoveEnabled(true)
        Logger.d(TAG, "startPlayLiveData start, CLPlayer status: ${PTZPlayerController?.playStatus}")
        Logger.d("LivePlayer", "start")
        PTZPlayerController?.start()
        Logger.d(TAG, "startPlayLiveData end")
    }

    /**
     * While live, the last frame is captured into the thumbnail cache before playback switches to
     * the timeline, which keeps later covers and landscape thumbnails current.
     */
    override fun startPlayTimelineData(timelineArr: LongArray?, server: String) {
        Logger.i(
            TAG,
            "startPlayTimelineData- timelineArr=${timelineArr.contentToString()}, server=$server"
        )

        viewModel?.idleInLand = false

        viewModel?.also {
            if (it.isLive
                && viewBinding.dhPlayer.canCaptureFrame()
            ) {
                getLastPlayerFrame()
            }
        }

        // Returns early without a controller, after the frame capture has already been tried.
        val playerController = mPlayerController ?: return
        Logger.d(
            TAG,
            "startPlayTimelineData start, CLPlayer status: ${playerController.playStatus}"
        )
        // Playback is started first only when playStatus equals 10. The seek below happens for any
        // status.
        if (playerController.playStatus == 10) {
            Logger.d(TAG, "start")
            playerController.start()
        }
        mCameraInfo.destroyAudioTalker()

        // SD card playback seeks directly; cloud playback seeks by bucket on the given server.
        if (viewModel?.isPlayWithSDCard(mCameraInfo) == true) {
            Logger.d(TAG, "PlayerController sdcard seek to $timelineArr")
            playerController.seek(0, timelineArr)
        } else {
            Logger.d(TAG, "PlayerController cloud seek to ${timelineArr?.contentToString()}")
            playerController.seekBucket(0, timelineArr, server)
        }

        // The orientation is applied again after the seek, so the timeline stream keeps the
        // current zone layout.
        playerController.setVideoOrientation(videoOrientation)

        UmengDurationUtils.logTimedEvent(UmengDurationUtils.EventType.RenderTimeline)
        EventTracker.getInstance().onEvent(context, "playing_timeline")
        Logger.d(TAG, "startPlayTimelineData end ")
    }

    override fun showPlayerBufferingEndView() {

        // The orientation is applied again once buffering ends, then the progress bar, the cover
        // image and the player foreground are cleared.
        mPlayerController?.setVideoOrientation(videoOrientation)

        viewBinding.dhplayerbarProgressbar.isVisible = false

        viewBinding.dhplayerFirstShowImage.isVisible = false

        viewBinding.dhPlayer.foreground = null
    }

    override fun setProgressBarVisible(visible: Boolean) {
        viewBinding.dhplayerbarProgressbar.isVisible = visible
    }

    override fun releasePlayer() {
        mPlayerController?.releasePlayer()
    }

    override fun setPauseTime(pauseTime: Long) {
        mPlayerController?.setPauseTime(pauseTime)
    }

    /**
     * The player is silent when the speed is not 1 or the preference is muted. For example, speed
     * 2.0 gives volume 0 and emits a Sound entry with silence true and the third argument false.
     * Speed 1.0 with mute off gives volume 1.
     */
    override fun setPlaybackSpeed(speed: Float) {
        mPlayerController?.setPlaybackSpeed(speed.toDouble())

        val isSilence = speed != 1F || isMute()
        mPlayerController?.setVolume(if (isSilence) 0F else 1F)

        viewModel?.operateSettingForUI?.emitBy(
            PlayerFunctionUI(
                PlayerOperateMenu.Sound,
                isSilence,
                speed == 1F,
            )
        )
    }

    override fun setVolume(volume: Float) {
        mPlayerController?.setVolume(volume)
    }

    override fun setPlayerRelease(playerRelease: Boolean) {
        this.playerRelease = playerRelease
    }

    override fun onStartRecord() {
        // The free-space check is skipped while a recording is already running. A new recording is
        // refused when getSDFreeSize reports under 100.
        if (!bStartRecord && SystemUtils.getSDFreeSize() < 100) {
            SystemUtils.showShortToast(
                context, R.string.live_recorded_video_no_space
            )
            return
        }

        // Recording starts only after the player has asked for a recording handle, because that
        // request is what creates the proxy. The Speed menu is disabled for the duration of the
        // recording.
        if (mMp4MuxProxy != null) {
            bStartRecord = true

            viewModel?.operateSettingForUI?.emitBy(
                PlayerFunctionUI(
                    PlayerOperateMenu.Speed,
                    null,
                    false
                )
            )

            mMp4MuxProxy!!.startRecord(
                MultiChannelPlayerController.RecordListener(context) {
                    // On success, portrait reports the captured frame as the file list and
                    // landscape shows a toast with no list. On failure, recording is stopped and
                    // an error toast is shown. Every outcome then emits Record as false and
                    // enables Speed again.
                    val filePaths = if (it) {
                        if (!isLand()) {
                            arrayListOf(mRecordBitmap)
                        } else {
                            // 横屏录像
                            SystemUtils.showShortToast(
                                context, R.string.live_record_success
                            )
                            null
                        }
                    } else {
                        this@RealChannel3MergedPlayer.onStopRecord()
                        SystemUtils.showShortToast(
                            context, R.string.common_setting_failed
                        )
                        null
                    }

                    viewModel?.operateSettingForUI?.emitBy(
                        PlayerFunctionUI(
                            PlayerOperateMenu.Record,
                            false,
                            null,
                            filePaths
                        )
                    )

                    viewModel?.operateSettingForUI?.emitBy(
                        PlayerFunctionUI(
                            PlayerOperateMenu.Speed,
                            null,
                            true,
                        )
                    )
                })
            // Assigned after startRecord returns, so the portrait success branch reads whatever
            // value this field holds when the listener runs.
            mRecordBitmap = mPlayerController?.captureFrame()
        }
    }

    override fun onStopRecord() {

        // Emitted on every call, even when no recording is running.
        viewModel?.refreshPlayerEvent?.emitBy(true)

        if (!bStartRecord) return

        // Stops the proxy and reports the Record status as false only when a recording was started
        // and the proxy still exists.
        if (mMp4MuxProxy != null) {
            bStartRecord = false
            mMp4MuxProxy!!.stopRecord()

            viewModel?.playerStatusEvent?.emitBy(
                Pair(
                    PlayerStatus.Record,
                    false
                )
            )
        }
    }

    override fun mp4MuxProxyUninit() {
        val playerController = mPlayerController
        // Runs only when playStatus is 0 or below. The controller's mux handle is cleared before
        // the proxy is released, and nulling the proxy makes the next getRecordingHandler call
        // create a new one.
        if (playerController != null && playerController.playStatus <= 0) {
            playerController.setMP4MuxHandle(0L)
            mMp4MuxProxy?.uninit()
            mMp4MuxProxy = null
        }
    }


    override fun onLandscape() {
        Logger.i(
            TAG,
            "RealChannel3MergedPlayer#onLandscape- setVideoOrientation=$videoOrientation $videoOrientationPortrait $videoOrientationLand "
        )

        // The landscape layout follows the portrait value: linear becomes Single, while mixed and
        // grid become Grid. The matching landscape event is emitted so the view model agrees with
        // the layout.
        if (videoOrientationPortrait == CommonVideoView.MODE_THREE_ZONE_VERTICAL) {
            switchToLandSingle()
            viewModel?.multiPlayerLandFlowType?.emitBy(
                MultiPlayerLandFlowType.Single
            )
        } else {
            switchToLandGrid()
            viewModel?.multiPlayerLandFlowType?.emitBy(
                MultiPlayerLandFlowType.Grid
            )
        }

        val constraintLayout =
            viewBinding.dhPlayer.layoutParams as ConstraintLayout.LayoutParams
        // An empty dimensionRatio removes the fixed aspect ratio, so in landscape the player takes
        // the size its constraints allow.
        constraintLayout.dimensionRatio = ""
        viewBinding.dhPlayer.layoutParams = constraintLayout

        initLandPlayerSelector()
    }

    override fun onPortrait() {
        Logger.i(TAG, "RealChannel3MergedPlayer#onPortrait- setVideoOrientation=$videoOrientation $videoOrientationPortrait $videoOrientationLand")

        // A single-zone landscape value (N, O or P) returns to linear. Otherwise the remembered
        // portrait value decides between mixed (Q) and grid. For example, a portrait mixed layout
        // rotated to landscape grid (M) comes back as mixed.
        if (videoOrientationLand in CommonVideoView.ORIENTATION_MODE_N..CommonVideoView.ORIENTATION_MODE_P) {
            switchToLinear()
            viewModel?.multiPlayerFlowType?.emitBy(
                MultiPlayerFlowType.Linear
            )
        } else if (videoOrientationPortrait == CommonVideoView.ORIENTATION_MODE_Q) {
            switchToMixed()
            viewModel?.multiPlayerFlowType?.emitBy(
                MultiPlayerFlowType.Mixed
            )
        } else {
            switchToGrid()
            viewModel?.multiPlayerFlowType?.emitBy(
                MultiPlayerFlowType.Grid
            )
        }

        viewModel?.also {
            // The cover is reloaded only when the view model marked the player idle in landscape,
            // and the flag is cleared afterwards.
            if (it.idleInLand) {
                initPlayerCovers()
            }
            it.idleInLand = false
        }

        // In portrait, canShowFlowLandPlayerSelector is false, so this call hides the thumbnail
        // row.
        initLandPlayerSelector()
    }


    private fun switchToGrid() {
        Logger.i(TAG, "RealChannel3MergedPlayer#switchTo- 3")
        // Each switch sets the orientation through the setter, which updates both remembered
        // values and the controller. It then assigns layoutParams again so the new ratio takes
        // effect.
        videoOrientation = CommonVideoView.ORIENTATION_MODE_M
        val constraintLayout =
            viewBinding.dhPlayer.layoutParams as ConstraintLayout.LayoutParams
        // The grid layout uses a 16:9 player area.
        constraintLayout.dimensionRatio = "16:9"
        viewBinding.dhPlayer.layoutParams = constraintLayout
    }

    private fun switchToMixed() {
        Logger.i(TAG, "RealChannel3MergedPlayer#switchTo- 2")
        videoOrientation = CommonVideoView.ORIENTATION_MODE_Q
        val constraintLayout =
            viewBinding.dhPlayer.layoutParams as ConstraintLayout.LayoutParams
        // The mixed layout uses a 16:13.5 player area.
        constraintLayout.dimensionRatio = "16:13.5"
        viewBinding.dhPlayer.layoutParams = constraintLayout
    }

    private fun switchToLinear() {
        Logger.i(TAG, "RealChannel3MergedPlayer#switchTo- 1")
        videoOrientation = CommonVideoView.MODE_THREE_ZONE_VERTICAL
        val constraintLayout =
            viewBinding.dhPlayer.layoutParams as ConstraintLayout.LayoutParams
        // The linear layout stacks the zones in a 16:27 player area, which is three 16:9 slices
        // tall.
        constraintLayout.dimensionRatio = "16:27"
        viewBinding.dhPlayer.layoutParams = constraintLayout
    }

    private fun switchToLandGrid() {
        Logger.i(TAG, "RealChannel3MergedPlayer#switchTo- 5")
        videoOrientation = CommonVideoView.ORIENTATION_MODE_M
        val constraintLayout =
            viewBinding.dhPlayer.layoutParams as ConstraintLayout.LayoutParams
        // The landscape layouts drop the ratio and differ only in orientation: M for grid, N for
        // the first single zone.
        constraintLayout.dimensionRatio = ""
        viewBinding.dhPlayer.layoutParams = constraintLayout
    }

    private fun switchToLandSingle() {
        Logger.i(TAG, "RealChannel3MergedPlayer#switchTo- 4")
        videoOrientation = CommonVideoView.ORIENTATION_MODE_N
        val constraintLayout =
            viewBinding.dhPlayer.layoutParams as ConstraintLayout.LayoutParams
        constraintLayout.dimensionRatio = ""
        viewBinding.dhPlayer.layoutParams = constraintLayout
    }

    private fun selectLandPlayer(selectedIndex: Int) {
        playerSelectorList.forEachIndexed { index, imageView ->
            imageView.isSelected = index == selectedIndex
        }
    }

    override fun getPlayersCount(): Int = 1

    override fun getPlayerView(): CLXPlayerView = viewBinding.dhPlayer

    override fun getDragView(): GunballDragView? {
        return null
    }

    override fun getBallPlayerView(): CLXPlayerView? {
        return null
    }

    override fun getLayoutDeviceListItemStatusBindings(): List<Triple<Boolean, LayoutDeviceListItemStatusBinding?, IMultiPlayerConfig?>> {
        // A single status binding, with the flag true and no player config.
        return listOf(
            Triple(
                true, viewBinding.layoutGunballDeviceStatus, null
            )
        )
    }

    override fun initFunctionGroup(menus: List<PlayerOperateMenu>): Boolean {
        return false
    }

    override fun handleBinocularZoomSetting(type: SettingProfile?) {
        return
    }

    override fun getLastPlayerFrame() {
        // Nothing happens when capture returns null. A captured frame goes into the LRU cache
        // keyed by srcId and channelNo, the cache that covers and landscape thumbnails read, and
        // is also saved as the local thumbnail.
        mPlayerController?.captureFrame()?.let {
            Logger.i(TAG, "get gun bitmap")
            DHThumbnailManager.getInstace().putBitmapToLruCache(mCameraInfo.srcId, mCameraInfo.channelNo, it)
            mCameraInfo.saveThumbnailToLocal(it)
        }
    }

    override fun getPlayerControllers(): Map<IMultiPlayerConfig, CLXPlayerController?> {
        // The single controller is reported under the Channel720p config.
        return mapOf(
            SingleCameraConfig.Channel720p to mPlayerController,
        )
    }

    override fun updatePlayerZoomValue() {
        mPlayerController?.updateZoomValue()
    }

    override fun onSmallViewClick() {
        return
    }

    override fun supportLandPtz(): Boolean {
        // True whenever getChannelNum is non-zero. Otherwise it is true only while the current
        // orientation is N, which is the first single zone in landscape.
        return getChannelNum(mCameraInfo) != 0 || videoOrientation == CommonVideoView.ORIENTATION_MODE_N
    }

    override fun supportLandPicFocus(): Boolean {
        // Picture focus is offered only in portrait.
        return !isLand()
    }

    override fun supportLandOpticalZoom(): Boolean {
        return false
    }

    override fun offline() {
        return
    }

    override fun online() {
        return
    }

    override fun screenShot() {
        // The snapshot is taken from the current controller and saved under the live file path,
        // and the result is reported as a Capture entry.
        SnapshotManager.getInstance().snapInMain(
            context,
            mPlayerController,
            LiveUtils.getFilePath(context)
        ) { result ->
            // 截图完成后更新UI
            viewModel?.operateSettingForUI?.emitBy(
                PlayerFunctionUI(
                    PlayerOperateMenu.Capture,
                    null,
                    null,
                    arrayListOf(result)
                )
            )
        }
    }

    override fun onBottomFunctionFragVisibleChanged(visible: Boolean) {
        return
    }
}
