package com.arcsoft.closeli.dhlive.mulichannel

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import app.device.CameraInfoUtils
import com.arcsoft.closeli.R
import com.arcsoft.closeli.databinding.ScreenCameraPlayerBinding
import com.arcsoft.closeli.dhlive.mulichannel.player.IMultiPlayerViewBinder
import com.arcsoft.closeli.dhlive.mulichannel.player.MergeGunballPlayer
import com.arcsoft.closeli.dhlive.mulichannel.player.NormalGunballPlayer
import com.arcsoft.closeli.dhlive.mulichannel.player.ScreenDevicePlayer
import com.arcsoft.closeli.dhlive.mulichannel.player.MultiPlayer
import com.arcsoft.closeli.dhlive.mulichannel.player.RealChannel3MergedPlayer
import com.arcsoft.closeli.dhlive.mulichannel.player.PortraitDoorbellPlayer
import com.arcsoft.closeli.databinding.LayoutPortraitDoorbellPlayerBinding
import com.arcsoft.closeli.databinding.LayoutRealChannelThreeMergedPlayerBinding
import com.arcsoft.closeli.dhlive.mulichannel.player.Merged4To2channelPlayer
import com.arcsoft.closeli.databinding.LayoutMerged4To2channelPlayerBinding
import com.arcsoft.closeli.databinding.LayoutMultiPlayerBinding
import com.arcsoft.closeli.dhlive.ptzTask.PlayerPtzOnShakeListener
import com.arcsoft.closeli.dhlive.ptzTask.PtzController
import com.arcsoft.closeli.widget.NewTimeline
import com.arcsoft.privarex.databinding.LayoutGunballPlayerBinding
import com.arcsoft.privarex.AppSetting
import com.arcsoft.privarex.dhlive.NetCheckManager
import com.arcsoft.privarex.dhlive.common.MultiPlayerConfig
import com.arcsoft.privarex.dhlive.common.PlayerLifecycle
import com.arcsoft.privarex.dhlive.common.PlayerOperateMenu
import com.arcsoft.privarex.dhlive.common.PlayerStatus
import com.arcsoft.privarex.dhlive.common.PlayerFunctionUI
import com.arcsoft.privarex.utils.ex.emitBy
import com.arcsoft.closeli.utils.EncryptPreference
import com.arcsoft.privarex.dhlive.common.MultiPlayerWrapper
import com.arcsoft.privarex.dhlive.delegate.PlayerStateDelegate
import com.arcsoft.privarex.dhlive.widget.LeftDrawableTextView
import com.arcsoft.privarex.doorbell.voicechanger.VoiceType
import com.arcsoft.privarex.doorbell.voicechanger.VoiceTypeCacheUseCase
import com.arcsoft.privarex.dhlive.mulichannel.MultiChannelLiveFragment
import com.arcsoft.batteryview.BatteryView
import com.privarex.devicecomponents.CameraInfo
import com.v2.clsdk.common.Logger
import com.v2.clsdk.player.CLXPlayerController
import com.v2.clsdk.player.CLXPlayerView
import playback.recorder.Mp4MuxProxy
import com.arcsoft.closeli.databinding.LayoutGunballPlayerFunctionBinding

/**
 * The player area of the multi-channel live page: builds the player of the camera's device form
 * (MultiPlayerConfig and the camera's type) into the page's player area, hands the players' state
 * to the page's view model, and answers the page's calls about its players (the ball/PTZ stream,
 * bitrate, last frame, drag of the small view, landscape signal and battery, network changes).
 */
class MultiChannelPlayerController(
    private val playerArea: LayoutGunballPlayerBinding,
    private val txtTitleTime: LeftDrawableTextView,
    private val cameraInfo: CameraInfo,
    private val timeline: NewTimeline?,
    private val fragment: MultiChannelLiveFragment,
) : PlayerStateDelegate.BasePlayerStateCallback() {

    companion object {
        private const val TAG = "MultiChannelPlayerController"
    }

    /** What the page hears from its players and the drag of the small view. */
    interface PlayerListener {
        fun onPlayerEnter(single: Boolean)
        fun onPlayingVideo(frameW: Int, frameH: Int, dwDataParam: Int)
        fun onPlayerQuit(s: String)
        fun onSmallAreaDragging(left: Int, top: Int)
        fun onSmallAreaDragEnd(left: Int, top: Int)
    }

    /**
     * Hears the end of a recording's MP4 writing (the players hand it to their Mp4MuxProxy):
     * [onResult] hears whether the file was written, on the main thread.
     */
    class RecordListener(private val context: Context, private val onResult: (Boolean) -> Unit) : Mp4MuxProxy.RecordCallback {
        fun onRecordResult(success: Boolean) {
            Logger.i(TAG, "RecordListener#onRecordResult- success=$success")
            android.os.Handler(context.mainLooper).post { onResult(success) }
        }

        override fun onRecordStop(success: Boolean, savePath: String?, manually: Boolean) = onRecordResult(success)

        override fun onRecordTime(time: Long) {}
    }

    private val context: Context = playerArea.root.context
    private val viewModel: MultiChannelLiveViewModel? = (context as? ComponentActivity)?.viewModels<MultiChannelLiveViewModel>()?.value

    /** The camera's PTZ, for the player whose lens turns (the ball lens, or the one camera). */
    val ptzController = PtzController(cameraInfo, activity = fragment.activity) { fragment.isAdded }

    val netCheckManager = NetCheckManager(context).apply {
        init()
        if (AppSetting.collectIFrameNetCheck) startCollect(fragment, cameraInfo.srcId)
    }

    /** The time the page opens at (-1: live); the player starts its timeline there. */
    var startTimeLine: Long = -1L
        set(value) {
            field = value
            if (value > 0) {
                playerBinder?.startPlayTimelineData(longArrayOf(value), cameraInfo.srcId)
            }
        }

    val landImgSignal: ImageView? get() = playerArea.imgSignalLand
    val landBatterView: BatteryView? get() = playerArea.batteryViewLand

    @JvmName("landBatteryView")
    fun getLandBatterView(): BatteryView? = landBatterView

    /** The talk's voice changer as the camera's last choice. */
    val voiceType: VoiceType get() = VoiceTypeCacheUseCase(cameraInfo)()

    /** A player shows the camera's state (offline, off, asleep) over its picture; the page's view model says so. */
    var isShowingStatusView = false
        private set

    init {
        viewModel?.showStatusView?.let { flow ->
            fragment.lifecycleScope.launch { flow.collect { isShowingStatusView = it } }
        }
    }

    /** The last round-trip time to the camera (ms) a player reported; -1 before any. */
    var rttInfo: Int = -1

    val playerBinder: IMultiPlayerViewBinder? = createPlayerBinder()

    init {
        // The page tells its players when it shows (live), hides, and when the camera goes off or on line.
        viewModel?.lifecycleEvent?.let { flow ->
            fragment.lifecycleScope.launch {
                flow.collect { event ->
                    when (event) {
                        PlayerLifecycle.OnResume, PlayerLifecycle.OnLine, PlayerLifecycle.TurnOn ->
                            if (viewModel.isLive) playerBinder?.startPlayLiveData()
                        PlayerLifecycle.OnPause -> playerBinder?.pausePlayer()
                        PlayerLifecycle.OffLine, PlayerLifecycle.TurnOff -> playerBinder?.stopPlayer()
                    }
                }
            }
        }
    }

    init {
        // The function group's player taps (the portrait row and the landscape group) act on the
        // players: a capture of every lens, or the sound turned off or on for every camera.
        viewModel?.operateSetting?.let { flow ->
            fragment.lifecycleScope.launch {
                flow.collect { (menu, _) ->
                    when (menu) {
                        PlayerOperateMenu.Capture -> playerBinder?.screenShot()
                        PlayerOperateMenu.Sound -> {
                            val preference = EncryptPreference.getInstance(context, "GeneralInfo")
                            val mute = !preference.getBoolean("LivePreviewMute", false)
                            preference.putBoolean("LivePreviewMute", mute).commit()
                            playerBinder?.setVolume(if (mute) 0f else 1f)
                            viewModel.operateSettingForUI.emitBy(PlayerFunctionUI(PlayerOperateMenu.Sound, mute))
                        }
                        else -> {}
                    }
                }
            }
        }
    }

    val playerControllers get() = playerBinder?.getPlayerControllers()
    val playerController: CLXPlayerController? get() = playerBinder?.getPlayerController()
    val playerView: CLXPlayerView? get() = playerBinder?.getPlayerView()
    val ballPlayerView: CLXPlayerView? get() = playerBinder?.getBallPlayerView()
    val multiPlayerList: List<MultiPlayerWrapper>? get() = playerBinder?.multiPlayerList

    /** The landscape function group over the players (capture, sound, talk, PTZ, zoom), laid over the player area. */
    private val playerFunViewBinder: PlayerFunViewBinder = PlayerFunViewBinder(
        LayoutGunballPlayerFunctionBinding.inflate(LayoutInflater.from(context), playerArea.root, true), this,
        playerBinder?.getDragView(), cameraInfo, PlayerPtzOnShakeListener(ptzController), fragment.lifecycleScope,
    ).apply {
        initViews()
        initAbilities()
    }

    /**
     * The player of the camera's form, inflated into the page's player area: ScreenDevicePlayer for a
     * screen camera, MultiPlayer for a 3/4/5-channel camera, RealChannel3MergedPlayer for one whose three lenses come merged in one stream, Merged4To2channelPlayer for one whose four lenses come merged in two streams, PortraitDoorbellPlayer for a portrait doorbell, NormalGunballPlayer for a gun-ball camera (MergeGunballPlayer for one whose two
     * lenses come merged in one stream). The forms whose players are not in the build yet leave the
     * area empty, and the page works without a player.
     */
    private fun createPlayerBinder(): IMultiPlayerViewBinder? {
        if (CameraInfoUtils.isScreenCamera(cameraInfo)) return ScreenDevicePlayer(ScreenCameraPlayerBinding.inflate(LayoutInflater.from(context), playerArea.root, true).root, cameraInfo, timeline, fragment.lifecycleScope, this, ptzController)
        val config = MultiPlayerConfig.getConfig(cameraInfo)
        Logger.i(TAG, "createPlayerBinder- ${cameraInfo.srcId} $config")
        return when (config) {
            MultiPlayerConfig.GunBallCamera -> if (CameraInfoUtils.isMergeGunball(cameraInfo))
                MergeGunballPlayer(inflatePlayer(R.layout.merged_gunball_player), cameraInfo, fragment.lifecycleScope, this, ptzController)
                else NormalGunballPlayer(inflatePlayer(R.layout.gunball_player), cameraInfo, fragment.lifecycleScope, this)
            MultiPlayerConfig.RealChannel3MergedCamera -> RealChannel3MergedPlayer(LayoutRealChannelThreeMergedPlayerBinding.inflate(LayoutInflater.from(context), playerArea.root, false).also { playerArea.root.addView(it.root, 0) }, cameraInfo, fragment.lifecycleScope, this, ptzController)
            MultiPlayerConfig.Merged4To2ChannelLPCCamera -> Merged4To2channelPlayer(LayoutMerged4To2channelPlayerBinding.inflate(LayoutInflater.from(context), playerArea.root, false).also { playerArea.root.addView(it.root, 0) }, cameraInfo, fragment.lifecycleScope, this, ptzController)
            MultiPlayerConfig.ThreeChannelCamera, MultiPlayerConfig.FourChannelCamera, MultiPlayerConfig.FiveChannelCamera -> MultiPlayer(LayoutMultiPlayerBinding.inflate(LayoutInflater.from(context), playerArea.root, false).also { playerArea.root.addView(it.root, 0) }, cameraInfo, fragment, fragment.lifecycleScope, this, ptzController)
            MultiPlayerConfig.SingleCamera -> if (CameraInfoUtils.isPortraitDoorbell(cameraInfo))
                PortraitDoorbellPlayer(LayoutPortraitDoorbellPlayerBinding.inflate(LayoutInflater.from(context), playerArea.root, false).also { playerArea.root.addView(it.root, 0) }, cameraInfo, fragment, fragment.lifecycleScope, this)
                else null
            else -> null
        }
    }

    /** The player's layout, put first in the page's player area (under its landscape signal and battery). */
    private fun inflatePlayer(layoutId: Int): ViewGroup {
        val view = LayoutInflater.from(context).inflate(layoutId, playerArea.root, false) as ViewGroup
        playerArea.root.addView(view, 0)
        return view
    }

    /** The landscape function group over the players (talk, capture, sound, PTZ, zoom). */
    fun getPlayerFunViewBinder(): PlayerFunViewBinder = playerFunViewBinder

    fun initFunctionGroup(mainMenus: List<PlayerOperateMenu>): Boolean = playerBinder?.initFunctionGroup(mainMenus) ?: false

    fun getGuideTargetView() = playerBinder?.getGuideTargetView()

    fun getPTZPlayerController(ptzController: PtzController?): CLXPlayerController? = playerBinder?.getPTZPlayerController(ptzController)

    /** The bitrate of the stream the page shows big, as its player last reported it (null before any). */
    private var playerBitrate: String? = null

    fun getPlayerBitrate(): String? = playerBitrate

    fun getLastPlayerFrame() {
        playerBinder?.getLastPlayerFrame()
    }

    fun dragSmallArea(left: Int, top: Int) {
        playerBinder?.getDragView()?.moveSmallArea(left, top)
    }

    fun dragSmallAreaEnd(left: Int, top: Int) {
        playerBinder?.getDragView()?.moveSmallAreaEnd(left, top)
    }

    /** Turns the ball lens to where the user marked on the gun lens (linkage zoom). */
    fun backToLinkageZoomPoint(left: Int, top: Int) {
        val view = playerView ?: return
        if (view.width == 0 || view.height == 0) return
        ptzController.setToPosition(left * 100 / view.width, top * 100 / view.height, null)
    }

    /** The camera reported its battery as low (state 1): the page says so once per player area. */
    fun showBatteryLowDialog() {
        if (batteryLowShown) return
        batteryLowShown = true
        android.app.AlertDialog.Builder(context).setMessage(R.string.live_battery_low).setPositiveButton(android.R.string.ok, null).show()
    }

    private var batteryLowShown = false

    fun onNetworkLost() {
        playerBinder?.offline()
    }

    fun onNetworkReconnect() {
        playerBinder?.online()
    }

    fun releaseResource() {
        playerBinder?.releasePlayer()
    }

    fun onDestroy() {
        playerBinder?.mp4MuxProxyUninit()
        playerBinder?.releasePlayer()
        netCheckManager.destroy()
    }

    // The players' states go to the page through its view model and listener; playing enables the function group.
    override fun onPlayerPlaying() {
        fragment.onPlayerEnter(playerBinder?.getPlayersCount() == 1)
        viewModel?.playingState?.value = true
        viewModel?.playerStatusEvent?.emitBy(PlayerStatus.Playing to true)
    }

    override fun onVideoSizeChanged(width: Int, height: Int) {
        fragment.onPlayingVideo(width, height, 0)
    }

    override fun onPlayError(code: Int) {
        viewModel?.playingState?.value = false
    }

    override fun onPlayCompleted() {
        viewModel?.playingState?.value = false
        fragment.onPlayerQuit(cameraInfo.srcId)
    }
}
