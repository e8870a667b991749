package com.arcsoft.closeli.dhlive.presenter

import android.graphics.Bitmap
import android.net.Uri
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import app.device.supportsHdv3
import app.device.supportsSdSpeedPlayback
import com.arcsoft.closeli.R
import com.arcsoft.closeli.aplink.MoreActionSheet
import com.arcsoft.closeli.dhlive.LivePreviewViewModel
import com.arcsoft.closeli.dhlive.controller.LiveFunctionType
import com.arcsoft.closeli.dhlive.controller.PlayerFunctionController
import com.arcsoft.closeli.dhlive.widget.ImageViewWithLongClick
import com.arcsoft.closeli.dhmain.viewholder.DeviceStatusCommonViewBinder
import com.arcsoft.closeli.dhmain.viewholder.DeviceStatusCommonViewBinder.DeviceStatusViewType
import com.arcsoft.closeli.dhmain.viewholder.DeviceStatusCommonViewBinder.PlayerStatusViewType
import com.arcsoft.closeli.operation.SnapshotManager
import com.arcsoft.closeli.utils.SystemUtils
import com.arcsoft.closeli.utils.ex.getPlayBackSpeed
import com.arcsoft.closeli.utils.ex.getPlayBackSpeedForwardRate
import com.arcsoft.closeli.utils.ex.switchVideoQuality
import com.arcsoft.privarex.databinding.LayoutLiveFunctionGroupBinding
import com.arcsoft.privarex.dhlive.LiveConfig
import com.arcsoft.privarex.dhlive.common.PlayerOperateMenu
import com.arcsoft.privarex.doorbell.voicechanger.VoiceChangingDialog
import com.arcsoft.privarex.doorbell.voicechanger.VoiceTypeCacheUseCase
import com.arcsoft.privarex.utils.PlayerFlowLogger
import com.arcsoft.privarex.utils.ex.collect
import com.privarex.devicecomponents.CameraInfo
import com.v2.clhttpclient.api.interfaces.CLCallback
import kotlinx.coroutines.CoroutineScope
import java.io.File

/**
 * The layer over the player (`layout_live_function_group`): the top bar (signal,
 * battery, bitrate, quality, playback speed), the bottom bar (start/pause, sound, capture, full
 * screen, added to `function_group`), the landscape function list, the record time and the camera's
 * status (offline, turned off, asleep). Each control sends its item to the page's controller and
 * follows the item's enabled and selected state. The SIM/4G switch of the layer calls
 * [onSimCardSwitch].
 */
class LiveFunctionUIPresenter(
    val activity: FragmentActivity,
    val viewModel: LivePreviewViewModel,
    val cameraInfo: CameraInfo,
    parent: ViewGroup,
    val controller: PlayerFunctionController?,
    val scope: CoroutineScope,
    val onSimCardSwitch: () -> Unit,
) : LiveConfig(activity, cameraInfo, controller) {
    private val viewBinding = LayoutLiveFunctionGroupBinding.inflate(activity.layoutInflater, parent, true)

    val statusViewBinder = DeviceStatusCommonViewBinder(parent)

    /** The controls, each tagged with the item it sends. */
    private val controls = mutableListOf<View>()

    /** The playback speed chosen, an index into [getPlayBackSpeed]. */
    private var speedPosition = 1

    private val isLive: Boolean
        get() = controller?.isLive ?: true

    init {
        viewBinding.apply {
            listOf(
                PlayerOperateMenu.Sound to LiveFunctionType.MENU_SOUND,
                PlayerOperateMenu.Capture to LiveFunctionType.MENU_CAPTURE,
                PlayerOperateMenu.FullScreen to LiveFunctionType.MENU_FULL_SCREEN,
            ).forEach { (menu, type) -> functionGroup.addView(itemView(menu, type)) }
            addControl(btnSoundHor, LiveFunctionType.MENU_SOUND)
            addControl(btnCaptureHor, LiveFunctionType.MENU_CAPTURE)
            addControl(btnAudioTalkDuplexHor, LiveFunctionType.MENU_AUDIOTALK_DUPLEX)
            addControl(btnVoiceChangerHor, LiveFunctionType.MENU_VOICE_CHANGER)
            addControl(txtHd, LiveFunctionType.MENU_HD)
            btnAudioTalkHor.tag = LiveFunctionType.MENU_AUDIOTALK
            controls.add(btnAudioTalkHor)
            btnAudioTalkHor.setOnLongClickListener(object : ImageViewWithLongClick.OnLongClickListenerEx {
                override fun onLongClick(view: View?): Boolean {
                    controller?.onStartAudioTalk()
                    return false
                }

                override fun onLongClickEnd(view: View?) {
                    controller?.onEndAudioTalk()
                }
            })
            listOf(ivStartOrPause, btnStartOrPauseLand).forEach {
                it.tag = LiveFunctionType.MENU_START_OR_PAUSE
                controls.add(it)
                it.setOnClickListener { controller?.startOrPause() }
            }
            listOf(txtSpeed, txtBackSpeedHor).forEach {
                it.tag = LiveFunctionType.MENU_SPEED
                controls.add(it)
                it.text = getPlayBackSpeed(speedPosition)
                it.setOnClickListener { onSpeedClick() }
            }
            ivSimSwitch.setOnClickListener { onSimCardSwitch() }
            controls.forEach {
                val type = it.tag as LiveFunctionType
                it.isEnabled = controller?.getItemEnabled(type) ?: true
                it.isSelected = controller?.getItemSelectedStatus(type) ?: false
            }
        }
        updateVideoQuality()
        viewModel.settingProfileRefreshEvent.collect(scope) { updateVideoQuality() }
        updateControlsVisible()
    }

    /** A bottom-bar item: the multi-channel bar's picture, read out by the grid item's name. */
    private fun itemView(menu: PlayerOperateMenu, type: LiveFunctionType) = ImageViewWithLongClick(activity).apply {
        layoutParams = LinearLayoutCompat.LayoutParams(
            LinearLayoutCompat.LayoutParams.WRAP_CONTENT,
            LinearLayoutCompat.LayoutParams.WRAP_CONTENT,
            1f
        )
        setImageResource(menu.iconRes)
        contentDescription = activity.getString(
            when (type) {
                LiveFunctionType.MENU_SOUND -> R.string.live_menu_sound
                LiveFunctionType.MENU_CAPTURE -> R.string.live_menu_capture
                else -> R.string.live_menu_full_screen
            }
        )
        addControl(this, type)
    }

    private fun addControl(view: View, type: LiveFunctionType) {
        view.tag = type
        view.setOnClickListener { controller?.onClickItem(type, view) }
        controls.add(view)
    }

    private fun controlsOf(type: LiveFunctionType) = controls.filter { it.tag == type }

    /**
     * Live: quality and talk; a recording: start/pause and the speed (for the SD card only where the
     * camera plays it faster). Landscape shows the side list instead of the bottom bar.
     */
    private fun updateControlsVisible() {
        val land = controller?.isLand() == true
        viewBinding.apply {
            playerBottomBar.isVisible = !land
            functionGroupLand.isVisible = land
            playBackLand.isVisible = land && !isLive
            ivStartOrPause.isVisible = !isLive
            txtHd.isVisible = isLive && !txtHd.text.isNullOrEmpty() && viewModel.checkCanShowVideoQuality(cameraInfo)
            txtSpeed.isVisible = !isLive && !cameraInfo.isPrivateShare &&
                (!viewModel.isPlayWithSDCard(cameraInfo) || cameraInfo.supportsSdSpeedPlayback)
            btnAudioTalkDuplexHor.isVisible = isLive && cameraInfo.isSupportAudioTalk && cameraInfo.isSupportFullDuplexTalk
            btnAudioTalkHor.isVisible = isLive && cameraInfo.isSupportAudioTalk && !cameraInfo.isSupportFullDuplexTalk
        }
    }

    /** The quality label from the camera's settings (three levels with `dvc_hdv3`, else its list). */
    private fun updateVideoQuality() {
        val position = if (cameraInfo.supportsHdv3) {
            viewModel.initHDVideo3Supports(cameraInfo)
        } else {
            val supports = cameraInfo.videoQualitySupports
            val current = cameraInfo.currentVideoQuality
            if (supports.isNullOrEmpty() || current.isNullOrEmpty()) return
            viewModel.initVideoQualitySupports(supports, current)
        }
        viewBinding.txtHd.text = viewModel.mHDStrTip?.getOrNull(position)
        updateControlsVisible()
    }

    private fun onSpeedClick() {
        val isSDCard = viewModel.isPlayWithSDCard(cameraInfo)
        MoreActionSheet.show(activity, getPlayBackSpeed(isSDCard).toList(), speedPosition)
            .setOnActionClickListener { position ->
                speedPosition = position
                controller?.onPlayBackSpeedSet(getPlayBackSpeedForwardRate(position, isSDCard))
            }
    }

    override fun onPlayBackSpeedSet(speed: Float) {
        PlayerFlowLogger.singlePlaybackSpeedChange(cameraInfo.srcId, speed)
        controlsOf(LiveFunctionType.MENU_SPEED).forEach {
            (it as? TextView)?.text = getPlayBackSpeed(speedPosition, viewModel.isPlayWithSDCard(cameraInfo))
        }
    }

    /** Back at the normal speed (live again, or a new recording). */
    override fun restorePlaySpeed(isPaused: Boolean) {
        speedPosition = 1
        controller?.onPlayBackSpeedSet(1f)
    }

    /** Live again: a recording's speed ends with it. */
    override fun onPlayTypeChanged(isLocal: Boolean) {
        if (isLive) controller?.restorePlaySpeed()
        updateControlsVisible()
    }

    override fun playBackModeChanged() {
        updateControlsVisible()
    }

    override fun onScreenChanged(isFullScreen: Boolean) {
        updateControlsVisible()
    }

    override fun onItemEnabled(itemType: LiveFunctionType, enable: Boolean) {
        controlsOf(itemType).forEach { it.isEnabled = enable }
    }

    override fun onItemSelected(itemType: LiveFunctionType, enable: Boolean) {
        controlsOf(itemType).forEach { it.isSelected = enable }
    }

    /** Pausing a recording or playing it on: start/pause shows it selected while paused. */
    override fun startOrPause() {
        controller?.onItemSelected(
            LiveFunctionType.MENU_START_OR_PAUSE,
            controller.getItemSelectedStatus(LiveFunctionType.MENU_START_OR_PAUSE).not()
        )
    }

    /** The camera's qualities in a sheet; the one chosen is saved on the camera and labels the item. */
    override fun onChangeHD() {
        controller?.onItemEnabled(LiveFunctionType.MENU_HD, true)
        if (viewModel.isRecording) {
            SystemUtils.showShortToast(activity, R.string.toast_recording_and_the_operation_is_prohibited)
            return
        }
        val streams = viewModel.mVideoQualityStr ?: return
        val tips = viewModel.mHDStrTip ?: return
        if (streams.size < 2) return
        MoreActionSheet.show(activity, tips.filterNotNull(), tips.indexOf(viewBinding.txtHd.text.toString()))
            .setOnActionClickListener { position ->
                streams.getOrNull(position)?.let { stream ->
                    cameraInfo.switchVideoQuality(activity, stream, CLCallback<Int> { value ->
                        if (value == 0) activity.runOnUiThread { viewBinding.txtHd.text = tips[position] }
                    })
                }
            }
    }

    override fun showRecordView(show: Boolean) {
        viewBinding.llRecordView.isVisible = show
    }

    /** The time recorded runs while the live stream is recorded. */
    override fun updateRecordView(isRecording: Boolean) {
        viewModel.isRecording = isRecording
        showRecordView(isRecording)
        viewBinding.txtRecordTime.apply {
            if (isRecording) {
                base = SystemClock.elapsedRealtime()
                format = "00:%s"
                start()
            } else {
                stop()
            }
        }
    }

    override fun updatePlayerBitrate(speed: String) {
        viewBinding.txtBitrate.text = speed
        viewBinding.txtBitrate.isVisible = speed.isNotEmpty()
    }

    override fun updateBattery(battery: Int, isPlug: Int) {
        viewBinding.batteryView.setProgress(battery)
        viewBinding.batteryView.isVisible = true
    }

    override fun updateDoorBellWifiLevel(signalLevel: Int) {
        viewBinding.imgSignal.setImageLevel(signalLevel)
        viewBinding.imgSignal.isVisible = true
    }

    /** The camera went offline or was turned off (or on): its state shows over the player. */
    override fun onDeviceOffline() {
        controller?.showOfflineView()
    }

    override fun onDeviceOnline() {
        controller?.clearStatusView()
    }

    override fun onTurnOnOff(flag: Boolean) {
        if (flag) controller?.clearStatusView() else controller?.showTurnOffView()
    }

    override fun showOfflineView() {
        statusViewBinder.show(DeviceStatusViewType.DEVICE_OFFLINE, cameraInfo)
    }

    override fun showTurnOffView() {
        statusViewBinder.show(DeviceStatusViewType.DEVICE_OFF, cameraInfo)
    }

    override fun showSleepView() {
        statusViewBinder.show(DeviceStatusViewType.DEVICE_SLEEP, cameraInfo)
    }

    override fun showDisconnectedView() {
        statusViewBinder.show(PlayerStatusViewType.PLAYER_NETWORK_ERROR, cameraInfo, 0, false)
    }

    override fun showPlayFailRetryView() {
        statusViewBinder.show(PlayerStatusViewType.PLAYER_NETWORK_ERROR, cameraInfo, 0, true)
    }

    override fun showRefreshPlayView() {
        statusViewBinder.show(PlayerStatusViewType.PLAYER_NETWORK_ERROR, cameraInfo, 0, true)
    }

    override fun clearStatusView() {
        statusViewBinder.hide()
    }

    /** While the picture loads, the camera's earlier state no longer shows. */
    override fun showPlayerBufferingStartView() {
        statusViewBinder.hide()
    }

    override fun showPlayerBufferingEndView() {
        updateControlsVisible()
    }

    /** The picture saved shows over the player; a tap opens the album. */
    override fun showSnapshotResult(result: SnapshotManager.CaptureResult?) {
        val path = result?.path
        if (result?.success != true || path == null) {
            SystemUtils.showShortToast(activity, R.string.live_capture_failed)
            return
        }
        LivePopCapturePresenter(activity, cameraInfo, false) { controller?.goToLocalAlbumActivity() }
            .showAsTopCapture(viewBinding.playerTopBar, Uri.fromFile(File(path)))
    }

    /** The recording saved shows over the player by its first picture; a tap opens the album. */
    override fun showRecordResult(bitmap: Bitmap?) {
        LivePopCapturePresenter(activity, cameraInfo, false) { controller?.goToLocalAlbumActivity() }
            .showAsTopRecord(viewBinding.playerTopBar, bitmap)
    }

    /** The voice the camera speaks in while talking, picked in the voice changer's sheet. */
    override fun onVoiceChangerClick() {
        VoiceChangingDialog.BottomDialog(activity, cameraInfo, VoiceTypeCacheUseCase(cameraInfo)) { type ->
            viewBinding.btnVoiceChangerHor.setImageLevel(type.level)
        }.show()
        controller?.onItemEnabled(LiveFunctionType.MENU_VOICE_CHANGER, true)
    }

    /** The duplex talk starts at a tap and ends at the next. */
    override fun onDuplexAudioTalkClick() {
        if (cameraInfo.isAudioTalking()) controller?.onEndAudioTalk() else controller?.onStartAudioTalk()
        controller?.onItemSelected(LiveFunctionType.MENU_AUDIOTALK_DUPLEX, cameraInfo.isAudioTalking())
        controller?.onItemEnabled(LiveFunctionType.MENU_AUDIOTALK_DUPLEX, true)
    }
}
