package com.arcsoft.closeli.doorbell

import android.content.Intent
import com.arcsoft.closeli.utils.ex.goToPlay
import com.blankj.utilcode.util.ActivityUtils
import com.privarex.devicecomponents.DeviceListManager
import com.v2.clsdk.common.Logger
import android.app.Activity
import com.arcsoft.privarex.ApplicationManager
import com.arcsoft.privarex.doorbell.DoorbellCallActivity

/**
 * Doorbell calls. A call that rang while the app was in the background is remembered (its event
 * time and device) until it is answered or a new start of the app clears it.
 */
object DoorbellCallHelper {
    private const val TAG = "DoorbellCallHelper"
    private const val NOTIFICATION_VALID_TIME = 30 * 1000
    private var backgroundCall: Pair<Long, String>? = null

    /** How long a doorbell's call stays valid (ringing, answerable), in ms. */
    fun callValidTime(srcId: String?): Long = NOTIFICATION_VALID_TIME.toLong()

    fun clearBackgroundCallRecord() {
        backgroundCall = null
    }

    /**
     * A doorbell press notification: within 30 s of the press the call page opens, later the
     * camera's recording of that time plays.
     */
    fun startCallFromNotification(intent: Intent) {
        val eventStartTime = intent.getLongExtra(".EventStartTime", 0)
        val srcId = intent.getStringExtra(".src")
        val topActivity = ActivityUtils.getTopActivity() ?: return
        Logger.log(TAG, "startCallFromNotification- srcId=$srcId, eventTime=$eventStartTime")
        if (!srcId.isNullOrBlank() && System.currentTimeMillis() - eventStartTime <= NOTIFICATION_VALID_TIME) {
            val intentCall = Intent(topActivity, DoorbellCallActivity::class.java)
            intentCall.putExtra(".src", srcId)
            intentCall.putExtra(".IS_FROM_NOTIFICATION", true)
            intentCall.putExtra(".EventStartTime", eventStartTime)
            topActivity.startActivity(intentCall)
        } else {
            DeviceListManager.getInstance().findCamera(srcId, Int.MIN_VALUE)?.goToPlay(topActivity, eventStartTime)
        }
    }

    /**
     * A doorbell rang: in the front the call page opens, in the background the call is
     * remembered.
     */
    fun startCallWithAnim(activity: Activity, srcId: String, timeStamp: Long = System.currentTimeMillis()) {
        if (ApplicationManager.getInstance().isAppSuspended) {
            backgroundCall = Pair(timeStamp, srcId)
            return
        }
        val intentCall = Intent(activity, DoorbellCallActivity::class.java)
        intentCall.putExtra(".src", srcId)
        intentCall.putExtra(".EventStartTime", timeStamp)
        activity.startActivity(intentCall)
    }
}
