package com.arcsoft.closeli.utils;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.arcsoft.closeli.IPCamApplication;
import com.arcsoft.closeli.R;
import com.arcsoft.closeli.SplashActivity;
import com.arcsoft.closeli.dhmain.NotificationHandler;
import com.arcsoft.privarex.NotificationBroadcastReceiver;
import com.v2.clsdk.common.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/** Builds and handles the app's notifications; it needs the application context first. */
public class NotificationUtils {
    private static final String TAG = "NotificationUtils";
    private static final String CHANNEL_ID = "push_message";
    private static Context sContext;
    /** The id of the last notification shown; its actions take it off the status bar. */
    public static int mNotificationId;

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

    /** A Huawei pass-through message: its payload is one JSON object of the message's fields. */
    public static void analysisPassThrough(String data) {
        Map<String, String> fields = new HashMap<>();
        try {
            JSONObject json = new JSONObject(data);
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                fields.put(key, json.optString(key));
            }
        } catch (JSONException e) {
            Logger.error(TAG, "analysisPassThrough: not a message " + data);
            return;
        }
        analysisPassThrough(fields, false);
    }

    /**
     * A pass-through message's fields ("DeviceID", "msgDateTime", "msgType", "title", "content",
     * "url") shown as a notification. Its tap goes through NotificationBroadcastReceiver to the
     * launcher with the extras NotificationHandler routes on; a one-touch call also offers to dial
     * and to call the police. The FCM service hands messages on without setting the context: the
     * application's is taken. A message that names no camera, no page and no system message is
     * ignored.
     */
    public static void analysisPassThrough(Map<String, String> data, boolean fromFcm) {
        if (fromFcm || sContext == null) {
            sContext = IPCamApplication.getContext();
        }
        String deviceId = data.get("DeviceID");
        String type = data.get("msgType");
        String url = data.get("url");
        if (TextUtils.isEmpty(deviceId) && TextUtils.isEmpty(url) && !NotificationHandler.INSTANCE.isSystemMessage(type)) {
            Logger.info(TAG, "analysisPassThrough: ignored message of type " + type);
            return;
        }
        long eventTime = -1L;
        try {
            eventTime = Long.parseLong(data.get("msgDateTime"));
        } catch (NumberFormatException e) {
            // no event time: the main screen opens the device without an event
        }
        // NotificationHandler takes the notification off again under this id
        int notifyId = (int) eventTime;
        mNotificationId = notifyId;
        boolean oneTouchCall = "ntf_156".equals(type) || "ntf_157".equals(type);

        Intent tap = new Intent(sContext, NotificationBroadcastReceiver.class);
        tap.putExtra(".src", deviceId);
        tap.putExtra(".EventStartTime", eventTime);
        tap.putExtra("msgType", type);
        tap.putExtra("COMMON_MSG_URL", url);
        if (oneTouchCall) {
            tap.putExtra("common_notification_reply_type", "media_notification_one_touch_call");
        }
        NotificationManagerCompat manager = NotificationManagerCompat.from(sContext);
        manager.createNotificationChannel(new NotificationChannelCompat.Builder(CHANNEL_ID,
                NotificationManagerCompat.IMPORTANCE_HIGH).setName(sContext.getString(R.string.push_channel_name)).build());
        NotificationCompat.Builder builder = new NotificationCompat.Builder(sContext, CHANNEL_ID)
                .setSmallIcon(R.mipmap.tab_ico_message_normal)
                .setContentTitle(data.get("title"))
                .setContentText(data.get("content"))
                .setAutoCancel(true)
                .setContentIntent(broadcast(tap, 0));
        if (oneTouchCall) {
            builder.addAction(0, sContext.getString(R.string.push_action_call),
                    broadcast(new Intent(tap).putExtra("common_notification_reply_type", "media_notification_call"), 1));
            builder.addAction(0, sContext.getString(R.string.push_action_alarm),
                    broadcast(new Intent(tap).putExtra("common_notification_reply_type", "media_notification_alarm"), 2));
        }
        manager.notify(mNotificationId, builder.build());
    }

    private static PendingIntent broadcast(Intent intent, int action) {
        return PendingIntent.getBroadcast(sContext, mNotificationId * 3 + action, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
