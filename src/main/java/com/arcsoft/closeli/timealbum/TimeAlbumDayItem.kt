package com.arcsoft.closeli.timealbum

import com.arcsoft.privarex.timealbum.TimeAlbumData

/** One day of the time album's day list: its label, its clip (null: none that day) and whether it is picked. */
data class TimeAlbumDayItem(
    val isToday: Boolean,
    val month: String,
    val day: String,
    val time: Long,
    val event: TimeAlbumData?,
    var isSelected: Boolean = false
)
