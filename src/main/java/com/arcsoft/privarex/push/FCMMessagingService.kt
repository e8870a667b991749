/*
 * Receives Firebase messages, logs them, and hands their data map to
 * NotificationUtils.analysisPassThrough with the second argument set to true.
 */
package com.arcsoft.privarex.push

import com.arcsoft.closeli.utils.NotificationUtils
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.v2.clsdk.common.Logger

class FCMMessagingService : FirebaseMessagingService() {

    private val TAG = "FCMMessagingService"

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)

        Logger.debug(TAG, "FCM onReceivePassThroughMessage is called. $remoteMessage")

        val data = remoteMessage.data
        Logger.info(TAG, "处理FCM推送通知：$data")
        // The body value is put under the content key before handoff, so a message without a body
        // gets a null content entry.
        data["content"] = data["body"]

        NotificationUtils.analysisPassThrough(data, true)
    }
}
