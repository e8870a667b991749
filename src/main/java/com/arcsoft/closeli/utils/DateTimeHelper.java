package com.arcsoft.closeli.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Dates and times as the app shows and stores them. */
public class DateTimeHelper {
    /** The day of a time in milliseconds, "yyyy-MM-dd" in the phone's time zone. */
    public static String formatDay(long timeMillis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(timeMillis));
    }
}
