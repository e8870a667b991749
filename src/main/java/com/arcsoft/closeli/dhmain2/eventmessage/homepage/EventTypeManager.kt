/*
 * Builds the list of event-type filters a camera offers, reduces a set of event types to one icon,
 * and derives titles, icons and parsed extras for single events. getEventTypeList runs through the
 * camera's capability checks, its setting-profile support flags and the account's service
 * packages, appending EventType entries in a fixed order. For pet feeder devices it blocks on a
 * latch until a settings request answers, then adds the feeding types. eventType2IconResId
 * collects the EventTypeRes entries for the types present, sorts them by colorLevel and keeps the
 * top icon. The EventInfoV7 properties parse the JSON extraField, and the AppEventInfo versions
 * delegate to originalEvent.
 */
package com.arcsoft.closeli.dhmain2.eventmessage.homepage

import android.content.Context
import android.graphics.Color

import app.device.CameraInfoUtils
import app.device.dvcTempHumi
import app.device.isPetFeeder2

import com.arcsoft.closeli.IPCamApplication
import com.arcsoft.closeli.R
import com.arcsoft.closeli.dhmain2.eventmessage.bean.AppEventInfo
import com.arcsoft.closeli.dhmain2.eventmessage.ext.DeviceCallExtra
import com.arcsoft.closeli.dhmain2.eventmessage.ext.FaceRecognitionExtra
import com.arcsoft.privarex.petfeeder.getFoodLackAlertSwitch
import com.arcsoft.privarex.petfeeder.getFoodStuckAlertSwitch
import com.arcsoft.privarex.petfeeder.getManualFeedingAlertSwitch
import com.arcsoft.privarex.petfeeder.getScheduleFeedingAlertSwitch
import com.arcsoft.privarex.purchase.SaveSettingTask
import com.arcsoft.privarex.servicepackage.ServicePackageManager
import com.arcsoft.closeli.servicepackage.hasServicePackage
import com.arcsoft.privarex.servicepackage.rule.ServicePackageType
import com.arcsoft.privarex.dhmain2.eventmessage.homepage.EventTypeManager
import com.arcsoft.privarex.dhmain2.eventmessage.homepage.EventTypeRes
import com.arcsoft.closeli.utils.ex.isJuhuiyanSIMCardCompanyInfo
import com.arcsoft.closeli.utils.ex.isSettingSupport
import com.arcsoft.closeli.utils.ex.isSupportCarDetection
import com.arcsoft.closeli.utils.ex.isSupportCryDetection
import com.arcsoft.closeli.utils.ex.isSupportFallDetection
import com.arcsoft.closeli.utils.ex.isSupportOnCallSmoke
import com.arcsoft.closeli.utils.ex.isSupportPetDetection
import com.arcsoft.closeli.utils.ex.isSupportPkgDetection
import com.privarex.devicecomponents.CameraInfo
import com.v2.clhttpclient.api.interfaces.CLCallback
import com.v2.clhttpclient.api.model.EventInfoV7
import com.v2.clsdk.common.Logger
import com.v2.clsdk.model.EventInfo
import com.v2.settings.bean.Profile

import org.json.JSONObject
import java.util.concurrent.CountDownLatch

/**
 * Returns a new list with EVENT_ALL always first; the rest follow the order of the checks below,
 * so moving a check changes the order callers see. For pet feeder devices the calling thread is
 * blocked until the settings request answers.
 */
fun CameraInfo.getEventTypeList(): ArrayList<EventType> {
    val events: ArrayList<EventType> = arrayListOf()
    //选择所有类型
    events.add(EventType.EVENT_ALL)

    // EVENT_TYPE_AI is added whenever this condition holds, even without an AI service package;
    // the bird and face sub-types also need that package and the EventTypeManager flags.
    if (!isG4IOTCamera() || isJuhuiyanSIMCardCompanyInfo(this)) {
        //鸟类识别;人脸识别
        events.add(EventType.EVENT_TYPE_AI)
        if (ServicePackageManager.hasAiServicePackage()) {
            if (EventTypeManager.isBirdSupport) {
                events.add(EventType.EVENT_TYPE_BIRD)
            }
            if (EventTypeManager.isFaceSupport) {
                events.add(EventType.EVENT_TYPE_FACE_RECOGNITION)
            }
        }
    }
    // Abnormal-lens cameras get exactly these three types and skip every later check, feeder and
    // profile flags included; sub-devices and NVR devices get nothing beyond EVENT_ALL and the AI
    // group.
    if (CameraInfoUtils.isSupportAbnormalLens(this)) {
        events.add(EventType.EVENT_TYPE_ABNORMAL_LENS)
        events.add(EventType.EVENT_TYPE_STORAGE_EXCEPTION)
        events.add(EventType.EVENT_TYPE_COLLISION_ALARM)
    } else if (!isSubDevice() && !isNVRDevice()) {
        if (isLowPower()) {

            // A missing profile, general section or ntf_57 entry gives -1, and only a positive
            // support value counts; for example, support 0 leaves isSupportRing false, so a
            // doorbell still gets the ring types.
            val ntf57 = settingProfile?.general?.ntf_57?.support ?: -1
            val isSupportRing = ntf57 > 0
            // Ring called and missed come only from this low-power path, while the same ntf_57
            // field read later adds EVENT_TYPE_DOORBELL_CALL, so one reading of the field yields
            // either the ring pair or the call type, not both.
            if (isDoorbell() && !isSupportRing) {
                events.add(EventType.EVENT_TK_RING_CALLED)
                events.add(EventType.EVENT_TK_RING_MISSED)
            }
            // Every low-power device gets PIR; motion depends on the capability check and is added
            // in at most one of the two branches.
            events.add(EventType.EVENT_TYPE_PIR)
            if (isSupportMotionDetection()) {
                events.add(EventType.EVENT_MOTION)//移动侦测
            }
        } else {
            if (isSupportVoiceBroadcast()) {
                events.add(EventType.EVENT_TYPE_CONNECT)
                events.add(EventType.EVENT_TYPE_DISCONNECT)
            }
            if (isSupportFaceRecognition()) {
                events.add(EventType.EVENT_FACE)//人脸detect
            }
            if (isSupportMotionDetection()) {
                events.add(EventType.EVENT_MOTION)//移动侦测
            }
            if (isSupportSoundDetection()) {
                events.add(EventType.EVENT_SOUND)//声音检测
            }

            if (isSupportOnCallSmoke()) {
                events.add(EventType.EVENT_TYPE_ONECALL_SMOKE_DETECT)
            }

            if (isSupportPIRDetection()) {
                events.add(EventType.EVENT_PIR_DETECTION)//人体检测
            }
            if (isSupportTransBoundary()) {
                events.add(EventType.EVENT_CROSS_LINE)//越界
            }
            if (isSupportAlarmRegionDectect()) {
                events.add(EventType.EVENT_AREA)//区域
            }
        }
        // From here on the checks apply to low-power and always-on devices alike.
        if (isSupportPeopleDetection()) {
            events.add(EventType.EVENT_PEOPLE_DETECTION)//人形侦测
        }
        // Temperature and humidity types are left out for low-power devices even when the setting
        // is supported.
        if (isSettingSupport(dvcTempHumi) && !isLowPower()) {
            events.add(EventType.EVENT_LOW_TEMPER)//低温
            events.add(EventType.EVENT_HIGH_TEMPER)//高温
            events.add(EventType.EVENT_LOW_HUMIDITY)//低湿
            events.add(EventType.EVENT_HIGH_HUMIDITY)//高湿
        }

        // The feeding types are appended from the callback into the same list this function
        // returns; the function waits for the response, so they are in the list it hands back,
        // before the types added below.
        if (isPetFeeder2) {
            // The latch starts at one and is counted down only inside onResponse, and await()
            // takes no timeout, so the calling thread stays blocked until that callback runs.
            val settingDone = CountDownLatch(1)
            SaveSettingTask.getCurrentSetting(
                srcId,
                did,
                channelNo,
                object : CLCallback<Profile> {
                    override fun onResponse(response: Profile?) {
                        // These switch helpers are called directly on the nullable Profile, so
                        // their receiver type accepts null; each enabled switch appends one type,
                        // in the order manual, scheduled, shortage, stuck.
                        if (response.getManualFeedingAlertSwitch()) {
                            events.add(EventType.EVENT_TYPE_MANUAL_FEED)//手动喂食
                        }
                        if (response.getScheduleFeedingAlertSwitch()) {
                            events.add(EventType.EVENT_TYPE_REGULAR_FEED)//定时喂食
                        }

                        if (response.getFoodLackAlertSwitch()) {
                            events.add(EventType.EVENT_TYPE_FOOD_SHORTAGE)//缺食检测
                        }

                        if (response.getFoodStuckAlertSwitch()) {
                            events.add(EventType.EVENT_TYPE_FOOD_STUCK)//卡粮检测
                        }
                        // countDown comes after all four additions, and CountDownLatch makes those
                        // writes visible to the thread returning from await().
                        settingDone.countDown()
                    }
                })
            settingDone.await()
        }

        // Thermal cameras get all five thermal types together, with no per-type check.
        if (CameraInfoUtils.isSupportThermal(this)) {
            events.add(EventType.EVENT_TYPE_THERMAL_LOW_TEMPER)//红外低温
            events.add(EventType.EVENT_TYPE_THERMAL_HIGH_TEMPER)//红外高温
            events.add(EventType.EVENT_TYPE_THERMAL_TEMPER_RISE_ALARM)//红外测温暴升报警
            events.add(EventType.EVENT_TYPE_THERMAL_SMOKE_DETECTION)//粉尘雾检测（烟雾预警）-事件使用
            events.add(EventType.EVENT_TYPE_THERMAL_FIRE_DETECTION)//红外测温火灾检测
        }

        // Each profile flag below adds one type under the same rule: a missing entry reads as -1,
        // and only values above zero enable the type.
        val demolitionSupport = settingProfile?.general?.forceDestroyAlert?.support ?: -1
        if (demolitionSupport > 0) {
            events.add(EventType.EVENT_TYPE_DOORBELL_DEMOLITION)//强拆报警
        }
        val wanderSupport = settingProfile?.general?.dvc_sostay?.support ?: -1
        if (wanderSupport > 0) {
            events.add(EventType.EVENT_TYPE_DOORBELL_WANDER)//徘徊告警
        }
        val pirDetectionSupport = settingProfile?.general?.ntf_52?.support ?: -1
        if (pirDetectionSupport > 0) {
            events.add(EventType.EVENT_TYPE_DOORBELL_PIR_DETECTION)//人体检测-门铃
        }

        val callSupport = settingProfile?.general?.ntf_57?.support ?: -1
        if (callSupport > 0) {
            events.add(EventType.EVENT_TYPE_DOORBELL_CALL)//呼叫告警
        }

        val oneCallSupport = settingProfile?.general?.dvc_onetcall?.support ?: -1
        if (oneCallSupport > 0) {
            events.add(EventType.EVENT_TYPE_ONECALL_EVENT)//亲情呼叫通知
        }

        val digitalFenceSupport = settingProfile?.general?.dvc_gb_railswitch?.support ?: -1
        if (digitalFenceSupport > 0) {
            events.add(EventType.EVENT_DIGITAL_FENCE)//数字围栏警报
        }
        // Both checks depend only on the packages held, not on any capability of this camera.
        val isSupportVideoDetection = hasServicePackage(ServicePackageType.VideoDetect)
        val isSupportSmartFiltering = hasServicePackage(ServicePackageType.SmartFiltering)

        if (isSupportVideoDetection) {
            events.add(EventType.EVENT_TYPE_ABNORMAL_INSPECTION)//异常检测
        }
        if (isSupportSmartFiltering) {
            events.add(EventType.EVENT_TYPE_SMART_FILTERING)//检测事件-AI智能过滤功能
        }
        // Same rule as the other profile flags, written inline.
        if ((settingProfile?.general?.dvc_scvcdtc?.support ?: -1) > 0) {
            events.add(EventType.EVENT_TYPE_VIDEO_CALL_EVENT)//视频呼叫
        }
        // These five checks are independent of one another, and each adds at most one type.
        if (isSupportCryDetection()) {
            events.add(EventType.EVENT_TYPE_CRY)//哭声
        }
        if (isSupportFallDetection()) {
            events.add(EventType.EVENT_TYPE_FALL)//摔倒
        }
        if (isSupportCarDetection()) {
            events.add(EventType.EVENT_TYPE_CAR)//车辆
        }
        if (isSupportPetDetection()) {
            events.add(EventType.EVENT_TYPE_PET)//宠物
        }

        if (isSupportPkgDetection()) {
            events.add(EventType.EVENT_TYPE_PKG)//包裹放置
        }

    }

    // The list still holds EVENT_ALL when no other check passes.
    return events
}


/**
 * Returns null for null or empty input and for a list with no mapped type. Otherwise it returns a
 * one-element array with the liveIcon of the highest-colorLevel match; for example, [Motion,
 * Sound] collects MOTION and SOUND and returns the icon of whichever ranks higher.
 */
fun eventType2IconResId(eventTypes: List<EventInfo.EventType>?): IntArray? {
    if (eventTypes == null || eventTypes.isEmpty()) {
        return null
    }
    val resTypes = java.util.ArrayList<EventTypeRes>()
    Logger.log("eventType2IconResId", "event types: $eventTypes")
    // The order of these checks is the insertion order, which decides ties in colorLevel after the
    // sort.
    if (eventTypes.contains(EventInfo.EventType.BIRD)) {
        resTypes.add(EventTypeRes.BIRD_RECOGNITION)
    }
    if (eventTypes.contains(EventInfo.EventType.FACE_RECOGNITION)) {
        resTypes.add(EventTypeRes.FACE_RECOGNITION)
    }
    if (eventTypes.contains(EventInfo.EventType.AI)) {
        resTypes.add(EventTypeRes.AI)
    }
    if (eventTypes.contains(EventInfo.EventType.Face)) {
        resTypes.add(EventTypeRes.FACE)
    }
    if (eventTypes.contains(EventInfo.EventType.Motion)) {
        resTypes.add(EventTypeRes.MOTION)
    }
    if (eventTypes.contains(EventInfo.EventType.PIR)) {
        resTypes.add(EventTypeRes.PIR)
    }
    if (eventTypes.contains(EventInfo.EventType.PIR_DETECTION)) {
        resTypes.add(EventTypeRes.PIR_DETECTION)
    }
    if (eventTypes.contains(EventInfo.EventType.Sound)) {
        resTypes.add(EventTypeRes.SOUND)
    }
    if (eventTypes.contains(EventInfo.EventType.PEOPLE)) {
        resTypes.add(EventTypeRes.PEOPLE_DETECTION)
    }
    if (eventTypes.contains(EventInfo.EventType.TK_RING_CALLING)) {
        resTypes.add(EventTypeRes.TK_RING_CALLING)
    }
    if (eventTypes.contains(EventInfo.EventType.TK_RING_MISSED)) {
        resTypes.add(EventTypeRes.TK_RING_MISSED)
    }
    if (eventTypes.contains(EventInfo.EventType.CROSS_LINE)) {
        resTypes.add(EventTypeRes.CROSS_LINE)
    }
    if (eventTypes.contains(EventInfo.EventType.AREA)) {
        resTypes.add(EventTypeRes.AREA)
    }
    if (eventTypes.contains(EventInfo.EventType.HIGH_TEMPER)) {
        resTypes.add(EventTypeRes.HIGH_TEMPER)
    }
    if (eventTypes.contains(EventInfo.EventType.LOW_TEMPER)) {
        resTypes.add(EventTypeRes.LOW_TEMPER)
    }
    if (eventTypes.contains(EventInfo.EventType.HIGH_HUMIDITY)) {
        resTypes.add(EventTypeRes.HIGH_HUMIDITY)
    }
    if (eventTypes.contains(EventInfo.EventType.LOW_HUMIDITY)) {
        resTypes.add(EventTypeRes.LOW_HUMIDITY)
    }

    if (eventTypes.contains(EventInfo.EventType.MANUAL_FEED)) {
        resTypes.add(EventTypeRes.MANUAL_FEED)
    }

    if (eventTypes.contains(EventInfo.EventType.REGULAR_FEED)) {
        resTypes.add(EventTypeRes.REGULAR_FEED)
    }
    if (eventTypes.contains(EventInfo.EventType.FOOD_SHORTAGE)) {
        resTypes.add(EventTypeRes.FOOD_SHORTAGE)
    }
    if (eventTypes.contains(EventInfo.EventType.FOOD_STUCK)) {
        resTypes.add(EventTypeRes.FOOD_STUCK)
    }

    if (eventTypes.contains(EventInfo.EventType.COLLISION_ALARM)) {
        resTypes.add(EventTypeRes.COLLISION_ALARM)
    }

    if (eventTypes.contains(EventInfo.EventType.THERMAL_HIGH_TEMPER)) {
        resTypes.add(EventTypeRes.THERMAL_HIGH_TEMPER)
    }
    if (eventTypes.contains(EventInfo.EventType.THERMAL_LOW_TEMPER)) {
        resTypes.add(EventTypeRes.THERMAL_LOW_TEMPER)
    }
    if (eventTypes.contains(EventInfo.EventType.THERMAL_SMOKE_DETECTION)) {
        resTypes.add(EventTypeRes.THERMAL_SMOKE_DETECTION)
    }
    if (eventTypes.contains(EventInfo.EventType.THERMAL_FIRE_DETECTION)) {
        resTypes.add(EventTypeRes.THERMAL_FIRE_DETECTION)
    }
    if (eventTypes.contains(EventInfo.EventType.THERMAL_TEMPER_RISE_ALARM)) {
        resTypes.add(EventTypeRes.THERMAL_TEMPER_RISE_ALARM)
    }
    if (eventTypes.contains(EventInfo.EventType.ONECALL_SMOKE_DETECT)) {
        resTypes.add(EventTypeRes.ONECALL_SMOKE_DETECT)
    }
    if (eventTypes.contains(EventInfo.EventType.ONECALL_EVENT)) {
        resTypes.add(EventTypeRes.ONECALL)
    }
    if (eventTypes.contains(EventInfo.EventType.VIDEO_CALL_EVENT)) {
        resTypes.add(EventTypeRes.VIDEO_CALL)
    }
    if (eventTypes.contains(EventInfo.EventType.CONNECT)) {
        resTypes.add(EventTypeRes.TK_RING_CONNECT)
    }
    if (eventTypes.contains(EventInfo.EventType.DISCONNECT)) {
        resTypes.add(EventTypeRes.TK_RING_DISCONNECT)
    }

    if (eventTypes.contains(EventInfo.EventType.DOORBELL_CALL)) {
        resTypes.add(EventTypeRes.DOORBELL_CALL)
    }
    if (eventTypes.contains(EventInfo.EventType.Digital_Fence)) {
        resTypes.add(EventTypeRes.DIGITAL_FENCE)
    }
    if (eventTypes.contains(EventInfo.EventType.Pet)) {
        resTypes.add(EventTypeRes.PET)
    }
    if (eventTypes.contains(EventInfo.EventType.PKG)) {
        resTypes.add(EventTypeRes.PKG)
    }
    if (eventTypes.contains(EventInfo.EventType.CAR)) {
        resTypes.add(EventTypeRes.CAR)
    }
    if (eventTypes.contains(EventInfo.EventType.CRY)) {
        resTypes.add(EventTypeRes.CRY)
    }
    if (eventTypes.contains(EventInfo.EventType.FALL)) {
        resTypes.add(EventTypeRes.FALL)
    }
    if (eventTypes.contains(EventInfo.EventType.DOORBELL_WANDER)) {
        resTypes.add(EventTypeRes.DOORBELL_WANDER)
    }
    // Swapping o2 and o1 in the comparator sorts in descending order; the sort is stable, so
    // entries with equal colorLevel keep the order of the checks above.
    if (resTypes.size > 1) {
        // higher color level first
        resTypes.sortWith { o1, o2 ->
            compareValues(
                o2.colorLevel,
                o1.colorLevel
            )
        }
    }
    // Every matched liveIcon is copied, but only index 0 goes into the result, so its length is
    // always one.
    if (resTypes.size > 0) {
        val resTypeIdArray = IntArray(resTypes.size)
        for (i in resTypeIdArray.indices) {
            resTypeIdArray[i] = resTypes[i].liveIcon
        }
        val result = IntArray(1)
        if (resTypeIdArray.isNotEmpty()) {
            result[0] = resTypeIdArray[0]
        }
        return result
    }
    return null
}


/**
 * The title comes from the EventTypeRes for eventType; extraField is passed to getMessage, with an
 * empty string when it is null.
 */
@Suppress("UNUSED_PARAMETER")
fun AppEventInfo.getEventTitle(context: Context, isLowPower: Boolean = false): String {
    val et = EventTypeRes.getEventTypeRes(eventType)
    // event type 85 carries face recognition extras
    if (eventType == 85 && eventFaceRecognitionSubType != null) {
        // personName here is the formatted string built by the EventInfoV7 property, not the raw
        // name; when it is null the generic message is used instead.
        return eventFaceRecognitionSubType?.personName
            ?: et.getMessage(extraField ?: "")
    }
    return et.getMessage(extraField ?: "")
}

/**
 * Low-power callers get the liveIcon and all others the messageIcon, both taken from the same
 * EventTypeRes lookup.
 */
fun AppEventInfo.getResId(isLowPower: Boolean = false): Int {
    val et = EventTypeRes.getEventTypeRes(eventType)
    return if (isLowPower) {
        et.liveIcon
    } else et.messageIcon
}

/**
 * 人脸识别事件参数，用于主页面事件标题
 */
val EventInfoV7.eventFaceRecognitionSubType: FaceRecognitionExtra?
    get() = runCatching {
        // Any exception raised while parsing a missing or malformed extraField is caught by
        // runCatching and turns the whole property into null.
        val extraField = this.extraField
        val jsonArray = JSONObject(extraField).optJSONArray("persons")
        // Only exactly one entry in persons yields an extra; a missing array, zero persons or
        // several persons give null.
        if (jsonArray == null || jsonArray.length() != 1) return@runCatching null
        return@runCatching jsonArray.getJSONObject(0).let {
            // A missing personType reads as -1, and the takeIf below drops it, along with zero and
            // any negative value.
            val personType = it.optInt("personType", -1)
            val pName = it.optString("personName", "")
            FaceRecognitionExtra(personType, pName)
        }
    }.getOrNull()?.takeIf { it.personType > 0 }?.let {
        val context = IPCamApplication.getContext()
        // Types 1 and 2 are rebuilt with the name formatted into a string resource; for example,
        // personType 2 with personName "A" gives message_event_face_stranger formatted with "A".
        // Other positive types give null.
        when (it.personType) {
            1 -> FaceRecognitionExtra(
                1,
                context.getString(R.string.message_event_face_family, it.personName)
            )
            2 -> FaceRecognitionExtra(
                2,
                context.getString(R.string.message_event_face_stranger, it.personName)
            )
            else -> null
        }
    }

/**
 * Null when there is no originalEvent; otherwise the result of parsing that event's extraField.
 */
val AppEventInfo.eventFaceRecognitionSubType: FaceRecognitionExtra? get() = originalEvent?.eventFaceRecognitionSubType

/**
 * 可视对讲事件参数
 */
val EventInfoV7.eventCallSubType: DeviceCallExtra?
    get() {
        // A missing dropMode reads as -1, so a missing key, a negative value or a parse failure
        // all make the property null.
        val mode = runCatching {
            val extraField = this.extraField
            JSONObject(extraField).optInt("dropMode", -1)
        }.getOrNull()?.takeIf { it >= 0 } ?: return null

        // Modes 0, 1 and 2 each build a DeviceCallExtra from the mode, two ARGB ints parsed by
        // Color.parseColor and a string resource; any other non-negative mode gives null.
        return when (mode) {
            0 -> DeviceCallExtra(
                0,
                Color.parseColor("#FFFB4647"),
                R.string.message_event_type_disconnect,
                Color.parseColor("#FFFFFFFF")
            )
            1 -> DeviceCallExtra(
                1,
                Color.parseColor("#FFEDEDED"),
                R.string.message_event_type_connect,
                Color.parseColor("#FF666666")
            )
            2 -> DeviceCallExtra(
                2,
                Color.parseColor("#FFFF9343"),
                R.string.doorbell_call_rejected,
                Color.parseColor("#FFFFFFFF")
            )
            else -> null
        }
    }

/**
 * Delegates to the original EventInfoV7 and gives null when there is no originalEvent.
 */
val AppEventInfo.eventCallSubType: DeviceCallExtra? get() = originalEvent?.eventCallSubType
