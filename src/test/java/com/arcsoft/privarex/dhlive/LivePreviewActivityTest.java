/*
 * Each test opens LivePreviewActivity through open(), which puts the camera's srcId under ".src",
 * runs setup and idles the main looper before anything is checked. MMKV and the utility library
 * are started before the seed cameras load, and the device list and cloud manager singletons are
 * released after each test. The tests cover the fragment and title for cam-001, the empty service
 * group, delete broadcasts, cam-002's offline label, a page finishing for an unknown srcId, and
 * the settings button's intent.
 */
package com.arcsoft.privarex.dhlive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.arcsoft.closeli.R;
import com.arcsoft.closeli.dhlive.LiveFragment;
import com.blankj.utilcode.util.Utils;
import com.privarex.devicecomponents.DeviceListManager;
import com.tencent.mmkv.MMKV;
import com.v2.clhttpclient.CloudTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;


import cloud.CloudManager;

/**
 * The live page host and the single-camera live screen: a camera of the list opens in
 * LiveFragment under its name, the page closes on its device-deleted broadcast and on back; an
 * offline camera shows its state over the player; a camera the list does not hold closes the page.
 * The value-added service cards stay hidden while the app-store review flag is set. The
 * header's settings open the camera's settings page.
 */
@RunWith(RobolectricTestRunner.class)
public class LivePreviewActivityTest extends CloudTestSupport {

    @Before
    public void startStore() throws Exception {
        // Both stores are started against the test application before any camera is loaded or page
        // built.
        MMKV.initialize(RuntimeEnvironment.getApplication());
        Utils.init(RuntimeEnvironment.getApplication());
        loadSeedCameras();
    }

    @After
    public void releaseList() {
        DeviceListManager.getInstance().release();
        // Both managers are singletons, released so one test's cameras and cloud state do not
        // reach the next test.
        CloudManager.getInstance().release();
    }

    /**
     * The page reads its camera from the ".src" extra, and idling after setup lets posted layout
     * and data work finish before the test looks.
     */
    private static ActivityController<LivePreviewActivity> open(String srcId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LivePreviewActivity.class)
                .putExtra(".src", srcId);
        ActivityController<LivePreviewActivity> page = Robolectric.buildActivity(LivePreviewActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    /**
     * This is the status label drawn over the player; its visibility and text carry the camera's
     * state.
     */
    private static TextView status(LivePreviewActivity page) {
        return page.findViewById(R.id.device_status_view);
    }

    @Test
    public void singleCameraOpensItsLiveView() {
        LivePreviewActivity page = open("cam-001").get();

        assertTrue(page.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof LiveFragment);
        assertEquals("Front door", ((TextView) page.findViewById(R.id.txt_title_name)).getText().toString());
        // cam-001 is online, so the status label stays GONE.
        assertEquals(View.GONE, status(page).getVisibility());

        // Back on the single-camera page finishes it.
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    @Test
    public void serviceCardsStayHiddenForTheAppStoreBuild() {
        // AppSetting.IS_FOR_UPLOAD_APPSTORE is set as the first commit writes it: the cloud offers are hidden
        LivePreviewActivity page = open("cam-001").get();
        ViewGroup services = page.findViewById(R.id.service_group);

        assertEquals(View.GONE, services.getVisibility());
        // The group must be empty as well as hidden, so no card view was added at all.
        assertEquals(0, services.getChildCount());
    }

    @Test
    public void deletedCameraClosesItsPage() {
        LivePreviewActivity page = open("cam-001").get();
        // A delete broadcast for another camera must leave this page open.
        LocalBroadcastManager.getInstance(page).sendBroadcast(new Intent(".DeleteCamera").putExtra(".src", "cam-002"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(page.isFinishing());

        // "CAM-001" in capitals still closes cam-001's page, so the srcId match here does not
        // depend on case.
        LocalBroadcastManager.getInstance(page).sendBroadcast(new Intent(".DeleteCamera").putExtra(".src", "CAM-001"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
    }

    @Test
    public void offlineCameraShowsItsState() {
        LivePreviewActivity page = open("cam-002").get();

        assertEquals(View.VISIBLE, status(page).getVisibility());
        // cam-002 is offline, so the label shows with the offline string.
        assertEquals(page.getString(R.string.device_status_offline), status(page).getText().toString());
    }

    @Test
    public void unknownCameraClosesThePage() {
        // The page finishes during setup when the srcId names no camera in the list.
        assertTrue(open("no-such-camera").get().isFinishing());
    }

    @Test
    public void headerSettingsOpenTheCamerasSettings() {
        LivePreviewActivity page = open("cam-001").get();
        page.findViewById(R.id.btn_settings).performClick();

        Intent next = shadowOf(page).getNextStartedActivity();
        // The settings page is matched by class name, and the intent passes on the same srcId.
        assertEquals("com.arcsoft.closeli.dhsetting.DHSettingActivity", next.getComponent().getClassName());
        assertEquals("cam-001", next.getStringExtra(".src"));
    }
}
