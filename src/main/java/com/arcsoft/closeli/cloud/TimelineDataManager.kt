package com.arcsoft.closeli.cloud

/** The cloud timeline's sections and events of the camera that plays; its listeners redraw as data arrives. */
object TimelineDataManager {
    interface ITimelineDataListener {
        fun timelineEventDataChanged(arg: Int)
        fun timelineEventDataCompleted(startTs: Long, endTs: Long, paramInt: Int)
        fun timelineSectionDataChanged(paramInt: Int)
        fun timelineSectionDataCompleted(fromTime: Long, toTime: Long, what: Int, ret: Boolean)
    }

    /** Drops the cached timeline of a channel (all channels with clearAll); the manager caches none yet. */
    fun clearData(clearAll: Boolean, channelNo: Int) {
    }
}
