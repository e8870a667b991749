/*
 * Feeds NotificationHandler.checkNotify intents shaped like cam-001 notifications from a plain
 * activity, then checks which page it starts. notification() builds the extras: a .startresult of
 * 1, the message type, the camera id and the event time. @Before initialises MMKV and utilcode and
 * loads the seed cameras, so the handler can find cam-001. @After releases the device list and the
 * cloud manager.
 */
package com.arcsoft.closeli.dhmain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.arcsoft.privarex.utils.URLConstant;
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


import cloud.CloudManager;

/**
 * A camera's push notification opens its recording at the event time, once; a one-click
 * call notification that is still fresh opens the call page.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationHandlerTest extends CloudTestSupport {

    @Before
    public void loadList() throws Exception {
        // the app starts MMKV in IPCamApplication.onCreate; utilcode follows this test's activities
        MMKV.initialize(RuntimeEnvironment.getApplication());
        Utils.init(RuntimeEnvironment.getApplication());
        loadSeedCameras();
    }

    @After
    public void releaseList() {
        DeviceListManager.getInstance().release();
        // signed out for the next test
        CloudManager.getInstance().release();
    }

    /**
     * msgType selects the page. In these tests ntf_1 opens the recording, ntf_156 the call page
     * and ntf_100010 the inspection page.
     */
    private static Intent notification(String type, long eventTime) {
        return new Intent().putExtra(".startresult", 1).putExtra("msgType", type)
                .putExtra(".src", "cam-001").putExtra(".EventStartTime", eventTime);
    }

    @Test
    public void cameraNotificationOpensTheRecordingOnce() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // A fixed event time that must reach LivePreviewActivity unchanged as .EventStartTime.
        Intent intent = notification("ntf_1", 1765796400000L);

        // true means the handler acted and started a page. A second call with the same intent
        // object returns false.
        assertTrue(NotificationHandler.INSTANCE.checkNotify(home, intent, false));

        Intent play = shadowOf(home).getNextStartedActivity();
        assertEquals("com.arcsoft.privarex.dhlive.LivePreviewActivity", play.getComponent().getClassName());
        assertEquals("cam-001", play.getStringExtra(".src"));
        assertEquals(1765796400000L, play.getLongExtra(".EventStartTime", 0));
        // handled: the same launch intent does not jump again
        assertFalse(NotificationHandler.INSTANCE.checkNotify(home, intent, false));
    }

    @Test
    public void freshOneClickCallNotificationOpensTheCallPage() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // Two seconds old counts as fresh here; the test does not pin the exact limit.
        long rang = System.currentTimeMillis() - 2_000;

        assertTrue(NotificationHandler.INSTANCE.checkNotify(home, notification("ntf_156", rang), false));

        Intent call = shadowOf(home).getNextStartedActivity();
        assertEquals("com.arcsoft.privarex.oneclickcall.v2.OneClickCallActivity", call.getComponent().getClassName());
        assertTrue(call.getBooleanExtra(".IS_FROM_NOTIFICATION", false));
    }

    @Test
    public void abnormalInspectionNotificationOpensTheInspectionPage() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();

        // The return value is not checked here. An event time of 0 still reaches the inspection
        // page.
        NotificationHandler.INSTANCE.checkNotify(home, notification("ntf_100010", 0), false);

        Intent page = shadowOf(home).getNextStartedActivity();
        // The page gets URLConstant's abnormal-inspection URL in the "..url" extra, along with the
        // camera id.
        assertEquals(URLConstant.INSTANCE.getURL_ABNORMAL_INSPECTION_DETAIL(), page.getStringExtra("..url"));
        assertEquals("cam-001", page.getStringExtra(".src"));
    }
}
