package com.arcsoft.closeli.cloud

/** The cloud timeline's sections and events of the camera that plays; its listeners redraw as data arrives. */
object TimelineDataManager {
    interface ITimelineDataListener {
        fun timelineEventDataChanged(arg: Int)
        fun timelineEventDataCompleted(startTs: Long, endTs: Long, paramInt: Int)
        fun timelineSectionDataChanged(paramInt: Int)
        fun timelineSectionDataCompleted(fromTime: Long, toTime: Long, what: Int, ret: Boolean)
    }

    /** Drops a deleted event from the cached timeline of the camera that plays (none is cached until the player's timeline keeps one). */
    fun deleteEventInTimelineData(startTime: Long, endTime: Long, channelNo: Int) {
    }
}
