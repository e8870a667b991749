package com.arcsoft.closeli.statistic;

/** The app's usage statistics; the statistics SDK's own logging is switched here. */
public class StatisticUtils {
    private static boolean sLogEnabled;

    public static void setLogLevel(boolean enabled) {
        sLogEnabled = enabled;
    }

    /** Operations whose duration is measured, from Step1 to Step2. */
    public enum OperationType {
        GetCameraList, GetFirstThumbnail, LivePreview, UpdateCameraThumbnail, ChangePassword, P2pLogout
    }

    public enum OperationStep {
        Step1, Step2
    }

    private static final java.util.Map<OperationType, Long> sStartTimes = new java.util.concurrent.ConcurrentHashMap<>();

    /** Step1 marks an operation's start; Step2 its end, which logs how long it took. */
    public static void setTime(OperationType type, OperationStep step) {
        long now = System.currentTimeMillis();
        if (step == OperationStep.Step1) {
            sStartTimes.put(type, now);
            return;
        }
        Long start = sStartTimes.remove(type);
        if (start != null && sLogEnabled) {
            com.v2.clsdk.common.Logger.info("StatisticUtils", type + " took " + (now - start) + " ms");
        }
    }

    /** The same for one camera's operation, with a note that is logged. */
    public static void setTime(String srcId, OperationType type, OperationStep step, String message) {
        if (sLogEnabled) {
            com.v2.clsdk.common.Logger.info("StatisticUtils", srcId + " " + type + " " + step + ": " + message);
        }
    }
}
