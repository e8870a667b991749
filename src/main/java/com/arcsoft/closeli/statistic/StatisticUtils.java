package com.arcsoft.closeli.statistic;

/** The app's usage statistics; the statistics SDK's own logging is switched here. */
public class StatisticUtils {
    private static boolean sLogEnabled;

    public static void setLogLevel(boolean enabled) {
        sLogEnabled = enabled;
    }

    /** The timed operations, and the step of each that is stamped. */
    public enum OperationType { ChangePassword, P2pLogout }

    public enum OperationStep { Step1, Step2 }

    private static final java.util.Map<String, Long> sStepTimes = new java.util.concurrent.ConcurrentHashMap<>();

    /** Stamps the time an operation reached a step; Step2 logs how long it took since Step1. */
    public static void setTime(OperationType type, OperationStep step) {
        long now = System.currentTimeMillis();
        sStepTimes.put(type + "." + step, now);
        Long start = sStepTimes.get(type + "." + OperationStep.Step1);
        if (sLogEnabled && step == OperationStep.Step2 && start != null) {
            com.v2.clsdk.common.Logger.info("StatisticUtils", type + " took " + (now - start) + " ms");
        }
    }
}
