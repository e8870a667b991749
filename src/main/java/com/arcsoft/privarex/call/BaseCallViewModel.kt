/*
 * Base view model for a device call screen. It keeps the call state and talk timer as flows, rings
 * up and hangs up the device through a command session, and wraps the permission dialogs as
 * suspend calls. Bound players report through playerStateCallback, which moves callState to
 * PreAnswered or Waiting once playback succeeds. preAnswer, startTalk, refuseTalk and destroy each
 * try to report a result through the abstract sendCallResult. A shared flag lets only the first
 * attempt send; the 30-second wait timer can also set that flag.
 */
package com.arcsoft.privarex.call

import android.content.Context

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.device.DeviceState
import app.device.UpdateStatus
import app.device.getBatteryInfo
import app.device.isVideoCallSupported
import app.device.supportsFillScale

import app.util.getUuid
import app.video.CommonVideoView

import com.arcsoft.closeli.Permissions
import com.arcsoft.privarex.R
import com.arcsoft.privarex.device.DeviceEventDispatcher
import com.arcsoft.privarex.dhlive.delegate.PlayerStateDelegate
import com.arcsoft.closeli.oneclickcall.v2.TalkingMode
import com.arcsoft.closeli.permission.RequestPermissionDialog
import com.arcsoft.closeli.utils.PermissionUtils
import com.arcsoft.privarex.utils.coroutine.GlobalDispatchers
import com.arcsoft.privarex.utils.coroutine.globalIOScope
import com.arcsoft.closeli.utils.ex.convertUpdateState
import com.arcsoft.privarex.utils.ex.emitIn
import com.blankj.utilcode.util.ToastUtils
import com.privarex.devicecomponents.CameraInfo
import com.privarex.devicecomponents.model.CLXDeviceSession
import com.v2.clsdk.common.Logger
import com.v2.clsdk.player.CLXPlayerView
import device.CameraSession

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class BaseCallViewModel : ViewModel() {

    companion object {

        /**
         * Shared by every instance: holds the camera's source id while its audio talker is active
         * after startTalk, and is cleared by stopTalk or the next startTalk.
         */
        var talkingDevice: String? = null
            private set

        private const val TAG = "BaseCallViewModel"

        /**
         * Milliseconds (30 s) that startWaitTimer waits before giving up on the call.
         */
        const val WAIT_TIME = 30000L

        /**
         * Milliseconds (15 s) that ringUpJob stays non-null after a ring-up; repeat ring-ups
         * within this window are not sent.
         */
        const val RING_UP_TIME_OUT = 15000L

        //直接收到通话结果，调用钩子函数
        const val CALL_RESULT_DID_NOT_ANSWER = 0 //用户未接听
        const val CALL_RESULT_ANSWERED = 1 //接听
        const val CALL_RESULT_REFUSE = 2 //拒绝
    }

    /**
     * Must be set before mDeviceSession or deviceSession is first read; each lazy reads it once,
     * so a session stays null if it was read while this was null.
     */
    var cameraInfo: CameraInfo? = null

    /**
     * True when the last ring-up command returned 0, or when a repeat ring-up was skipped;
     * videoCallHangUp only sends a hang-up (unless forced) while this is true.
     */
    var callRingUp = false
        private set

    //通话状态
    var callState: MutableStateFlow<CallState> = MutableStateFlow(CallState.Loading)
    /**
     * Chooses between the video ring-up/hang-up commands and the audio status commands (1 to
     * start, 0 to stop).
     */
    val talkingMode = MutableStateFlow(TalkingMode.Video)

    /**
     * Relays raw player state codes from playerStateCallback.
     */
    val playerState = MutableSharedFlow<Int>()

    /**
     * Set by preAnswer; decides whether a successful playback shows PreAnswered or Waiting.
     */
    private var isPreAnswered = false

    //是否已经发送过语音通话结果
    private var hasSendCallResult = false

    private var waitTimer: Job? = null

    private var countTalkTimeJob: Job? = null
    /**
     * Never reset here, so stopping and restarting the timer continues from the earlier total.
     */
    private var talkTimeSecond = 0

    val talkTime = MutableStateFlow("")

    val talkStatus = MutableStateFlow(false) //通信按钮的状态，false为开始通信，true是结束通信

    fun isCountingTalkTime() = countTalkTimeJob?.isActive == true

    /**
     * Cancels any running counter, then emits the current total at once and again after each
     * second. Because it runs on an IO dispatcher, emissions come from a background thread.
     */
    fun startCountTalkTime() {
        countTalkTimeJob?.cancel()
        countTalkTimeJob = viewModelScope.launch(GlobalDispatchers.IO) {
            talkTime.emit(talkTimeSecond.formatTalkingTime())
            while (isActive) {
                delay(1000)
                talkTimeSecond++ //累计与设备的通话时长
                talkTime.emit(talkTimeSecond.formatTalkingTime())
            }
        }
    }

    /**
     * Returns true only for a non-private-share camera whose battery is above 20 %, whose status
     * is ONLINE, ON or OFF, and which has an update in state UPDATABLE. A missing battery reading
     * counts as 0 and fails; for example, 20 % fails and 21 % passes this step.
     */
    fun checkDeviceCanUpdate(): Boolean {
        val camera = cameraInfo ?: return false

        if (camera.isPrivateShare()) {
            return false
        }
        val batteryPercent = cameraInfo?.getBatteryInfo()?.percent ?: 0
        if (batteryPercent <= 20) {
            Logger.info(TAG, "BaseCallViewModel#checkDeviceCanUpdate- low power, return false")
            return false
        }

        cameraInfo?.let {
            val deviceState = DeviceEventDispatcher.getDeviceStatus(it)

            val isDeviceOn =
                deviceState == DeviceState.ONLINE || deviceState == DeviceState.ON || deviceState == DeviceState.OFF
            val updateState = it.convertUpdateState()

            //当设备电量 > 20% && 设备在线时才进行升级检查
            if (isDeviceOn && it.isHaveUpdate() && updateState == UpdateStatus.UPDATABLE) {
                return true
            }
        }
        return false
    }

    /**
     * Seconds to zero-padded h:m:s, e.g. 3725 gives 01:02:05; hours are not capped, so 360000
     * gives 100:00:00.
     */
    private fun Int.formatTalkingTime(): String {
        val h = if (this / 3600 < 10) "0${this / 3600}" else "${this / 3600}"
        val m = if ((this % 3600) / 60 < 10) "0${(this % 3600) / 60}" else "${(this % 3600) / 60}"
        val s = if (this % 60 < 10) "0${this % 60}" else "${this % 60}"
        return "$h:$m:$s"
    }

    fun stopCountTalkTime() {
        countTalkTimeJob?.cancel()
    }

    fun releaseWaitTimer() {
        waitTimer?.cancel()
        waitTimer = null
    }

    /**
     * Marks the call pre-answered so the next playback success shows PreAnswered. It then reports
     * ANSWERED, which is sent only if no result has gone out yet.
     */
    open fun preAnswer() {
        Logger.info(TAG, "BaseCallViewModel#preAnswer")
        isPreAnswered = true
        callState.emitIn(CallState.Connecting, viewModelScope)
        globalIOScope.launch {
            trySendCallResult(CALL_RESULT_ANSWERED)
        }
    }

    /**
     * Reports REFUSE, which is sent only if no other result has been sent first.
     */
    open fun refuseTalk() {
        globalIOScope.launch {
            trySendCallResult(CALL_RESULT_REFUSE)
        }
    }

    /**
     * Connecting is shown only when not already Talking, and Talking is then emitted in every
     * case. talkingDevice is set only if the camera reports an active audio talker after starting
     * it.
     */
    open fun startTalk(talkerId: Long, streamSession: CameraSession) {
        if (callState.value != CallState.Talking) {
            callState.emitIn(CallState.Connecting, viewModelScope)
        }
        talkingDevice = null
        cameraInfo?.let {
            it.startAudioTalker(streamSession, talkerId)
            if (it.isAudioTalking()) {
                talkingDevice = it.getSrcId()
            }
        }
        callState.emitIn(CallState.Talking, viewModelScope)
        globalIOScope.launch {
            trySendCallResult(CALL_RESULT_ANSWERED)
        }
        talkStatus.emitIn(true, viewModelScope)
    }

    open fun stopTalk() {
        cameraInfo?.stopAudioTalker()
        talkingDevice = null
        talkStatus.emitIn(false, viewModelScope)
    }

    /**
     * Installs a delegate built on playerStateCallback, so call-state updates still happen, and
     * adds fill scaling on play success for cameras that support it.
     */
    open fun bindPlayer(player: CLXPlayerView) {
        player.getPlayerController().setPlayerStateDelegate(
            PlayerStateDelegate(
                object : PlayerStateDelegate.BasePlayerStateCallback(playerStateCallback) {
                    override fun onPlaySuccess() {
                        super.onPlaySuccess()
                        //如果播放成功，检查设备的类型，如果需要拉伸填充则修改设置
                        val camera = cameraInfo
                        if (camera != null && supportsFillScale(camera)) {
                            player.getPlayerController().setScaleMode(CommonVideoView.MODE_FILL)
                        }
                    }
                },
                viewModelScope
            )
        )
    }

    /**
     * Replaces any pending timer. After 30 s it marks the result as sent, so later
     * trySendCallResult calls send nothing, then runs block on the view model scope.
     * releaseWaitTimer cancels it before that point.
     */
    fun startWaitTimer(block: () -> Unit) {
        waitTimer?.cancel()
        waitTimer = viewModelScope.launch {
            delay(WAIT_TIME)
            waitTimer = null
            if (isActive) {
                hasSendCallResult = true
                block.invoke()
            }
        }
    }

    /**
     * mDeviceSession and deviceSession are separate lazies, so each builds its own
     * CLXDeviceSession; the ring-up and hang-up code uses mDeviceSession.
     */
    val mDeviceSession by lazy {
        cameraInfo?.let {
            CLXDeviceSession(it)
        }
    }

    val deviceSession by lazy {
        cameraInfo?.let {
            CLXDeviceSession(it)
        }
    }

    /**
     * Tries to report REFUSE, which is sent only if no answer was sent before. It then stops and
     * destroys the audio talker, and any throw is logged rather than propagated.
     */
    open fun destroy() {
        try {
            globalIOScope.launch {
                trySendCallResult(CALL_RESULT_REFUSE)
            }
            stopTalk()

            Logger.info("testAudioTalker", "BaseCallViewModel#destroy- destroyAudioTalker")
            cameraInfo?.destroyAudioTalker()
        } catch (t: Throwable) {
            Logger.error(TAG, "BaseCallViewModel#destroy- 异常数据保护", t)
        }
        // Kept in its own guard so the timers are cancelled even when the talker teardown above
        // throws.
        kotlin.runCatching {
            releaseWaitTimer()
            countTalkTimeJob?.cancel()
        }.onFailure {
            Logger.error(TAG, "OneClickCallViewModel#destroy- 异常数据保护", it)
        }
    }

    /**
     * Implementations report the result code; trySendCallResult treats a return of 0 as success
     * and null or any other value as failure.
     */
    abstract suspend fun sendCallResult(result: Int): Int?

    private suspend fun trySendCallResult(result: Int): Boolean {
        return withContext(Dispatchers.IO) {
            val alreadySent = synchronized(this@BaseCallViewModel) {
                val sent = hasSendCallResult
                hasSendCallResult = true
                sent
            }
            if (alreadySent) {
                return@withContext false
            }
            Logger.info(TAG, "BaseCallViewModel#sendCallResult- value=$result")
            val ret = sendCallResult(result)
            Logger.info(TAG, "BaseCallViewModel#sendCallResult- result=$ret")
            return@withContext ret != null && ret == 0
        }
    }

    /**
     * Suspends until the dialog callback fires and resumes with whether access was granted. The
     * callback must run at most once, because resuming a suspendCoroutine continuation twice
     * throws.
     */
    suspend fun requestRecordAudioPermission(context: Context): Boolean =
        suspendCoroutine { cont ->
            Logger.info(
                TAG, "BaseCallViewModel#requestRecordAudioPermission- context=$context"
            )
            RequestPermissionDialog.checkAndRequest(
                context,
                Permissions.RecordAudioPermissionForTalk.title.invoke(),
                Permissions.RecordAudioPermissionForTalk.hint.invoke(),
                *Permissions.RecordAudioPermissionForTalk.permission
            ) { isGranted, isDeniedForever ->
                Logger.info(
                    TAG,
                    "BaseCallViewModel#requestRecordAudioPermission- isGranted=$isGranted"
                )
                if (isGranted) {
                    Logger.info(
                        TAG, "BaseCallViewModel#requestRecordAudioPermission- resume true"
                    )
                    cont.resume(true)
                } else {
                    Logger.info(
                        TAG,
                        "BaseCallViewModel#requestRecordAudioPermission- resume false"
                    )
                    // Resumes first, then shows the settings dialog if the denial is permanent, or
                    // a deny toast otherwise.
                    cont.resume(false)
                    if (isDeniedForever) {
                        PermissionUtils.createDialog(
                            context, 3, null, null
                        )
                    } else {
                        PermissionUtils.showDenyToast(
                            context, 3
                        )
                    }
                }
            }
        }

    /**
     * Same suspend wrapper for storage access; a denial always shows a toast with code 1, whether
     * it is permanent or not.
     */
    suspend fun requestExternalStoragePermission(context: Context): Boolean =
        suspendCoroutine { cont ->
            RequestPermissionDialog.checkAndRequest(
                context,
                Permissions.ExternalStoragePermissionForCaptureOrRecord.title.invoke(),
                Permissions.ExternalStoragePermissionForCaptureOrRecord.hint.invoke(),
                *Permissions.ExternalStoragePermissionForCaptureOrRecord.permission
            ) { isAllGranted, isDeniedForever ->
                Logger.info(
                    TAG,
                    "OneClickCallViewModel#requestExternalStoragePermission- isAllGranted=$isAllGranted, isDeniedForever=$isDeniedForever"
                )
                if (isAllGranted) {
                    Logger.info(
                        TAG, "OneClickCallViewModel#requestRecordAudioPermission- resume true"
                    )
                    cont.resume(true)
                } else {
                    Logger.info(
                        TAG,
                        "OneClickCallViewModel#requestRecordAudioPermission- resume false"
                    )
                    cont.resume(false)
                    PermissionUtils.showDenyToast(
                        context, 1
                    )
                }
            }
        }

    val playerStateCallback = object : PlayerStateDelegate.BasePlayerStateCallback() {
        override fun onPlaySuccess() {
            super.onPlaySuccess()
            // A playback success during Talking leaves the state alone, so reconnecting video does
            // not drop an active talk back to waiting.
            when (callState.value) {
                CallState.Talking -> {

                }

                else -> {
                    if (isPreAnswered) {
                        callState.emitIn(CallState.PreAnswered, viewModelScope)
                    } else {
                        callState.emitIn(CallState.Waiting, viewModelScope)
                    }
                }
            }
        }

        override fun onStateChanged(playerState: Int) {
            super.onStateChanged(playerState)
            this@BaseCallViewModel.playerState.emitIn(playerState, viewModelScope)
        }
    }

    /**
     * Skips sending when a ring-up happened within the last 15 s or a hang-up is still pending,
     * but sets callRingUp so a later hang-up is sent. Otherwise it sends the ring-up for the
     * current mode and passes ret == 0 to block on an IO thread. If cameraInfo is null, block is
     * never called.
     */
    fun videoCallRingUp(context: Context, block: (Boolean) -> Unit) {
        val job = ringUpJob
        if (job != null && (job.isActive || callHangUp)) {
            Logger.info(
                TAG,
                "15秒内已经发起过呼叫 isActive: ${job.isActive}, 页面已挂断 callHangUp: $callHangUp"
            )
            callRingUp = true
            return
        }
        callHangUp = false
        ringUpJob?.cancel()
        ringUpJob = viewModelScope.launch(Dispatchers.IO) {
            cameraInfo?.let {
                val ret = if (talkingMode.value == TalkingMode.Video) {
                    mDeviceSession?.getCmdSession()?.videoCallRingup(
                        it.getSrcId(), "${context.getUuid()}_video_call", 50921
                    )
                } else  mDeviceSession?.getCmdSession()?.setAudioStatus(it.getSrcId(), 1)
                Logger.info(TAG, "向设备发起呼叫, 呼叫类型 ${talkingMode.value},  ret: $ret")
                callRingUp = (ret == 0)
                block(callRingUp)
            }

            // Keeps the job active for the timeout, which is what blocks repeat ring-ups;
            // cancelling it early also leaves ringUpJob set, and then only isActive and callHangUp
            // are checked.
            delay(RING_UP_TIME_OUT)
            ringUpJob = null
        }
    }

    //主动结束
    fun videoCallHangUp(force: Boolean = false) {
        callHangUp = true
        cameraInfo?.also { camera ->
            if (camera.isVideoCallSupported() && (callRingUp || force)) {
                Logger.info(TAG, "结束视频通话")
                if (callRingUp) {
                    ToastUtils.showShort(R.string.hang_up_call_ended)
                }
                callRingUp = false
                viewModelScope.launch(Dispatchers.IO) {
                    val info = cameraInfo ?: return@launch
                    // Waits up to 5 × 500 ms = 2.5 s for the command session to connect, then
                    // sends the hang-up whether or not it connected.
                    var waitCount = 5
                    while (mDeviceSession?.getCmdSession()?.isConnected() != true && isActive && waitCount-- > 0) {
                        delay(500)
                    }
                    if (talkingMode.value == TalkingMode.Video) {
                        Logger.info(TAG, "发送呼叫结束video Hangup")
                        mDeviceSession?.getCmdSession()?.videoCallHangup(info.getSrcId())
                    } else {
                        Logger.info(TAG, "发送呼叫结束audio Hangup")
                        mDeviceSession?.getCmdSession()?.setAudioStatus(info.getSrcId(), 0)
                    }
                    // Clearing the flag here lets videoCallRingUp send again; it stays set if the
                    // coroutine returns early or is cancelled.
                    callHangUp = false
                }
            }
        }
    }

    private var ringUpJob: Job? = null
    private var callHangUp = false

    /**
     * Marks the result as already sent without the lock, so any later trySendCallResult call sends
     * nothing.
     */
    fun setHasSendCallResult() {
        hasSendCallResult = true
    }
}
