package com.arcsoft.closeli.statistic;

import com.v2.clsdk.common.Logger;

/** The app's usage statistics; the statistics SDK's own logging is switched here. */
public class StatisticUtils {
    private static boolean sLogEnabled;

    public static void setLogLevel(boolean enabled) {
        sLogEnabled = enabled;
    }

    /** The timed operations. */
    public enum OperationType {
        LivePreview
    }

    /** The steps of a timed operation. */
    public enum OperationStep {
        Step1
    }

    /** Marks when a step of a timed operation is reached; no statistics SDK is linked, so it is logged. */
    public static void setTime(OperationType type, OperationStep step) {
        if (sLogEnabled) {
            Logger.d("StatisticUtils", "setTime- " + type + " " + step + " at " + System.currentTimeMillis());
        }
    }
}
