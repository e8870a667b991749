/*
 * Decides whether an incoming one-click call event opens OneClickCallActivity or falls back to
 * playback. A per-device map of handled event times stops repeats, and a 30-second window drops
 * stale events. A call that cannot start yet can be stored with recordBackgroundCall and later
 * launched once by resumeBackgroundCall, after the top activity reaches STARTED. Both
 * resumeBackgroundCall and startCallFromNotification reach startCallWithAnim, which launches the
 * call screen after checking the top activity, the app's suspended state and the history.
 */
package com.arcsoft.privarex.oneclickcall.v2

import android.app.Activity
import com.arcsoft.privarex.dhlive.LivePreviewActivity
import com.arcsoft.closeli.dhlive.VideoTalkActivity
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import app.device.CameraInfoUtils
import com.arcsoft.privarex.ApplicationManager
import com.arcsoft.privarex.R
import com.arcsoft.closeli.utils.ex.goToPlay
import com.blankj.utilcode.util.ActivityUtils
import com.privarex.devicecomponents.DeviceListManager
import com.v2.clsdk.common.Logger

object OneClickCallHelper {
    private const val TAG = "OneClickCallHelper"
    /**
     * Keyed by source id; holds the last event time passed to updateHistory. It lives in memory
     * and is shared by every caller of this object.
     */
    private val callHistory = HashMap<String, Long>()
    private var lastCallTime = 0L

    /**
     * Milliseconds (30,000), compared with the time from event to now in both resumeBackgroundCall
     * and startCallFromNotification.
     */
    private const val NOTIFICATION_VALID_TIME = 30 * 1000


    /**
     * An event counts as handled when its time is at or before the stored time. With a stored
     * 1000, events at 1000 or 999 are handled and 1001 is not. With no entry, Long.MIN_VALUE
     * matches only an eventTime equal to it.
     */
    private fun hasMessage(srcId: String, eventTime: Long): Boolean {
        val exceptHav = callHistory[srcId] ?: Long.MIN_VALUE
        return eventTime <= exceptHav
    }


    fun updateHistory(srcId: String, eventTime: Long) {
        Logger.log(
            TAG, "DoorbellCallHelper#updateHistory- " +
                    "srcId=${srcId}, eventTime=${eventTime}"
        )
        // Plain overwrite, so a smaller eventTime lowers the stored value and re-enables events
        // after it.
        callHistory[srcId] = eventTime
        lastCallTime = System.currentTimeMillis()
    }

    /**
     *  一键呼叫Activity启动时，先存储，待Activity成功启动时，再取出，唤起
     */
    private var backgroundCall: Pair<Long, String>? = null

    fun clearBackgroundCallRecord() {
        backgroundCall = null
    }

    fun recordBackgroundCall(deviceId: String, dateStr: String) {
        Logger.log(
            TAG, "DoorbellCallHelper#recordBackgroundCall- " +
                    "record $deviceId, $dateStr"
        )
        // dateStr must parse as epoch milliseconds; otherwise this returns early and any earlier
        // record stays in place.
        val time = dateStr.toLongOrNull() ?: return
        backgroundCall = time.toLong() to deviceId
    }

    /**
     * One-shot: the record is cleared before any check, so a second call returns false. True means
     * the record was used, even when no top activity exists or it is not a ComponentActivity and
     * so no call is launched.
     */
    fun resumeBackgroundCall(): Boolean {
        val (eventTime, deviceId) = backgroundCall ?: return false
        Logger.log(
            TAG, "DoorbellCallHelper#resumeBackgroundCall- " +
                    "eventTime=${eventTime}, deviceId=${deviceId}"
        )
        backgroundCall = null

        // An event 10,000 ms old continues; one 31,000 ms old is dropped and returns false.
        if (System.currentTimeMillis() - eventTime > NOTIFICATION_VALID_TIME) {
            Logger.log(
                TAG, "DoorbellCallHelper#resumeBackgroundCall- " +
                        "eventTime=${eventTime}, " +
                        "System.currentTimeMillis() - eventTime > 30_000"
            )
            return false
        }

        val topActivity = ActivityUtils.getTopActivity() ?: return true
        if (topActivity is ComponentActivity) {
            // launchWhenStarted suspends until the lifecycle reaches STARTED, so the launch waits
            // until the activity is visible.
            topActivity.lifecycleScope.launchWhenStarted {
                Logger.log(TAG, "OneClickCallHelper#resumeBackgroundCall- start call")
                startCallWithAnim(
                    activity = topActivity as ComponentActivity,
                    srcId = deviceId,
                    timeStamp = eventTime
                )
            }
        }
        return true
    }

    fun startCallFromNotification(intent: Intent) {
        // A missing extra gives 0, which makes timeDiff the whole current time, so isTimeout is
        // true and the playback branch runs.
        val eventStartTime = intent.getLongExtra(".EventStartTime", 0)
        val srcId = intent.getStringExtra(".src")
        val currentTime = System.currentTimeMillis()
        val timeDiff = currentTime - eventStartTime

        Logger.log(
            TAG, "push_handle startCallFromNotification- " +
                    "eventTime=$eventStartTime, " +
                    "srcId=$srcId, currentTime=$currentTime, timeDiff=${timeDiff}ms"
        )

        val topActivity = ActivityUtils.getTopActivity()
        Logger.log(TAG, "push_handle startCallFromNotification- topActivity=$topActivity")

        if (topActivity is OneClickCallActivity) {
            Logger.log(TAG, "push_handle startCallFromNotification- 呼叫页面正在显示中，结束")
            return
        }

        val isSrcIdBlank = srcId.isNullOrBlank()
        val isTimeout = timeDiff > NOTIFICATION_VALID_TIME
        // && short-circuits, so hasMessage runs only when srcId is not blank.
        val isHandled = !isSrcIdBlank && hasMessage(srcId!!, eventStartTime)

        Logger.log(
            TAG, "push_handle startCallFromNotification- " +
                    "isSrcIdBlank=$isSrcIdBlank, isTimeout=$isTimeout (${timeDiff}ms > ${NOTIFICATION_VALID_TIME}ms), isHandled=$isHandled"
        )

        // 未超时且未处理过此消息时唤起呼叫页面，否则跳转回放页
        if (!isSrcIdBlank && !isTimeout && !isHandled) {
            Logger.log(TAG, "push_handle startCallFromNotification- 条件满足，准备调用 startCallWithAnim")
            // isFromNotification = true makes startCallWithAnim skip its suspended-app and history
            // checks, since the history check was already made here.
            startCallWithAnim(
                activity = topActivity!!,
                srcId = srcId!!,
                timeStamp = eventStartTime,
                isFromNotification = true
            )
            Logger.log(TAG, "push_handle startCallFromNotification- startCallWithAnim 调用完成")
        } else {
            Logger.log(TAG, "push_handle startCallFromNotification- 条件不满足，跳转回放页面")
            // Playback opens only when the camera is found; otherwise the notification causes no
            // navigation.
            val cameraInfo = DeviceListManager.getInstance().findCamera(srcId, Int.MIN_VALUE)
            if (cameraInfo != null) {
                cameraInfo.goToPlay(topActivity, eventStartTime)
            }
        }
    }

    /**
     * The checks run in order and any failure returns with nothing launched: call screen already
     * on top, video talk on top, then, only for non-notification calls, app suspended and event
     * already handled.
     */
    fun startCallWithAnim(
        activity: Activity,
        srcId: String,
        timeStamp: Long = System.currentTimeMillis(),
        isFromNotification: Boolean = false
    ) {
        Logger.log(
            TAG, "push_handle startCallWithAnim- " +
                    "activity=$activity, srcId=$srcId, timeStamp=$timeStamp, isFromNotification=$isFromNotification"
        )

        val topActivity = ActivityUtils.getTopActivity()
        val isAppSuspended = ApplicationManager.getInstance().isAppSuspended
        Logger.log(TAG, "push_handle startCallWithAnim- topActivity=$topActivity, isAppSuspended=$isAppSuspended")

        if (topActivity is OneClickCallActivity) {
            Logger.log(TAG, "push_handle startCallWithAnim- 呼叫页面正在显示中，结束")
            return
        }
        if (topActivity is VideoTalkActivity) {
            Logger.log(TAG, "push_handle startCallWithAnim- 视频通话中，不再唤起一键呼叫页面")
            return
        }
        if (!isFromNotification && isAppSuspended) {
            Logger.log(TAG, "push_handle startCallWithAnim- App在后台，不展示呼叫页面")
            return
        }
        if (!isFromNotification && this.hasMessage(srcId, timeStamp)) {
            Logger.log(TAG, "push_handle startCallWithAnim- 已经处理过同设备同时间戳的消息了")
            return
        }

        Logger.log(TAG, "push_handle startCallWithAnim- 所有条件通过，准备启动 OneClickCallActivity")
        // Read again before starting, so it is the activity that will sit beneath the call screen.
        val top = ActivityUtils.getTopActivity()
        val intent = Intent(activity, OneClickCallActivity::class.java)
        intent.putExtra(".src", srcId)
        intent.putExtra(".IS_FROM_NOTIFICATION", isFromNotification)
        intent.putExtra(".EventStartTime", timeStamp)
        activity.startActivity(intent)
        // Must follow startActivity to apply the bottom-in enter animation to this transition.
        activity.overridePendingTransition(R.anim.bottom_in, R.anim.no_anim)
        Logger.log(TAG, "push_handle startCallWithAnim- OneClickCallActivity 已启动")
        // A live preview of a one-click or doorbell device is finished, so it does not remain
        // beneath the call screen.
        if (top is LivePreviewActivity) {
            if (top.cameraInfo?.let { CameraInfoUtils.isOneClickCallDevice(it) } == true ||
                top.cameraInfo?.let { CameraInfoUtils.isDoorbellDevice(it) } == true
            ) {
                top.finish()
            }
        }
    }
}
