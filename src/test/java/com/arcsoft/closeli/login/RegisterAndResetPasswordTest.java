/*
 * Takes one account through registration, e-mail confirmation and password reset on
 * DHLoginActivity, reading the mail records that StandInCloud keeps both to check what was sent
 * and to fetch the check code. mails counts records by recipient and type, and lastCode returns
 * the code of the latest matching record. Each step depends on the account state the one before
 * left, so the steps must keep their order.
 */
package com.arcsoft.closeli.login;

import static com.arcsoft.closeli.login.DHLoginActivityTest.latestDialogMessage;
import static com.arcsoft.closeli.login.DHLoginActivityTest.page;
import static com.arcsoft.closeli.login.DHLoginActivityTest.type;
import static com.arcsoft.closeli.login.DHLoginActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.arcsoft.closeli.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.v2.clhttpclient.CloudTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cloudserver.StandInCloud;

/** Register with e-mail, confirm the e-mail, reset the password. */
@RunWith(RobolectricTestRunner.class)

public class RegisterAndResetPasswordTest extends CloudTestSupport {

    /**
     * Counts the records that match both fields; every record needs string fields named to and
     * type, or getAsString throws.
     */
    private static int mails(String to, String type) {
        int n = 0;
        for (JsonElement m : StandInCloud.state().getAsJsonArray("mails")) {
            JsonObject mail = m.getAsJsonObject();
            if (to.equals(mail.get("to").getAsString()) && type.equals(mail.get("type").getAsString())) n++;
        }
        return n;
    }

    /**
     * Later matches overwrite earlier ones, so the code returned is the one from the last mail to
     * that address that carries a code.
     */
    private static String lastCode(String to) {
        String code = "";
        for (JsonElement m : StandInCloud.state().getAsJsonArray("mails")) {
            JsonObject mail = m.getAsJsonObject();
            if (to.equals(mail.get("to").getAsString()) && mail.has("code")) code = mail.get("code").getAsString();
        }
        return code;
    }

    @Test
    public void registerConfirmEmailThenResetPassword() {
        DHLoginActivity activity = Robolectric.buildActivity(DHLoginActivity.class).setup().get();
        page(activity).findViewById(R.id.tv_register).performClick();
        View register = page(activity);
        type(register, R.id.et_login_account, "bob@example.com");
        type(register, R.id.et_login_password, "first-pw");
        register.findViewById(R.id.btn_login).performClick();
        // Registration has gone through once the page switches to one holding btn_receive_email,
        // and exactly one activate mail must have been sent.
        waitFor(() -> page(activity).findViewById(R.id.btn_receive_email) != null);
        assertEquals(1, mails("bob@example.com", "activate"));
        View confirm = page(activity);

        // not activated yet: the activation dialog
        confirm.findViewById(R.id.btn_receive_email).performClick();
        waitFor(() -> activity.getString(R.string.confirm_email_user_not_activate_ed).equals(latestDialogMessage()));
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        // resend the activation mail through the picture check
        confirm.findViewById(R.id.btn_resend_email).performClick();
        // The resend passes through a dialog whose confirm button is clicked with nothing entered,
        // and it must produce a second activate mail.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> activity.getString(R.string.resend_email_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, mails("bob@example.com", "activate"));

        // the mail's link activates the account; signing in now opens the main screen
        StandInCloud.activate("bob@example.com");
        confirm.findViewById(R.id.btn_receive_email).performClick();
        waitFor(activity::isFinishing);
        assertEquals("com.arcsoft.closeli.dhmain2.main.NewMainActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // forgotten password: a check code by mail, then the new password
        DHLoginActivity login = Robolectric.buildActivity(DHLoginActivity.class).setup().get();
        page(login).findViewById(R.id.tv_forget_password).performClick();
        View forget = page(login);
        type(forget, R.id.et_login_account, "bob@example.com");
        forget.findViewById(R.id.tv_send_check_code).performClick();
        // The code is sent by mail, so the test waits until a record with a code reaches the
        // address and then types that code.
        waitFor(() -> !lastCode("bob@example.com").isEmpty());
        type(forget, R.id.et_check_code, lastCode("bob@example.com"));
        type(forget, R.id.et_login_password, "second-pw");
        forget.findViewById(R.id.btn_login).performClick();
        // btn_finish_forget_password appears once the reset is accepted; clicking it returns to
        // the sign-in page, where the second password must sign in.
        waitFor(() -> page(login).findViewById(R.id.btn_finish_forget_password) != null);
        page(login).findViewById(R.id.btn_finish_forget_password).performClick();
        View signIn = page(login);
        type(signIn, R.id.et_login_account, "bob@example.com");
        type(signIn, R.id.et_login_password, "second-pw");
        signIn.findViewById(R.id.btn_login).performClick();
        waitFor(login::isFinishing);
    }
}
