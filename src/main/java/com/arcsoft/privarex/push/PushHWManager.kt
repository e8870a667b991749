/*
 * Obtains and deletes Huawei push tokens for IPushManager, with every HMS call run on the shared
 * executor. init has to run first: it installs the TokenManager callback that requestToken and
 * HwPushService.onNewToken both feed. That callback stores the token and then either starts
 * UPNSManager or, once per stored preference flag, deletes the token to force a fresh one.
 * deleteToken ends by calling requestToken, so a forced delete leads to a new token coming back
 * through the same callback.
 */
package com.arcsoft.privarex.push

import android.content.Context
import android.text.TextUtils

import com.arcsoft.closeli.IPCamApplication
import com.arcsoft.closeli.push.hwpush.ITokenCallback
import com.arcsoft.closeli.push.hwpush.TokenManager
import com.arcsoft.privarex.upns.IPushManager
import com.arcsoft.privarex.upns.UPNSManager
import com.arcsoft.closeli.utils.EncryptPreference
import com.huawei.agconnect.config.AGConnectServicesConfig
import com.huawei.hms.aaid.HmsInstanceId
import com.huawei.hms.common.ApiException
import com.v2.clsdk.common.Logger

import executor.ExecutorHolder

class PushHWManager : IPushManager {
    /**
     * Written from executor and HMS callback threads; it reads null until a token arrives and
     * again after a successful uninit.
     */
    private var mToken: String? = null

    private val ycc365plus = "com.ycc365plus.ali"

    /**
     * Deletes the HCM token for the configured app id and then calls requestToken, which deletes
     * once more and asks for a new token; an ApiException stops the chain before requestToken is
     * reached.
     */
    private fun deleteToken(){
        ExecutorHolder.getInstance().execute { //删除HW Token
            try {
                val appId = AGConnectServicesConfig.fromContext(IPCamApplication.getContext()).getString("client/app_id")
                HmsInstanceId.getInstance(IPCamApplication.getContext())
                    .deleteToken(appId, "HCM")
                Logger.info("IPushManager", "deleteToken success.")
                requestToken()
            } catch (e: ApiException) {
                Logger.error("IPushManager", "deleteToken failed.$e")
            }
        }
    }

    override val osType: Int
        get() = 36

    override val token: String?
        get() = mToken

    override fun init() {
        // Set callback for token
        TokenManager.tokenCallback = (object : ITokenCallback {
            // Tokens from both getToken and onNewToken arrive here, so mToken holds the latest
            // token delivered.
            override fun onToken(token: String) {
                mToken = token
                // The one-time delete is considered only when this package-name check matches;
                // otherwise every token goes straight to UPNSManager.init.
                if("com.cloud365.aws".equals(ycc365plus, true)) {
                    val encryptPreference = EncryptPreference.getInstance(IPCamApplication.getContext(), "GeneralInfo")
                    // The flag defaults to true, so the first token seen with no stored value
                    // triggers the delete.
                    var needDeleteToken =  encryptPreference.getBoolean(".NEED_DELTE_HW_TOKEN", true)
                    if(needDeleteToken){
                        // The flag is cleared and committed before deleting, so the fresh token
                        // that the deleteToken chain sends back here takes the UPNSManager.init
                        // branch instead of deleting again.
                        encryptPreference.putBoolean(".NEED_DELTE_HW_TOKEN", false)
                        encryptPreference.commit()
                        deleteToken()
                    }else{
                        UPNSManager.init()
                    }
                }else{
                    UPNSManager.init()
                }
            }
        })
    }

    /**
     * Deletes the token in the background and clears mToken only if the delete succeeds; after any
     * failure the old token stays readable.
     */
    override fun uninit() {
        Logger.info("IPushManager", "uninit: deleting Huawei push token")
        ExecutorHolder.getInstance().execute {
            try {
                val appId = AGConnectServicesConfig.fromContext(IPCamApplication.getContext()).getString("client/app_id")
                HmsInstanceId.getInstance(IPCamApplication.getContext())
                    .deleteToken(appId, "HCM")
                Logger.info("IPushManager", "Huawei push token deleted SUCCESS")
                mToken = null
            } catch (e: ApiException) {
                Logger.error("IPushManager", "Huawei push token delete failed: code=${e.statusCode}, ${e.message}")
            } catch (e: Exception) {
                Logger.errorWithCause("IPushManager", "Huawei push uninit failed", e)
            }
        }
    }

    /**
     * Returns at once; the new token comes either from getToken below or later through
     * HwPushService.onNewToken, and in both cases it reaches the TokenManager callback.
     */
    override fun requestToken() {
        Logger.info("IPushManager", "HMS requesting push token (async mode)...")

        ExecutorHolder.getInstance().execute {
            try {
                val appId = AGConnectServicesConfig.fromContext(IPCamApplication.getContext()).getString("client/app_id")
                Logger.info("IPushManager", "HMS appId from config: $appId")

                // Delete old token first
                try {
                    HmsInstanceId.getInstance(IPCamApplication.getContext())
                        .deleteToken(appId, "HCM")
                    Logger.info("IPushManager", "HMS old token deleted, waiting for onNewToken() callback...")
                } catch (e: ApiException) {
                    // Token might not exist yet, this is OK
                    Logger.warn("IPushManager", "HMS delete token failed (may be first time): code=${e.statusCode}")
                }

                // Request new token - may return empty, will get via onNewToken() callback
                val token = HmsInstanceId.getInstance(IPCamApplication.getContext())
                    .getToken(appId, "HCM")

                // A non-empty token goes to the callback on this executor thread, so the
                // callback's preference writes and UPNSManager.init also run there.
                if (!TextUtils.isEmpty(token)) {
                    Logger.info("IPushManager", "HMS token obtained immediately: ${token?.substring(0, minOf(20, token?.length ?: 0))}... (${token?.length ?: null} chars)")
                    // Notify token callback immediately
                    TokenManager.tokenCallback?.onToken(token)
                } else {
                    Logger.warn("IPushManager", "⚠️ HMS token is EMPTY! Troubleshooting:")
                    Logger.warn("IPushManager", "1. Check HMS Core installed: adb shell pm list packages | grep hwid")
                    Logger.warn("IPushManager", "2. Check HMS Core version >= 5.0.0")
                    Logger.warn("IPushManager", "3. ⭐ Verify app signature in Huawei Console matches:")
                    Logger.warn("IPushManager", "4. Check network connectivity to Huawei servers")
                    Logger.warn("IPushManager", "5. Check agconnect-services.json is correctly configured")
                    Logger.warn("IPushManager", "→ Waiting for HwPushService.onNewToken() async callback...")
                }
            } catch (e: ApiException) {
                // Failures in the appId lookup or in getToken end here with no token delivered,
                // while a failed deletion above is caught separately and does not stop the
                // request.
                Logger.error("IPushManager", "HMS get token failed - ApiException:")
                Logger.error("IPushManager", "  Error code: ${e.statusCode}")
                Logger.error("IPushManager", "  Error message: ${e.message}")
                Logger.error("IPushManager", "  Common causes:")
                Logger.error("IPushManager", "    - 6003: App signature mismatch (check Huawei Console)")
                Logger.error("IPushManager", "    - 6002: Network error (check connection)")
                Logger.error("IPushManager", "    - 907135000: HMS Core not installed or outdated")
                Logger.error("IPushManager", "  Full exception: $e")
            } catch (e: Exception) {
                Logger.error("IPushManager", "HMS get token failed - Exception: ${e.message}")
                e.printStackTrace()
            }
        }
    }

    /**
     * Has no effect for Huawei push.
     */
    override fun setAuth(context: Context, auth: Boolean) {

    }
}
