package com.arcsoft.closeli.oneclickcall.v1;

import java.util.HashMap;

/**
 * The one-button calls (v1) in progress: each incoming call's message with its waiting task, and
 * the time until which the last call keeps its live page.
 */
public class QuickcallManager {
    private static final QuickcallManager INSTANCE = new QuickcallManager();
    private final HashMap<CallInfo, QuickcallTask> taskMap = new HashMap<>();
    private long lastEndTime;

    public static QuickcallManager getInstance() {
        return INSTANCE;
    }

    public HashMap<CallInfo, QuickcallTask> getTaskMap() {
        return taskMap;
    }

    public void refreshLastEndTime(long endTime) {
        lastEndTime = endTime;
    }

    /** An incoming call's message fields ("DeviceID", "msgDateTime") and whether it timed out. */
    public static class CallInfo {
        private final HashMap<String, String> extraMap = new HashMap<>();
        private boolean callTimeout;

        public HashMap<String, String> getExtraMap() {
            return extraMap;
        }

        public boolean isCallTimeout() {
            return callTimeout;
        }
    }
}
