/*
 * Drives the landscape function panel of a multi-channel live player. It covers the picture-focus
 * slider, the optical-zoom slider and +/- buttons, capture, sound and talk buttons, the PTZ rocker
 * and the add-meal button. User input is turned into emissions on the activity's
 * MultiChannelLiveViewModel or into settings saved through SaveSettingTask. Flows collected in
 * bindEvent recompute each control's visibility from the view model (live, playing, controller
 * bar, screen mode), the camera's capabilities and the player binder's landscape support. The
 * expected order is handlePicFocusSetting to create the focus wrapper, then initAbilities and
 * initViews, which registers the collectors once.
 */
package com.arcsoft.closeli.dhlive.mulichannel

import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Build
import android.view.MotionEvent
import android.view.View
import android.widget.SeekBar
import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.LifecycleCoroutineScope
import app.device.CameraInfoUtils
import app.device.isManualFeedSupported
import app.device.isMultiProfile
import app.device.isPetFeeder2
import app.device.supportsMessageAndTalk
import app.device.isSupportOpticalZoom
import app.device.supportPtz
import app.video.CommonVideoView
import com.arcsoft.closeli.databinding.LayoutGunballPlayerFunctionBinding
import com.arcsoft.privarex.dhlive.PicFocusWrapper
import com.arcsoft.closeli.dhlive.VideoTalkActivity
import com.arcsoft.privarex.dhlive.common.MultiPlayerConfig
import com.arcsoft.privarex.dhlive.common.MultiPlayerLandFlowType
import com.arcsoft.privarex.dhlive.common.PlayerOperateMenu
import com.arcsoft.privarex.dhlive.common.PlayerStatus
import com.arcsoft.closeli.dhlive.common.RealChannel3MergedCameraConfig
import com.arcsoft.closeli.dhlive.presenter.usecase.PicFocusSettingUseCase
import com.arcsoft.closeli.dhlive.ptzTask.PlayerPtzOnShakeListener
import com.arcsoft.closeli.dhlive.widget.ImageViewWithLongClick
import com.arcsoft.closeli.oneclickcall.v2.ScreenMode
import com.arcsoft.privarex.purchase.SaveSettingTask
import com.arcsoft.closeli.ui.GunballDragView
import com.arcsoft.closeli.utils.SystemUtils
import com.arcsoft.privarex.utils.ex.collect
import com.arcsoft.privarex.utils.ex.emitBy
import com.arcsoft.privarex.utils.ex.onClick
import com.arcsoft.closeli.widget.RockerView
import com.arcsoft.privarex.widget.VerticalTextSeekBar
import com.privarex.constant.PtzFeatureCheck
import com.privarex.devicecomponents.CameraInfo
import com.privarex.devicecomponents.DeviceListManager
import com.v2.clhttpclient.api.interfaces.CLCallback
import com.v2.clhttpclient.api.model.EsdRequestResult
import com.v2.clsdk.common.Logger
import com.v2.settings.bean.SettingProfile

/**
 * Keeps no lifecycle of its own: the flows are collected in the supplied lifecycleScope, and all
 * view references come from the passed binding.
 */
class PlayerFunViewBinder(
    private val viewBinder: LayoutGunballPlayerFunctionBinding,
    private val controller: MultiChannelPlayerController,
    private val dragView: GunballDragView?,
    private val cameraInfo: CameraInfo,
    private val onShakeListener: PlayerPtzOnShakeListener,
    private val lifecycleScope: LifecycleCoroutineScope,
) {

    companion object {
        const val TAG = "PlayerFunViewBinder"
    }

    /**
     * Only handlePicFocusSetting assigns this. While it is null, the focus slider stays hidden and
     * its listeners do nothing.
     */
    private var picFocusWrapper: PicFocusWrapper? = null

    /**
     * Holds the last AnimationDrawable found in the duplex-talk button's state list, so a later
     * deselect can stop it.
     */
    private var mAnimationDrawable: AnimationDrawable? = null
    private val mContext = viewBinder.root.context

    /**
     * Resolved only when the binding's context is a ComponentActivity. Otherwise it is null, every
     * emitBy call is skipped, and every visibility check that needs isLive returns false.
     */
    private val viewModel: MultiChannelLiveViewModel? = (mContext as? ComponentActivity)?.let {
        it.viewModels<MultiChannelLiveViewModel>().value
    }

    private val picFocusSettingUseCase = PicFocusSettingUseCase()

    // ==================== 初始化方法 ====================
    fun initAbilities(): Boolean {
        // 光学缩放初始化
        initOpticalZoom()
        picFocusWrapper?.let {
            enablePicFocus(it)
            return true
        }
        return false
    }

    fun initViews() {
        viewBinder.apply {
            // Supplies the label drawn on the focus slider from the wrapper's current scale
            // string, or an empty label when there is no wrapper.
            sbPicFocus.progressText {
                picFocusWrapper?.showScaleString ?: ""
            }
            sbPicFocus.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                // The slider's progress is the wrapper's progress plus one, so it subtracts 1
                // before storing. It then emits the real scale so the player can apply it live,
                // and toasts when the slider reaches either end.
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                    Logger.log(TAG, "onProgressChanged- $progress, fromUser=$fromUser")
                    picFocusWrapper?.let {
                        it.progress = progress - 1
                        it.showScaleString
                        viewModel?.scaleRationEvent?.emitBy(it.realScale)
                    }
                    handleUserSeekToLimitValue(seekBar, progress)
                }

                // Emitting the current time cancels the pending auto-hide of the controller bar
                // while the user drags.
                override fun onStartTrackingTouch(seekBar: SeekBar?) {
                    viewModel?.cancelHideControllerBarTime?.emitBy(System.currentTimeMillis())
                    picFocusWrapper?.showScaleString
                }

                // Persists the focus scale only when the drag ends. cameraInfo and the shared
                // device list are updated only after the server reports failflag 0, so a failed
                // save leaves the cached picFocus unchanged.
                override fun onStopTrackingTouch(seekBar: SeekBar) {
                    viewModel?.isShowControllerBar = true
                    picFocusWrapper?.let {
                        it.progress = seekBar.progress - 1
                        val showScale = it.showScale
                        SaveSettingTask.saveSettingByPath(cameraInfo.srcId, cameraInfo.channelNo, 111, showScale,
                            object : CLCallback<EsdRequestResult> {
                                override fun onResponse(result: EsdRequestResult?) {
                                    Logger.log(TAG, "LiveModelAdapter#onResponse- $result")
                                    if (result?.failflag == 0) {
                                        cameraInfo.picFocus = showScale
                                        DeviceListManager.getInstance().updateDevice(cameraInfo)
                                    }
                                }
                            })
                    }
                }
            })
            clPicFocusContainer.updateLayoutParams<ConstraintLayout.LayoutParams> {
                // Low-power and doorbell devices get a 60 top margin and bottomToTop unset. Other devices
                // anchor bottomToTop to divideLine with no margin.
                topMargin = if (CameraInfoUtils.isLowPowerOrDoorbell(cameraInfo)) 60 else 0
                bottomToTop = if (CameraInfoUtils.isLowPowerOrDoorbell(cameraInfo)) {
                    ConstraintLayout.LayoutParams.UNSET
                } else {
                    divideLine.id
                }
            }
            // These buttons only emit intents with true. The selected and enabled states come back
            // through operateSettingForUI in bindEvent.
            btnCaptureHor.setOnClickListener {
                viewModel?.operateSetting?.emitBy(Pair(PlayerOperateMenu.Capture, true))
            }
            btnSoundHor.setOnClickListener {
                viewModel?.operateSetting?.emitBy(Pair(PlayerOperateMenu.Sound, true))
            }
            // Push-to-talk: the long press emits AudioTalk true and the release emits false.
            // Returning false leaves the long press unconsumed.
            btnAudioTalkHor.setOnLongClickListener(object : ImageViewWithLongClick.OnLongClickListenerEx {
                override fun onLongClick(view: View?): Boolean {
                    viewModel?.operateSetting?.emitBy(Pair(PlayerOperateMenu.AudioTalk, true))
                    return false
                }

                override fun onLongClickEnd(view: View?) {
                    viewModel?.operateSetting?.emitBy(Pair(PlayerOperateMenu.AudioTalk, false))
                }
            })
            // Sends the button's current selected state. The toggled state is applied when
            // operateSettingForUI reports back.
            btnAudioTalkDuplexHor.setOnClickListener {
                viewModel?.operateSetting?.emitBy(
                    Pair(PlayerOperateMenu.AudioTalkDuplex, btnAudioTalkDuplexHor.isSelected)
                )
            }
            resetAudioTalkBtn()
            // These two entries open the separate talk screen. They are shown only for low-power
            // or doorbell devices (see updateVideoTalkBtnVisible).
            screenAudioTalkHor.onClick {
                VideoTalkActivity.startAudioTalk(mContext, cameraInfo)
            }
            screenVideoCallHor.onClick {
                VideoTalkActivity.startVideoTalk(mContext, cameraInfo)
            }
            // The listener returns true only for ACTION_UP and emits the add-meal event there.
            // Down and move return false, so one tap emits once, wherever the finger is lifted.
            btnAddMealLand.apply {
                isClickable = true
                isFocusable = true
                // 仅在抬起时触发加餐事件
                setOnTouchListener { _, event ->
                    Logger.log(TAG, "横屏加餐按钮触摸事件: action=${event.action}")
                    if (event.action == MotionEvent.ACTION_UP) {
                        Logger.log(TAG, "横屏加餐按钮ACTION_UP，触发加餐事件")
                        viewModel?.addMealClickEvent?.emitBy(Unit)
                        true
                    } else {
                        false
                    }
                }
            }
            updateVideoTalkBtnVisible()
            layPtzHor.visibility = if (isShowPtzBtn()) View.VISIBLE else View.GONE
            ptzRocker.setOnShakeListener(RockerView.DirectionMode.DIRECTION_4_ROTATE_45, onShakeListener)
        }
        // Registers the flow collectors. Calling initViews again would register a second set, and
        // each event would then be handled twice.
        bindEvent()
    }

    private fun bindEvent() {
        // Nudges focus by 10 in either direction, clamped to 0..100, and keeps the slider at
        // wrapper+1. Example: wrapper 95 opened gives 105, which clamps to 100, so the slider is
        // set to 101.
        viewModel?.picFocus?.collect(lifecycleScope) { isOpen ->
            picFocusWrapper?.let {
                val progress = if (isOpen) it.progress + 10 else it.progress - 10
                val limitProgress = when {
                    progress <= 0 -> 0
                    progress >= 100 -> 100
                    else -> progress
                }
                it.progress = limitProgress
                viewBinder.sbPicFocus.progress = limitProgress + 1
                // The force unwrap holds because this block only runs inside a collector started
                // on a non-null viewModel.
                viewModel!!.scaleRationEvent.emitBy(it.realScale)
            }
        }
        // Applies UI state pushed by the view model. Null isSelected or isEnabled fields leave the
        // matching button property unchanged.
        viewModel?.operateSettingForUI?.collect(lifecycleScope) {
            when (it.menu) {
                PlayerOperateMenu.Capture -> {
                    it.isSelected?.let {
                        viewBinder.btnCaptureHor.isSelected = it
                    }
                    it.isEnabled?.let {
                        viewBinder.btnCaptureHor.isEnabled = it
                    }
                }
                PlayerOperateMenu.Sound -> {
                    it.isSelected?.let {
                        viewBinder.btnSoundHor.isSelected = it
                    }
                    it.isEnabled?.let {
                        viewBinder.btnSoundHor.isEnabled = it
                    }
                }
                PlayerOperateMenu.AudioTalkDuplex -> {
                    viewBinder.btnAudioTalkDuplexHor.apply {
                        it.isSelected?.let {
                            isSelected = it
                        }
                        it.isEnabled?.let {
                            isEnabled = it
                        }
                        // When the button is selected, it scans the StateListDrawable's state
                        // entries for an AnimationDrawable and starts it. Any exception from the
                        // cast or lookup is only logged, and the previously found animation, if
                        // any, is still started.
                        if (isSelected) {
                            // 判断动效是否可用
                            try {
                                for (i in 0..drawableState.size) {
                                    if ((drawable as StateListDrawable).getStateDrawable(i) is AnimationDrawable) {
                                        mAnimationDrawable = (drawable as StateListDrawable).getStateDrawable(i) as AnimationDrawable
                                    }
                                }
                            } catch (e: Exception) {
                                Logger.log(TAG, "手机版本过低，不支持该动效")
                            }
                            mAnimationDrawable?.start()
                        } else {
                            mAnimationDrawable?.stop()
                        }

                    }
                }
                else -> { }
            }
        }
        // Only the BLive status is handled. It refreshes PTZ, focus, talk and add-meal controls,
        // because each of them depends on isLive.
        viewModel?.playerStatusEvent?.collect(lifecycleScope) { (it, _) ->
            when (it) {
                PlayerStatus.BLive -> {
                    viewBinder.layPtzHor.visibility = if (isShowPtzBtn()) View.VISIBLE else View.GONE
                    resetPicFocusUI()
                    resetAudioTalkBtn()
                    updateAddMealBtnVisible()
                }
                else -> { }
            }
        }
        // The screen mode change reruns layout first, so functionLandItemList has its new
        // visibility before updateVideoTalkBtnVisible, and through it add-meal, reads that
        // visibility.
        viewModel?.screenMode?.collect(lifecycleScope) {
            resetPicFocusUI()
            updatePlayFunctionLayout()
            updateVideoTalkBtnVisible()
        }
        // Recomputes every landscape control when the controller bar is shown or hidden. Order
        // matters: functionLandItemList is set first because optical zoom and add-meal visibility
        // check it.
        viewModel?.showControllerBarEvent?.collect(lifecycleScope) {
            Logger.log(TAG, "PlayerFunViewBinder#bindEvent- showControllerBarEvent: $it")
            viewBinder.run {
                functionLandItemList.visibility = if (isShowLandItems(isLand())) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
                layPtzHor.visibility = if (isShowPtzBtn()) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }
            if (isLand()) {
                controller.playerBinder?.showOrHideBinocularZoom(isShowBinocularZoom())
            }
            resetOpticalZoomUI()
            viewBinder.clPicFocusContainer.visibility = if (isPicFocusEnabled()) {
                View.VISIBLE
            } else {
                View.GONE
            }
            updateVideoTalkBtnVisible()
        }
        // Ignored in portrait. In landscape, grid layout always hides PTZ, and single layout falls
        // back to the normal PTZ check.
        viewModel?.multiPlayerLandFlowType?.collect(lifecycleScope) {
            if (isLand()) {
                when (it) {
                    MultiPlayerLandFlowType.Single -> {
                        Logger.log(TAG, "PlayerFunViewBinder#bindEvent- multiPlayerLandFlowType: Single")
                        viewBinder.run {
                            layPtzHor.visibility = if (isShowPtzBtn()) { View.VISIBLE } else { View.GONE }
                        }
                    }
                    MultiPlayerLandFlowType.Grid -> {
                        Logger.log(TAG, "PlayerFunViewBinder#bindEvent- multiPlayerLandFlowType: Grid")
                        viewBinder.layPtzHor.visibility = View.GONE
                    }
                }
            }
        }
        // For three-channel merged cameras, it routes rocker commands to the stream channel shown
        // in the selected orientation mode. Any other mode clears channelName, which makes
        // isShowMultiPtzBtn false and hides PTZ.
        viewModel?.realChannel3MergedPtzState?.collect(lifecycleScope) {
            Logger.log(TAG, "PlayerFunViewBinder#bindEvent- realChannel3MergedPtzState: $it")
            if (CameraInfoUtils.isChannel3Merged(cameraInfo)) {
                when (it) {
                    CommonVideoView.ORIENTATION_MODE_N -> {
                        onShakeListener.channelName = RealChannel3MergedCameraConfig.Channel720p.streamChannel
                    }
                    CommonVideoView.ORIENTATION_MODE_O -> {
                        onShakeListener.channelName = RealChannel3MergedCameraConfig.ChannelBall.streamChannel
                    }
                    CommonVideoView.ORIENTATION_MODE_P -> {
                        onShakeListener.channelName = RealChannel3MergedCameraConfig.ChannelGun33.streamChannel
                    }
                    else -> {
                        onShakeListener.channelName = ""
                    }
                }
                viewBinder.layPtzHor.visibility = if (isShowPtzBtn()) { View.VISIBLE } else { View.GONE }
            }
        }
        // For 4-to-2 merged cameras, it uses the state value as an index into the camera's channel
        // configs to choose the rocker's stream channel, then rechecks PTZ visibility.
        viewModel?.merged4To2channelPtzState?.collect(lifecycleScope) {
            Logger.log(TAG, "PlayerFunViewBinder#bindEvent- merged4To2channelPtzState: $it")
            if (CameraInfoUtils.isMerged4To2ChannelLPCCamera(cameraInfo)) {
                val config = MultiPlayerConfig.getConfig(cameraInfo)
                onShakeListener.channelName = config.configs[it].streamChannel
                viewBinder.layPtzHor.visibility = if (isShowPtzBtn()) { View.VISIBLE } else { View.GONE }
            }
        }
    }

    /**
     * 启用变焦
     */
    private fun enablePicFocus(picFocusWrapper: PicFocusWrapper) {
        // Emits the wrapper, recomputes both containers, then places the slider at wrapper
        // progress plus one, clamped to 1..max-1. Example: with a max of 101 and a wrapper
        // progress of 100, the value 101 is clamped to 100.
        this.viewModel?.enablePicFocusEvent?.emitBy(picFocusWrapper)

        viewBinder.clPicFocusContainer.visibility = if (isPicFocusEnabled()) {
            View.VISIBLE
        } else {
            View.GONE
        }

        viewBinder.clOpticalZoomContainer.visibility = if (isOpticalZoomEnabled()) View.VISIBLE else View.GONE

        var progress = picFocusWrapper.progress + 1
        if (progress >= viewBinder.sbPicFocus.max) {
            progress = viewBinder.sbPicFocus.max - 1
        } else if (progress <= 0) {
            progress = 1
        }
        Logger.log(TAG, "LiveFunctionUIPresenter#setPicFocusEnable- progress=$progress")
        viewBinder.sbPicFocus.progress = progress
    }

    /**
     * 重置光学缩放UI
     */
    private fun resetOpticalZoomUI() {
        // Restores the vertical slider from the last successfully saved zoom value in cameraInfo.
        // A save that failed therefore snaps back on the next reset.
        viewBinder.clOpticalZoomContainer.visibility = if (isOpticalZoomEnabled()) {
            View.VISIBLE
        } else {
            View.GONE
        }

        viewBinder.verticalSeekBar.progress = cameraInfo.opticalZoomValue
    }

    /**
     * 更新视频通话按钮可见性
     */
    private fun updateVideoTalkBtnVisible() {
        // Low-power and doorbell devices get the talk-screen entries instead of the inline talk
        // buttons. Audio needs both audio talk and full-duplex support, and both entries need a
        // live view.
        viewBinder.screenVideoCallHor.visibility = if (CameraInfoUtils.isLowPowerOrDoorbell(cameraInfo) &&
            cameraInfo.supportsMessageAndTalk &&
            viewModel?.isLive == true) {
            View.VISIBLE
        } else {
            View.GONE
        }
        viewBinder.screenAudioTalkHor.visibility = if (CameraInfoUtils.isLowPowerOrDoorbell(cameraInfo) &&
            cameraInfo.isSupportAudioTalk &&
            cameraInfo.isSupportFullDuplexTalk &&
            viewModel?.isLive == true) {
            View.VISIBLE
        } else {
            View.GONE
        }
        updateAddMealBtnVisible()
    }

    /**
     * 根据权限更新加餐按钮可见性
     * 宠物喂食器 (isPetFeeder2=true) & 有手动喂食权限时显示加餐按钮
     * 适用于横屏状态
     */
    private fun updateAddMealBtnVisible() {
        // 加餐按钮显示条件:
        // 1. 宠物喂食器
        // 2. 有手动喂食权限
        // 3. 在直播状态且横屏状态下显示
        val shouldShow = cameraInfo.isPetFeeder2 &&
                         cameraInfo.isManualFeedSupported &&
                         viewModel?.isLive == true &&
                         isLand() &&
                         viewBinder.functionLandItemList.isVisible
        
        // 调试日志
        val isPetFeeder2 = cameraInfo.isPetFeeder2
        val showManualFeed = cameraInfo.isManualFeedSupported
        val isLive = viewModel?.isLive
        val isLandscape = isLand()
        val functionListVisible = viewBinder.functionLandItemList.isVisible
        Logger.log(TAG, "updateAddMealBtnVisible: shouldShow=$shouldShow, isPetFeeder2=$isPetFeeder2, " +
                "showManualFeed=$showManualFeed, isLive=$isLive, isLand=$isLandscape, functionLandItemList.isVisible=$functionListVisible")
        
        viewBinder.btnAddMealLand.visibility = if (shouldShow) {
            View.VISIBLE
        } else {
            View.GONE
        }
        
        // 确保加餐按钮在显示时可以接收触摸事件
        if (shouldShow) {
            viewBinder.btnAddMealLand.apply {
                isEnabled = true
                isClickable = true
                isFocusable = true
            }
            
            Logger.log(TAG, "横屏加餐按钮已显示并启用: isEnabled=${viewBinder.btnAddMealLand.isEnabled}, " +
                    "isClickable=${viewBinder.btnAddMealLand.isClickable}")
        }
    }

    /**
     * 更新音频通话按钮可见性
     */
    private fun resetAudioTalkBtn() {
        // The two inline talk buttons are mutually exclusive: duplex for full-duplex devices,
        // push-to-talk otherwise. Both stay hidden for low-power and doorbell devices and when the
        // view is not live.
        viewBinder.btnAudioTalkDuplexHor.visibility = if (cameraInfo.isSupportAudioTalk &&
            cameraInfo.isSupportFullDuplexTalk &&
            viewModel?.isLive == true &&
            !CameraInfoUtils.isLowPowerOrDoorbell(cameraInfo)) {
            View.VISIBLE
        } else {
            View.GONE
        }
        viewBinder.btnAudioTalkHor.visibility = if (cameraInfo.isSupportAudioTalk &&
            !cameraInfo.isSupportFullDuplexTalk &&
            viewModel?.isLive == true &&
            !CameraInfoUtils.isLowPowerOrDoorbell(cameraInfo)) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    /**
     * 更新播放功能布局
     */
    private fun updatePlayFunctionLayout() {
        // In landscape, the focus container is pinned to the parent bottom (0 is the parent id)
        // and to the start of the item list. In portrait, it starts at the parent and sits above
        // divideLine, or for low-power and doorbell devices it gets a 60 top margin with no bottom
        // anchor.
        Logger.log(TAG, "updatePlayFunctionLayout isLand: ${isLand()}")
        viewBinder.run {
            functionLandItemList.visibility = if (isShowLandItems(isLand())) View.VISIBLE else View.GONE
            if (isLand()) {
                controller.playerBinder?.showOrHideBinocularZoom(isShowBinocularZoom())
            }
            resetOpticalZoomUI()
            (clPicFocusContainer.layoutParams as ConstraintLayout.LayoutParams).apply {
                bottomToTop = if (!isLand() && !CameraInfoUtils.isLowPowerOrDoorbell(cameraInfo)) {
                    com.arcsoft.closeli.R.id.divideLine
                } else {
                    ConstraintLayout.LayoutParams.UNSET
                }
                topMargin = if (CameraInfoUtils.isLowPowerOrDoorbell(cameraInfo) && !isLand()) {
                    60
                } else {
                    0
                }
                bottomToBottom = if (isLand()) { 0 } else { ConstraintLayout.LayoutParams.UNSET }
                startToStart = if (isLand()) { ConstraintLayout.LayoutParams.UNSET } else { 0 }
                endToStart = if (isLand()) { functionLandItemList.id } else { ConstraintLayout.LayoutParams.UNSET }
            }.apply {
                // Reassigning the layout params is what makes the view lay out again with the new
                // constraints.
                clPicFocusContainer.layoutParams = this
            }
            clPicFocusContainer.visibility = if (isPicFocusEnabled()) {
                View.VISIBLE
            } else {
                View.GONE
            }
            clOpticalZoomContainer.visibility = if(isOpticalZoomEnabled()) {
                View.VISIBLE
            } else {
                View.GONE
            }
            // PTZ is landscape-only, so portrait always hides it here without running the full
            // check.
            if (!isLand()) {
                layPtzHor.visibility = View.GONE
            }
        }
    }

    /**
     * 重置聚焦UI
     */
    fun resetPicFocusUI() {
        // In landscape, focus is shown only while the gun view is not the big one. A null dragView
        // counts as not satisfying that and hides the slider. Note that this path emits
        // enablePicFocusEvent twice, because enablePicFocus emits as well.
        picFocusWrapper?.apply {
            if (isLand()) {
                if (dragView?.isGunInBig == false ) {
                    viewModel?.enablePicFocusEvent?.emitBy(this)
                    enablePicFocus(this)
                } else {
                    viewBinder.clPicFocusContainer.visibility = View.GONE
                }
            } else {
                enablePicFocus(this)
            }
        } ?: run {
            viewBinder.clPicFocusContainer.visibility = View.GONE
        }
    }

    /**
     * Always hides the slider first. Private shares, missing settings, support <= 0 or a null
     * result from the use case keep it hidden. A null result also leaves any earlier wrapper in
     * place.
     */
    fun handlePicFocusSetting(setting: SettingProfile?) {
        // 隐藏聚焦控制栏
        viewBinder.clPicFocusContainer.visibility = View.GONE
        // 属私时隐藏
        if (cameraInfo.isPrivateShare) {
            return
        }

        setting?.general?.picFocus?.run {
            // This return exits handlePicFocusSetting itself, because run is inline.
            if (support <= 0) {
                // picFocus不支持时, 不显示对焦功能
                return
            }
            picFocusSettingUseCase.invoke(this)?.let {
                this@PlayerFunViewBinder.picFocusWrapper = it
                enablePicFocus(it)
            }
        }
    }

    /**
     * 初始化光学缩放
     */
    private fun initOpticalZoom() {
        // Syncs the slider from cameraInfo before attaching listeners, so this initial set
        // triggers no save. Zoom is saved only on drag end or on a +/- tap.
        resetOpticalZoomUI()
        viewBinder.verticalSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                this@PlayerFunViewBinder.handleUserSeekToLimitValue(seekBar, progress)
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

    // ==================== 生命周期方法 ====================

    /**
     * 播放器状态变化时调用
     */
    fun onPlayerChanged() {
        // Reruns the visibility checks that depend on the current player binder's capabilities
        // after the active player changes.
        resetAudioTalkBtn()
        updateAddMealBtnVisible()
        viewBinder.layPtzHor.visibility = if (isShowPtzBtn()) View.VISIBLE else View.GONE
        viewBinder.clPicFocusContainer.visibility = if (isPicFocusEnabled()) {
            View.VISIBLE
        } else {
            View.GONE
        }
        viewBinder.clOpticalZoomContainer.visibility = if (isOpticalZoomEnabled()) View.VISIBLE else View.GONE
    }

    // ==================== 光学缩放控制 ====================

    /**
     * 光学缩放+
     */
    fun opticalZoomPlus() {
        // Steps by 10, capped at 100. Example: 95 gives 100 and 40 gives 50.
        viewBinder.verticalSeekBar.progress.let {
            updateSeekBarProgress(if (it + 10 > 100) 100 else it + 10)
        }
    }

    /**
     * 光学缩放-
     */
    fun opticalZoomSubtract() {
        viewBinder.verticalSeekBar.progress.let {
            // Steps down by 10, floored at 1. Example: 5 gives 1.
            updateSeekBarProgress(if (it - 10 < 1) 1 else it - 10)
        }
    }

    // ==================== 私有辅助方法 ====================

    /**
     * 更新SeekBar
     */
    private fun updateSeekBarProgress(progress: Int) {
        // Setting progress also fires the slider's onProgressChanged listener, which runs the
        // limit check as well. The value is then sent to the device.
        viewBinder.verticalSeekBar.progress = progress
        handleUserSeekToLimitValue(viewBinder.verticalSeekBar, progress)
        updateOpticalZoom(progress)
    }

    /**
     * 更新光学缩放
     */
    private fun updateOpticalZoom(progress: Int) {
        Logger.log(TAG, "MultiPlayerWrapper#updateOpticalZoom- progress=$progress")
        // cameraInfo is updated only on failflag 0. A failed save is undone visually by the next
        // resetOpticalZoomUI.
        SaveSettingTask.saveSettingByPath(cameraInfo.srcId, cameraInfo.channelNo, 98, progress,
            object : CLCallback<EsdRequestResult> {
                override fun onResponse(result: EsdRequestResult?) {
                    if (result?.failflag == 0) {
                        cameraInfo.opticalZoomValue = progress
                    }
                }
            })
    }

    /**
     * 当滑动到极限值需要单独处理
     */
    fun handleUserSeekToLimitValue(seekBar: SeekBar, progress: Int) {
        // A VerticalTextSeekBar treats 1 as its floor. Other bars use their min on API 26+, or 0
        // before that. Progress at or below the floor shows the short-end toast, and progress
        // equal to max shows the long-end toast.
        val min = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            seekBar.min
        } else {
            0
        }
        val isVerticalSeekBar = seekBar is VerticalTextSeekBar
        val seekBarLimitMin = if (isVerticalSeekBar) { 1 } else { min }
        if (progress <= seekBarLimitMin) {
            SystemUtils.showShortToast(mContext, mContext.resources?.getString(com.arcsoft.closeli.R.string.focus_change_short))
        } else if (progress == seekBar.max) {
            SystemUtils.showShortToast(mContext, mContext.resources?.getString(com.arcsoft.closeli.R.string.focus_change_long))
        }
    }

    /**
     * Binocular zoom follows the same live, playing and controller-bar conditions as the other
     * overlays. Callers check landscape themselves.
     */
    private fun isShowBinocularZoom(): Boolean {
        val playingState = viewModel?.playingState?.value == true
        return viewModel?.isLive == true
                && playingState
                && viewModel?.isShowControllerBar == true
    }

    private fun isShowLandItems(isLand: Boolean): Boolean {
        val playingState = viewModel?.playingState?.value == true
        return isLand && playingState && viewModel?.isShowControllerBar == true
    }

    /**
     * PTZ support comes from privPTZ for private shares, is assumed for multi-profile cameras, and
     * otherwise comes from ptzFeature. It also needs landscape, binder support, live playback, a
     * visible controller bar and a valid merged-camera channel.
     */
    private fun isShowPtzBtn(): Boolean {
        val playingState = viewModel?.playingState?.value == true
        val isSupportLandPtz = controller.playerBinder?.supportLandPtz() ?: false
        val supportPtz = if (cameraInfo.isPrivateShare) {
            cameraInfo.privPTZ == 1
        } else {
            if (!cameraInfo.isMultiProfile) {
                PtzFeatureCheck.isPtzSupported(cameraInfo.ptzFeature)
            } else {
                true
            }
        }
        return isLand() && supportPtz && isSupportLandPtz && viewModel != null && viewModel.isLive
                && viewModel.isShowControllerBar
                && playingState && isShowMultiPtzBtn()
    }

    /**
     * Reads functionLandItemList's visibility, so it must run after that list is updated. Private
     * shares never get optical zoom.
     */
    private fun isOpticalZoomEnabled(): Boolean {
        val isSupportLandOpticalZoom = controller.playerBinder?.supportLandOpticalZoom() ?: false
        val isSupportOpticalZoom = cameraInfo.isSupportOpticalZoom() && !cameraInfo.isPrivateShare
        return viewBinder.functionLandItemList.isVisible &&
                isLand() && (viewModel?.isLive == true) &&
                isSupportLandOpticalZoom && isSupportOpticalZoom
    }

    /**
     * Unlike optical zoom, this check ignores screen mode and the item list. Callers such as
     * resetPicFocusUI decide placement by orientation.
     */
    private fun isPicFocusEnabled(): Boolean {
        val isSupportLandPicFocus = controller.playerBinder?.supportLandPicFocus() ?: false
        return viewModel != null && viewModel.isLive &&
                        (picFocusWrapper != null) &&
                        isSupportLandPicFocus &&
                        viewModel.isShowControllerBar &&
                        viewModel.playingState.value
    }

    private fun isShowMultiPtzBtn(): Boolean {
        // For merged cameras, PTZ depends on the channel currently picked by the state collectors.
        // An empty name means no PTZ-capable view is selected. Other cameras pass this check
        // unconditionally.
        if (CameraInfoUtils.isChannel3Merged(cameraInfo) || CameraInfoUtils.isMerged4To2ChannelLPCCamera(cameraInfo)) {
            return if (onShakeListener.channelName.equals("")) {
                false
            } else {
                supportPtz(cameraInfo, onShakeListener.channelName?: "")
            }
        }
        return true
    }

    /**
     * With no view model, this is never landscape, so every landscape-only control stays hidden.
     */
    private fun isLand() = viewModel?.screenMode?.value == ScreenMode.Landscape

    /**
     * 直接控制加餐按钮（方便外部同步状态）
     */
    fun syncAddMealButtonState(isSelected: Boolean) {
        // Lets other screens mirror the selected state. The button is always left enabled,
        // whatever state is passed.
        viewBinder.btnAddMealLand.apply {
            this.isSelected = isSelected
            this.isEnabled = true
        }
    }
}
