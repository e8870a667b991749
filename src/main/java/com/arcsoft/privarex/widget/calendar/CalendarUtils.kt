package com.arcsoft.privarex.widget.calendar

import java.util.Calendar
import java.util.TimeZone

object CalendarUtils {

    /**
     * The cells of a month page: whole weeks from Sunday, so the days of the neighbouring months
     * that share the first and last week come first and last.
     */
    fun getMonthDate(year: Int, month: Int): List<DateBean> {
        val calendar = Calendar.getInstance().apply {
            clear()
            set(year, month - 1, 1)
        }
        calendar.add(Calendar.DAY_OF_MONTH, -(calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY))
        val list = mutableListOf<DateBean>()
        do {
            repeat(7) {
                list.add(DateBean(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)))
                calendar.add(Calendar.DAY_OF_MONTH, 1)
            }
        } while (calendar.get(Calendar.YEAR) * 100 + calendar.get(Calendar.MONTH) + 1 <= year * 100 + month)
        return list
    }

    /** The first days of the months from [start] to [end]; with [reverse] the latest comes first. */
    fun getMonths(start: DateBean, end: DateBean, reverse: Boolean): List<DateBean> {
        val list = mutableListOf<DateBean>()
        var year = start.year
        var month = start.month
        while (year * 100 + month <= end.fullMoth) {
            list.add(DateBean(year, month, 1))
            if (++month > 12) {
                month = 1
                year++
            }
        }
        if (reverse) list.reverse()
        return list
    }

    /** The [days] days up to and including the day of [time]; none for a count below one. */
    fun getPreDays(time: Long, days: Int, timeZone: TimeZone?): List<DateBean> {
        val list = mutableListOf<DateBean>()
        for (i in 0 until days) {
            list.add(DateBean.parse(time - i * 24 * 3600000L, timeZone))
        }
        return list
    }
}
