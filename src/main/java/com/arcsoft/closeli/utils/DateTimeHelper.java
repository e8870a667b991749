package com.arcsoft.closeli.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Date and time texts of the app. */
public class DateTimeHelper {

    /** The local day of a time, e.g. "2026-12-15": the key of per-day counters and rules. */
    public static String formatDay(long timeMillis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(timeMillis));
    }
}
