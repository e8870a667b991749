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

import java.util.HashMap;

import device.CameraListener;

/** J2.16: the server's "account removed" message, heard on the main screen, signs out and opens the login page. */
@RunWith(RobolectricTestRunner.class)
public class ForcedLogoutTest extends CloudTestSupport {

    @Test
    public void accountRemovedMessageSignsOutToTheLoginPage() {
        signIn("demo@example.com", "demo1234");
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // as the home page's device-event handler hands on the server's message
        assertTrue(CameraMessageHandler.INSTANCE.handleCommonMessage(main, CameraListener.CameraEvent.RemoveAccount, "u-1001", new HashMap<>()));
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (next != null && !RnLoginActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertTrue(next != null && next.getBooleanExtra(".DeleteAccountSuccess", false));
        assertEquals("app_login", next.getStringExtra("from"));
        assertFalse(ASCManager.isLogin());
    }
}
