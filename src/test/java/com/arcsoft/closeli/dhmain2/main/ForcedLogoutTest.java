/*
 * Signs in and opens NewMainActivity, then has StandInCloud remove the account and waits for the
 * app to react. The wait lasts up to 10 s. Every 20 ms it drains the main looper and takes the
 * started activities off the queue, stopping at the first one that names RnLoginActivity. The test
 * passes only if that Intent carries .DeleteAccountSuccess true and from app_login, and ASCManager
 * no longer reports a login.
 */
package com.arcsoft.closeli.dhmain2.main;

import static com.arcsoft.closeli.fragment.AccountPagesTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.arcsoft.closeli.cloud.ASCManager;
import com.arcsoft.closeli.rn.pages.RnLoginActivity;
import com.v2.clhttpclient.CloudTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cloudserver.StandInCloud;

/**
 * The account removed through the cloud by another phone: the cloud's message reaches the open app over the
 * relay (MessageProcessor), which signs out and opens the login page.
 */
@RunWith(RobolectricTestRunner.class)
public class ForcedLogoutTest extends CloudTestSupport {

    @Test
    public void accountRemovedElsewhereSignsOutToTheLoginPage() throws Exception {
        signIn("demo@example.com", "demo1234");
        Robolectric.buildActivity(NewMainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();

        // Wrapping the call in an assertion makes a false return fail the test before any waiting
        // starts.
        assertTrue(StandInCloud.removeAccountElsewhere("demo@example.com"));

        Intent next = null;
        for (long end = System.currentTimeMillis() + 10000; next == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            // Started pages that are not the login page are taken off the queue and dropped, so
            // Intents queued earlier by the main screen cannot hide it.
            for (Intent started; next == null && (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                next = RnLoginActivity.class.getName().equals(started.getComponent().getClassName()) ? started : null;
            }
        }
        assertTrue(next != null && next.getBooleanExtra(".DeleteAccountSuccess", false));
        assertEquals("app_login", next.getStringExtra("from"));
        assertFalse(ASCManager.isLogin());
    }
}
