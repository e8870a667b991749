/*
 * Decides whether a device can take a one-click call and publishes the verdict on
 * callStateCheckResult. It also adjusts the base call flow around answering, sending a call result
 * and talking. Both checks poll the command session up to five times at 500 ms until it reports
 * connected, then query a status from it even if it never connected. The result is emitted only
 * while the launching coroutine is still active.
 */
package com.arcsoft.closeli.oneclickcall.v2

import androidx.lifecycle.viewModelScope
import camera.openDoorbell
import com.arcsoft.privarex.call.BaseCallViewModel
import com.arcsoft.privarex.utils.coroutine.GlobalDispatchers
import com.v2.clsdk.common.Logger
import device.CameraSession
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class OneClickCallViewModel : BaseCallViewModel() {

    companion object {
        private const val TAG = "OneClickCallViewModel"
    }

    val screenMode = MutableStateFlow(ScreenMode.Portrait)

    //成功为 true
    val callStateCheckResult = MutableSharedFlow<Boolean>()


    /**
     * Runs on viewModelScope, so the check is cancelled with the ViewModel, and collectors of
     * callStateCheckResult receive the Boolean from checkDeviceCallStateSync.
     */
    fun checkDeviceCallState(deviceId: String) {
        Logger.info(
            TAG, "OneClickCallViewModel#checkDeviceCallState-" +
                    " session=${mDeviceSession?.getCmdSession()}"
        )
        viewModelScope.launch {
            val callState = checkDeviceCallStateSync(deviceId)
            // Skips the emit if the coroutine was cancelled while waiting for the session.
            if (isActive) {
                callStateCheckResult.emit(callState)
            }
        }
    }


    /**
     * Suspending form that returns the verdict directly instead of emitting it, running the wait
     * and query on the IO dispatcher.
     */
    suspend fun checkDeviceCallStateSync(deviceId: String): Boolean {
        return withContext(GlobalDispatchers.IO) {
            // Five decrements with 500 ms delays cap the wait at about 2.5 s before the status is
            // queried anyway.
            var count = 5
            while (true) {
                if (mDeviceSession?.getCmdSession()?.isConnected == true || !isActive) {
                    break
                }
                if (count <= 0) {
                    break
                }
                count--
                delay(500)
            }


            val cmdSession = mDeviceSession?.getCmdSession()

            val callState = cmdSession?.getOneClickCallStatus(deviceId)
            Logger.info(TAG, "OneClickCallViewModel#checkDeviceCallStateSync- callState=${callState}")
            // Only a status of exactly -1 gives false; a null from a missing session, or any other
            // value such as 0 or 1, gives true.
            !(callState != null && callState == -1)
        }
    }


    /**
     * Same connection wait as checkDeviceCallStateSync but asks videoCallCalledStatus, launched
     * directly on the IO dispatcher.
     */
    fun checkScreenDeviceCallState(deviceId: String) {
        Logger.info(
            TAG, "OneClickCallViewModel#checkScreenDeviceCallState-" +
                    " session=${mDeviceSession?.getCmdSession()}"
        )
        viewModelScope.launch(GlobalDispatchers.IO) {

            var count = 5
            while (true) {
                if (mDeviceSession?.getCmdSession()?.isConnected == true || !isActive) {
                    break
                }
                if (count <= 0) {
                    break
                }
                count--
                delay(500)
            }

            val cmdSession = mDeviceSession?.getCmdSession()
            val callState = cmdSession?.videoCallCalledStatus(deviceId)
            Logger.info(
                TAG,
                "OneClickCallViewModel#checkScreenDeviceCallState- callState=${callState}"
            )
            if (isActive) {
                // The default is the opposite of checkDeviceCallStateSync: only 0 counts as
                // success, so null or any nonzero status emits false.
                callStateCheckResult.emit(callState == 0)
            }
        }
    }

    /**
     * Runs the base preAnswer first, then stops the wait timer.
     */
    override fun preAnswer() {
        super.preAnswer()
        Logger.info(TAG, "OneClickCallViewModel#preAnswer")
        releaseWaitTimer()
    }

    /**
     * Doorbell cameras report 0 without sending anything; otherwise the code is sent over the busy
     * stream, and null comes back if any link in the chain is null.
     */
    override suspend fun sendCallResult(code: Int): Int? {
        if (cameraInfo?.openDoorbell() == true) {
            return 0
        }
        return deviceSession?.getBusyStream()
            ?.sendMessageTo(
                cameraInfo?.srcId,
                1793,
                469,
                code
            )?.response

    }


    /**
     * After the base starts talking, the wait timer is released before the talk-time count starts.
     */
    override fun startTalk(time: Long, streamSession: CameraSession) {
        super.startTalk(time, streamSession)

        releaseWaitTimer()
        startCountTalkTime()
    }


}
