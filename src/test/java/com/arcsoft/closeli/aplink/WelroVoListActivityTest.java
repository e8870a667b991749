/*
 * Robolectric tests for the list of cameras linked over their own hotspot. The first test puts the
 * phone on a hotspot network, fills the link dialog, and waits until APDevicesManager holds a
 * camera. It then follows the started intent into LivePreviewActivity, checks that the player is
 * playing, and drops connectivity to see the live page return to the list. The second test reaches
 * the list from the Mine tab, seeds one camera, and removes it through the row's menu. Both tests
 * share the APDevicesManager singleton list and HotspotCamera, which the @After method resets.
 */
package com.arcsoft.closeli.aplink;

import static com.arcsoft.closeli.fragment.AccountPagesTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.arcsoft.closeli.R;
import com.arcsoft.closeli.dhmain2.devicelist.model.DeviceItemCameraAP;
import com.arcsoft.closeli.dhmain2.main.NewMainActivity;
import com.arcsoft.privarex.aplink.APDevicesManager;
import com.arcsoft.privarex.dhlive.LivePreviewActivity;
import com.arcsoft.closeli.dhlive.LiveFragment;
import com.v2.clsdk.player.CLXPlayerController;
import com.v2.clhttpclient.CloudTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWifiInfo;

import hotspot.HotspotCamera;

import java.time.Duration;

/** The Mine tab's hotspot-camera row: the list of cameras linked over their own hotspot, each removable. */
@RunWith(RobolectricTestRunner.class)
public class WelroVoListActivityTest extends CloudTestSupport {

    /**
     * Runs after each test; otherwise a camera linked in the first test stays in the singleton
     * list and the removal test's size-0 check could fail.
     */
    @After
    public void noHotspotCameras() {
        APDevicesManager.getInstance().getList().clear();
        HotspotCamera.close();
    }

    @Test
    public void linksTheCameraWhoseHotspotThePhoneIsOnAndPlaysIt() throws Exception {
        signIn("demo@example.com", "demo1234");
        // The SSID goes on a shadow WifiInfo that WifiManager reports as its connection info, so
        // any code reading the current network sees the phone on this hotspot.
        WifiInfo hotspot = ShadowWifiInfo.newInstance();
        shadowOf(hotspot).setSSID("Cloud_1A2B");
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(WifiManager.class)).setConnectionInfo(hotspot);
        // This runs before the list screen is built, so the test stops here if HotspotCamera
        // rejects the SSID.
        assertTrue(HotspotCamera.phoneJoins("Cloud_1A2B"));
        WelroVoListActivity list = Robolectric.setupActivity(WelroVoListActivity.class);

        list.findViewById(R.id.tv_welro_vo_link).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_input_account)).setText("admin");
        ((EditText) dialog.findViewById(R.id.et_input_pwd)).setText("12345678");
        dialog.findViewById(R.id.btn_input_pwd_positive).performClick();
        // Polls at most 100 rounds, ending early once the list is non-empty. Each round sleeps 50
        // ms of real time for background work and advances the main looper by 100 ms, so the worst
        // case is about 5 s of real time. If nothing arrives, get(0) below throws.
        for (int i = 0; i < 100 && APDevicesManager.getInstance().getList().isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }

        assertEquals("ap-1a2b", APDevicesManager.getInstance().getList().get(0).getSrcId());
        // This is the intent the list screen started after the link succeeded; the ".src" extra
        // carries the camera's srcId.
        Intent live = shadowOf(list).getNextStartedActivity();
        assertEquals(LivePreviewActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("ap-1a2b", live.getStringExtra(".src"));
        // Building from that same intent gives the live page the same extras.
        LivePreviewActivity page = Robolectric.buildActivity(LivePreviewActivity.class, live).setup().get();
        // Idling runs the fragment and player work that setup queued on the main looper before the
        // fragment is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        LiveFragment shown = (LiveFragment) page.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertEquals(CLXPlayerController.STATE_PLAYING, shown.getMLivePlayerPresenter().getPlayerController().getPlayStatus());

        // The phone loses the camera's network (no other one): the live page returns to the hotspot list
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // With the active network set to null, receivers of this broadcast find no connection.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(WelroVoListActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
    }

    @Test
    public void mineRowListsHotspotCamerasAndRemovesOne() {
        signIn("demo@example.com", "demo1234");
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        main.findViewById(R.id.tab_mine).performClick();
        // Advancing the looper by one second lets work posted by the tab switch run before
        // ap_connect is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        main.findViewById(R.id.ap_connect).performClick();
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WelroVoListActivity.class.getName(), page.getComponent().getClassName());

        // a camera the hotspot link has verified
        DeviceItemCameraAP camera = new DeviceItemCameraAP();
        camera.setSrcId("ap-cam-1");
        camera.setName("Dash cam");
        // The camera is seeded before the activity is built, so setup already renders it.
        APDevicesManager.getInstance().updateAPInfo(camera);
        WelroVoListActivity list = Robolectric.buildActivity(WelroVoListActivity.class, page).setup().get();
        RecyclerView rows = list.findViewById(R.id.rv_welro_vo_list);
        // A RecyclerView has no child rows until it is measured and laid out; the 1080x1920 bounds
        // leave room for the first row.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        assertEquals("Dash cam", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_device_name)).getText().toString());

        rows.getChildAt(0).findViewById(R.id.iv_btn_more).performClick();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 0 is the choice that the next assertions expect to empty the list and show the
        // empty view.
        shadowOf(menu.getListView()).performItemClick(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, APDevicesManager.getInstance().getList().size());
        assertEquals(View.VISIBLE, list.findViewById(R.id.tv_welro_vo_empty).getVisibility());
    }
}
