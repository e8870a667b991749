package stream;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Lets a repeated channel command (a held PTZ move, key deviceId_direction) through at most once
 * a second, so a held button does not flood the camera.
 */
public class ChannelStateRegistry {
    private static final long INTERVAL_MS = 1000;
    private static final ChannelStateRegistry instance = new ChannelStateRegistry();
    private final Map<String, Long> lastSent = new ConcurrentHashMap<>();

    public static ChannelStateRegistry getInstance() {
        return instance;
    }

    /** True when the command under key may go now (and notes it as sent). */
    public boolean checkStatus(String key) {
        long now = System.currentTimeMillis();
        Long last = lastSent.get(key);
        if (last != null && now - last < INTERVAL_MS) {
            return false;
        }
        lastSent.put(key, now);
        return true;
    }
}
