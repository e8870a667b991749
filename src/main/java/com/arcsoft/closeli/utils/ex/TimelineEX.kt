/*
 * Picks the archive span for a start–end window. If no record covers start, the selected record's
 * full span is used. Otherwise a selected record starting later than the covering record wins.
 * Failing that, the span runs from start to the covering record's end.
 */
package com.arcsoft.closeli.utils.ex

import com.arcsoft.closeli.data.ArchiveRecord
import com.arcsoft.closeli.widget.NewTimeline

fun NewTimeline.getTimelineRecord(start: Long, end: Long): ArchiveRecord? {
    val fstRecord = findRecordByTime(start)
    return if (fstRecord == null) {
        getSelectRecord(start, end)?.let {
            ArchiveRecord(it.startsAt(), it.startsAt() + it.duration, it.downloadServer)
        }
    } else {
        val selectRecord = getSelectRecord(start, end)
        if (selectRecord != null && selectRecord.startsAt() > fstRecord.startsAt()) {
            ArchiveRecord(selectRecord.startsAt(), selectRecord.startsAt() + selectRecord.duration, selectRecord.downloadServer)
        } else {
            // Example: a covering record 100..160 with a selection also starting at 100 and
            // start=120 gives 120..160.
            ArchiveRecord(start, fstRecord.startsAt() + fstRecord.duration, fstRecord.downloadServer)
        }
    }
}
