package com.arcsoft.closeli.statistic;

/** The app's usage statistics; the statistics SDK's own logging is switched here. */
public class StatisticUtils {
    private static boolean sLogEnabled;

    public static void setLogLevel(boolean enabled) {
        sLogEnabled = enabled;
    }
}
