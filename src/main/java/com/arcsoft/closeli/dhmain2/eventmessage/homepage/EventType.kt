/*
 * Maps the cloud's numeric event codes to filterable kinds. Most entries are built through the
 * secondary constructor from one EventTypeRes, so each covers a single code. EVENT_ALL,
 * EVENT_TYPE_ABNORMAL_INSPECTION and EVENT_TYPE_SMART_FILTERING list their codes directly; the
 * last two take a sorted list of codes from EventTypeManager. findEventType goes the other way,
 * from a code to the first kind that holds it, and MessageFragment uses the result's hasDetail to
 * decide whether a row opens a detail page.
 */
package com.arcsoft.closeli.dhmain2.eventmessage.homepage

import com.arcsoft.closeli.IPCamApplication
import com.arcsoft.closeli.R
import com.arcsoft.privarex.dhmain2.eventmessage.homepage.EventTypeManager
import com.arcsoft.privarex.dhmain2.eventmessage.homepage.EventTypeRes

/**
 * The event kinds a user filters the event lists by: each covers the cloud's numeric event codes
 * in [type] (the first one names the kind in reports), shows its icon and title from
 * [EventTypeRes], and opens a detail page unless it has no clip ([hasDetail]).
 */
enum class EventType(
    val type: List<Int>,
    val iconResId: Int,
    val descResId: Int,
    val hasDetail: Boolean = true,
) {
    /**
     * Code 0 with no icon; findEventType skips it, so it is only ever chosen directly as a filter.
     */
    EVENT_ALL(listOf(0), 0, R.string.event_type_all),
    EVENT_TYPE_AI(EventTypeRes.AI),
    EVENT_TYPE_BIRD(EventTypeRes.BIRD_RECOGNITION),
    EVENT_TYPE_FACE_RECOGNITION(EventTypeRes.FACE_RECOGNITION),
    EVENT_MOTION(EventTypeRes.MOTION),
    EVENT_SOUND(EventTypeRes.SOUND),
    EVENT_FACE(EventTypeRes.FACE),
    EVENT_PEOPLE_DETECTION(EventTypeRes.PEOPLE_DETECTION),
    EVENT_PIR_DETECTION(EventTypeRes.PIR_DETECTION),
    EVENT_TYPE_PIR(EventTypeRes.PIR),
    EVENT_TK_RING_CALLED(EventTypeRes.TK_RING_CALLING),
    EVENT_TK_RING_MISSED(EventTypeRes.TK_RING_MISSED),
    /**
     * Kinds built with false make MessageFragment.toDetailPage return without opening a page.
     */
    EVENT_TYPE_CONNECT(EventTypeRes.TK_RING_CONNECT, false),
    EVENT_TYPE_DISCONNECT(EventTypeRes.TK_RING_DISCONNECT, false),
    EVENT_CROSS_LINE(EventTypeRes.CROSS_LINE),
    EVENT_AREA(EventTypeRes.AREA),
    EVENT_HIGH_TEMPER(EventTypeRes.HIGH_TEMPER, false),
    EVENT_LOW_TEMPER(EventTypeRes.LOW_TEMPER, false),
    EVENT_HIGH_HUMIDITY(EventTypeRes.HIGH_HUMIDITY, false),
    EVENT_LOW_HUMIDITY(EventTypeRes.LOW_HUMIDITY, false),
    EVENT_DIGITAL_FENCE(EventTypeRes.DIGITAL_FENCE),
    EVENT_TYPE_MANUAL_FEED(EventTypeRes.MANUAL_FEED),
    EVENT_TYPE_REGULAR_FEED(EventTypeRes.REGULAR_FEED),
    EVENT_TYPE_FOOD_SHORTAGE(EventTypeRes.FOOD_SHORTAGE, false),
    EVENT_TYPE_FOOD_STUCK(EventTypeRes.FOOD_STUCK, false),
    EVENT_TYPE_THERMAL_HIGH_TEMPER(EventTypeRes.THERMAL_HIGH_TEMPER),
    EVENT_TYPE_THERMAL_LOW_TEMPER(EventTypeRes.THERMAL_LOW_TEMPER),
    EVENT_TYPE_THERMAL_SMOKE_DETECTION(EventTypeRes.THERMAL_SMOKE_DETECTION),
    EVENT_TYPE_THERMAL_FIRE_DETECTION(EventTypeRes.THERMAL_FIRE_DETECTION),
    EVENT_TYPE_THERMAL_TEMPER_RISE_ALARM(EventTypeRes.THERMAL_TEMPER_RISE_ALARM),
    EVENT_TYPE_ONECALL_SMOKE_DETECT(EventTypeRes.ONECALL_SMOKE_DETECT),
    EVENT_TYPE_ABNORMAL_LENS(EventTypeRes.ABNORMAL_LENS),
    EVENT_TYPE_STORAGE_EXCEPTION(EventTypeRes.STORAGE_EXCEPTION, false),
    EVENT_TYPE_COLLISION_ALARM(EventTypeRes.COLLISION_ALARM),
    EVENT_TYPE_DOORBELL_PIR_DETECTION(EventTypeRes.DOORBELL_PIR_DETECTION),
    EVENT_TYPE_DOORBELL_WANDER(EventTypeRes.DOORBELL_WANDER),
    EVENT_TYPE_DOORBELL_DEMOLITION(EventTypeRes.DOORBELL_DEMOLITION),
    EVENT_TYPE_DOORBELL_CALL(EventTypeRes.DOORBELL_CALL),
    EVENT_TYPE_ONECALL_EVENT(EventTypeRes.ONECALL),
    EVENT_TYPE_VIDEO_CALL_EVENT(EventTypeRes.VIDEO_CALL),
    EVENT_TYPE_PET(EventTypeRes.PET),
    EVENT_TYPE_CAR(EventTypeRes.CAR),
    EVENT_TYPE_CRY(EventTypeRes.CRY),
    EVENT_TYPE_PKG(EventTypeRes.PKG),
    EVENT_TYPE_FALL(EventTypeRes.FALL),
    /**
     * Sorted, so the smallest code of the list comes first and names the kind.
     */
    EVENT_TYPE_ABNORMAL_INSPECTION(
        EventTypeManager.videoDetectServiceMessage.sorted(),
        EventTypeRes.VIDEO_NORMAL.liveIcon, R.string.message_menu_videodetect_abnormal
    ),
    /**
     * Icon 0: no icon resource.
     */
    EVENT_TYPE_SMART_FILTERING(
        EventTypeManager.smartFilteringMessage.sorted(), 0, R.string.event_type_smart_filtering
    );

    /**
     * Wraps the one code of res in a single-item list, so contains matches exactly that code.
     */
    constructor(res: EventTypeRes, hasDetail: Boolean = true) :
        this(listOf(res.type), res.liveIcon, res.titleRes, hasDetail)

    /**
     * Read from the application context each time, so it follows the current locale.
     */
    val popupName: String
        get() = IPCamApplication.getContext().getString(descResId)

    fun contains(eventType: Int): Boolean = type.contains(eventType)

    companion object {
        // Checks entries in declaration order, so a code held by two kinds maps to the earlier
        // one; it returns null when no kind holds the code.
        fun findEventType(eventType: Int): EventType? =
            values().firstOrNull { it != EVENT_ALL && it.contains(eventType) }
    }
}
