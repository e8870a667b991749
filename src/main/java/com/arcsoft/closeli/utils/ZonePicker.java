package com.arcsoft.closeli.utils;

import java.util.Locale;
import java.util.TimeZone;

/**
 * Time-zone texts the settings and player pages show.
 */
public class ZonePicker {

    /** The zone's standard offset from GMT, as "GMT+08:00". */
    public static String formatOffset(TimeZone timeZone) {
        int minutes = timeZone.getRawOffset() / 60000;
        char sign = minutes < 0 ? '-' : '+';
        minutes = Math.abs(minutes);
        return String.format(Locale.US, "GMT%c%02d:%02d", sign, minutes / 60, minutes % 60);
    }
}
