package com.arcsoft.privarex.widget.calendar

import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

/**
 * A day of the calendar (month 1-12). Two beans are equal when they name the same day; the hour
 * and minute the picker's wheels add are not part of it.
 */
data class DateBean(val year: Int, val month: Int, val day: Int) {

    private var hour = 0
    private var minute = 0

    /** The month as the picker's title shows it, e.g. "2026-12"; also the key of its day cache. */
    val monthStr: String get() = String.format(Locale.US, "%04d-%02d", year, month)

    /** yyyyMM */
    val fullMoth: Int get() = year * 100 + month

    /** yyyyMMdd */
    val fullDay: Int get() = fullMoth * 100 + day

    fun setHour(hour: Int) {
        this.hour = hour
    }

    fun setMinute(minute: Int) {
        this.minute = minute
    }

    /** The day at the set hour and minute, in the phone's time zone, in epoch milliseconds. */
    fun getTimestamp(): Long = Calendar.getInstance().apply {
        clear()
        set(year, month - 1, day, hour, minute, 0)
    }.timeInMillis

    companion object {
        /** The day [time] falls on in [timeZone] (the phone's zone when null). */
        fun parse(time: Long, timeZone: TimeZone?): DateBean {
            val calendar = if (timeZone == null) Calendar.getInstance() else Calendar.getInstance(timeZone)
            calendar.timeInMillis = time
            return DateBean(
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH)
            )
        }
    }
}
