/*
 * Routes an activity launch that came from a push notification. checkNotify accepts only intents
 * whose ".startresult" extra is 1, stores the reply type and clears the matching system
 * notification. It then tries a fixed order of checks: a message URL opens a web page, and certain
 * "ntf_" types open their own pages or start calls. System, marketing and URL-only checks stop
 * there, and a base-station MAC triggers a device-list refresh. Otherwise the camera found by
 * source id and channel is opened for live view or playback. Branches that navigate write -1 back
 * to ".startresult" on the same intent, so checking it again does nothing. It returns true only
 * for the call and camera-play paths.
 */
package com.arcsoft.closeli.dhmain

import android.app.Activity
import android.content.Intent
import com.arcsoft.closeli.R
import com.arcsoft.closeli.doorbell.DoorbellCallHelper
import com.arcsoft.closeli.oneclickcall.v1.QuickcallManager
import com.arcsoft.closeli.oneclickcall.v1.QuickcallTask
import com.arcsoft.privarex.oneclickcall.v2.OneClickCallHelper
import com.arcsoft.closeli.utils.JumpUitl
import com.arcsoft.closeli.utils.NotificationUtils
import com.arcsoft.closeli.utils.SystemUtils
import com.arcsoft.closeli.utils.ex.goToPlay
import com.privarex.constant.BaseTask
import com.privarex.devicecomponents.DeviceListManager
import com.v2.clsdk.common.Logger
import com.arcsoft.closeli.h5.DHWebActivity
import h5params.addCommonH5RequestDeviceInfo
import org.json.JSONObject

/**
 * 推送通知处理器
 */
object NotificationHandler {

    private const val TAG = "NotificationHandler"
    /**
     * Written only after ".startresult" passes the check, becoming null when the extra is absent.
     * It keeps the last accepted value and is read by handleClearNotification.
     */
    var isNotificationReplyType: String? = null
        private set

    /**
     * 检查当前启动是否由推送通知发起，并按消息类型跳转
     *
     * @param context              当前Activity
     * @param intent：             包含用户交互的intent内容
     * @param checkUrlNotifyOnly： 是否仅处理H5推送通知
     * @return 返回true，表明已按推送通知进入呼叫或播放页面，否则不是
     */
    fun checkNotify(
            context: Activity?,
            intent: Intent?,
            checkUrlNotifyOnly: Boolean
    ): Boolean {

        Logger.d(TAG, "NotificationHandler#checkNotify- activity=$context intent=${intent?.toUri(0)}, checkUrlOnly=$checkUrlNotifyOnly")

        // 防止空指针异常，同时非空值为上下文可用于下述逻辑；
        if (context == null || intent == null) {
            Logger.w(TAG, "push_handle checkNotify- activity或intent为空")
            return false
        }
        // Only 1 counts as a notification launch, and a missing extra gives 0. The -1 written back
        // below makes a second check of the same intent fail here.
        startResult = intent.getIntExtra(".startresult", 0)
        if (startResult != 1) {
            Logger.d(TAG, "push_handle checkNotify- startResult=$startResult, 不是推送通知启动")
            return false
        }
        val type = intent.getStringExtra("msgType")
        val url = intent.getStringExtra("COMMON_MSG_URL")
        isNotificationReplyType =
                intent.getStringExtra("common_notification_reply_type")
        // Must run after the assignment above, because it reads isNotificationReplyType.
        handleClearNotification(intent)

        Logger.d(TAG, "push_handle checkNotify- type=$type, msgUrl=$url, checkUrlOnly=$checkUrlNotifyOnly")
        // A URL takes priority over msgType. The URL is blanked so it opens once, and false is
        // returned even though a page was started.
        if (!url.isNullOrEmpty()) {
            startResult = -1
            intent.putExtra(".startresult", startResult)
            intent.putExtra("COMMON_MSG_URL", "")
            val webActivityIntent =
                    Intent(context, DHWebActivity::class.java).apply {
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    }
            val webViewPostData = addCommonH5RequestDeviceInfo(JSONObject())
            webActivityIntent.putExtra(".showLoginFragmentAfterAds", true)
            webActivityIntent.putExtra("..url", url)
            webActivityIntent.putExtra("..WebViewPostData", webViewPostData)
            context.startActivity(webActivityIntent)
            return false
        }

        // This and ntf_88 open a page built by JumpUitl from the ".src" extra. msgType is blanked
        // and ".startresult" set to -1, so the route runs once, and false is returned.
        if (type == "ntf_100010") {
            val pollingIntent =
                    JumpUitl.createAbnormalInspectionPageIntent(
                            context,
                            intent.getStringExtra(".src")
                    )
            intent.putExtra("msgType", "")
            intent.putExtra(".startresult", -1)
            context.startActivity(pollingIntent)
            return false
        }

        if (type == "ntf_88") {
            val pollingIntent =
                    JumpUitl.createIntelligentFilteringPageIntent(
                            context,
                            intent.getStringExtra(".src"),
                            false,
                            null
                    )
            intent.putExtra("msgType", "")
            intent.putExtra(".startresult", -1)
            context.startActivity(pollingIntent)
            return false
        }


        // The whole intent is passed to the call helper before its extras are blanked, so the
        // helper still sees the original values. True is returned because a call was started.
        if (type == "ntf_57") {
            DoorbellCallHelper.startCallFromNotification(intent)
            intent.putExtra("msgType", "")
            intent.putExtra(".startresult", -1)
            return true
        }

        if (type == "ntf_156" ||
            type == "ntf_157") {
            Logger.i(TAG, "push_handle checkNotify- 检测到一键呼叫V2消息类型: $type, 准备调用 OneClickCallHelper.startCallFromNotification")
            OneClickCallHelper.startCallFromNotification(intent)
            intent.putExtra("msgType", "")
            intent.putExtra(".startresult", -1)
            Logger.i(TAG, "push_handle checkNotify- OneClickCallHelper.startCallFromNotification 调用完成")
            return true
        }

        // 系统消息不在此处理，直接返回
        if (isSystemMessage(type)) {
            return false
        }

        // 仅检查H5推送通知时不再继续处理
        if (checkUrlNotifyOnly) {
            return false
        }

        val srcId = intent.getStringExtra(".src")
        // Missing extras become Int.MIN_VALUE and -1, and these values are passed to findCamera,
        // isCallTimeout and goToPlay unchanged.
        val channelNo = intent.getIntExtra(".CHANNEL_NO", Int.MIN_VALUE)
        val alertTime = intent.getLongExtra(".EventStartTime", -1)
        val macId = intent.getStringExtra(".BASE_STATION_MAC")
        // Asks for a device-list refresh and shows a loading circle, hiding any existing one
        // first. ".startresult" stays 1 and the MAC is blanked, so checking the same intent again
        // skips this branch and reaches the camera lookup.
        if (!macId.isNullOrEmpty()) {
            // 删掉无用属性
            intent.putExtra(".BASE_STATION_MAC", "")

            // 触发刷新设备
            DeviceListManager.getInstance()
                .notifyDeviceChange2(DeviceListManager.ListChangeType.TYPE_SERVER, null, System.currentTimeMillis())

            SystemUtils.hideProgressCircle()
            SystemUtils.showProgressCircle(
                    context,
                    context.getString(R.string.common_loading_msg)
            )
            return false
        }
        val deviceInfo = DeviceListManager.getInstance().findCamera(srcId, channelNo)

        if (deviceInfo != null) {
            Logger.d(
                    TAG,
                    "push_handle checkNotify- 找到设备 playItem=${deviceInfo.name}, srcId=${deviceInfo.srcId}"
            )
            // 推送状态标记
            startResult = -1
            intent.putExtra(".startresult", startResult)
            // For a timed-out call, playback starts at alertTime. Otherwise live view opens at
            // alertTime + 30000: an alert at 1000000 gives 1030000, which is also passed to
            // refreshLastEndTime.
            val isCallMsg = type == "cam_call"
            if (isCallMsg) {
                val isCallTimeout = isCallTimeout(srcId, alertTime)
                if (isCallTimeout) {
                    Logger.d(
                            TAG,
                            "push_handle checkNotify- 一键呼叫超时，进入回放页面"
                    )
                    deviceInfo.goToPlay(context, alertTime, false)
                } else {
                    Logger.d(
                            TAG,
                            "push_handle checkNotify- 一键呼叫未超时，进入直播页面"
                    )
                    QuickcallManager.getInstance().refreshLastEndTime(alertTime + 30 * 1000)
                    // 进入直播页面
                    val playCallAlarmTime = alertTime + 30 * 1000

                    deviceInfo.goToPlay(context, playCallAlarmTime, true)
                }
            } else {
                Logger.d(
                        TAG,
                        "push_handle checkNotify- 普通推送，进入回放页面"
                )
                // Any other message type opens playback at the event time.
                deviceInfo.goToPlay(context, alertTime, false)
            }

            return true
        }
        Logger.w(
                TAG,
                "push_handle checkNotify- 未找到设备 srcID=$srcId, channelNo=$channelNo"
        )
        // When the camera is not found, ".startresult" is left at 1 on the intent, so a later
        // check can try the lookup again.
        return false
    }

    /**
     * Scans the pending quick-call entries for one whose DeviceID equals srcId and whose parsed
     * msgDateTime equals alertTime. It returns that entry's timeout flag, first cancelling a
     * running task and removing the entry. A null map, empty map or no match returns false.
     */
    private fun isCallTimeout(srcId: String?, alertTime: Long): Boolean {
        QuickcallManager.getInstance().taskMap?.let { m ->
            if (m.isNotEmpty()) {
                val iterator = m.entries.iterator()
                while (iterator.hasNext()) {
                    val entry = iterator.next()
                    val info = entry.key
                    val task = entry.value as QuickcallTask?
                    val hashMap = info.extraMap
                    val devID = hashMap["DeviceID"]
                    val msgTime = hashMap["msgDateTime"]
                    val msgDateTimeMillis =
                            if (msgTime.isNullOrEmpty()) -1 else msgTime.toLong()
                    if (srcId == devID && msgDateTimeMillis != null && alertTime == msgDateTimeMillis) {
                        val isTimeout = info.isCallTimeout
                        // Only a task that is still running and not yet cancelled is cancelled.
                        if (task != null && !task.isCancelled && task.getStatus() === BaseTask.Status.RUNNING) {
                            task.cancel(true)
                        }
                        // Removing through the iterator lets the map shrink during the loop
                        // without a ConcurrentModificationException, and it means each entry is
                        // used for at most one notification.
                        iterator.remove()
                        return isTimeout
                    }
                }
            }
        }
        return false
    }

    /**
     * 检测是否为系统类型推送消息或营销活动
     *
     * @param type 推送消息类型
     * @return 是，返回true
     */
    fun isSystemMessage(type: String?): Boolean {
        // Strips "ntf_" and parses the rest: "ntf_312" gives 312 and true, "ntf_162" gives false,
        // and "ntf_abc" throws and gives false. Without the prefix, only "marketing_activity" is
        // true, and null is false.
        if (type?.startsWith("ntf_") == true) {
            try {
                val codes = type.replace("ntf_", "").toInt()
                return when {
                    codes == 161 -> {
                        true
                    }
                    codes in 310..316 -> {
                        true
                    }
                    else -> {
                        false
                    }
                }
            } catch (e: NumberFormatException) {
                return false
            }
        } else {
            // 这里是营销活动的消息类型
            return if (type == "marketing_activity") {
                true
            } else {
                // 未包含
                false
            }
        }
    }

    /**
     * 按通知回复类型清除对应的系统通知
     *
     * @param intent Intent
     */
    private fun handleClearNotification(intent: Intent) {
        if (isNotificationReplyType == "media_notification_one_touch_call"
                || isNotificationReplyType == "media_notification_sound_warning"
                || isNotificationReplyType == "media_notification_content"
        ) {
            // The event time, or -1 when absent, is narrowed with toInt(), which keeps the low 32
            // bits. That value is what is passed to cleatNotify.
            val eventTime = intent.getLongExtra(".EventStartTime", -1).toInt()
            NotificationUtils.cleatNotify(eventTime)
        }
    }

    /**
     * Mirrors the ".startresult" extra. It is overwritten at each check that gets past the null
     * guard, and -1 is copied from it back into the intent.
     */
    private var startResult: Int = 0


}
