package com.arcsoft.closeli.utils;

import android.app.NotificationManager;
import android.content.Context;

/** Builds and handles the app's notifications; it needs the application context first. */
public class NotificationUtils {
    private static Context sContext;

    public static void setContext(Context context) {
        sContext = context;
    }

    /** Removes the shown notification of an event (its id is the event time). */
    public static void cleatNotify(int notifyId) {
        NotificationManager manager = (NotificationManager) sContext.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(notifyId);
    }
}
