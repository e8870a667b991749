/*
 * Each test signs in through the seed data, takes a camera from DeviceListManager, and calls
 * CameraInfoExKt.goToPlay with a plain Activity as the caller. It then reads what that call did,
 * either through the activity's shadow (the intent it started) or through ShadowDialog (the dialog
 * it showed). In these tests the boolean result is true whenever a page was started and false
 * whenever a dialog was shown instead. batteryCamera adds a copied device to the cloud state
 * before the list is loaded, so that device appears in it, and then overrides the device's
 * power-saving setting. Setup initializes MMKV and utilcode; teardown releases the list and the
 * session.
 */
package com.arcsoft.closeli.utils.ex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.arcsoft.closeli.dhmain2.ContentActivity;
import com.arcsoft.privarex.R;

import com.arcsoft.closeli.utils.CommonAlertDialog;
import com.blankj.utilcode.util.Utils;
import com.google.gson.JsonObject;
import com.privarex.devicecomponents.CameraInfo;
import com.tencent.mmkv.MMKV;
import com.privarex.devicecomponents.DeviceListManager;
import com.v2.clhttpclient.CloudTestSupport;
import com.v2.settings.bean.GeneralBean;
import com.v2.settings.bean.SettingProfile;
import com.v2.settings.bean.SupportValue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;


import cloud.CloudManager;
import cloudserver.StandInCloud;

/**
 * Opening a camera from the list starts the live page with the camera's extras; a
 * power-saving camera that is offline gets the offline dialog instead, and one out of
 * power-saving mode opens its event list.
 */
@RunWith(RobolectricTestRunner.class)
public class GoToPlayTest extends CloudTestSupport {

    @Before
    public void startStore() {
        // the app starts MMKV in IPCamApplication.onCreate; utilcode follows this test's activities
        MMKV.initialize(RuntimeEnvironment.getApplication());
        Utils.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void releaseList() {
        // Both are singletons, so without these calls the list and the sign-in would carry over
        // into the next test.
        DeviceListManager.getInstance().release();
        // signed out for the next test
        CloudManager.getInstance().release();
    }

    /**
     * The list reflects the cloud state as it stands when this runs, so any edit to
     * StandInCloud.state() must come first, as batteryCamera does.
     */
    private static void load() throws Exception {
        loadSeedCameras();
    }

    /** A battery camera on the stand-in, offline; its power-saving setting as the camera reports it. */
    private static CameraInfo batteryCamera(int perfMode) throws Exception {
        // deepCopy gives an independent copy of the second seed device, so editing its id, name
        // and type leaves the original entry unchanged. Every other property of that device is
        // kept as it is.
        JsonObject added = StandInCloud.state().getAsJsonArray("devices").get(1).getAsJsonObject().deepCopy();
        added.addProperty("deviceid", "cam-010");
        added.addProperty("devicename", "Gate");
        added.addProperty("deviceType", "lowpower");
        // The copy is appended, so indexes 0 and 1 of the devices array keep their seed devices.
        StandInCloud.state().getAsJsonArray("devices").add(added);
        load();
        CameraInfo camera = DeviceListManager.getInstance().findCamera("cam-010", Integer.MIN_VALUE);
        // The profile holds only dvc_perfmode, marked supported. The tests pass 1, which leads to
        // the offline dialog, and 0, which leads to the event list.
        SupportValue<Integer> perf = new SupportValue<>();
        perf.support = 1;
        perf.value = perfMode;
        SettingProfile profile = new SettingProfile();
        profile.general = new GeneralBean();
        profile.general.dvc_perfmode = perf;
        camera.setSettingProfile(profile);
        return camera;
    }

    @Test
    public void onlineCameraOpensLivePage() throws Exception {
        load();
        CameraInfo front = DeviceListManager.getInstance().findCamera("cam-001", Integer.MIN_VALUE);
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();

        assertTrue(CameraInfoExKt.goToPlay(front, list));

        // The live page is started for a result, with request code 1.
        ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(1, started.requestCode);
        Intent intent = started.intent;
        assertEquals("com.arcsoft.privarex.dhlive.LivePreviewActivity", intent.getComponent().getClassName());
        assertEquals("cam-001", intent.getStringExtra(".src"));
        // The default of -99 makes a missing extra fail the comparison unless the camera's channel
        // number is itself -99.
        assertEquals(front.getChannelNo(), intent.getIntExtra(".CHANNEL_NO", -99));
        assertEquals("Front door", intent.getStringExtra(".devicename"));
        // The default is true, so the test passes only when the extra is present and set to false.
        assertFalse(intent.getBooleanExtra(".IS_CLOUD_FREE", true));
        // live, not a recording: no start time
        assertFalse(intent.hasExtra(".EventStartTime"));
    }

    @Test
    public void recordingOfAnEventStartsAtItsTime() throws Exception {
        load();
        CameraInfo front = DeviceListManager.getInstance().findCamera("cam-001", Integer.MIN_VALUE);
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();

        // The third argument comes back unchanged as .EventStartTime, and with it .startresult is
        // set to 1.
        assertTrue(CameraInfoExKt.goToPlay(front, list, 1765796400000L));

        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(1765796400000L, intent.getLongExtra(".EventStartTime", 0));
        // The default of 0 makes a missing .startresult fail the comparison.
        assertEquals(1, intent.getIntExtra(".startresult", 0));
    }

    @Test
    public void oneButtonCallThatJustRangOpensTheCallPage() throws Exception {
        load();
        CameraInfo front = DeviceListManager.getInstance().findCamera("cam-001", Integer.MIN_VALUE);
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();

        // With the fourth argument true and the current time, goToPlay opens the one-click call
        // page instead of the live page. That intent carries the restart flag and a non-empty
        // .imgBlur byte array.
        assertTrue(CameraInfoExKt.goToPlay(front, list, System.currentTimeMillis(), true));

        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals("com.arcsoft.privarex.oneclickcall.v2.OneClickCallActivity", intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra(".RestartActicity", false));
        assertTrue(intent.getByteArrayExtra(".imgBlur").length > 0);
    }

    @Test
    public void offlinePowerSavingCameraShowsOfflineDialogInstead() throws Exception {
        CameraInfo gate = batteryCamera(1);
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();

        assertFalse(CameraInfoExKt.goToPlay(gate, list));

        // Nothing is started; the only outcome is a CommonAlertDialog that is showing.
        assertNull(shadowOf(list).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog() instanceof CommonAlertDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void seedCameraOfflineInPowerSavingShowsItsDialog() throws Exception {
        load();
        // lp-002 keeps its profile from the seed data; nothing here overrides it.
        CameraInfo shed = DeviceListManager.getInstance().findCamera("lp-002", Integer.MIN_VALUE);
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();

        assertFalse(CameraInfoExKt.goToPlay(shed, list));

        // no battery reported is not a low battery: the power-saving form, its help link opening the help page
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The title is compared with the string resource from com.arcsoft.privarex.R, resolved
        // through the list activity.
        assertEquals(list.getString(R.string.low_power_offline_dialog_title), ((TextView) dialog.findViewById(R.id.tv_common_alert_title)).getText().toString());
        TextView message = dialog.findViewById(R.id.tv_common_alert_message);
        ((Spanned) message.getText()).getSpans(0, message.length(), ClickableSpan.class)[0].onClick(message);
        // Clicking the first ClickableSpan in the message starts an activity that carries the
        // device-help fragment type and the camera's src.
        Intent help = shadowOf(list).getNextStartedActivity();
        assertEquals(ContentActivity.TYPE_DEVICE_HELP, help.getIntExtra(".fragmentType", -1));
        assertEquals("lp-002", help.getStringExtra(".src"));
    }

    @Test
    public void batteryCameraOutOfPowerSavingOpensItsEventList() throws Exception {
        CameraInfo gate = batteryCamera(0);
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();

        assertTrue(CameraInfoExKt.goToPlay(gate, list));

        Intent intent = shadowOf(list).getNextStartedActivity();
        // With power saving off, the same offline battery camera opens its event list, and
        // goToPlay returns true.
        assertEquals("com.arcsoft.closeli.lowpower.LowPowerEventListActivity", intent.getComponent().getClassName());
        assertEquals("cam-010", intent.getStringExtra(".src"));
    }
}
