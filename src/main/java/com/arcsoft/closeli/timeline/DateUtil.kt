package com.arcsoft.closeli.timeline

import java.util.Calendar

/** Date helpers of the timeline and the home page. */
object DateUtil {

    /** Both times fall on the same calendar day of the phone's time zone. */
    @JvmStatic
    fun isSameDay(time1: Long, time2: Long): Boolean {
        val first = Calendar.getInstance().apply { timeInMillis = time1 }
        val second = Calendar.getInstance().apply { timeInMillis = time2 }
        return first.get(Calendar.YEAR) == second.get(Calendar.YEAR) &&
            first.get(Calendar.DAY_OF_YEAR) == second.get(Calendar.DAY_OF_YEAR)
    }
}
