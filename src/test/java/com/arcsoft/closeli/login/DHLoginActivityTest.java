/*
 * Holds the helpers the login tests share, plus one test of the native DHLoginActivity. waitFor
 * polls a condition while draining the main looper, page returns the view of the fragment now in
 * contentFrame, type sets a TextView's text, and latestDialogMessage reads the last AlertDialog.
 * Other test classes import these statically, so changing them affects the whole suite. The test
 * runs an empty account, a wrong password and a phone-number sign-in on one screen, in that order,
 * because each step reuses the page the one before it left.
 */
package com.arcsoft.closeli.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.arcsoft.closeli.R;
import com.arcsoft.closeli.cloud.ASCManager;
import com.arcsoft.closeli.dhmain2.main.NewMainActivity;
import com.v2.clhttpclient.CloudTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Sign in on the native login screen against the stand-in cloud. */
@RunWith(RobolectricTestRunner.class)

public class DHLoginActivityTest extends CloudTestSupport {

    public static void waitFor(BooleanSupplier done) {
        // With Duration.ZERO, idleFor runs only tasks that are already due and never moves the
        // main looper's clock.
        waitFor(done, Duration.ZERO);
    }

    /** Waits as {@link #waitFor(BooleanSupplier)} does, letting the screen's clock run as it waits. */
    public static void waitWithClock(BooleanSupplier done) {
        waitFor(done, Duration.ofMillis(50));
    }

    /**
     * Server answers arrive from other threads, so this polls every 20 ms of real time for at most
     * 15 seconds of wall-clock time, idling the main looper by step on each pass so main-thread
     * callbacks run. On timeout the AssertionError carries the latest dialog message and toast.
     * With a step of 50 ms, ten passes move the looper's clock on by half a second.
     */
    private static void waitFor(BooleanSupplier done, Duration step) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out; dialog=" + latestDialogMessage() + " toast=" + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            shadowOf(Looper.getMainLooper()).idleFor(step);
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    /** Signs in on the native login page as the seed's account and opens the main screen it starts; both join screens. */
    public static NewMainActivity signInAndOpenMainScreen(List<ActivityController<?>> screens) {
        // Both controllers go into screens so the caller can destroy them after the test.
        ActivityController<DHLoginActivity> login = Robolectric.buildActivity(DHLoginActivity.class).setup();
        screens.add(login);
        View page = page(login.get());
        type(page, R.id.et_login_account, "demo@example.com");
        type(page, R.id.et_login_password, "demo1234");
        page.findViewById(R.id.btn_login).performClick();
        waitFor(login.get()::isFinishing);
        // NewMainActivity is built from the start intent the finished login screen recorded.
        ActivityController<NewMainActivity> main =
                Robolectric.buildActivity(NewMainActivity.class, shadowOf(login.get()).getNextStartedActivity()).setup();
        screens.add(main);
        return main.get();
    }

    public static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    public static String latestDialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The method gives an empty string, not null, when no alert has been shown, so callers can
        // call equals or startsWith on the result directly.
        return dialog == null ? "" : String.valueOf(shadowOf(dialog).getMessage());
    }

    /** The page the login screen shows now. */
    public static View page(DHLoginActivity activity) {
        // Idling first commits a page switch that a previous click posted; requireView throws if
        // the fragment in contentFrame has no view.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.contentFrame).requireView();
    }

    @Test
    public void signInOpensMainScreenAndReportsWrongPasswordAndEmptyAccount() {
        DHLoginActivity activity = Robolectric.buildActivity(DHLoginActivity.class).setup().get();
        View login = page(activity);

        // empty account: the invalid-name alert
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(activity.getString(R.string.login_invalid_name_ed), latestDialogMessage());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        // wrong password: the server's error code goes to the error dialog
        type(login, R.id.et_login_account, "demo@example.com");
        type(login, R.id.et_login_password, "wrong");
        login.findViewById(R.id.btn_login).performClick();
        // Only the start of the message is compared, since the server's error code follows the
        // incorrect-password text.
        waitFor(() -> latestDialogMessage().startsWith(activity.getString(R.string.change_pw_pw_incorrect_ed)));

        // the same account by its phone number, with the right password: the main screen
        login.findViewById(R.id.tv_login_through_another_way).performClick();
        type(login, R.id.et_login_account, "13800000001");
        type(login, R.id.et_login_password, "demo1234");
        login.findViewById(R.id.btn_login).performClick();
        waitFor(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals("com.arcsoft.closeli.dhmain2.main.NewMainActivity", next.getComponent().getClassName());
        assertTrue(ASCManager.isLogin());
    }
}
