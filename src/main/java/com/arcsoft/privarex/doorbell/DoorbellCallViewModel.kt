/*
 * Drives a doorbell call screen: it loads quick-reply voice files into a state flow, sends call
 * results and quick-reply playback requests through the device session, and fires an idle callback
 * shortly before the call's valid time runs out. Every device request depends on cameraInfo and
 * deviceSession from the base class; when either is null, the request yields null. startIdleTimer
 * replaces any pending timer, and destroy cancels it.
 */
package com.arcsoft.privarex.doorbell

import androidx.lifecycle.viewModelScope
import com.arcsoft.privarex.call.BaseCallViewModel
import com.arcsoft.privarex.dhlive.common.PortraitDoorbellPlayerType
import com.arcsoft.privarex.doorbell.voicechanger.VoiceTypeCacheUseCase
import com.arcsoft.closeli.doorbell.DoorbellCallHelper
import com.arcsoft.closeli.serverfilestorage.bean.ServerFileData
import com.arcsoft.privarex.serverfilestorage.usecase.GetFileListUseCase
import com.arcsoft.privarex.serverfilestorage.usecase.GetSystemFileListUseCase
import com.arcsoft.privarex.serverfilestorage.usecase.GetUserFileListUseCase
import com.v2.clsdk.common.Logger
import device.CameraSession
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DoorbellCallViewModel : BaseCallViewModel() {
    companion object {
        private const val TAG = "DoorbellCallViewModel"

        /**
         * Seconds; startIdleTimer multiplies this by 1000 to subtract it from the millisecond
         * value passed to delay.
         */
        const val IDLE_COUNT_DOWN_TIME = 5 //秒
    }

    private var idleTimer: Job? = null

    private val getFileListUseCase = GetFileListUseCase(
        GetSystemFileListUseCase(),
        GetUserFileListUseCase()
    )

    val quickReplyListFlow = MutableStateFlow<List<ServerFileData>>(emptyList())

    /**
     * Evaluated once, so if cameraInfo is null on first access this stays null for the whole
     * ViewModel.
     */
    val voiceTypeCacheUseCase by lazy {
        cameraInfo?.let {
            VoiceTypeCacheUseCase(it)
        }
    }

    val portraitDoorbellPlayerType =
        MutableStateFlow(PortraitDoorbellPlayerType.Full)

    override fun destroy() {
        super.destroy()

        try {
            idleTimer?.cancel()
            idleTimer = null
        } catch (e: Throwable) {
            Logger.e(TAG, "DoorbellCallViewModel#destroy- 异常数据保护", e)
        }
    }

    fun initQuickReplyList() {
        viewModelScope.launch {
            val fileList = getFileListUseCase("dbvr")
            Logger.i(TAG, "DoorbellCallViewModel#initQuickReplyList- fileList=${fileList.toTypedArray().contentToString()}")
            quickReplyListFlow.emit(fileList)
        }
    }

    override suspend fun sendCallResult(status: Int): Int? {
        return deviceSession?.setDeviceDoorbellCallResult(
            cameraInfo?.srcId,
            status
        )
    }

    suspend fun sendQuickReply(id: String, url: String) = withContext(Dispatchers.IO) {
        Logger.i(TAG, "DoorbellCallViewModel#sendQuickReply- id=${id}, url=${url}")
        val result = deviceSession?.setDevicePlayReplyVoice(
            cameraInfo?.srcId,
            url,
            id
        )

        Logger.i(TAG, "DoorbellCallViewModel#sendQuickReply- result=${result}")

        // True only when the device returns 0; a missing session gives null and therefore false.
        result == 0
    }

    fun startIdleTimer(block: () -> Unit) {
        idleTimer?.cancel()
        idleTimer = viewModelScope.launch {
            val valid = DoorbellCallHelper.callValidTime(cameraInfo?.srcId)
            // For example, a valid time of 30000 gives 25000, so block runs five seconds before
            // the window ends; a non-positive result makes delay return at once.
            val leave = valid - IDLE_COUNT_DOWN_TIME * 1000

            delay(leave)

            // Cleared before block runs, so a startIdleTimer call from inside block does not
            // cancel this job.
            idleTimer = null

            block()
        }
    }

    override fun startTalk(talkingTime: Long, streamSession: CameraSession) {
        super.startTalk(talkingTime, streamSession)

        // Applies the cached voice type to cameraInfo only after the base talk has started.
        voiceTypeCacheUseCase?.let { usecase ->
            cameraInfo?.voiceConversion = usecase().value
        }
    }
}
