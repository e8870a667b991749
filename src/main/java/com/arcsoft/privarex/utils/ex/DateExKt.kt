package com.arcsoft.privarex.utils.ex

import java.util.TimeZone

import org.joda.time.DateTimeZone
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat

/**
 * 将时间戳格式化至心仪样式
 *
 * @param pattern 日期格式 模板
 */
fun Long.format(pattern: String, timeZone: TimeZone? = null): String {
    // A null timeZone makes Joda's forTimeZone fall back to its default zone.
    return DateTime(this, DateTimeZone.forTimeZone(timeZone)).toString(pattern)
}

/**
 * 解析当地时间日期格式字符串
 *
 * @param pattern 当前字符串的日期格式 模板
 * @param timeZone 目标时区，如果不传则以当地时区为准
 * @return 对应timeZone时区的毫秒时间戳
 */
fun String.parseDate(pattern: String, timeZone: TimeZone? = null): Long {
    var dateTime = DateTime.parse(this, DateTimeFormat.forPattern(pattern))
    // Without timeZone the parsed zone is kept; the result of h replaces it only when it is
    // non-null.
    timeZone?.let { time ->
        dateTime = dateTime.withZoneRetainFields(DateTimeZone.forTimeZone(time)) ?: dateTime
    }
    return dateTime.millis
}
