package com.arcsoft.closeli.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Dates and times as the app shows and stores them. */
public class DateTimeHelper {
    /** The zone and clock of the camera the player shows; the player's times are written in them. */
    private static java.util.TimeZone sTimeZone = java.util.TimeZone.getDefault();
    private static String sZoneName;
    private static boolean sIs24Hour = true;

    public static void setTimeZone(java.util.TimeZone timeZone, String zoneName, boolean is24Hour) {
        sTimeZone = timeZone;
        sZoneName = zoneName;
        sIs24Hour = is24Hour;
    }

    public static void setTimeZone(java.util.TimeZone timeZone, boolean is24Hour) {
        setTimeZone(timeZone, null, is24Hour);
    }

    /** A timeline time in the camera's zone, "yyyy-MM-dd HH:mm:ss" (12-hour clock with am/pm unless 24-hour). */
    public static String formatScrollDate(long timeMillis) {
        SimpleDateFormat format = new SimpleDateFormat(sIs24Hour ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd hh:mm:ss a", Locale.US);
        format.setTimeZone(sTimeZone);
        return format.format(new Date(timeMillis));
    }

    /** A timeline day in the camera's zone, "yyyy-MM-dd". */
    public static String formatScrollDateDay(long timeMillis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        format.setTimeZone(sTimeZone);
        return format.format(new Date(timeMillis));
    }

    /** A time of day in the camera's zone, "HH:mm:ss" (12-hour clock with am/pm unless 24-hour). */
    public static String formatTime(long timeMillis) {
        SimpleDateFormat format = new SimpleDateFormat(sIs24Hour ? "HH:mm:ss" : "hh:mm:ss a", Locale.US);
        format.setTimeZone(sTimeZone);
        return format.format(new Date(timeMillis));
    }

    /** A short time of day, "HH:mm" (12-hour "hh:mm a" unless 24-hour), for the timeline ruler's labels. */
    public static SimpleDateFormat formatTimeShort() {
        SimpleDateFormat format = new SimpleDateFormat(sIs24Hour ? "HH:mm" : "hh:mm a", Locale.US);
        format.setTimeZone(sTimeZone);
        return format;
    }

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
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getDayStartMark(timeMillis));
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return getDayStartMark(calendar.getTimeInMillis()) - 1;
    }

    /** The name of a clip saved from an event: its start, "yyyyMMdd_HHmmss". */
    public static String formatClipTitle(android.content.Context context, long startTime) {
        return new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date(startTime));
    }

    private static SimpleDateFormat inZone(String pattern, java.util.TimeZone timeZone) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        if (timeZone != null) {
            format.setTimeZone(timeZone);
        }
        return format;
    }

    /** A clip's start in the camera's zone, "yyyy-MM-dd HH:mm:ss" (what parseyyMMddHHmmssDateTime reads back). */
    public static String formatTimeYYMMDDHHMMSSstamp(long timeMillis, java.util.TimeZone timeZone) {
        return inZone("yyyy-MM-dd HH:mm:ss", timeZone).format(new Date(timeMillis));
    }

    /** The time formatTimeYYMMDDHHMMSSstamp wrote; -1 for text it did not write. */
    public static long parseyyMMddHHmmssDateTime(String text, java.util.TimeZone timeZone) {
        try {
            return inZone("yyyy-MM-dd HH:mm:ss", timeZone).parse(text).getTime();
        } catch (java.text.ParseException | NullPointerException e) {
            return -1;
        }
    }

    /** A length in seconds as "mm:ss", e.g. 90 gives "01:30". */
    public static String SecondToMS(long seconds) {
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** The name a clip of a camera's recording gets: its start in the camera's zone, "yyyyMMdd_HHmmss". */
    public static String formatDateTimeForEventsName(long timeMillis, java.util.TimeZone timeZone) {
        return inZone("yyyyMMdd_HHmmss", timeZone).format(new Date(timeMillis));
    }
}
