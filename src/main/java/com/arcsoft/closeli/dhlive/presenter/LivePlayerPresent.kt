package com.arcsoft.closeli.dhlive.presenter

import android.view.MotionEvent
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.arcsoft.closeli.R
import com.arcsoft.closeli.cloud.TimelineDataManager
import com.arcsoft.closeli.data.ArchiveRecord
import com.arcsoft.closeli.dhlive.BaseCLXPlayerViewCallback
import com.arcsoft.closeli.dhlive.LivePreviewViewModel
import com.arcsoft.closeli.dhlive.LiveUtils
import com.arcsoft.closeli.dhlive.controller.LiveFunctionType
import com.arcsoft.closeli.dhlive.controller.PlayerFunctionController
import com.arcsoft.closeli.dhlive.ptzTask.PtzController
import com.arcsoft.closeli.dhmain.viewholder.DeviceStatusCommonViewBinder
import com.arcsoft.closeli.dhmain.viewholder.DeviceStatusCommonViewBinder.DeviceStatusViewType
import com.arcsoft.closeli.operation.SnapshotManager
import com.arcsoft.closeli.timeline.CLTimelineWorker
import com.arcsoft.closeli.utils.EncryptPreference
import com.arcsoft.closeli.utils.SystemUtils
import com.arcsoft.privarex.dhlive.LiveConfig
import com.arcsoft.privarex.dhlive.NetCheckManager
import com.arcsoft.privarex.dhlive.delegate.PlayerStateDelegate
import com.privarex.devicecomponents.CameraInfo
import com.v2.clsdk.player.CLXPlayerController
import com.v2.clsdk.player.CLXPlayerView
import com.arcsoft.closeli.utils.ex.wakeupDoorbellSync
import com.arcsoft.privarex.dhmain.requestRelayIp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import playback.recorder.Mp4MuxProxy
import ptz.PtzCommand

/**
 * The player of the single live page: it plays the camera in [playerArea] and shows over it, through
 * [statusViewBinder], why it cannot (the camera is offline or turned off). It hears the page's
 * function controller for what acts on the player: mute, capture, the timeline's days to load
 * (through the page's timeline worker) and the recorded section picked on it, which it plays;
 * record saves the live stream into the local album's folder, talk speaks to the camera.
 */
class LivePlayerPresent(
    val activity: FragmentActivity,
    val scope: CoroutineScope,
    val viewModel: LivePreviewViewModel,
    val cameraInfo: CameraInfo,
    val playerArea: ViewGroup,
    val playerFunctionArea: ViewGroup,
    val statusViewBinder: DeviceStatusCommonViewBinder,
    val controller: PlayerFunctionController?,
) : LiveConfig(activity, cameraInfo, controller) {
    /**
     * The network-latency overlay, made the first time it is asked for: its chart set up and fed
     * with the camera's frame messages while the page lives.
     */
    val netCheckManager: NetCheckManager by lazy {
        NetCheckManager(activity).apply {
            init()
            startCollect(activity, cameraInfo.srcId)
        }
    }

    /** Live, not a recording. */
    val isLive: Boolean
        get() = controller?.isLive ?: true

    /** 1 draws the AI display effect over the picture, 0 not. */
    var displayEffect = 0
        private set

    private val preference = EncryptPreference.getInstance(activity, "GeneralInfo")

    /** Muted, as the page keeps it for every camera. */
    val isMute: Boolean
        get() = preference?.getBoolean("LivePreviewMute", false) ?: false

    val playerView = CLXPlayerView(activity).also {
        playerArea.addView(it, 0, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        it.init(false, true, cameraInfo, false)
        it.setPlayerViewCallback(object : BaseCLXPlayerViewCallback(cameraInfo) {
            override fun isPlaySdCard(): Boolean = !isLive && viewModel.isPlayWithSDCard(cameraInfo)
            override fun getRecordingHandler(): Long = 0
            override fun getNextTimeList(): LongArray = longArrayOf()
            override fun enableRetry(): Boolean = true
            override fun getRetryTime(): Int = 0
        })
        it.setOnPlayerDataSource { isMute }
    }

    val playerController: CLXPlayerController = playerView.getPlayerController().also {
        it.setPlayerStateDelegate(PlayerStateDelegate(object : PlayerStateDelegate.BasePlayerStateCallback() {
            override fun onPlayerPlaying() {
                statusViewBinder.hide()
                controller?.enabledFunctions()
                controller?.onItemSelected(LiveFunctionType.MENU_SOUND, !isMute)
            }

            override fun onPlayError(code: Int) {
                controller?.disableFunctions()
            }
        }, scope))
    }

    init {
        // a tap on the overlay of a sleeping camera wakes it through the page's controller
        statusViewBinder.clickListener = object : DeviceStatusCommonViewBinder.OnBinderClickListener {
            override fun onWakeUpCamera() {
                controller?.onWakeUpCamera()
            }

            override fun onUnUsedClick() {}

            override fun onRetryPlayBack() {}
        }
        when {
            !cameraInfo.isOnline && cameraInfo.isSleepOn -> statusViewBinder.show(
                if (cameraInfo.isDoorbell) DeviceStatusViewType.DEVICE_DOORBELL_SLEEP else DeviceStatusViewType.DEVICE_SLEEP, cameraInfo
            )
            !cameraInfo.isOnline -> statusViewBinder.show(DeviceStatusViewType.DEVICE_OFFLINE, cameraInfo)
            !cameraInfo.isTurnedOn -> statusViewBinder.show(DeviceStatusViewType.DEVICE_OFF, cameraInfo)
            else -> {
                playerController.preparePlayer()
                playerController.start()
            }
        }
        // The camera's timeline: the worker loads its days, the controller redraws on each change.
        viewModel.timelineWorker = CLTimelineWorker(cameraInfo)
        TimelineDataManager.bindCamera(cameraInfo.srcId, cameraInfo.channelNo)
        controller?.let { TimelineDataManager.addListener(it) }
        activity.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                controller?.let { TimelineDataManager.removeListener(it) }
                mp4MuxProxy?.release()
                cameraInfo.destroyAudioTalker()
                playerController.releasePlayer()
            }
        })
    }

    /**
     * Wakes the sleeping camera through the cloud (DoorbellWakeupTask); once the cloud's relay list has it
     * awake (the device list then hears it online) it plays.
     */
    override fun onWakeUpCamera() {
        scope.launch {
            if (cameraInfo.wakeupDoorbellSync() && requestRelayIp() && cameraInfo.isOnline) {
                statusViewBinder.hide()
                playerController.preparePlayer()
                playerController.start()
            }
        }
    }

    /** The day the timeline shows: its sections from the source played (SD card or cloud) are loaded. */
    override fun onFetchHistoryTimeline(timelineStartTime: Long) {
        viewModel.timelineWorker?.fetchDay(timelineStartTime, viewModel.isPlayWithSDCard(cameraInfo))
    }

    /** Another source: the timeline's day is loaded from it. */
    override fun playBackModeChanged() {
        onFetchHistoryTimeline(controller?.timeline?.centerTime ?: System.currentTimeMillis())
    }

    /** A section picked on the timeline plays from the time picked; where none is, nothing changes. */
    override fun onRecordSelected(record: ArchiveRecord?, time: Long, isSdcard: Boolean) {
        record ?: return
        controller?.setLive(false)
        playerController.seek(maxOf(time, record.startsAt()), longArrayOf(1, record.startsAt(), record.endsAt()))
    }

    /** Back to the camera's live picture; the timeline follows now again. */
    override fun onGotoLivePressed() {
        if (isLive) return
        controller?.setLive(true)
        controller?.setTimelineTime(System.currentTimeMillis())
        playerController.setPauseTime(0)
        playerController.preparePlayer()
        playerController.start()
    }

    /** The camera's PTZ over its live session, while it plays live. */
    val ptzController = PtzController(cameraInfo, activity = activity) { isLive }

    /** The picture shown now. */
    fun captureFrame() = playerController.captureFrame()

    /** The rocker's direction (0 stops) turns the camera. */
    override fun onPTZPanLongClick(cmdClick: Int) {
        ptzController.sendPtzRequest(PtzCommand.CLXPTZTypeDoContinuos, cmdClick, null)
    }

    override fun setDisplayEffect(position: Int) {
        displayEffect = position
    }

    /** Touches are the player view's own; the page lets them through. */
    fun dispatchTouchEvent(event: MotionEvent): Boolean = false

    /** Turns the sound on or off, for every camera; the sound item shows it. */
    override fun onSetMute() {
        val mute = !isMute
        preference?.putBoolean("LivePreviewMute", mute)?.commit()
        playerController.setVolume(if (mute || (!isLive && playbackSpeed != 1f)) 0f else 1f)
        controller?.onItemSelected(LiveFunctionType.MENU_SOUND, !mute)
        controller?.onItemEnabled(LiveFunctionType.MENU_SOUND, true)
    }

    /** Saves the picture shown into the local album and says where it went. */
    override fun onCapture() {
        SnapshotManager.getInstance().snapInMain(activity, playerController, LiveUtils.getFilePath(activity)) { result ->
            controller?.onItemEnabled(LiveFunctionType.MENU_CAPTURE, true)
            SystemUtils.showShortToast(activity, if (result.success) R.string.tip_snap_pic else R.string.live_capture_failed)
        }
    }

    /** The recording of the live stream while one runs. */
    private var mp4MuxProxy: Mp4MuxProxy? = null

    /**
     * Starts recording the camera's stream into the local album's folder, or stops the one running:
     * it is saved there, with its first picture shown and a toast.
     */
    override fun onRecordVideo() {
        mp4MuxProxy?.let {
            it.stopRecord()
            return
        }
        val picture = playerController.captureFrame()
        mp4MuxProxy = Mp4MuxProxy().apply {
            initialize()
            prepareRecord(-2, cameraInfo.dvbHWSP, LiveUtils.getRecordDir(activity))
            startRecord(object : Mp4MuxProxy.RecordCallback {
                override fun onRecordStop(success: Boolean, savePath: String?, manually: Boolean) {
                    mp4MuxProxy?.release()
                    mp4MuxProxy = null
                    controller?.updateRecordView(false)
                    controller?.onItemSelected(LiveFunctionType.MENU_RECORD, false)
                    controller?.onItemEnabled(LiveFunctionType.MENU_RECORD, true)
                    if (success) controller?.showRecordResult(picture)
                    SystemUtils.showShortToast(activity, if (success) R.string.live_record_success else R.string.common_setting_failed)
                }

                override fun onRecordTime(time: Long) {}
            })
        }
        controller?.updateRecordView(true)
        controller?.onItemSelected(LiveFunctionType.MENU_RECORD, true)
        controller?.onItemEnabled(LiveFunctionType.MENU_RECORD, true)
    }

    /** Talks to the camera over the live session while the item is held; the talk items show it. */
    override fun onStartAudioTalk() {
        cameraInfo.startAudioTalker(playerView.getStreamSession(), System.currentTimeMillis())
        controller?.showStartTalkingView(cameraInfo.isAudioTalking())
    }

    /** The talk ends when the item is let go. */
    override fun onEndAudioTalk() {
        if (!cameraInfo.isAudioTalking()) return
        cameraInfo.stopAudioTalker()
        controller?.showStartTalkingView(false)
    }

    /** Turned off, the camera's stream closes; turned on, its live picture plays again. */
    override fun onTurnOnOff(flag: Boolean) {
        if (!flag) {
            playerController.releasePlayer()
            return
        }
        controller?.setLive(true)
        playerController.setPauseTime(0)
        playerController.preparePlayer()
        playerController.start()
    }

    /** Gone offline, the camera's stream closes; back online, it plays again (as the multi-channel player does). */
    override fun onDeviceOffline() = onTurnOnOff(false)

    override fun onDeviceOnline() = onTurnOnOff(true)

    /** A recording plays at the speed chosen on the layer, its sound only at the normal speed. */
    override fun onPlayBackSpeedSet(speed: Float) {
        playbackSpeed = speed
        playerController.setPlaybackSpeed(speed.toDouble())
        playerController.setVolume(if (speed == 1f && !isMute) 1f else 0f)
    }

    /** The speed a recording plays at, as last chosen on the layer. */
    private var playbackSpeed = 1f

    /** The layer's start/pause pauses the recording played, or plays it on. */
    override fun startOrPause() {
        if (isLive) return
        if (playerController.getPlayStatus() == CLXPlayerController.STATE_PAUSED) playerController.start() else playerController.pause()
    }
}
