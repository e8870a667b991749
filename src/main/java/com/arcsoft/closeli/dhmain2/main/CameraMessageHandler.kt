/*
 * Routes camera events and device messages to their handlers, and reports whether each event was
 * handled. Settings changes for the HDV3 profile value are written into the cached camera info.
 * Call and doorbell events open live playback for the matching camera, and doorbell events can
 * also update the camera's relay address. Account removal, password change, P2P login errors,
 * abnormal login, token invalidation and relay message type 7 all run the same teardown: log the
 * event, clear local data, log out of the services, release the device list, close open screens
 * and show a login page.
 */
package com.arcsoft.closeli.dhmain2.main

import android.app.Activity
import com.arcsoft.privarex.dhlive.LivePreviewActivity
import android.content.Intent
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.device.RawDeviceMessage
import app.tcpbuffer.SessionRouter
import cloud.CloudManager
import com.arcsoft.privarex.ApplicationManager
import com.arcsoft.privarex.Privarex
import com.arcsoft.closeli.IPCamApplication
import com.arcsoft.closeli.R
import com.arcsoft.closeli.account.ProStgSwitcher
import com.arcsoft.closeli.cloud.ASCManager
import com.arcsoft.closeli.fulllink.CLGPManager
import com.arcsoft.closeli.fulllink.model.CLGPBaseProperty
import com.arcsoft.closeli.login.DHLoginActivity
import com.arcsoft.closeli.oneclickcall.v1.LifecycleManager
import com.arcsoft.closeli.oneclickcall.v1.QuickcallManager
import com.arcsoft.privarex.rn.RnBizManager
import com.arcsoft.closeli.rn.pages.RnLoginActivity
import com.arcsoft.privarex.upns.UPNSManager
import com.arcsoft.closeli.utils.EncryptPreference
import com.arcsoft.closeli.utils.SystemUtils
import com.arcsoft.closeli.utils.ex.goToPlay
import com.privarex.devicecomponents.CameraInfo
import com.privarex.devicecomponents.DeviceListManager
import com.privarex.devicecomponents.DoorbellEventTracker
import com.v2.clsdk.common.Logger
import com.v3.clsdk.console.CLXSessionConsole
import com.v3.clsdk.model.MessageDoorbellActive
import com.v3.clsdk.model.XmppSettingsRequest
import device.CameraListener
import org.json.JSONObject

/**
 * Keeps no state of its own apart from TAG; all shared state lives in the singletons it calls.
 */
object CameraMessageHandler {

    private const val TAG = "CameraMessageHandler"

    /**
     * Returns false when activity or event is null, or when no branch matches the event.
     * CameraMessage returns whatever the HDV3 check returns. Every other listed event returns
     * true, including DoorbellPIR and AbnormalLogin, which fall through to the final return.
     */
    fun handleCommonMessage(activity: FragmentActivity?, event: CameraListener.CameraEvent?, data: Any?, action: Map<String, String>?): Boolean {
        Logger.info(TAG, "CameraMessageHandler#handleCommonMessage- type=$event")
        if (activity == null || event == null) {
            return false
        }
        // Fetched once before the switch so each logout branch gets the same "GeneralInfo"
        // preference object.
        val encryptPreference = EncryptPreference.getInstance(activity, "GeneralInfo")
        when (event) {
            CameraListener.CameraEvent.CameraMessage -> {
                // A safe cast, so any payload that is not an XmppSettingsRequest reports the event
                // as unhandled.
                val request = data as? XmppSettingsRequest
                if (request != null) {
                    return handleCameraMessage(activity, request)
                }
                return false
            }
            CameraListener.CameraEvent.actionCamCall -> {
                val jsonObject = data as? JSONObject
                if (jsonObject != null) {
                    var deviceId: String? = null
                    if (jsonObject.has("deviceid")) {
                        deviceId = jsonObject.get("deviceid") as String
                    }
                    Logger.info(TAG, "actionCamCall deviceid:$deviceId")
                    if (deviceId != null) {
                        val camera = DeviceListManager.getInstance().findCamera(deviceId, Int.MIN_VALUE)
                        // The call screen opens only when no resumed live preview already shows
                        // this camera.
                        if (camera != null && isNeedShowOneButtonCallActivity(camera)) {
                            // Pushes the quick-call end time 30000 ms (30 seconds) past the
                            // current time, and then starts playback.
                            QuickcallManager.getInstance().refreshLastEndTime(System.currentTimeMillis() + 30000)
                            camera.goToPlay(activity, System.currentTimeMillis(), true)
                        }
                    }
                }
                return true
            }
            CameraListener.CameraEvent.DoorbellActive -> {
                handleDoorbellActive(activity, data)
                return true
            }
            CameraListener.CameraEvent.DoorbellWakeup -> {
                handleDoorbellWakeUp(data)
                return true
            }
            CameraListener.CameraEvent.DoorbellPIR -> {
                // nothing to do, only reported as handled
            }
            CameraListener.CameraEvent.RemoveAccount -> {
                quitToLoginPageWhenAccountRemoved(activity, encryptPreference)
                return true
            }
            CameraListener.CameraEvent.ChangePassword -> {
                quitToLoginPageWhenPasswordChanged(activity, encryptPreference)
                return true
            }
            CameraListener.CameraEvent.P2PLoginError -> {
                // Only builds where isStg reports false treat a P2P login error like a password
                // change; the event still returns true otherwise.
                if (!ProStgSwitcher.isStg(activity))
                    quitToLoginPageWhenPasswordChanged(activity, encryptPreference)
                return true
            }
            CameraListener.CameraEvent.AbnormalLogin -> {
                quiteToLoginPageWhenAbnormalLogin(encryptPreference)
            }
            CameraListener.CameraEvent.TokenInvalid -> {
                quitToLoginPageWhenTokenInvalid(activity, encryptPreference)
                return true
            }

            else -> return false
        }
        return true
    }

    /**
     * Shares its teardown with the other logout paths, but uses the application context instead of
     * an activity. For that reason it needs the new-task flag to start the login page, and it ends
     * with a toast.
     */
    private fun quiteToLoginPageWhenAbnormalLogin(encryptPreference: EncryptPreference) {
        Logger.warn(TAG, "process change password message sent by xmpp")
        val log = CLGPBaseProperty()
        log.message = "quiteToLoginPageWhenAbnormalLogin"
        CLGPManager.getInstance().send("eventLog", log, "ExceptionCatch", "ExceptionCatch", "Event")
        // Clears local data and resets RateTimestamp to -1, committing it, before any connection
        // is closed.
        ASCManager.clearLocal()
        encryptPreference.putLong("RateTimestamp", -1)
        encryptPreference.commit()
        Logger.warn(TAG, "quitToLoginPageWhenPasswordChanged editor token null")

        /* End the connection to the server */
        ASCManager.logout()
        // Push and session connections are closed, and the device list is released, so no later
        // event is routed to a signed-out session.
        UPNSManager.logout()
        CLXSessionConsole.disconnect()
        DeviceListManager.getInstance().release()
        // A local broadcast asks the screens that listen for ".close.activities" to finish before
        // the login page starts.
        LocalBroadcastManager.getInstance(IPCamApplication.getContext()).sendBroadcast(Intent(".close.activities"))

        /* Back to the login page */
        val login = Intent()
        if (RnBizManager.useRnLoginMode()){
            login.setClass(IPCamApplication.getContext(), RnLoginActivity::class.java)
            login.putExtra("from", "app_login")
        } else {
            login.setClass(IPCamApplication.getContext(), DHLoginActivity::class.java)
        }

        // Android requires this flag when a non-activity context starts an activity.
        login.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        IPCamApplication.getContext().startActivity(login)
        SystemUtils.showShortToast(IPCamApplication.getContext(), R.string.homepage_abnormal_login_tip)
    }

    /**
     * Runs the shared teardown, then starts the login page from the given activity with
     * ".DeleteAccountSuccess" set.
     */
    private fun quitToLoginPageWhenAccountRemoved(activity: Activity, encryptPreference: EncryptPreference) {
        Logger.warn(TAG, "process account removed message sent by xmpp")
        val log = CLGPBaseProperty()
        log.message = "process account removed message sent by xmpp"
        CLGPManager.getInstance().send("eventLog", log, "ExceptionCatch", "ExceptionCatch", "Event")
        ASCManager.clearLocal()
        encryptPreference.putLong("RateTimestamp", -1)
        encryptPreference.commit()
        Logger.warn(TAG, "quitToLoginPageWhenAccountRemoved editor token null")

        /* End the connection to the server */
        ASCManager.logout()
        UPNSManager.logout()
        CLXSessionConsole.disconnect()
        DeviceListManager.getInstance().release()
        LocalBroadcastManager.getInstance(activity).sendBroadcast(Intent(".close.activities"))

        /* Back to the login page */
        val login = Intent()
        // The extra is a flag the login page can read; the RN path also gets from=app_login.
        login.putExtra(".DeleteAccountSuccess", true)
        if (RnBizManager.useRnLoginMode()){
            login.setClass(activity, RnLoginActivity::class.java)
            login.putExtra("from", "app_login")
        } else {
            login.setClass(activity, DHLoginActivity::class.java)
        }
        activity.startActivity(login)
    }

    /**
     * Public so other callers can force the same teardown. Unlike the other paths, it first sets
     * the password stored in the cloud account info to null, and the login intent carries
     * ".passwordchanged".
     */
    fun quitToLoginPageWhenPasswordChanged(activity: Activity, preferences: EncryptPreference) {
        Logger.warn(TAG, "process change password message sent by xmpp")
        val log = CLGPBaseProperty()
        log.message = "process change password message sent by xmpp"
        CLGPManager.getInstance().send("eventLog", log, "ExceptionCatch", "ExceptionCatch", "Event")
        CloudManager.getInstance().getAccountInfo().password = null

        ASCManager.clearLocal()
        preferences.putLong("RateTimestamp", -1)
        preferences.commit()
        Logger.warn(TAG, "quitToLoginPageWhenPasswordChanged editor token null")

        /* End the connection to the server */
        ASCManager.logout()
        UPNSManager.logout()
        CLXSessionConsole.disconnect()
        DeviceListManager.getInstance().release()
        LocalBroadcastManager.getInstance(activity).sendBroadcast(Intent(".close.activities"))

        /* Back to the login page */
        val login = Intent()
        login.putExtra(".passwordchanged", true)

        if (RnBizManager.useRnLoginMode()){
            login.setClass(activity, RnLoginActivity::class.java)
            login.putExtra("from", "app_login")
        } else {
            login.setClass(activity, DHLoginActivity::class.java)
        }
        activity.startActivity(login)
    }

    /**
     * The activity may be null. Teardown and the Privarex token reset always run, but the
     * broadcast and the login page only happen when an activity is present.
     */
    fun quitToLoginPageWhenTokenInvalid(activity: FragmentActivity?, preferences: EncryptPreference) {
        Logger.warn(TAG, "process change password message sent by xmpp")
        val log = CLGPBaseProperty()
        log.message = "quitToLoginPageWhenTokenInvalid"
        CLGPManager.getInstance().send("eventLog", log, "ExceptionCatch", "ExceptionCatch", "Event")

        ASCManager.clearLocal()
        preferences.putLong("RateTimestamp", -1)
        preferences.commit()
        Logger.warn(TAG, "quitToLoginPageWhenPasswordChanged editor token null")

        /* End the connection to the server */
        ASCManager.logout()
        UPNSManager.logout()
        CLXSessionConsole.disconnect()
        DeviceListManager.getInstance().release()
        // The token and unified_id are cleared in both the instance config and the API config.
        // This step is skipped when Privarex is not initialised.
        if (Privarex.isInited() ) {
            Privarex.getInstance().setConfig("token", null)
            Privarex.getInstance().setConfig("unified_id", null)
            Privarex.setAPIConfig("token", null)
            Privarex.setAPIConfig("unified_id", null)
        }

        /* Back to the login page */
        activity?.let {
            // Broadcast and navigation both need a context, so they sit inside the null check.
            LocalBroadcastManager.getInstance(it).sendBroadcast(Intent(".close.activities"))
            val login = Intent()
            if (RnBizManager.useRnLoginMode()){
                login.setClass(it, RnLoginActivity::class.java)
                login.putExtra("from", "app_login")
            } else {
                login.setClass(it, DHLoginActivity::class.java)
            }
            it.startActivity(login)
        }
    }

    /**
     * Deduplicates wakeups by device id and timestamp, then updates the relay address only. It
     * never opens playback. Returns early when data is null or the device id is empty.
     */
    private fun handleDoorbellWakeUp(data: Any?) {
        if (data == null) {
            return
        }
        // An unchecked cast: the payload must be a MessageDoorbellActive.
        val messageDoorbellActive = data as MessageDoorbellActive
        if (TextUtils.isEmpty(messageDoorbellActive.deviceId)) {
            return
        }
        // Used only in the log line; the tracker itself is keyed by id and timestamp. For example,
        // device "cam1" at timestamp 42 gives "cam1_42".
        val uniqueId = messageDoorbellActive.deviceId + "_" + messageDoorbellActive.timeStamp
        val isProcessed = DoorbellEventTracker.getInstance().isProcessed(
            messageDoorbellActive.deviceId,
            messageDoorbellActive.timeStamp
        )
        Logger.info(TAG, String.format("DoorbellWakeup %s has been processed: %s", uniqueId, isProcessed))
        // A repeat with the same id and timestamp stops here. Marking happens before any camera
        // lookup, so an event for an unknown camera is still recorded as processed.
        if (isProcessed) {
            return
        }
        DoorbellEventTracker.getInstance().markProcessed(
            messageDoorbellActive.deviceId,
            messageDoorbellActive.timeStamp
        )
        val camera = DeviceListManager.getInstance().findCamera(messageDoorbellActive.deviceId, Int.MIN_VALUE)
        if (camera != null) {
            // An empty ip or a port of 0 leaves the current relay settings unchanged.
            if (!TextUtils.isEmpty(messageDoorbellActive.ip) && messageDoorbellActive.port != 0) {
                Logger.info(TAG, "DoorbellWakeup updateRelayIPAndPort")
                camera.relayServerHost = messageDoorbellActive.ip
                camera.relayServerPort = messageDoorbellActive.port
                // Also pushes the new address to the session router for the camera's source, share
                // and channel, so routing uses it in every mode.
                SessionRouter.getInstance().updateRelayIPAndPortForAllModes(
                    camera.srcId,
                    camera.shareId,
                    messageDoorbellActive.ip,
                    messageDoorbellActive.port,
                    camera.channelNo,
                    camera.wssKey
                )
            }
        }
    }

    /**
     * Uses the same deduplication as the wakeup handler. It only writes the relay host and port
     * onto the camera and does not notify the session router, then opens playback.
     */
    private fun handleDoorbellActive(activity: FragmentActivity?, data: Any?) {
        if (data == null) {
            return
        }
        val messageDoorbellActive = data as MessageDoorbellActive
        if (TextUtils.isEmpty(messageDoorbellActive.deviceId)) {
            return
        }
        val uniqueId = messageDoorbellActive.deviceId + "_" + messageDoorbellActive.timeStamp
        val isProcessed = DoorbellEventTracker.getInstance().isProcessed(
            messageDoorbellActive.deviceId,
            messageDoorbellActive.timeStamp
        )
        Logger.info(TAG, String.format("DoorbellActive %s has been processed: %s", uniqueId, isProcessed))
        if (isProcessed) {
            return
        }
        DoorbellEventTracker.getInstance().markProcessed(
            messageDoorbellActive.deviceId,
            messageDoorbellActive.timeStamp
        )
        val camera = DeviceListManager.getInstance().findCamera(messageDoorbellActive.deviceId, Int.MIN_VALUE)
        if (camera == null) {
            return
        }
        // Same guard as the wakeup path: both an ip and a non-zero port are needed.
        if (!TextUtils.isEmpty(messageDoorbellActive.ip) && messageDoorbellActive.port != 0) {
            camera.relayServerHost = messageDoorbellActive.ip
            camera.relayServerPort = messageDoorbellActive.port
        }
        // Playback is skipped while the app is suspended, and the start time passed is -1L.
        if (!ApplicationManager.getInstance().isAppSuspended) {
            camera.goToPlay(activity, -1L, true)
        }
    }

    /**
     * Only the HDV3 profile change is recognised here, so every other settings request is reported
     * as unhandled.
     */
    private fun handleCameraMessage(activity: FragmentActivity?, data: XmppSettingsRequest): Boolean {
        Logger.info(TAG, "CameraMessageHandler#handleCameraMessage- " + data.srcId + ", request="+data.request+", subRequest="+data.subrequest+", value="+data.paramValue)
        if (handleHDV3ChangeMessage(data)) {
            return true
        }
        return false
    }

    /**
     * Logs a full-relay device message and forwards it to handleFullRelayMessage.
     */
    fun handleDeviceMessage(activity: FragmentActivity?, message: RawDeviceMessage) {
        // The log labels the channel as "value".
        Logger.d("DeviceListFragment", "DeviceListFragment#bindDeviceMessage-onMessage- type=" + message.type + ", value=" + message.channel + ", data=" + message.msg)
        handleFullRelayMessage(activity, message.type, message.channel, message.msg, message.msgBytes)
    }

    /**
     * handleDeviceMessage passes the message type in as deviceId and the channel as timestamp.
     * Only the value 7 has an effect: it runs the token-invalid teardown. Any other value is
     * ignored.
     */
    fun handleFullRelayMessage(activity: FragmentActivity?, deviceId: Int, timestamp: Int, segId: String?, data: ByteArray?) {
        if (deviceId == 7) {
            val encryptPreference = EncryptPreference.getInstance(activity, "GeneralInfo")
            quitToLoginPageWhenTokenInvalid(activity, encryptPreference)
            return
        }
    }

    /**
     * Claims only request 0x1003 with subrequest 0x1f9. It returns true for such a request even
     * when no camera matches or parsing fails, so the caller treats it as handled either way.
     */
    fun handleHDV3ChangeMessage(request: XmppSettingsRequest): Boolean {
        if (request.request != 0x1003 || request.subrequest != 0x1f9) {
            return false
        }

        // search the camera whose srcId matches the request
        val cameraInfo = DeviceListManager.getInstance().getCameraInfos().find { it.srcId == request.srcId }
        if (cameraInfo != null) {
            // update cameraInfo.settingProfile dvc_hdv3
            // parse request.paramValue to json object and get integer with key value 0=>Off, others=>On
            val paramValue = request.getParamValue().toString()
            // A malformed paramValue or a missing "value" key is logged and swallowed; the camera
            // info stays as it was. For example, {"value":0} gives "Off" and {"value":2} gives
            // "On".
            runCatching {
                val jsonObject = org.json.JSONObject(paramValue)
                val value = jsonObject.getInt("value")
                cameraInfo.settingProfile?.general?.dvc_hdv3?.value = if (value == 0) "Off" else "On"
                val hdv3 = cameraInfo.settingProfile?.general?.dvc_hdv3?.value as String?
                Logger.info(TAG, "CameraMessageHandler#handleHDV3ChangeMessage- update cameraInfo for hdv3=" + hdv3)
                // The profile is changed in place on the cached camera info, and this call then
                // records the update; false is passed as its second argument.
                DeviceListManager.getInstance().updateDeviceInternal(cameraInfo, false)

            }.onFailure {
                Logger.error(TAG, "CameraMessageHandler#handleHDV3ChangeMessage error", it)
            }
        } else {
            Logger.info(TAG, "CameraMessageHandler#handleHDV3ChangeMessage- no device found")
        }
        return true
    }

    /**
     * Returns true by default: when no lifecycle callbacks are registered, when the activity map
     * is empty, or when no resumed live preview shows this camera.
     */
    fun isNeedShowOneButtonCallActivity(cameraInfo: CameraInfo): Boolean {
        val lifecycleCallbacks = LifecycleManager.getInstance().getLifecycleCallbacks()
        if (lifecycleCallbacks == null) {
            return true
        }

        val mapActivity = lifecycleCallbacks.getActivityMap()
        if (mapActivity.isEmpty()) {
            return true
        }

        val entrySet = mapActivity.entries
        for (i in entrySet) {
            // Each map entry pairs an activity with the name of its last lifecycle callback, and
            // only "onActivityResumed" counts.
            val activity = i.key as Activity?
            val key = i.value as String?

            if (activity is LivePreviewActivity
                && ("onActivityResumed" == key)
            ) {
                // The preview's camera comes from its ".src" extra and is compared without case,
                // so "ABC" matches a camera with srcId "abc" and the result is false.
                val srcId = activity.intent.getStringExtra(".src")
                if (!TextUtils.isEmpty(srcId)
                ) {
                    if (srcId.equals(cameraInfo.srcId, ignoreCase = true)) {
                        return false
                    }
                }
                // The scan stops at the first resumed preview, even when its ".src" is empty or
                // names another camera.
                break
            }
        }
        return true
    }

}
