package com.arcsoft.closeli.utils;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.arcsoft.closeli.SplashActivity;

/** Builds and handles the app's notifications; it needs the application context first. */
public class NotificationUtils {
    private static Context sContext;

    public static void setContext(Context context) {
        sContext = context;
    }

    /**
     * A vendor push's tap: its extras (the device as "DeviceID", the event time as "msgDateTime",
     * "msgType") become the launch extras the splash hands on to the main screen (".src",
     * ".EventStartTime", ".startresult" 1), as the splash does for a Huawei push.
     */
    public static void analysisNotifyClick(Bundle extras) {
        String deviceId = extras.getString("DeviceID");
        if (deviceId == null) {
            deviceId = extras.getString("DeviceId");
        }
        if (deviceId == null) {
            deviceId = extras.getString("deviceID");
        }
        long eventStartTime = -1L;
        try {
            eventStartTime = Long.parseLong(String.valueOf(extras.get("msgDateTime")));
        } catch (NumberFormatException e) {
            // no event time: the main screen opens the device without an event
        }
        Intent intent = new Intent(sContext, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(".src", deviceId);
        intent.putExtra(".EventStartTime", eventStartTime);
        intent.putExtra("msgType", extras.getString("msgType"));
        intent.putExtra(".startresult", 1);
        sContext.startActivity(intent);
    }

    /** Takes the notification of the event with this id off the status bar. */
    public static void cleatNotify(int notifyId) {
        if (sContext != null) {
            androidx.core.app.NotificationManagerCompat.from(sContext).cancel(notifyId);
        }
    }
}
