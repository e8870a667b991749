package com.arcsoft.closeli.timeline

import java.util.Calendar
import java.util.Date

/** Calendar-day helpers of the timeline, in the phone's time zone. */
object DateUtil {

    /** A time for the logs, "yyyy-MM-dd HH:mm:ss.SSS". */
    @JvmStatic
    fun printTime(time: Long): String = java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", java.util.Locale.US).format(Date(time))

    /** The whole hours since the epoch that the time falls in: the hour bucket of the dash-camera event cache. */
    @JvmStatic
    fun getHours(time: Long): Long = time / (60 * 60 * 1000L)

    @JvmStatic
    fun isSameDay(time1: Long, time2: Long): Boolean {
        val start = getDayStartTime(time1).time
        return getDayStartTime(time2).time == start
    }

    /** Midnight that begins the day of time. */
    @JvmStatic
    fun getDayStartTime(time: Long): Date = Calendar.getInstance().apply {
        timeInMillis = time
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }.time

    @JvmStatic
    fun getHourField(date: Date): Int = Calendar.getInstance().apply { time = date }.get(Calendar.HOUR_OF_DAY)

    @JvmStatic
    fun getMinuteField(date: Date): Int = Calendar.getInstance().apply { time = date }.get(Calendar.MINUTE)
}
