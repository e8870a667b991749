/*
 * Receives Huawei push callbacks: pass-through messages with non-empty data go to
 * NotificationUtils after its context is set, and new tokens are forwarded to whatever callback
 * TokenManager holds, which PushHWManager.init installs.
 */
package com.arcsoft.privarex.push

import android.text.TextUtils

import com.arcsoft.closeli.IPCamApplication
import com.arcsoft.closeli.push.hwpush.TokenManager
import com.arcsoft.closeli.utils.NotificationUtils
import com.huawei.hms.push.HmsMessageService
import com.huawei.hms.push.RemoteMessage
import com.v2.clsdk.common.Logger

class HwPushService : HmsMessageService() {
    override fun onMessageReceived(message: RemoteMessage?) {
        super.onMessageReceived(message)
        //透传消息推送通知
        message?.let {


            val data = it.data
            Logger.info("IPushManager", "getData is $data")
            // An empty data string is ignored, and a null message never reaches this point because
            // of the let.
            if (!TextUtils.isEmpty(data)) {
                NotificationUtils.setContext(IPCamApplication.getContext())
                NotificationUtils.analysisPassThrough(data)
            }
        }

    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        Logger.info("IPushManager", "========================================")
        Logger.info("IPushManager", "HMS onNewToken() ASYNC CALLBACK triggered!")
        // minOf keeps the substring in range: a 12-character token logs all 12 characters, and a
        // 64-character one logs its first 20.
        Logger.info("IPushManager", "Token preview: ${token.substring(0, minOf(20, token.length))}... (${token.length} chars)")
        Logger.info("IPushManager", "========================================")

        if (!TextUtils.isEmpty(token)) {
            // The callback is read at call time, so a token that arrives before PushHWManager.init
            // has run is only logged, and nothing here keeps it for later.
            val tokenCallback = TokenManager.tokenCallback
            if (tokenCallback != null) {
                Logger.info("IPushManager", "✅ Calling TokenCallback.onToken()...")
                tokenCallback.onToken(token)
                Logger.info("IPushManager", "✅ TokenCallback.onToken() completed")
            } else {
                Logger.warn("IPushManager", "⚠️ TokenCallback is NULL! Token received but no handler registered")
            }
        } else {
            Logger.error("IPushManager", "❌ Token is EMPTY in onNewToken callback!")
        }
    }
}
