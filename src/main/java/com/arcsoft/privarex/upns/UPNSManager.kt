/*
 * Registers this device's push token with the UPNS service and tracks progress in one shared
 * status field. init launches a background coroutine only when no run is initialising or
 * registering and a unified id exists. That coroutine polls PushManager for a token, then calls
 * registerNotice repeatedly until a callback reports code 0. logout sets cancelRegister, which
 * both loops check, and resets the status. Any cancelled or failed run also ends at Uninit, so
 * init can be called again.
 */
package com.arcsoft.privarex.upns

import android.content.Context
import android.os.Build
import android.text.TextUtils
import com.arcsoft.privarex.Privarex
import com.arcsoft.closeli.IPCamApplication
import com.arcsoft.privarex.push.PushManager
import com.arcsoft.privarex.utils.coroutine.globalIOScope
import com.v2.clhttpclient.api.interfaces.CLCallback
import com.v2.clhttpclient.api.model.UpnsMessageCountResult
import com.v2.clhttpclient.api.model.UpnsRegisterResult
import com.v2.clhttpclient.api.model.UpnsRequestResult
import com.v2.clsdk.common.Logger
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import cloud.CloudManager
import util.AppUtils
import language.LanguageUtils
import deviceinfo.ExpandInfoUtils
import deviceinfo.UniqueIdUtils
import org.json.JSONException
import org.json.JSONObject

class UPNSManager {

    companion object {

        const val TAG = "[Push][UPNSManager]"
        private const val UPNS_Status_Uninit = 0
        private const val UPNS_Status_Initing = 1
        private const val UPNS_Status_Inited = 2
        private const val UPNS_Status_Registering = 3
        private const val UPNS_Status_Registered = 4
        /**
         * Volatile because init, the coroutine and the registerNotice callback all write it; it
         * moves Initing, Registering, Registered, or back to Uninit.
         */
        @Volatile
        private var UPNSStatus = UPNS_Status_Uninit

        // UPNS 是否注册成功
        private var resultStatus = false
        // 是否要终止UPNS注册进程
        private var cancelRegister = false
        // UPNS 注册重试次数
        private var retryCount = 0


        fun getMessageCount(token: String?, back: UPNSCallBack?) {
            val instance = Privarex.getInstance()
            instance.getMessageCount(token, object : CLCallback<UpnsMessageCountResult> {
                override fun onResponse(result: UpnsMessageCountResult?) {
                    // A null result is reported as code -1 with count 0; a null back drops the
                    // answer.
                    back?.operateUPNS(result?.code ?: -1, result?.msg_cnt ?: 0)
                }
            })
        }

        /**
         * Synchronized so two concurrent callers cannot both pass the status check and launch two
         * coroutines; Inited and Registered don't block, so calling again after success
         * re-registers.
         */
        @Synchronized
        fun init() {
            if (UPNSStatus == UPNS_Status_Initing || UPNSStatus == UPNS_Status_Registering || TextUtils.isEmpty(CloudManager.getInstance().unifiedId)) {
                Logger.debug(TAG, "UPNSManager#init skip, already in registering or not login")
                return
            }
            Logger.debug(TAG, "UPNSManager#init")
            UPNSStatus = UPNS_Status_Initing
            globalIOScope.launch {
                val context = IPCamApplication.getContext().applicationContext
                startToRegisterUPNS(context)
            }
        }

        fun isRegistered(): Boolean {
            val un = UPNSStatus == UPNS_Status_Registered
            Logger.info(TAG, "upns is registered: $un")
            return UPNSStatus == UPNS_Status_Registered
        }

        private suspend fun startToRegisterUPNS(context: Context) {
            val os_Type = PushManager.getInstance().osType
            Logger.info(TAG, "startToRegisterUPNS start, os_type is $os_Type")
            var token: String? = null
            
            UPNSStatus = UPNS_Status_Registering
            // 重置状态，确保从nuinit重新开始;
            cancelRegister = false
            retryCount = 0
            
            // Worst-case wait before giving up: 5 × 200 ms = 1 s for the JPUSH code, 15 × 1000 ms
            // = 15 s for any other.
            val maxRetries = if (os_Type == IPushManager.OSTYPE_JPUSH) 5 else 15 //极光推送重试5次，其他重试15次
            val retryDelayMs = if (os_Type == IPushManager.OSTYPE_JPUSH) 200L else 1000L //极光推送200ms重试，其他1s重试
            
            Logger.info(TAG, "Token retry config: maxRetries=$maxRetries, delayMs=$retryDelayMs")
            
            var result = false
            // Exits on cancel, on a non-empty token, or once retryCount reaches maxRetries. With
            // 15, the sixteenth read is the last, and result is true only if that read is
            // non-empty.
            while (true) {
                if (cancelRegister) {
                    Logger.info(TAG, "cancel to get registration id because user logout")
                    break
                }
                token = PushManager.getInstance().token
                if (!TextUtils.isEmpty(token) || retryCount >= maxRetries) {
                    result = !TextUtils.isEmpty(token)
                    break
                } else {
                    retryCount++
                    val desp = "token is empty, sleep ${retryDelayMs}ms and then retry to get token count=[%s/%s]"
                    Logger.info(TAG, String.format(desp, retryCount, maxRetries))
                    delay(retryDelayMs)
                }
            }

            Logger.info(TAG, "MiPush Register result : $result")
            when {
                cancelRegister -> {
                    Logger.info(TAG, "cancelled, set to uninit.")
                    UPNSStatus = UPNS_Status_Uninit
                }
                !result -> {
                    Logger.warn(TAG, "Failed to get push token after $retryCount retries, resetting status to uninit")
                    UPNSStatus = UPNS_Status_Uninit
                }
                else -> {
                    // retryCount is reused here to count rejected registration attempts.
                    retryCount = 0
                    Logger.info(TAG, "register token is : $token")
                    resultStatus = false
                    // The callback, not this loop, raises resultStatus or retryCount, so each pass
                    // sends one request and then waits 3 s before checking the outcome.
                    while (!resultStatus && retryCount < 5) {
                        if (cancelRegister) {                                       // 防止在退出登录之后的UPNS 注册流程仍然进行;
                            Logger.info(TAG, "cancel to register because user logout")
                            break
                        }
                        // These fields are rebuilt on every pass, so a retry sends current values.
                        val packageName = context.applicationContext.packageName
                        val uniqueUUID = UniqueIdUtils.getUniqueId()
                        val sn = uniqueUUID.id
                        //上报 RichTextAbility 为1，表示支持富样式消息
                        var expand = ExpandInfoUtils.getExpandInfo()
                        // If expand is not a JSON object, the exception is printed and the
                        // unmodified string is sent.
                        try {
                            val json = JSONObject(expand)
                            json.put("RichTextAbility", 1)
                            expand = json.toString()
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }

                        Privarex.getInstance().registerNotice(
                            token, os_Type, Build.VERSION.SDK_INT.toString() + "",
                            AppUtils.getDeviceId(context),
                            packageName, true, Build.MODEL, 1, "Android",
                            LanguageUtils.getLanguage(false), sn, "6.1091.0.9985", Build.MODEL, expand, object : CLCallback<UpnsRegisterResult> {
                                override fun onResponse(upnsRegisterResult: UpnsRegisterResult?) {
                                    // Only code 0 counts as success; any other code, or a null
                                    // result, counts one rejection.
                                    if (upnsRegisterResult?.code == 0) {
                                        Logger.info(TAG, "registerUPNS success")
                                        Logger.info(TAG, "token = $token")
                                        UPNSStatus = UPNS_Status_Registered
                                        resultStatus = true
                                    } else {
                                        Logger.info(TAG, "sleep and then retry to registerDevice")
                                        retryCount++
                                    }
                                }
                            })
                        delay(3000)
                    }
                }
            }
            // Makes a run that was cancelled, or whose five attempts were all rejected, end at
            // Uninit so a later init can start over.
            if (cancelRegister) {
                Logger.info(TAG, "cancelled, set to uninit.")
                UPNSStatus = UPNS_Status_Uninit
            } else if (!resultStatus) {
                Logger.warn(TAG, "Registration failed after retries, resetting status to uninit")
                UPNSStatus = UPNS_Status_Uninit
            }
            Logger.info(TAG, "startToRegisterUPNS end, final status: $UPNSStatus")
        }

        fun unregister(context: Context?, callback: CLCallback<UpnsRequestResult>?) {
            // Leaves UPNSStatus unchanged; only logout resets it.
            Privarex.getInstance().subscribeAll(
                null, null,
                AppUtils.getDeviceId(context), 2, "com.cloud365.aws", true, callback
            )
        }

        fun logout() {
            Logger.info(TAG, "upns logout")
            // The running coroutine stops at its next loop check. The status is set to Uninit at
            // once, so init is accepted again immediately.
            cancelRegister = true
            UPNSStatus = UPNS_Status_Uninit
        }
    }

    /**
     * getMessageCount passes the server code and the unread count here.
     */
    interface UPNSCallBack {
        fun operateUPNS(result: Int, any: Any?)
    }
}
