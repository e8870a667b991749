/*
 * Holds fixed tables of event codes and event types that the event message home page uses to sort
 * incoming events and to build timeline filters. Three sets group raw integer codes, two flags
 * hold feature switches, an ordered list names every type the timeline shows, and a map links each
 * app-side filter choice to its SDK type. Callers only read membership or look up entries, so no
 * call order is needed.
 */
package com.arcsoft.privarex.dhmain2.eventmessage.homepage

import com.arcsoft.closeli.dhmain2.eventmessage.homepage.EventType
import com.v2.clsdk.model.EventInfo

/**
 * As a Kotlin object there is one instance per process, and every collection here is a mutable
 * type, so an add or remove by any caller is seen by all others.
 */
object EventTypeManager {
    /**
     * Checked by membership only, so the listing order has no effect and a repeated code would
     * collapse into one entry. Codes 84, 85 and 86 sit here, and 85 and 86 are also in
     * aiFilteringMessage, so an event with either code matches both sets.
     */
    val cloudServiceMessage: HashSet<Int> = hashSetOf(
        1,
        3,
        2,
        4,
        13,
        18,
        19,
        28,
        38,
        58,
        61,
        62,
        3001,
        3002,
        3004,
        3003,
        3015,
        3016,
        3017,
        111,
        110,
        113,
        112,
        150,
        151,
        152,
        153,
        154,
        52,
        55,
        56,
        57,
        155,
        156,
        157,
        95,
        130,
        131,
        132,
        133,
        135,
        86,
        85,
        84,
    )


    /**
     * Codes here overlap neither cloudServiceMessage nor the two filtering sets.
     */
    val videoDetectServiceMessage = hashSetOf(75, 76, 77, 78, 79, 80, 81, 82)
    val smartFilteringMessage = hashSetOf(88)
    /**
     * A subset of cloudServiceMessage, so code 85 or 86 tests true here and there alike.
     */
    val aiFilteringMessage = hashSetOf(86, 85)

    /**
     * Both flags start false and stay so until a caller sets them; as object state they hold one
     * value for the whole app rather than per device.
     */
    var isFaceSupport = false
    var isBirdSupport = false

    /**
     * An ArrayList keeps insertion order, so reordering these entries changes the order of any
     * output built by walking the list. It holds four types (TK_RING_LIVING, OffByManaul,
     * OffBySchedule, Deleted) that have no key in timelineSupportFilterMap, so those cannot be
     * reached through a filter lookup.
     */
    val timelineAllEventTypes: ArrayList<EventInfo.EventType> = arrayListOf(
        EventInfo.EventType.PIR,
        EventInfo.EventType.TK_RING_LIVING,
        EventInfo.EventType.TK_RING_CALLING,
        EventInfo.EventType.TK_RING_MISSED,
        EventInfo.EventType.DISCONNECT,
        EventInfo.EventType.CONNECT,
        EventInfo.EventType.Motion,
        EventInfo.EventType.Sound,
        EventInfo.EventType.Face,


        EventInfo.EventType.OffByManaul,
        EventInfo.EventType.OffBySchedule,
        EventInfo.EventType.Deleted,

        EventInfo.EventType.PEOPLE,
        EventInfo.EventType.PIR_DETECTION,
        EventInfo.EventType.CROSS_LINE,
        EventInfo.EventType.AREA,
        EventInfo.EventType.HIGH_TEMPER,
        EventInfo.EventType.LOW_TEMPER,
        EventInfo.EventType.HIGH_HUMIDITY,
        EventInfo.EventType.LOW_HUMIDITY,
        EventInfo.EventType.ONECALL_SMOKE_DETECT,
        EventInfo.EventType.ABNORMAL_LENS,
        EventInfo.EventType.STORAGE_EXCEPTION,
        EventInfo.EventType.COLLISION_ALARM,
        EventInfo.EventType.THERMAL_HIGH_TEMPER,
        EventInfo.EventType.THERMAL_LOW_TEMPER,
        EventInfo.EventType.THERMAL_SMOKE_DETECTION,
        EventInfo.EventType.THERMAL_FIRE_DETECTION,
        EventInfo.EventType.THERMAL_TEMPER_RISE_ALARM,
        EventInfo.EventType.DOORBELL_PIR_DETECTION,
        EventInfo.EventType.DOORBELL_WANDER,
        EventInfo.EventType.DOORBELL_DEMOLITION,
        EventInfo.EventType.DOORBELL_CALL,
        EventInfo.EventType.ONECALL_EVENT,
        EventInfo.EventType.VIDEO_CALL_EVENT,
        EventInfo.EventType.Digital_Fence,
        EventInfo.EventType.Pet,
        EventInfo.EventType.CAR,
        EventInfo.EventType.CRY,
        EventInfo.EventType.PKG,
        EventInfo.EventType.FALL,
        EventInfo.EventType.AI,
        EventInfo.EventType.FACE_RECOGNITION,
        EventInfo.EventType.BIRD,
    )

    /**
     * Maps the app's own EventType filter choice to the SDK's EventInfo.EventType; every value
     * here also appears in timelineAllEventTypes. Being a HashMap, iteration order is not the
     * order written below, and a repeated key would keep only its last value. For example,
     * EVENT_TYPE_PIR gives PIR, while EVENT_PIR_DETECTION gives the separate PIR_DETECTION.
     */
    val timelineSupportFilterMap: HashMap<EventType, EventInfo.EventType> = hashMapOf(
        EventType.EVENT_MOTION to EventInfo.EventType.Motion,
        EventType.EVENT_SOUND to EventInfo.EventType.Sound,
        EventType.EVENT_FACE to EventInfo.EventType.Face,
        EventType.EVENT_PEOPLE_DETECTION to EventInfo.EventType.PEOPLE,
        EventType.EVENT_PIR_DETECTION to EventInfo.EventType.PIR_DETECTION,
        EventType.EVENT_TYPE_PIR to EventInfo.EventType.PIR,
        EventType.EVENT_TK_RING_CALLED to EventInfo.EventType.TK_RING_CALLING,
        EventType.EVENT_TK_RING_MISSED to EventInfo.EventType.TK_RING_MISSED,
        EventType.EVENT_TYPE_DISCONNECT to EventInfo.EventType.DISCONNECT,
        EventType.EVENT_TYPE_CONNECT to EventInfo.EventType.CONNECT,
        EventType.EVENT_CROSS_LINE to EventInfo.EventType.CROSS_LINE,
        EventType.EVENT_AREA to EventInfo.EventType.AREA,
        EventType.EVENT_HIGH_TEMPER to EventInfo.EventType.HIGH_TEMPER,
        EventType.EVENT_LOW_TEMPER to EventInfo.EventType.LOW_TEMPER,
        EventType.EVENT_HIGH_HUMIDITY to EventInfo.EventType.HIGH_HUMIDITY,
        EventType.EVENT_LOW_HUMIDITY to EventInfo.EventType.LOW_HUMIDITY,
        EventType.EVENT_TYPE_ONECALL_SMOKE_DETECT to EventInfo.EventType.ONECALL_SMOKE_DETECT,
        EventType.EVENT_TYPE_ABNORMAL_LENS to EventInfo.EventType.ABNORMAL_LENS,
        EventType.EVENT_TYPE_STORAGE_EXCEPTION to EventInfo.EventType.STORAGE_EXCEPTION,
        EventType.EVENT_TYPE_COLLISION_ALARM to EventInfo.EventType.COLLISION_ALARM,
        EventType.EVENT_TYPE_THERMAL_HIGH_TEMPER to EventInfo.EventType.THERMAL_HIGH_TEMPER,
        EventType.EVENT_TYPE_THERMAL_LOW_TEMPER to EventInfo.EventType.THERMAL_LOW_TEMPER,
        EventType.EVENT_TYPE_THERMAL_SMOKE_DETECTION to EventInfo.EventType.THERMAL_SMOKE_DETECTION,
        EventType.EVENT_TYPE_THERMAL_FIRE_DETECTION to EventInfo.EventType.THERMAL_FIRE_DETECTION,
        EventType.EVENT_TYPE_THERMAL_TEMPER_RISE_ALARM to EventInfo.EventType.THERMAL_TEMPER_RISE_ALARM,
        EventType.EVENT_TYPE_DOORBELL_PIR_DETECTION to EventInfo.EventType.DOORBELL_PIR_DETECTION,
        EventType.EVENT_TYPE_DOORBELL_WANDER to EventInfo.EventType.DOORBELL_WANDER,
        EventType.EVENT_TYPE_DOORBELL_DEMOLITION to EventInfo.EventType.DOORBELL_DEMOLITION,
        EventType.EVENT_TYPE_DOORBELL_CALL to EventInfo.EventType.DOORBELL_CALL,
        EventType.EVENT_TYPE_ONECALL_EVENT to EventInfo.EventType.ONECALL_EVENT,
        EventType.EVENT_TYPE_VIDEO_CALL_EVENT to EventInfo.EventType.VIDEO_CALL_EVENT,
        EventType.EVENT_DIGITAL_FENCE to EventInfo.EventType.Digital_Fence,
        EventType.EVENT_TYPE_PET to EventInfo.EventType.Pet,
        EventType.EVENT_TYPE_PKG to EventInfo.EventType.PKG,
        EventType.EVENT_TYPE_CAR to EventInfo.EventType.CAR,
        EventType.EVENT_TYPE_CRY to EventInfo.EventType.CRY,
        EventType.EVENT_TYPE_FALL to EventInfo.EventType.FALL,
        EventType.EVENT_TYPE_AI to EventInfo.EventType.AI,
        EventType.EVENT_TYPE_FACE_RECOGNITION to EventInfo.EventType.FACE_RECOGNITION,
        EventType.EVENT_TYPE_BIRD to EventInfo.EventType.BIRD
    )

}
