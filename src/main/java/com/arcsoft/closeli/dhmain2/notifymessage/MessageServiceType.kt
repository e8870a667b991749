/*
 * Extension functions on notification message beans that check a message's validity window, turn
 * its message type and service package type into click-log codes, display names and icons, and act
 * on a tap. gotoRedirectPage is the entry point. It logs the click using the getLogMessageType and
 * getLogService codes and stops with showEventEndPopup when checkIsActivity fails. Otherwise it
 * dispatches on jumpType to a native page, an in-app web page or the system browser. The two URL
 * paths replace placeholders in jumpUrl, and the "p_pkg_name" placeholder is filled from
 * getServiceName.
 */
package com.arcsoft.closeli.dhmain2.notifymessage

import com.arcsoft.closeli.timealbum.TimeAlbumActivity
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View

import androidx.annotation.DrawableRes

import com.arcsoft.closeli.R
import com.arcsoft.closeli.dhmain2.notifymessage.model.NotifyMessageObjectTask
import com.arcsoft.closeli.fulllink.CLGPManager
import com.arcsoft.closeli.fulllink.model.CLGPSystemMessageProperty
import com.arcsoft.closeli.h5.DHWebActivity
import com.arcsoft.privarex.servicepackage.gotoH5ServicePage
import com.arcsoft.privarex.servicepackage.rule.ServicePackageType
import com.arcsoft.privarex.servicepackage.rule.UserServicePackageType
import com.arcsoft.closeli.utils.JumpUitl
import com.arcsoft.closeli.utils.SystemUtils
import com.arcsoft.closeli.utils.UIApiUtils
import com.arcsoft.privarex.utils.ex.onClick
import com.v2.clhttpclient.api.model.MessageTemplateBean
import com.v2.clhttpclient.api.model.NotifyMessageBean
import com.v2.clsdk.common.Logger

import org.json.JSONObject

import json.JsonUtils

/**
 * 消息中心服务分类
 */

//region 判断activity消息是否在有效期
fun NotifyMessageBean.checkIsActivity() = if (activityStartTime > 0L && activityEndTime > 0L) {
    // Both bounds are inclusive: with start 1000 and end 2000, a current time of 2000 is valid but
    // 2001 is not.
    val startTime = activityStartTime
    val endTime = activityEndTime
    val currentTime = System.currentTimeMillis()
    startTime <= currentTime && currentTime <= endTime
} else {
    // If either time is zero or negative, the message has no window and is always treated as
    // valid.
    true
}

//endregion

//region 消息类型

fun NotifyMessageBean.getLogMessageType() = when (msgType.lowercase()) {
    "operation" -> "5"
    "highlight" -> "6"
    "pkg1" -> "2"
    "pkg2" -> "3"
    "pkg3" -> "4"
    "odr1" -> "1"
    else -> ""
}

//endregion

//region 消息服务类型
fun NotifyMessageBean.getLogService(): String {
    // A null pkgType becomes a single empty entry, which matches no branch, so the result is "".
    val serviceType = pkgType?.split(",") ?: listOf("")
    var type = ""
    // Only the first comma-separated entry is coded, so a pkgType of "a,b" gives the same code as
    // "a" alone.
    when (serviceType.first().lowercase()) {
        ServicePackageType.Cloud.id.toString() -> {
            type = "1"
        }
        ServicePackageType.VideoDetect.id.toString() -> {
            type = "2"
        }
        ServicePackageType.SmartFiltering.id.toString() -> {
            type = "3"
        }
        UserServicePackageType.PhoneAlert.id.toString() -> {
            type = "4"
        }
        ServicePackageType.OnlineDuty.id.toString() -> {
            type = "5"
        }
        UserServicePackageType.PhoneAlertTime.id.toString() -> {
            type = "6"
        }
        ServicePackageType.SimPackage.id.toString() -> {
            type = "7"
        }
        ServicePackageType.AccompanyElves.id.toString() -> {
            type = "8"
        }
        ServicePackageType.TimeAlbum.id.toString() -> {
            type = "9"
        }
        UserServicePackageType.AI.id.toString() -> {
            type = "13"
        }
        ServicePackageType.SOS.id.toString() -> {
            type = "14"
        }
    }

    // Stays "" when the first entry matches none of the known package ids.
    return type
}

/**
 * Builds a display label from every comma-separated entry of pkgType, mapping each to a string
 * resource.
 */
fun NotifyMessageBean.getServiceName(context: Context): String {
    val list = ArrayList<String>()
    pkgType.split(",").forEachIndexed { _, serviceType ->
        val nameResId = when (serviceType.lowercase()) {
            ServicePackageType.Cloud.id.toString() -> R.string.record_page_storage_cloud_title
            ServicePackageType.SimPackage.id.toString() -> R.string.live_sim_package_title
            ServicePackageType.VideoDetect.id.toString() -> R.string.live_service_video_detect
            ServicePackageType.SmartFiltering.id.toString() -> R.string.live_service_smart_filter
            ServicePackageType.AccompanyElves.id.toString() -> R.string.accompany_elves
            UserServicePackageType.PhoneAlert.id.toString() -> R.string.live_service_phone_alert
            UserServicePackageType.PhoneAlertTime.id.toString() -> R.string.live_service_phone_times_alert
            ServicePackageType.OnlineDuty.id.toString() -> R.string.live_service_online_duty
            ServicePackageType.TimeAlbum.id.toString() -> R.string.time_album
            UserServicePackageType.PhoneAlert.id.toString() -> R.string.message_event_type_ai
            UserServicePackageType.AI.id.toString() -> R.string.message_event_notify_ai_package_name
            ServicePackageType.SOS.id.toString() -> R.string.noonlight_service
            else -> R.string.record_page_storage_cloud_title
        }
        list.add(context.getString(nameResId))
    }

    // For two entries this gives "NameA&NameB"; for one entry it gives just its name.
    return list.joinToString("&")
}

fun MessageTemplateBean.gotoRedirectPage(context: Context, messageBean: NotifyMessageBean) {
    //发送全链路日志
    val gpBean = CLGPSystemMessageProperty(0).apply {
        jumpType = this@gotoRedirectPage.jumpType.toString()
        deviceMAC = messageBean.deviceId
        // deviceMAC has already taken the null value. Later steps in this method (intent extras,
        // service pages) see "" instead.
        if (messageBean.deviceId == null) {
            messageBean.deviceId = ""
        }
        messageType = messageBean.getLogMessageType()
        service = messageBean.getLogService()
    }
    CLGPManager.getInstance().send("eventLog", gpBean, "SystemMessage", "MessageClick", "Event")

    if (!messageBean.checkIsActivity()) {
        // The context must be an Activity here, or the cast throws.
        showEventEndPopup(context as Activity)
        return
    }
    // Only jumpType values 1, 2 and 3 do anything; any other value ends the method after logging.
    when (jumpType) {
        1 -> {//跳原生
            when {
                messageBean.msgType == "highlight" -> {
                    // Highlight messages open the time album for this message's device, passed as
                    // "srcId".
                    context.startActivity(Intent(context, TimeAlbumActivity::class.java).putExtra("srcId", messageBean.deviceId))
                }
                messageBean.msgType.equals("odr1") -> {
                    context.startActivity(JumpUitl.createOrderListPageIntent(context))
                }
                else -> {
                    // The progress circle is hidden in the callback whether the request succeeds
                    // or fails, so this branch needs an Activity context.
                    SystemUtils.showProgressCircle(context as Activity)
                    NotifyMessageObjectTask.getRelevanceDetail(messageBean) { isSuccess, resMsgId ->
                        SystemUtils.hideProgressCircle()
                        if (isSuccess) {
                            // pkgType is compared as a whole string, so a multi-entry value such
                            // as "a,b" matches no branch and nothing opens even on success. Each
                            // H5 page is opened only if that type's gotoH5ServicePage is non-null.
                            when (messageBean.pkgType) {
                                ServicePackageType.Cloud.id.toString() -> ServicePackageType.Cloud.gotoH5ServicePage?.invoke(context, messageBean.deviceId, 17)
                                ServicePackageType.SimPackage.id.toString() -> ServicePackageType.SimPackage.gotoH5ServicePage?.invoke(context, messageBean.deviceId, 17)
                                ServicePackageType.VideoDetect.id.toString() -> ServicePackageType.VideoDetect.gotoH5ServicePage?.invoke(context, messageBean.deviceId, 17)
                                ServicePackageType.SmartFiltering.id.toString() -> ServicePackageType.SmartFiltering.gotoH5ServicePage?.invoke(context, messageBean.deviceId, 17)
                                ServicePackageType.OnlineDuty.id.toString() -> (context as Activity).startActivity(JumpUitl.createOnlineDutyDevicePageIntent(context, messageBean.deviceId))
                                UserServicePackageType.PhoneAlert.id.toString() -> UserServicePackageType.PhoneAlert.gotoH5ServicePage?.invoke(context, messageBean.deviceId, 17)
                                UserServicePackageType.PhoneAlertTime.id.toString() -> UserServicePackageType.PhoneAlertTime.gotoH5ServicePage?.invoke(context, messageBean.deviceId, 17)
                                ServicePackageType.AccompanyElves.id.toString() -> ServicePackageType.AccompanyElves.gotoH5ServicePage?.invoke(context, messageBean.deviceId, 17)
                                ServicePackageType.TimeAlbum.id.toString() -> ServicePackageType.TimeAlbum.gotoH5ServicePage?.invoke(context, messageBean.deviceId, 17)
                                UserServicePackageType.AI.id.toString() -> UserServicePackageType.AI.gotoH5ServicePage?.invoke(context, messageBean.deviceId, 17)
                                ServicePackageType.SOS.id.toString() -> ServicePackageType.SOS.gotoH5ServicePage?.invoke(context, messageBean.deviceId, 17)
                            }
                        } else {
                            // Shows the message from resMsgId when the callback supplies one,
                            // otherwise the goods_not_match string.
                            UIApiUtils.showNewStyleToast(context, context.getString(resMsgId ?: R.string.goods_not_match), 0)
                        }
                    }
                }
            }
        }
        2 -> {//跳h5
            // With no URL, the tap only produces the click log.
            if (jumpUrl.isNullOrEmpty()) return
            val intent = Intent(context, DHWebActivity::class.java)
            // The web page receives an empty JSON object as its post data.
            val postData = JsonUtils.toJsonString(JSONObject())
            var urlReq = jumpUrl
            // Each placeholder is replaced literally wherever it occurs in the URL. For
            // "a?n=p_pkg_name" and pkgType "x,y", the result is "a?n=NameX&NameY". Other
            // placeholders take their value from templateKvs, or "" when the key is absent.
            jumpUrlParams.forEach { replaceStr ->
                if ("p_pkg_name".equals(replaceStr, false)) {
                    //服务包名称
                    urlReq = urlReq.replace(replaceStr, messageBean.getServiceName(context))
                } else {
                    //其他参数
                    urlReq = urlReq.replace(replaceStr, (messageBean.templateKvs[replaceStr] as String?) ?: "")
                }
            }
            intent.putExtra("..url", urlReq)
            intent.putExtra("..WebViewPostData", postData)
            context.startActivity(intent)
        }
        3 -> {//跳浏览器
            // Any throwable raised while building or launching the view intent, such as
            // ActivityNotFoundException when no app handles the URL, is logged and the tap is
            // otherwise ignored.
            try {
                if (jumpUrl.isNullOrEmpty()) return
                var urlReq = jumpUrl
                // Placeholder substitution follows the same rules as the in-app web branch above.
                jumpUrlParams.forEach { replaceStr ->
                    if ("p_pkg_name".equals(replaceStr, false)) {
                        //服务包名称
                        urlReq = urlReq.replace(replaceStr, messageBean.getServiceName(context))
                    } else {
                        //其他参数
                        urlReq = urlReq.replace(replaceStr, (messageBean.templateKvs[replaceStr] as String?) ?: "")
                    }
                }
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(urlReq)))
            } catch (e: Throwable) {
                Logger.w("gotoH5ServicePage", "MESSAGE_OPEN_SYSTEM_BROWSER", e)
            }
        }
    }
}

/**
 * msgType is checked before pkgType, so an operation, highlight or odr1 message keeps its own icon
 * whatever its pkgType. pkgType must match one id exactly. Both phone alert types share one icon,
 * and anything unmatched falls back to the order icon.
 */
@SuppressLint("ResourceType")
@DrawableRes
fun NotifyMessageBean.serviceItemRes(): Int = when {
    msgType == "operation" -> R.drawable.order_icn_events //运营消息
    msgType == "highlight" -> R.drawable.message_type_time_album_generated //人物集锦消息类型
    msgType == "odr1" -> R.drawable.imfo_ico_order //订单消息
    pkgType == ServicePackageType.Cloud.id.toString() -> R.drawable.message_service_type_cloud
    pkgType == ServicePackageType.SimPackage.id.toString() -> R.drawable.message_service_type_sim
    pkgType == ServicePackageType.VideoDetect.id.toString() -> R.drawable.message_service_type_video_detect
    pkgType == ServicePackageType.SmartFiltering.id.toString() -> R.drawable.message_service_type_smart
    pkgType == ServicePackageType.OnlineDuty.id.toString() -> R.drawable.message_service_type_duty
    pkgType == ServicePackageType.AccompanyElves.id.toString() -> R.drawable.message_service_type_accompany_elves
    pkgType == UserServicePackageType.PhoneAlert.id.toString() -> R.drawable.message_service_type_phone
    pkgType == UserServicePackageType.PhoneAlertTime.id.toString() -> R.drawable.message_service_type_phone
    pkgType == ServicePackageType.TimeAlbum.id.toString() -> R.drawable.message_service_type_time_album
    pkgType == UserServicePackageType.AI.id.toString() -> R.drawable.message_service_type_ai
    pkgType == ServicePackageType.SOS.id.toString() -> R.drawable.message_service_type_sos
    else -> R.drawable.imfo_ico_order
}

private fun showEventEndPopup(activity: Activity) {
    // A finishing activity can no longer show a dialog, so the popup is skipped.
    if (activity.isFinishing) {
        return
    }
    val dialog = Dialog(activity, R.style.CustomDialog)
    val view = LayoutInflater.from(activity).inflate(R.layout.event_end_popup, null)
    // The "i_know" button is the only dismiss action wired here.
    view.findViewById<View>(R.id.i_know).onClick {
        dialog.dismiss()
    }
    dialog.setContentView(view)
    dialog.show()
    // The width is set after show() and taken from the device width, e.g. 1080 px wide gives
    // int(756.0) = 756 px.
    dialog.window?.apply {
        attributes = attributes?.apply {
            width = (SystemUtils.getDeviceWidth(activity) * 0.7).toInt()
        }
    }
}

//endregion
