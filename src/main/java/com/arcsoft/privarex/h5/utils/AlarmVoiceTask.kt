/*
 * Runs alarm voice requests against a device without blocking the caller, then hands each result
 * back on the main thread. Each method starts a coroutine in globalIOScope on the IO dispatcher,
 * asks the device session for the right session object and makes one call with the device id and
 * optional JSON params. It logs the request and the raw result, then, only if a callback was
 * given, delivers the result from a child coroutine on Dispatchers.Main. The object holds no
 * state, so calls are independent and may run in any order.
 */
package com.arcsoft.privarex.h5.utils

import com.arcsoft.privarex.utils.coroutine.GlobalCoroutineExceptionHandler
import com.arcsoft.privarex.utils.coroutine.globalIOScope
import com.arcsoft.privarex.utils.ex.getSession
import com.privarex.devicecomponents.model.CLXDeviceSession
import com.v2.clsdk.common.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

object AlarmVoiceTask {
    /**
     * Tag for every log line written here.
     */
    const val TAG = "AlarmVoiceTask"


    /**
     * The voice list comes back as a String and is passed to the callback unchanged.
     */
    fun startGetOSVoiceList(
        deviceSession: CLXDeviceSession,
        isSupportWakeUpType: Boolean,
        clCallback: com.v2.clhttpclient.api.interfaces.CLCallback<String>?
    ) {
        // Returns at once. If the session call throws, the exception goes to
        // GlobalCoroutineExceptionHandler and the callback is never invoked.
        globalIOScope.launch(Dispatchers.IO + GlobalCoroutineExceptionHandler) {
            Logger.log(TAG, "getAlarmVoice start:srcId=[${deviceSession.deviceId}]")
            // The isSupportWakeUpType flag decides which session getSession returns, while
            // deviceId always comes from the same deviceSession.
            val result = deviceSession.getSession(isSupportWakeUpType).getOSVoiceList(deviceSession.deviceId)
            Logger.log(TAG, "getAlarmVoice result:$result")
            // With a null callback the result is only logged.
            clCallback?.let {
                // This is a child of the IO coroutine, so it shares its exception handler but runs
                // the callback on the main thread.
                launch(Dispatchers.Main) {
                    it.onResponse(result)
                }
            }
        }
    }

    /**
     * The params JSON, possibly null, is passed through without being read or checked here, and
     * the Int result goes to the callback as returned.
     */
    fun setAlarmVoice(
        deviceSession: CLXDeviceSession,
        isSupportWakeUpType: Boolean,
        params: JSONObject?,
        clCallback: com.v2.clhttpclient.api.interfaces.CLCallback<Int>?
    ) {
        globalIOScope.launch(Dispatchers.IO + GlobalCoroutineExceptionHandler) {
            Logger.log(TAG, "setAlarmVoice start:srcId=[${deviceSession.deviceId}]")
            val result = deviceSession.getSession(isSupportWakeUpType)
                .setAlarmVoice(deviceSession.deviceId, params)
            Logger.log(TAG, "setAlarmVoice result:$result")
            clCallback?.let {
                launch(Dispatchers.Main) {
                    it.onResponse(result)
                }
            }
        }
    }

    fun addAlarmVoice(
        deviceSession: CLXDeviceSession,
        isSupportWakeUpType: Boolean,
        params: JSONObject?,
        clCallback: com.v2.clhttpclient.api.interfaces.CLCallback<Int>?
    ) {
        // This follows the same flow as setAlarmVoice, but calls addAlarmVoice on the session.
        globalIOScope.launch(Dispatchers.IO + GlobalCoroutineExceptionHandler) {
            Logger.log(TAG, "addAlarmVoice start:srcId=[${deviceSession.deviceId}]")
            val result = deviceSession.getSession(isSupportWakeUpType)
                .addAlarmVoice(deviceSession.deviceId, params)
            Logger.log(TAG, "addAlarmVoice result:$result")
            clCallback?.let {
                launch(Dispatchers.Main) {
                    it.onResponse(result)
                }
            }
        }
    }

    fun deleteAlarmVoice(
        deviceSession: CLXDeviceSession,
        isSupportWakeUpType: Boolean,
        params: JSONObject?,
        clCallback: com.v2.clhttpclient.api.interfaces.CLCallback<Int>?
    ) {
        globalIOScope.launch(Dispatchers.IO + GlobalCoroutineExceptionHandler) {
            Logger.log(TAG, "deleteAlarmVoice start:srcId=[${deviceSession.deviceId}]")
            // Delete, like add and rename, goes to the session chosen by isSupportWakeUpType, not
            // always the default one.
            val result = deviceSession.getSession(isSupportWakeUpType)
                .deleteAlarmVoice(deviceSession.deviceId, params)
            Logger.log(TAG, "deleteAlarmVoice result:$result")
            clCallback?.let {
                launch(Dispatchers.Main) {
                    it.onResponse(result)
                }
            }
        }
    }

    fun renameAlarmVoice(
        deviceSession: CLXDeviceSession,
        isSupportWakeUpType: Boolean,
        params: JSONObject?,
        clCallback: com.v2.clhttpclient.api.interfaces.CLCallback<Int>?
    ) {
        globalIOScope.launch(Dispatchers.IO + GlobalCoroutineExceptionHandler) {
            Logger.log(TAG, "renameAlarmVoice start:srcId=[${deviceSession.deviceId}]")
            // Rename details travel only in params, and this object never inspects them.
            val result = deviceSession.getSession(isSupportWakeUpType)
                .renameAlarmVoice(deviceSession.deviceId, params)
            Logger.log(TAG, "renameAlarmVoice result:$result")
            clCallback?.let {
                launch(Dispatchers.Main) {
                    it.onResponse(result)
                }
            }
        }
    }
}
