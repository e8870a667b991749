package apputil;

import android.content.Context;
import android.provider.Settings;

/** The phone's id for the push server (Android's per-app device id). */
public final class AppUtils {
    private AppUtils() {
    }

    public static String getDeviceId(Context context) {
        String id = context == null ? null
                : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
