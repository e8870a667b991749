package com.arcsoft.closeli.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Dates and times as the app shows and stores them. */
public class DateTimeHelper {
    /** The day of a time in milliseconds, "yyyy-MM-dd" in the phone's time zone. */
    public static String formatDay(long timeMillis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(timeMillis));
    }

    /** The first millisecond of the day of a time, in the phone's time zone. */
    public static long getDayStartMark(long timeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /** The last millisecond of the day of a time, in the phone's time zone. */
    public static long getDayEndMark(long timeMillis) {
        return getDayStartMark(timeMillis) + 24L * 60 * 60 * 1000 - 1;
    }
}
