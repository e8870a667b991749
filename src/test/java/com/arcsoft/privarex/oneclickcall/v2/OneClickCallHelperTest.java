package com.arcsoft.privarex.oneclickcall.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.activity.ComponentActivity;

import com.blankj.utilcode.util.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * A one-click call that rang while the app was away is resumed once, within 30 s of the
 * call, on the page in front; the launcher's clearing or an expired call drops it.
 */
@RunWith(RobolectricTestRunner.class)
public class OneClickCallHelperTest {

    @Before
    public void followActivities() {
        // utilcode follows this test's activities
        Utils.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void clear() {
        OneClickCallHelper.INSTANCE.clearBackgroundCallRecord();
    }

    @Test
    public void backgroundCallResumesOnceOnThePageInFront() {
        ComponentActivity front = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        long rang = System.currentTimeMillis() - 5_000;
        OneClickCallHelper.INSTANCE.recordBackgroundCall("cam-001", String.valueOf(rang));

        assertTrue(OneClickCallHelper.INSTANCE.resumeBackgroundCall());
        ShadowLooper.idleMainLooper();

        Intent call = shadowOf(front).getNextStartedActivity();
        assertEquals("com.arcsoft.privarex.oneclickcall.v2.OneClickCallActivity", call.getComponent().getClassName());
        assertEquals("cam-001", call.getStringExtra(".src"));
        assertEquals(rang, call.getLongExtra(".EventStartTime", 0));
        // the record is used up
        assertFalse(OneClickCallHelper.INSTANCE.resumeBackgroundCall());
    }

    @Test
    public void clearedOrExpiredCallIsNotResumed() {
        ComponentActivity front = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        OneClickCallHelper.INSTANCE.recordBackgroundCall("cam-001", String.valueOf(System.currentTimeMillis()));
        // a new start of the app (the launcher) clears it
        OneClickCallHelper.INSTANCE.clearBackgroundCallRecord();
        assertFalse(OneClickCallHelper.INSTANCE.resumeBackgroundCall());

        OneClickCallHelper.INSTANCE.recordBackgroundCall("cam-001", String.valueOf(System.currentTimeMillis() - 31_000));
        // a date that is not a number keeps the earlier record
        OneClickCallHelper.INSTANCE.recordBackgroundCall("cam-002", "not-a-time");
        assertFalse(OneClickCallHelper.INSTANCE.resumeBackgroundCall());
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(front).getNextStartedActivity());
    }
}
