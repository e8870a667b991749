/*
 * Drives the account pages of ContentActivity under Robolectric after signing in on the native
 * login screen, then checks both the screens and the JSON state that StandInCloud keeps. signIn,
 * open and clickDialogButton are the shared steps: signIn fills DHLoginActivity's form and waits
 * for it to finish, open builds ContentActivity for one fragment type and drains the main looper,
 * and every wait goes through DHLoginActivityTest.waitFor with its 15-second limit. The @Before
 * and @After pair switch RnBizManager to the native login page for each test, switch it back
 * afterwards and release DeviceListManager's singleton. Several tests read the application's queue
 * of started activities, so signIn empties that queue before the page under test runs.
 */
package com.arcsoft.closeli.fragment;

import static com.arcsoft.closeli.login.DHLoginActivityTest.page;
import static com.arcsoft.closeli.login.DHLoginActivityTest.type;
import static com.arcsoft.closeli.login.DHLoginActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.arcsoft.closeli.R;
import com.arcsoft.closeli.SimpleWebActivity;
import com.arcsoft.closeli.cloud.ASCManager;
import com.arcsoft.closeli.dhmain2.ContentActivity;
import com.arcsoft.closeli.login.DHLoginActivity;
import com.arcsoft.closeli.setting.AccountChangePasswordActivity;
import com.arcsoft.privarex.languageswitch.LanguageManager;
import com.arcsoft.privarex.rn.RnBizManager;
import com.arcsoft.privarex.utils.PrivacyPolicyUrlFactory;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.privarex.devicecomponents.CameraInfo;
import com.privarex.devicecomponents.DeviceListManager;
import com.v2.clhttpclient.CloudTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import cloudserver.StandInCloud;

/** The account pages ContentActivity hosts, signed in on the login screen against the stand-in cloud. */
@RunWith(RobolectricTestRunner.class)
public class AccountPagesTest extends CloudTestSupport {

    @Before
    public void nativeLogin() {
        // the native login screen, not the React Native one, is where a signed-out account lands
        RnBizManager.INSTANCE.setUseRnPage(false);
    }

    @After
    public void rnLoginAgain() {
        // RnBizManager.INSTANCE is one object for the whole run, so the flag that nativeLogin set
        // to false is turned back on after every test.
        RnBizManager.INSTANCE.setUseRnPage(true);
        // deletingTheAccountRemovesItsCamerasThenTheAccount loads a device list into this
        // singleton, and release runs after every test, whether it passed or failed.
        DeviceListManager.getInstance().release();
    }

    /**
     * Builds a fresh DHLoginActivity, types into the page its content frame shows and waits until
     * a successful sign-in finishes the screen; a refused sign-in never finishes it, so the wait
     * ends in an AssertionError naming the latest dialog and toast.
     */
    public static void signIn(String account, String password) {
        DHLoginActivity login = Robolectric.buildActivity(DHLoginActivity.class).setup().get();
        View form = page(login);
        type(form, R.id.et_login_account, account);
        type(form, R.id.et_login_password, password);
        form.findViewById(R.id.btn_login).performClick();
        waitFor(login::isFinishing);
        // Drops the main screen that the login started, so the next getNextStartedActivity call in
        // a test returns only what the page under test started.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /** The page the Mine tab's rows open: ContentActivity with the page's type. */
    public static ContentActivity open(int fragmentType) {
        // The ".fragmentType" extra selects the page ContentActivity shows, one of its TYPE_
        // constants.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContentActivity.class).putExtra(".fragmentType", fragmentType);
        ContentActivity activity = Robolectric.buildActivity(ContentActivity.class, intent).setup().get();
        // Runs the work posted to the main thread, such as the fragment transaction, before the
        // caller looks up views inside fragment_container.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Clicks a view in the dialog created most recently, which must be the one the previous click
     * opened; an id that dialog lacks makes findViewById return null and the click throw
     * NullPointerException.
     */
    public static void clickDialogButton(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id).performClick();
    }

    /**
     * The cast expects a TextView or a subclass; an id missing from root gives a
     * NullPointerException.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The account page shows the profile; logout clears the account and opens the login screen. */
    @Test
    public void accountPageShowsProfileAndLogsOut() {
        signIn("demo@example.com", "demo1234");
        ContentActivity content = open(ContentActivity.TYPE_ACCOUNT);
        View page = content.findViewById(R.id.fragment_container);
        // The profile fields fill in only after the server answers, so the test polls until both
        // hold the account's values; email_content shows 13800000001, the number that also signs
        // in this account in DHLoginActivityTest.
        waitFor(() -> "demo@example.com".equals(text(page, R.id.header_account)) && "13800000001".equals(text(page, R.id.email_content)));
        // The selected state of each icon marks a bound provider: Facebook is bound and Google is
        // not.
        assertTrue(page.findViewById(R.id.third_account_icon_facebook).isSelected());
        assertFalse(page.findViewById(R.id.third_account_icon_google).isSelected());

        // Logout first asks for confirmation; only the positive button of the common alert
        // finishes the page, starts DHLoginActivity and ends the session.
        page.findViewById(R.id.setting_btn_loglout).performClick();
        clickDialogButton(R.id.btn_common_alert_positive);
        waitFor(content::isFinishing);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DHLoginActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(ASCManager.isLogin());
    }

    /** A wrong current password is refused with its message; the right one changes it and signs out. */
    @Test
    public void changePasswordRefusesWrongCurrentOne() {
        signIn("demo@example.com", "demo1234");
        // Robolectric records a started activity but does not launch it, so
        // AccountChangePasswordActivity is built by hand from the intent the row started.
        open(ContentActivity.TYPE_ACCOUNT).findViewById(R.id.account_change_password).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        AccountChangePasswordActivity screen = Robolectric.buildActivity(AccountChangePasswordActivity.class, started).setup().get();
        // The decor view covers the whole window, so every field is found whatever layout holds
        // it.
        View form = screen.getWindow().getDecorView();
        type(form, R.id.chpwd_dlg_tv_cur_password, "wrong999");
        type(form, R.id.chpwd_dlg_tv_new_password, "newpass99");
        type(form, R.id.chpwd_dlg_tv_confirm_password, "newpass99");
        form.findViewById(R.id.account_update).performClick();
        // The refusal comes back as a toast once the server answers, and the session must still be
        // signed in afterwards.
        waitFor(() -> screen.getString(R.string.change_pw_pw_incorrect_ed).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ASCManager.isLogin());

        // Only the current password is typed again; the new and confirm fields still hold
        // newpass99 from the first attempt.
        type(form, R.id.chpwd_dlg_tv_cur_password, "demo1234");
        form.findViewById(R.id.account_update).performClick();
        waitFor(() -> !ASCManager.isLogin());
        // The check waits for the sign-out itself, and idling afterwards lets the screen post the
        // start of the login screen before the queue is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DHLoginActivity.class.getName(), next.getComponent().getClassName());
        // the stand-in keeps the new password: the login screen takes it
        signIn("demo@example.com", "newpass99");
        assertTrue(ASCManager.isLogin());
    }

    /** Deleting the account unshares the cameras shared with it, deletes its own, then the account. */
    @Test
    public void deletingTheAccountRemovesItsCamerasThenTheAccount() throws Exception {
        signIn("demo@example.com", "demo1234");
        // loadDeviceList answers through a callback, which the CompletableFuture turns into a
        // blocking get with a 15-second limit; the account sees 19 devices before it is deleted.
        CompletableFuture<List<CameraInfo>> loaded = new CompletableFuture<>();
        DeviceListManager.getInstance().loadDeviceList(loaded::complete);
        assertEquals(19, loaded.get(15, TimeUnit.SECONDS).size());

        ContentActivity content = open(ContentActivity.TYPE_CANCELLATION_ACCOUNT);
        View page = content.findViewById(R.id.fragment_container);
        // The confirm button stays disabled until the confirmation check group has been clicked.
        assertFalse(page.findViewById(R.id.btn_confirm).isEnabled());
        page.findViewById(R.id.cb_confirm_group).performClick();
        page.findViewById(R.id.btn_confirm).performClick();
        waitFor(content::isFinishing);

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DHLoginActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(ASCManager.isLogin());
        // After deletion every device left in StandInCloud's state must be owned by 1002 and have
        // no entries in sharedWith, so the deleted account neither owns a device nor has one
        // shared with it.
        for (JsonElement e : StandInCloud.state().getAsJsonArray("devices")) {
            JsonObject device = e.getAsJsonObject();
            assertEquals(1002, device.get("owner").getAsInt());
            assertFalse(device.has("sharedWith") && device.getAsJsonArray("sharedWith").size() > 0);
        }
        // No account with unifiedId u-1001 may remain.
        for (JsonElement e : StandInCloud.state().getAsJsonArray("accounts")) {
            assertFalse("u-1001".equals(e.getAsJsonObject().get("unifiedId").getAsString()));
        }
    }

    /** The binding page shows the bound Facebook account; tapping "not bound" and confirming unbinds it. */
    @Test
    public void bindingPageShowsStatusAndUnbinds() {
        signIn("demo@example.com", "demo1234");
        ContentActivity content = open(ContentActivity.TYPE_THIRD_PART_BIND);
        // Each provider row is a RadioGroup whose checked button shows bound or not bound; the
        // check appears only after the status request answers, hence the wait.
        RadioGroup facebook = content.findViewById(R.id.bind_status_facebook);
        waitFor(() -> facebook.getCheckedRadioButtonId() == R.id.third_account_bind_facebook);
        assertEquals(R.id.third_account_unbind_google, ((RadioGroup) content.findViewById(R.id.bind_status_google)).getCheckedRadioButtonId());

        tapUnbindOnceLoaded(content, R.id.third_account_unbind_facebook);
        clickDialogButton(R.id.btn_common_alert_positive);
        waitFor(() -> content.getString(R.string.third_party_account_unbind_success).equals(ShadowToast.getTextOfLatestToast()));
        // The first entry of accounts is the signed-in account, and its bindings array must be
        // empty after Facebook, its only binding, is removed.
        JsonObject account = StandInCloud.state().getAsJsonArray("accounts").get(0).getAsJsonObject();
        assertEquals(0, account.getAsJsonArray("bindings").size());
    }

    /** A closed account page is no longer told of a language change: only the open one closes. */
    @Test
    public void closedAccountPageIsNotToldOfALanguageChange() {
        signIn("demo@example.com", "demo1234");
        // This page is set up and then paused, stopped and destroyed before a second account page
        // is opened and left open.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContentActivity.class).putExtra(".fragmentType", ContentActivity.TYPE_ACCOUNT);
        ActivityController<ContentActivity> closed = Robolectric.buildActivity(ContentActivity.class, intent).setup();
        closed.pause().stop().destroy();
        ContentActivity open = open(ContentActivity.TYPE_ACCOUNT);

        // The notification is delivered synchronously: the open page must be finishing at once,
        // and the destroyed page must not react to it.
        LanguageManager.getInstance().notifyLanguageChanged();
        assertTrue(open.isFinishing());
        assertFalse(closed.get().isFinishing());
    }

    /** The unbind confirmation names the provider of the row tapped. */
    @Test
    public void unbindConfirmationNamesTheRowsProvider() {
        // A Google binding, with the idp and idpValue fields the bindings entries use, is added to
        // the first account before sign-in, so the binding page loads with Google bound.
        JsonObject google = new JsonObject();
        google.addProperty("idp", "google");
        google.addProperty("idpValue", "g-1001");
        StandInCloud.state().getAsJsonArray("accounts").get(0).getAsJsonObject().getAsJsonArray("bindings").add(google);
        signIn("demo@example.com", "demo1234");
        ContentActivity content = open(ContentActivity.TYPE_THIRD_PART_BIND);
        RadioGroup row = content.findViewById(R.id.bind_status_google);
        waitFor(() -> row.getCheckedRadioButtonId() == R.id.third_account_bind_google);

        tapUnbindOnceLoaded(content, R.id.third_account_unbind_google);
        // The message must be the confirm_unbind_third_party format filled with the Google string,
        // which shows the tapped row's provider reaches the dialog.
        assertEquals(content.getString(R.string.confirm_unbind_third_party, content.getString(R.string.google)),
                text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_common_alert_message));
        clickDialogButton(R.id.btn_common_alert_negative);
    }

    /** The page asks for the status twice (view created, resumed): both answers are in before the tap. */
    private static void tapUnbindOnceLoaded(ContentActivity content, int unbindId) {
        // Half a second of real time lets both status answers arrive, and idling the main looper
        // then applies them on the main thread, so neither lands after the tap.
        try { Thread.sleep(500); } catch (InterruptedException e) { throw new RuntimeException(e); }
        shadowOf(Looper.getMainLooper()).idle();
        View unbind = content.findViewById(unbindId);
        // The view is marked pressed only for the length of the click, as a touch would leave it,
        // and released afterwards.
        unbind.setPressed(true);
        unbind.performClick();
        unbind.setPressed(false);
    }

    /** The official-account page shows the follow status and offers to save its code when not followed. */
    @Test
    public void officialAccountPageShowsFollowStatus() {
        signIn("demo@example.com", "demo1234");
        ContentActivity content = open(ContentActivity.TYPE_WX_OFFICIAL_ACCOUNT);
        // The title is filled in after the follow status arrives; for this account it reads not
        // followed, and then save_to_local is visible and office_account is not selected.
        waitFor(() -> content.getString(R.string.not_follow_official_account).equals(text(content.getWindow().getDecorView(), R.id.follow_title)));
        assertEquals(View.VISIBLE, content.findViewById(R.id.save_to_local).getVisibility());
        assertFalse(content.findViewById(R.id.office_account).isSelected());
    }

    /** The about page (ContentActivity 3) shows the app's version; its policy row opens the privacy policy page PolicyHelper opens. */
    @Test
    public void aboutPageShowsVersionAndOpensPolicy() {
        // The about page is opened without signing in.
        ContentActivity content = open(ContentActivity.TYPE_ABOUT);
        View page = content.findViewById(R.id.fragment_container);
        assertEquals("Version 6.1091.0.9985", text(page, R.id.setting_tv_version));

        page.findViewById(R.id.setting_ll_policy).performClick();
        Intent policy = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SimpleWebActivity.class.getName(), policy.getComponent().getClassName());
        // The policy row hands SimpleWebActivity the address from PrivacyPolicyUrlFactory under
        // the "..url" extra.
        assertEquals(PrivacyPolicyUrlFactory.INSTANCE.getUrl(), policy.getStringExtra("..url"));
    }

    /** A camera's share opens the share page on the code of the camera's share page, with the token the share uses. */
    @Test
    public void cameraShareShowsTheCamerasCode() throws Exception {
        // loadSeedCameras must contain cam-001, or get() throws NoSuchElementException.
        CameraInfo front = loadSeedCameras().stream().filter(camera -> "cam-001".equals(camera.getSrcId())).findFirst().get();
        // A bare Activity is the caller, so the start that goToShare makes is recorded on its
        // shadow.
        android.app.Activity list = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        com.arcsoft.closeli.utils.ex.CameraInfoExKt.goToShare(front, list);
        Intent intent = shadowOf(list).getNextStartedActivity();
        ContentActivity content = Robolectric.buildActivity(ContentActivity.class, intent).setup().get();
        // The QR image is drawn as a bitmap during setup from the link the intent carries.
        assertTrue(((android.graphics.drawable.BitmapDrawable) ((ImageView) content.findViewById(R.id.qr_code)).getDrawable()).getBitmap() != null);
        // The link travels in the ".SHARE_URL" extra, and its deviceId and token query parameters
        // must match the camera's id and TOKEN.
        Uri code = Uri.parse(intent.getStringExtra(".SHARE_URL"));
        assertEquals("cam-001", code.getQueryParameter("deviceId"));
        assertEquals(TOKEN, code.getQueryParameter("token"));
    }

    /** The share page shows the QR code of the link it is given and shares that image through the file provider. */
    @Test
    public void sharePageShowsCodeAndSharesItsImage() {
        // The ".SHARE_URL" value is percent-encoded; this test checks only that a QR image is
        // drawn from it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContentActivity.class)
                .putExtra(".fragmentType", ContentActivity.TYPE_SHARE_TO_OTHER)
                .putExtra(".SHARE_URL", "https%3A%2F%2Fshare.example%2Fd%3Fid%3D1");
        ContentActivity content = Robolectric.buildActivity(ContentActivity.class, intent).setup().get();
        assertTrue(((ImageView) content.findViewById(R.id.qr_code)).getDrawable() != null);

        content.findViewById(R.id.btn_share).performClick();
        // The chooser may start only after delayed work, so each poll moves the main looper's
        // clock on by 100 ms; peek leaves the intent in the queue for the get below.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
        });
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The chooser wraps a send intent whose stream is a content URI under the app's
        // fileProvider authority, not a file path.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", image.getScheme());
        assertEquals("com.arcsoft.closeli.fileProvider", image.getAuthority());
    }
}
