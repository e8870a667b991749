/*
 * Starts SplashActivity with no account or with a saved token, and checks where it goes: the
 * consent dialog, RnLoginActivity, NewMainActivity, or finishing. start runs the full setup, then
 * advances the main looper 10 s so delayed steps run. consent takes the newest dialog, and
 * consented reads the flag that agreeing stores. TOKEN comes from CloudTestSupport.
 */
package com.arcsoft.closeli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.arcsoft.closeli.dhmain2.main.NewMainActivity;
import com.arcsoft.closeli.filepathadapter.FileManager;
import com.arcsoft.privarex.utils.Constant;
import com.arcsoft.closeli.utils.EncryptPreference;
import com.v2.clhttpclient.CloudTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

import cloud.CloudManager;

/** The splash: where the launcher goes on a first start and with a saved account. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends CloudTestSupport {

    private SplashActivity start() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        return splash;
    }

    private static AlertDialog consent() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Fails at once if the newest dialog is not showing, rather than clicking a closed one.
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static boolean consented() {
        return EncryptPreference.getInstance(IPCamApplication.getContext(), "GeneralInfo").getBoolean("SHOW_PRIVACY_POLICY", false);
    }

    @Before
    public void noAccount() {
        // The cloud account is released before each test, so only a test that sets a token itself
        // starts signed in.
        CloudManager.getInstance().release();
    }

    @Test
    public void firstStartAsksConsentAndAgreeOpensTheLogin() {
        SplashActivity splash = start();
        consent().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        // Agreeing must store the consent flag and open the sign-in page.
        assertTrue(consented());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals("com.arcsoft.closeli.rn.pages.RnLoginActivity", next.getComponent().getClassName());
    }

    @Test
    public void disagreeClosesTheApp() {
        SplashActivity splash = start();
        consent().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Declining stores nothing and finishes the splash.
        assertFalse(consented());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void savedAccountGoesStraightToTheMainScreen() {
        EncryptPreference.getInstance(IPCamApplication.getContext(), "GeneralInfo").putBoolean("SHOW_PRIVACY_POLICY", true).commit();
        // With consent stored and a token set, no dialog shows, and the token goes to the main
        // screen in .LOGIN_WITH_SAVED_ACCOUNT_INFO.
        CloudManager.getInstance().getAccountInfo().setToken(TOKEN);

        SplashActivity splash = start();

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(NewMainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(TOKEN, next.getStringExtra(".LOGIN_WITH_SAVED_ACCOUNT_INFO"));
    }

    @Test
    public void oldDataMovesOnItsOwnScreenBeforeTheConsent() throws Exception {
        // A config file left in the app's folder on external storage is the old data the splash
        // moves before asking for consent.
        File old = new File(Environment.getExternalStorageDirectory(), Constant.Package_Name + "/config/LeCam.ini");
        old.getParentFile().mkdirs();
        old.createNewFile();

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The progress text is on the splash's own layout during the move.
        assertNotNull(splash.findViewById(R.id.txtProgress));
        // The move takes real time, so each of up to 50 turns sleeps 100 ms and advances the
        // looper 1 s, until a dialog appears.
        for (int i = 0; i < 50 && ShadowDialog.getLatestDialog() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        consent().dismiss();
        // Once the consent dialog shows, no data is left to move.
        assertFalse(FileManager.isNeedMoveData());
    }
}
