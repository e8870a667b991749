package platform;

import java.util.HashMap;
import java.util.Map;

/** Platform settings the cloud handed out for the current region; a zone switch drops them. */
public final class PlatformConfigManager {
    private static final PlatformConfigManager INSTANCE = new PlatformConfigManager();
    private final Map<String, String> config = new HashMap<>();

    private PlatformConfigManager() {
    }

    public static PlatformConfigManager getInstance() {
        return INSTANCE;
    }

    public synchronized void reset() {
        config.clear();
    }
}
