package com.arcsoft.closeli.utils;

import java.util.Locale;
import java.util.TimeZone;

/**
 * Time-zone texts the settings and player pages show.
 */
public class ZonePicker {

    /** The Java zone id of a camera's time zone; a camera without one follows the phone. */
    public static String getTimezoneID(String cameraZone) {
        return cameraZone == null || cameraZone.isEmpty() ? TimeZone.getDefault().getID() : cameraZone;
    }

    /** The zone's name in the phone's language, e.g. "China Standard Time". */
    public static String getZoneName(android.content.Context context, String timezoneId) {
        return TimeZone.getTimeZone(timezoneId).getDisplayName(context.getResources().getConfiguration().getLocales().get(0));
    }

    /** The zone's standard offset from GMT, as "GMT+08:00". */
    public static String formatOffset(TimeZone timeZone) {
        int minutes = timeZone.getRawOffset() / 60000;
        char sign = minutes < 0 ? '-' : '+';
        minutes = Math.abs(minutes);
        return String.format(Locale.US, "GMT%c%02d:%02d", sign, minutes / 60, minutes % 60);
    }
}
