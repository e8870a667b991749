/*
 * Describes a time zone id as its id, the ZonePicker.formatOffset text, and its offset in seconds
 * with any current daylight saving taken out.
 */
package com.arcsoft.privarex.utils

import com.arcsoft.closeli.utils.ZonePicker
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

fun String.getTimeZoneOffsetStr(): String {
    val zoneId = TimeZone.getTimeZone(this) ?: return ""
    val inDaylightTime = zoneId.inDaylightTime(Date())
    val c = Calendar.getInstance()
    c.time = Date()
    c.timeZone = zoneId
    // Example: a +1h zone in summer gives 7200000 - 3600000 = 3600000 ms, printed as 3600.
    val offset: Long = (zoneId.getOffset(Calendar.getInstance().timeInMillis) - (if (inDaylightTime) c.get(Calendar.DST_OFFSET) else 0)).toLong()
    return zoneId.id + " " + ZonePicker.formatOffset(zoneId) + " offset " + offset / 1000
}
