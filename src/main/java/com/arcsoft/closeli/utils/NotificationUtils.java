package com.arcsoft.closeli.utils;

import android.app.NotificationManager;
import android.content.Context;

/** Builds and handles the app's notifications; it needs the application context first. */
public class NotificationUtils {
    private static Context sContext;

    public static void setContext(Context context) {
        sContext = context;
    }

    /** Takes the notification of the event with this id off the status bar. */
    public static void cleatNotify(int notifyId) {
        if (sContext != null) {
            androidx.core.app.NotificationManagerCompat.from(sContext).cancel(notifyId);
        }
    }
}
