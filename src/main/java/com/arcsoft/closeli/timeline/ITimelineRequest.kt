package com.arcsoft.closeli.timeline

import com.arcsoft.closeli.data.ArchiveRecord

/** Asks for one channel's recorded sections in a span of time. */
interface ITimelineRequest {
    /**
     * Loads the sections in [startTime, endTime) from the SD card or the cloud; [onSections] gets
     * each page, [onDone] the end, true when all came.
     */
    fun requestSections(startTime: Long, endTime: Long, isSdcard: Boolean,
                        onSections: (List<ArchiveRecord>) -> Unit, onDone: (Boolean) -> Unit)
}
