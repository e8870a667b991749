/*
 * Holds one camera event's start and end times, its type and its server, and exposes them through
 * getters only. Nothing in this class sets the fields, so here they stay 0 or null;
 * TimelineEventInfo extends it unchanged.
 */
package com.v2.clsdk.model;

/** A camera event of the device SDK: its kind, its span and the server that keeps its record. */
public class EventInfo {
    /** The kinds of event a camera reports. */
    public enum EventType {
        /**
         * Constant names use mixed letter cases and must stay exactly as spelled, because name()
         * and valueOf() use these exact strings.
         */
        BIRD, FACE_RECOGNITION, AI, Motion, Sound, Face, PEOPLE, PIR_DETECTION, PIR,
        TK_RING_CALLING, TK_RING_MISSED, CONNECT, DISCONNECT, TK_RING_LIVING, CROSS_LINE, AREA,
        HIGH_TEMPER, LOW_TEMPER, HIGH_HUMIDITY, LOW_HUMIDITY, Digital_Fence, MANUAL_FEED,
        REGULAR_FEED, FOOD_SHORTAGE, FOOD_STUCK, THERMAL_HIGH_TEMPER, THERMAL_LOW_TEMPER,
        THERMAL_SMOKE_DETECTION, THERMAL_FIRE_DETECTION, THERMAL_TEMPER_RISE_ALARM, CAR, Pet, CRY,
        PKG, FALL, ONECALL_SMOKE_DETECT, ONECALL_EVENT, VIDEO_CALL_EVENT, ABNORMAL_LENS,
        STORAGE_EXCEPTION, COLLISION_ALARM, PEOPLE_DETECTION, VIDEO_NORMAL, VIDEO_OFFCOLOR,
        VIDEO_OVER_EXPOSURE, VIDEO_FUZZY, VIDEO_BE_COVERED, VIDEO_SNOW, VIDEO_STRIPE, VIDEO_LOST,
        DOORBELL_PIR_DETECTION, DOORBELL_WANDER, DOORBELL_DEMOLITION, DOORBELL_CALL, OffByManaul, OffBySchedule, Deleted, Unknown,
        MQRing, MQManualRecord, MQPIR, Updating
    }

    /**
     * No order between startTime and endTime is enforced here.
     */
    private long startTime;
    private long endTime;
    private EventType eventType;
    private String server;

    public long getStartTime() { return startTime; }
    public long getEndTime() { return endTime; }
    public EventType getEventType() { return eventType; }
    public String getServer() { return server; }
}
