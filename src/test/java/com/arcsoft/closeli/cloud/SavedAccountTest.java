package com.arcsoft.closeli.cloud;

import static com.arcsoft.closeli.login.DHLoginActivityTest.page;
import static com.arcsoft.closeli.login.DHLoginActivityTest.type;
import static com.arcsoft.closeli.login.DHLoginActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.arcsoft.closeli.R;
import com.arcsoft.closeli.login.DHLoginActivity;
import com.v2.clhttpclient.CloudTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cloud.CloudManager;

/** The account signed in on the login screen is saved, and the next start loads it again. */
@RunWith(RobolectricTestRunner.class)
public class SavedAccountTest extends CloudTestSupport {

    @Test
    public void signedInAccountComesBackAtTheNextStart() {
        DHLoginActivity activity = Robolectric.buildActivity(DHLoginActivity.class).setup().get();
        View login = page(activity);
        type(login, R.id.et_login_account, "demo@example.com");
        type(login, R.id.et_login_password, "demo1234");
        login.findViewById(R.id.btn_login).performClick();
        waitFor(activity::isFinishing);
        String token = ASCManager.getToken();

        // the process ends: the account held in memory is gone
        CloudManager.getInstance().release();
        assertFalse(ASCManager.isLogin());

        // the next start loads the saved account, as IPCamApplication.onCreate does
        ASCManager.loadDefaultParams(RuntimeEnvironment.getApplication());
        assertTrue(ASCManager.isLogin());
        assertEquals(token, CloudManager.getInstance().getToken());
        assertEquals("demo@example.com", ASCManager.getUserName());

        // logging out clears it: the start after that finds no account
        ASCManager.clearLocal();
        ASCManager.logout();
        CloudManager.getInstance().release();
        ASCManager.loadDefaultParams(RuntimeEnvironment.getApplication());
        assertFalse(ASCManager.isLogin());
    }
}
