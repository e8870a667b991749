package com.arcsoft.closeli.cloud

import android.os.Handler
import android.os.Looper
import com.arcsoft.closeli.data.ArchiveRecord
import com.arcsoft.closeli.dhmain2.eventmessage.homepage.EventType
import com.arcsoft.privarex.dhmain2.eventmessage.homepage.EventTypeRes
import com.v2.clsdk.model.EventInfo
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The timeline of the camera that plays, per channel: its recorded sections and event parts from the
 * cloud and from the SD card, newest first, as the timeline worker loads them. Its listeners (the player's
 * controller, which redraws the timeline) hear of each change on the main thread.
 */
object TimelineDataManager {
    interface ITimelineDataListener {
        fun timelineEventDataChanged(channelNo: Int)
        fun timelineEventDataCompleted(startTs: Long, endTs: Long, channelNo: Int)
        fun timelineSectionDataChanged(channelNo: Int)
        fun timelineSectionDataCompleted(fromTime: Long, toTime: Long, what: Int, ret: Boolean)

        /** Newer sections came in after the last ones shown. */
        fun doForwardRequestTrigger() {}
    }

    /** One channel's loaded sections and event parts, cloud (false) and SD card (true), newest first. */
    class TimelineData(val srcId: String?, val channelNo: Int) {
        private val sections = mapOf(false to mutableListOf<ArchiveRecord>(), true to mutableListOf())
        private val events = mapOf(false to mutableListOf<ArchiveRecord>(), true to mutableListOf())

        @Synchronized
        fun getSectionList(isSdcard: Boolean): List<ArchiveRecord> = sections.getValue(isSdcard).toList()

        @Synchronized
        fun getEventList(isSdcard: Boolean): List<ArchiveRecord> = events.getValue(isSdcard).toList()

        @Synchronized
        internal fun addSections(isSdcard: Boolean, records: List<ArchiveRecord>) {
            val list = (if (records.any { it.isEvent }) events else sections).getValue(isSdcard)
            list.removeAll { old -> records.any { it.startsAt() == old.startsAt() } }
            list.addAll(records)
            list.sortByDescending { it.startsAt() }
        }

        @Synchronized
        internal fun delete(startTime: Long, endTime: Long) {
            (sections.values + events.values).forEach { list -> list.removeAll { it.startsAt() in startTime until endTime } }
        }

        /** Drops the event parts that begin in [startTime, endTime]. */
        @Synchronized
        internal fun deleteEvents(startTime: Long, endTime: Long) {
            events.values.forEach { list -> list.removeAll { it.startsAt() in startTime..endTime } }
        }

        @Synchronized
        internal fun clear(isSdcard: Boolean) {
            sections.getValue(isSdcard).clear()
            events.getValue(isSdcard).clear()
        }
    }

    private val listeners = CopyOnWriteArrayList<ITimelineDataListener>()
    private val channels = ConcurrentHashMap<Int, TimelineData>()
    private val mainHandler = Handler(Looper.getMainLooper())
    @Volatile
    private var srcId: String? = null
    @Volatile
    private var channelNo = -1

    /** The camera whose timeline is kept from now on; another camera's data is dropped. */
    @Synchronized
    fun bindCamera(srcId: String?, channelNo: Int) {
        val changed = this.srcId != srcId
        this.srcId = srcId
        this.channelNo = channelNo
        if (changed) {
            channels.clear()
        }
    }

    /** The bound channel's timeline, null before any camera is bound. */
    fun getTimelineData(): TimelineData? = srcId?.let { data(channelNo) }

    /** One channel's timeline of the bound camera (an NVR's channels), null when nothing was loaded for it. */
    fun getTimelineData(channelNo: Int): TimelineData? = channels[channelNo]

    fun addListener(listener: ITimelineDataListener) {
        listeners.addIfAbsent(listener)
    }

    fun removeListener(listener: ITimelineDataListener) {
        listeners.remove(listener)
    }

    fun findRecSectionByTime(time: Long, channelNo: Int, isSdcard: Boolean): ArchiveRecord? =
        channels[channelNo]?.getSectionList(isSdcard)?.firstOrNull { time >= it.startsAt() && time < it.endsAt() }

    /** The event part (a record an event made) under [time], null where none is. */
    fun findRecEventPartByTime(time: Long, channelNo: Int, isSdcard: Boolean): ArchiveRecord? =
        channels[channelNo]?.getEventList(isSdcard)?.firstOrNull { time >= it.startsAt() && time <= it.endsAt() }

    /** The types of the events at [time] among [eventTypes] (null: all), null where there are none. */
    fun searchEventTypes(time: Long, channelNo: Int, isSdcard: Boolean, eventTypes: List<EventType>?): List<EventInfo.EventType>? =
        channels[channelNo]?.getEventList(isSdcard)
            ?.filter { time >= it.startsAt() && time <= it.endsAt() }
            ?.flatMap { shownTypes(it, eventTypes) }
            ?.map { EventTypeRes.getEventTypeRes(it).eventType }
            ?.distinct()
            ?.takeIf { it.isNotEmpty() }

    /** The cloud's codes of [record]'s event types that the filter [eventTypes] lets through (null or "all": every one). */
    fun shownTypes(record: ArchiveRecord, eventTypes: List<EventType>?): List<Int> =
        record.eventTypes.filter { code -> eventTypes == null || eventTypes.any { it == EventType.EVENT_ALL || it.contains(code) } }

    fun clearData(isSdcard: Boolean, channelNo: Int) {
        channels[channelNo]?.clear(isSdcard)
        notify { timelineSectionDataChanged(channelNo) }
    }

    /** An event deleted from an event list: its part leaves the channel's timeline, which redraws its events. */
    fun deleteEventInTimelineData(startTime: Long, endTime: Long, channelNo: Int) {
        channels[channelNo]?.deleteEvents(startTime, endTime)
        notify { timelineEventDataChanged(channelNo) }
    }

    /** Drops the sections and event parts that begin in [startTime, endTime), as the cloud deleted them. */
    fun deleteTimelineData(startTime: Long, endTime: Long, channelNo: Int) {
        channels[channelNo]?.delete(startTime, endTime)
        notify { timelineSectionDataChanged(channelNo) }
    }

    /** Adds sections, or event parts (records an event made), to the channel's timeline. */
    @Synchronized
    internal fun addSections(srcId: String?, channelNo: Int, isSdcard: Boolean, records: List<ArchiveRecord>) {
        if (srcId != this.srcId) return
        data(channelNo).addSections(isSdcard, records)
        if (records.any { it.isEvent }) {
            notify { timelineEventDataChanged(channelNo) }
        } else {
            notify { timelineSectionDataChanged(channelNo) }
        }
    }

    internal fun sectionsCompleted(fromTime: Long, toTime: Long, channelNo: Int, ret: Boolean) {
        notify { timelineSectionDataCompleted(fromTime, toTime, channelNo, ret) }
    }

    internal fun forwardRequestTriggered() {
        notify { doForwardRequestTrigger() }
    }

    private fun data(channelNo: Int) = channels.getOrPut(channelNo) { TimelineData(srcId, channelNo) }

    private fun notify(action: ITimelineDataListener.() -> Unit) {
        mainHandler.post { listeners.forEach(action) }
    }
}
