/*
 * Turns usage events into log lines under the tag Track; trackEvent and onEvent both pass through
 * track with the device category, onEvent with no parameters and a count of 1.
 */
package stats;

import android.content.Context;

import com.v2.clsdk.common.Logger;

import java.util.Map;

/**
 * The app's usage-event tracker: events are written to the log, the app sends them nowhere.
 */
public class UsageTracker {
    public static final String category = "device";
    private static final UsageTracker instance = new UsageTracker();

    public static UsageTracker getInstance() {
        return instance;
    }

    public void trackEvent(Context context, String event, Map<String, String> params, int count) {
        track(category, event, params, count);
    }

    public void onEvent(Context context, String event) {
        track(category, event, null, 1);
    }

    public void trackEventParam(Context context, String event, String key, String value) {
        Logger.info("Track", String.format("%s %s=%s", event, key, value));
    }

    /**
     * The category parameter hides the field of that name; e.g. onEvent(ctx, "open") logs
     * "[device] open null 1".
     */
    public void track(String category, String event, Map<String, String> params, int count) {
        Logger.info("Track", String.format("[%s] %s %s %s", category, event, params, count));
    }
}
