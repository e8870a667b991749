/*
 * Drives one camera's video in a portrait doorbell screen by wrapping a single CLXPlayerWrapper,
 * built with a fixed 720p channel config, and passing playback, recording, snapshot, volume and
 * speed calls to it. The player's size is reapplied from two sources: global layout passes of the
 * player container, filtered by a height check, and emissions of the view model's
 * portraitDoorbellPlayerType flow. The view model's operateSettingForUI flow receives the results
 * of recording, speed and capture. Hooks for landscape, PTZ, binocular zoom and second players are
 * empty or return null or false, since there is only one player.
 */
package com.arcsoft.closeli.dhlive.mulichannel.player

import android.content.Context
import android.view.View
import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.arcsoft.privarex.Privarex
import com.arcsoft.closeli.R
import com.arcsoft.closeli.databinding.LayoutDeviceListItemStatusBinding
import com.arcsoft.closeli.databinding.LayoutPortraitDoorbellPlayerBinding
import com.arcsoft.closeli.dhlive.CLXPlayerWrapper
import com.arcsoft.closeli.dhlive.LiveUtils
import com.arcsoft.closeli.dhlive.common.IMultiPlayerConfig
import com.arcsoft.privarex.dhlive.common.MultiPlayerWrapper
import com.arcsoft.privarex.dhlive.common.PlayerFunctionUI
import com.arcsoft.privarex.dhlive.common.PlayerOperateMenu
import com.arcsoft.privarex.dhlive.common.PortraitDoorbellPlayerType
import com.arcsoft.closeli.dhlive.common.SingleCameraConfig
import com.arcsoft.privarex.dhlive.delegate.PlayerStateDelegate
import com.arcsoft.closeli.dhlive.mulichannel.MultiChannelLiveViewModel
import com.arcsoft.closeli.dhlive.ptzTask.PtzController
import com.arcsoft.closeli.operation.SnapshotManager
import com.arcsoft.closeli.ui.GunballDragView
import com.arcsoft.closeli.utils.SystemUtils
import com.arcsoft.privarex.utils.ex.collect
import com.arcsoft.privarex.utils.ex.emitBy
import com.privarex.devicecomponents.CameraInfo
import com.v2.clsdk.common.Logger
import com.v2.clsdk.player.CLXPlayerController
import com.v2.clsdk.player.CLXPlayerView
import com.v2.settings.bean.SettingProfile
import kotlinx.coroutines.launch

/**
 * Binds exactly one player. lifecycleScope defaults to the owner's scope and runs the layout
 * refreshes, the flow collection and the last-frame save.
 */
class PortraitDoorbellPlayer(
    private val viewBinding: LayoutPortraitDoorbellPlayerBinding,
    private val cameraInfo: CameraInfo,
    private val lifecycleOwner: LifecycleOwner,
    private val lifecycleScope: LifecycleCoroutineScope = lifecycleOwner.lifecycleScope,
    private val playerStateCallback: PlayerStateDelegate.PlayerStateCallback,
) : IMultiPlayerViewBinder {
    companion object {
        private const val TAG = "PortraitDoorbell"
    }

    /**
     * Taken from the binding root. It decides whether the view model resolves, and it is used for
     * toasts and snapshot file paths.
     */
    private val context: Context = viewBinding.root.context

    // Activity-scoped view model; null when the view is not hosted by a ComponentActivity
    private val viewModel: MultiChannelLiveViewModel? by
        when (val context = context) {
            is ComponentActivity -> context.viewModels<MultiChannelLiveViewModel>()
            else -> lazy { null }
        }
    /**
     * This one config builds the wrapper and is also the only key returned by getPlayerControllers
     * and getLayoutDeviceListItemStatusBindings.
     */
    private val playerConfig = SingleCameraConfig.Channel720p
    private val playerWrapper: CLXPlayerWrapper
    /**
     * Holds the container height last applied, so that refreshPlayerSize acts only on real height
     * changes.
     */
    private var lastContainerHeight: Int = 0

    init {
        // Each PortraitDoorbellPlayer asks Privarex for its own device data object to hand to the
        // wrapper.
        val playerDevice = Privarex.getInstance().createDeviceData()
        // The lambdas read the view model each time they are called. Without a ComponentActivity
        // host, live is treated as true and SD card play as false.
        playerWrapper =
            CLXPlayerWrapper(
                context = context,
                config = playerConfig,
                lifecycleOwner = lifecycleOwner,
                cameraInfo = cameraInfo,
                deviceData = playerDevice,
                playerViewBinding = viewBinding.layoutSinglePlayer,
                isLand = { false },
                isLive = { viewModel?.isLive ?: true },
                showBigWatermarkTime = { false },
                isPlayWithSDCard = { viewModel?.isPlayWithSDCard(cameraInfo) ?: false },
            ) { false }
        // The wrapper and its covers are initialised before any listener or collector is
        // registered.
        initPlayer()
        bindEvent()
        // Set after the listeners are registered; any first positive height still differs from -1
        // and gets applied.
        lastContainerHeight = -1
    }

    private fun bindEvent() {
        // The listener is never removed and fires on every layout pass. Resizing requests another
        // layout, so refreshPlayerSize's height check is what stops a repeated resize loop.
        viewBinding.svPlayerContainer.viewTreeObserver.addOnGlobalLayoutListener{
            Logger.log(TAG,"PortraitDoorbellPlayer#bindEvent- OnGlobalLayout")
            lifecycleScope.launch {
                refreshPlayerSize()
            }
        }
        // Each emitted type switches the layout at once, without the height check. With no view
        // model nothing is collected, and refreshPlayerSize falls back to Full.
        viewModel?.portraitDoorbellPlayerType?.collect(lifecycleScope) { type ->
            Logger.log(TAG,"PortraitDoorbellPlayer#bindEvent- type=$type")
            when (type) {
                PortraitDoorbellPlayerType.Full -> switchFullPlayer()
                PortraitDoorbellPlayerType.Adaptive -> switchAdaptivePlayer()
            }
        }
    }


    private fun initPlayer() {
        playerWrapper.init(playerStateCallback)
        initPlayerCovers()
    }

    private fun refreshPlayerSize() {
        val containerHeight = viewBinding.portraitDoorbellPlayer.height
        Logger.log(TAG,"PortraitDoorbellPlayer#refreshPlayerSize containerHeight=$containerHeight lastContainerHeight=$lastContainerHeight")
        // For example, a first pass at 1200 applies the layout and stores 1200, another pass at
        // 1200 is skipped, and a drop to 800 applies it again. A height of 0 is never applied.
        if (containerHeight > 0 &&  containerHeight != lastContainerHeight) {
            lastContainerHeight = containerHeight
            // Re-applies whichever mode is current, because adaptive mode copies the container
            // height and goes stale when that height changes.
            when (viewModel?.portraitDoorbellPlayerType?.value ?: PortraitDoorbellPlayerType.Full) {
                PortraitDoorbellPlayerType.Full -> switchFullPlayer()
                PortraitDoorbellPlayerType.Adaptive -> switchAdaptivePlayer()
            }
        }
    }

    /**
     * Width 0 leaves the width to the ConstraintLayout constraints, while the height is copied
     * from the portrait container's current height.
     */
    private fun switchAdaptivePlayer() {
        Logger.log(TAG,"PortraitDoorbellPlayer#switchAdaptivePlayer")
        viewBinding.layoutSinglePlayer.root.apply {
            updateLayoutParams<ConstraintLayout.LayoutParams> {
                width = 0
                height = viewBinding.portraitDoorbellPlayer.height
            }
        }
    }

    /**
     * Fills the parent's width and leaves the height to the constraints, the reverse of the
     * adaptive mode.
     */
    private fun switchFullPlayer() {
        Logger.log(TAG,"PortraitDoorbellPlayer#switchFullPlayer")
        viewBinding.layoutSinglePlayer.root.apply {
            updateLayoutParams<ConstraintLayout.LayoutParams> {
                width = ConstraintLayout.LayoutParams.MATCH_PARENT
                height = 0
            }
        }
    }


    /**
     * Orientation is not handled; the wrapper is always built as portrait through isLand returning
     * false.
     */
    override fun initAbilities(isLand: Boolean) {
    }

    override fun getPlayerView(): CLXPlayerView? {
        return playerWrapper.playerView
    }

    /**
     * There is no second (ball) player or drag view in this layout, so these return null.
     */
    override fun getBallPlayerView(): CLXPlayerView? {
        return null
    }

    override fun getDragView(): GunballDragView? {
        return null
    }

    override fun getGuideTargetView(): View? {
        return null
    }

    override fun initPlayerCovers() {
        playerWrapper.initPlayerCover()
    }


    override fun onPortrait() {
    }

    override fun onLandscape() {
    }

    override fun handleBinocularZoomSetting(settingData: SettingProfile?) {
    }

    override fun showOrHideBinocularZoom(isShow: Boolean) {
    }


    override fun onBottomFunctionFragVisibleChanged(isVisible: Boolean) {
    }

    /**
     * Landscape PTZ, optical zoom and picture focus are all reported as unsupported.
     */
    override fun supportLandPtz(): Boolean {
        return false
    }

    override fun supportLandOpticalZoom(): Boolean {
        return false
    }

    override fun supportLandPicFocus(): Boolean {
        return false
    }

    override fun startPlayLiveData() {
        playerWrapper.startPlayLiveData()
    }

    override fun startPlayTimelineData(timeRange: LongArray?, server: String) {
        // Passed as the first argument to startPlayTimelineData. It comes from isPlayWithSDCard
        // and defaults to true when there is no view model.
        val isCloudRecord = viewModel?.isPlayWithSDCard(cameraInfo) ?: true
        playerWrapper.startPlayTimelineData(
            isCloudRecord,
            timeRange,
            server,
        )
    }

    override fun pausePlayer() {
        playerWrapper.pausePlayer()
    }

    override fun stopPlayer() {
        playerWrapper.stopPlayer()
    }

    override fun releasePlayer() {
        playerWrapper.release()
    }

    override fun startPlayer() {
        playerWrapper.startPlayer()
    }

    override fun getPlayerController(): CLXPlayerController? {
        return playerWrapper.playerController
    }

    override fun setProgressBarVisible(isVisible: Boolean) {
       // Uses GONE rather than INVISIBLE, so the progress bar also gives up its layout space.
       playerWrapper.playerViewBinding.svgProgressBar.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    override fun setPlayerRelease(isRelease: Boolean) {
        playerWrapper.playerReleaseFlag = isRelease
    }

    override fun setVolume(setting: Float) {
        playerWrapper.playerController?.setVolume(setting)
    }

    override fun setPauseTime(time: Long) {
        playerWrapper.playerController?.setPauseTime(time)
    }

    override fun updatePlayerZoomValue() {
        playerWrapper.playerController?.updateZoomValue()
    }

    /**
     * The end of buffering just hides the progress bar.
     */
    override fun showPlayerBufferingEndView() {
        setProgressBarVisible(false)
    }

    /**
     * A single entry keyed by playerConfig; the controller can be null.
     */
    override fun getPlayerControllers(): Map<IMultiPlayerConfig, CLXPlayerController?> {
        return mapOf(playerConfig to playerWrapper.playerController)
    }

    override fun getPlayersCount(): Int {
        return 1
    }

    override val multiPlayerList: List<MultiPlayerWrapper>?
        get() = super.multiPlayerList

    override fun setPlaybackSpeed(speed: Float) {
        // Emits the Sound menu state with the flag returned by the wrapper, plus whether the speed
        // is normal; for speed 2f that third argument is false.
        val isEnable = playerWrapper.setPlaybackSpeedAndMute(speed)
        viewModel?.operateSettingForUI?.emitBy(PlayerFunctionUI(PlayerOperateMenu.Sound,isEnable,speed == 1f))
    }

    override fun onStartRecord() {
        // On success the list holds the wrapper's recordBitmap. On failure recording is stopped, a
        // toast is shown and the list is null. In both cases Record is emitted with false, and
        // Speed is emitted with true as its third argument.
        playerWrapper.startRecord {isSuccess->
            val list = if(isSuccess){
                arrayListOf(playerWrapper.recordBitmap)
            }else{
                onStopRecord()
                SystemUtils.showShortToast(context, R.string.common_setting_failed)
                null
            }
            viewModel?.operateSettingForUI?.emitBy(PlayerFunctionUI(PlayerOperateMenu.Record,false,null,list))
            viewModel?.operateSettingForUI?.emitBy(PlayerFunctionUI(PlayerOperateMenu.Speed,null,true))
        }
    }

    override fun onStopRecord() {
        playerWrapper.stopRecord()
    }

    override fun screenShot() {
        // Captures a snapshot from the player controller into LiveUtils' file path and emits the
        // result as a one-item Capture list.
        SnapshotManager.getInstance().snapInMain(
            context, playerWrapper.playerController, LiveUtils.getFilePath(context)
        ){result->
            viewModel?.operateSettingForUI?.emitBy(PlayerFunctionUI(PlayerOperateMenu.Capture,null,null,arrayListOf(result)))
        }
    }

    override fun online() {
    }

    override fun offline() {
    }

    /**
     * Ignores the PTZ controller argument and returns the only player controller.
     */
    override fun getPTZPlayerController(ptzController: PtzController?): CLXPlayerController? {
        return playerWrapper.playerController
    }

    /**
     * A single status binding, flagged true and paired with playerConfig.
     */
    override fun getLayoutDeviceListItemStatusBindings(): List<Triple<Boolean, LayoutDeviceListItemStatusBinding?, IMultiPlayerConfig?>> =
        listOf(
            Triple(true, playerWrapper.playerViewBinding.layoutSinglePlayerDeviceStatus, playerConfig)
        )

    override fun getLastPlayerFrame() {
        // Runs in lifecycleScope, so the save is cancelled if the owner's lifecycle is destroyed.
        lifecycleScope.launch {
            playerWrapper.saveLastFrame()
        }
    }

    /**
     * Returns false for any menus, since no function group is set up here.
     */
    override fun initFunctionGroup(menus: List<PlayerOperateMenu>): Boolean {
        return false
    }

    override fun onSmallViewClick() {
        //do nothing
    }

    override fun updateBitrate(bitrate: String) {
        //do nothing
    }

    override fun mp4MuxProxyUninit() {
        playerWrapper.uninitMp4MuxProxy()
    }
}
