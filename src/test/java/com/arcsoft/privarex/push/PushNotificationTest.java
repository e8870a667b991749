/*
 * Feeds data messages into HwPushService and FCMMessagingService built by Robolectric, then reads
 * the posted notification back from the shadow NotificationManager. The lookup id is the message
 * time cast to int. Taps are simulated by sending a PendingIntent and taking the application's
 * next started activity. Launcher intents then go to NotificationHandler.checkNotify with a fresh
 * host activity, whose next started activity shows where the tap finally leads. Seed cameras are
 * loaded before each test, and the device list and cloud manager are released after.
 */
package com.arcsoft.privarex.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Looper;

import com.arcsoft.closeli.dhmain.NotificationHandler;
import com.blankj.utilcode.util.Utils;
import com.privarex.devicecomponents.DeviceListManager;
import com.tencent.mmkv.MMKV;
import com.v2.clhttpclient.CloudTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import cloud.CloudManager;

/**
 * A pass-through push handed to the push services shows its notification; its tap
 * goes through the notification receiver and the launcher's extras to NotificationHandler, its
 * actions dial; a push of no known kind shows nothing, and a deleted camera's tap opens nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest extends CloudTestSupport {
    /**
     * The same time serves as msgDateTime, as the notification id once cast to int, and as the
     * .EventStartTime the recording page must receive.
     */
    private static final long EVENT = 1765796400000L;
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * MMKV and Utils are initialized with the test application before the seed cameras are loaded.
     */
    @Before
    public void loadList() throws Exception {
        MMKV.initialize(app);
        Utils.init(app);
        loadSeedCameras();
    }

    @After
    public void releaseList() {
        DeviceListManager.getInstance().release();
        CloudManager.getInstance().release();
    }

    /**
     * Only DeviceID, msgType and msgDateTime vary between calls; the fixed title and body are what
     * the title and text assertions expect.
     */
    private static Map<String, String> message(String device, String type, long time) {
        Map<String, String> data = new HashMap<>();
        data.put("DeviceID", device);
        data.put("msgType", type);
        data.put("msgDateTime", String.valueOf(time));
        data.put("title", "Front door");
        data.put("body", "Motion detected");
        data.put("content", "Motion detected");
        return data;
    }

    private Notification shown(long time) {
        // The cast keeps the low 32 bits, so EVENT, EVENT + 1 and EVENT + 2 map to three
        // consecutive ids. getNotification returns null when nothing was posted under an id, which
        // the unknown-push check relies on.
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification((int) time);
    }

    private Intent tap(PendingIntent pendingIntent) throws Exception {
        // send() delivers the intent, and idling the looper lets any receiver it reaches run
        // before the next started activity is read; that result is null if nothing was started.
        pendingIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void huaweiPushShowsAndItsTapOpensTheRecording() throws Exception {
        Robolectric.setupService(HwPushService.class).onMessageReceived(
                new com.huawei.hms.push.RemoteMessage.Builder("app").setData(message("cam-001", "ntf_1", EVENT)).build());

        Notification notification = shown(EVENT);
        assertEquals("Front door", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Motion detected", notification.extras.getString(Notification.EXTRA_TEXT));

        // The tap first reaches SplashActivity; the extras on that intent are what checkNotify
        // reads next.
        Intent launch = tap(notification.contentIntent);
        assertEquals("com.arcsoft.closeli.SplashActivity", launch.getComponent().getClassName());
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // checkNotify must return true and start LivePreviewActivity from home, carrying the
        // camera and the event time.
        assertTrue(NotificationHandler.INSTANCE.checkNotify(home, launch, false));
        Intent play = shadowOf(home).getNextStartedActivity();
        assertEquals("com.arcsoft.privarex.dhlive.LivePreviewActivity", play.getComponent().getClassName());
        assertEquals("cam-001", play.getStringExtra(".src"));
        assertEquals(EVENT, play.getLongExtra(".EventStartTime", 0));
    }

    @Test
    public void oneTouchCallActionsDialUnknownPushAndDeletedCameraGoNowhere() throws Exception {
        FCMMessagingService fcm = Robolectric.setupService(FCMMessagingService.class);
        fcm.onMessageReceived(new com.google.firebase.messaging.RemoteMessage.Builder("app")
                .setData(message("cam-001", "ntf_156", EVENT)).build());
        Notification call = shown(EVENT);
        // Each action is sent separately: the first must give the bare "tel:" uri, the second
        // "tel:110".
        assertEquals("tel:", tap(call.actions[0].actionIntent).getData().toString());
        assertEquals("tel:110", tap(call.actions[1].actionIntent).getData().toString());
        Intent answer = tap(call.contentIntent);
        // The content tap must carry the one-touch-call reply type and .startresult 1.
        assertEquals("media_notification_one_touch_call", answer.getStringExtra("common_notification_reply_type"));
        assertEquals(1, answer.getIntExtra(".startresult", 0));

        // a message that names no camera, page or system message is not shown
        Map<String, String> unknown = message("", "promo_x", EVENT + 1);
        fcm.onMessageReceived(new com.google.firebase.messaging.RemoteMessage.Builder("app").setData(unknown).build());
        // No notification exists under EVENT + 1, so the unknown message was dropped before
        // posting.
        assertNull(shown(EVENT + 1));

        // the camera was deleted since: the tap reaches the launcher, which opens no camera
        fcm.onMessageReceived(new com.google.firebase.messaging.RemoteMessage.Builder("app")
                .setData(message("cam-gone", "ntf_1", EVENT + 2)).build());
        // For a camera missing from the list, the notification is still posted and its tap still
        // starts an activity. Only checkNotify refuses it, returning false and starting nothing
        // from home.
        Intent launch = tap(shown(EVENT + 2).contentIntent);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        assertFalse(NotificationHandler.INSTANCE.checkNotify(home, launch, false));
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
