package com.arcsoft.closeli.start;

import android.view.View;

import com.arcsoft.closeli.dhmain2.main.NewMainActivity;
import com.arcsoft.closeli.login.DHLoginActivityTest;
import com.arcsoft.closeli.rn.pages.RnLoginActivity;
import com.v2.clsdk.dns.CLDNS;
import com.privarex.devicecomponents.CameraInfo;
import com.privarex.devicecomponents.DeviceListManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import cloudserver.StandInCloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The program's own start, as the start command runs it: the launcher,
 * Agree on the consent, the React Native login page's part (a refused password stays), then the main
 * screen lists the account's cameras by name and state.
 */
@RunWith(RobolectricTestRunner.class)
public class StartPathTest {

    @After
    public void stopCloud() {
        StandInCloud.stop();
        System.clearProperty(CLDNS.BASE_URL_PROPERTY);
    }

    /** The start command's way in: the stand-in cloud, the launcher, Agree, then the demo account signed in. */
    private static AppStart signedIn() throws Exception {
        CLDNS.setBaseUrl(null);
        AppStart.startCloud();
        AppStart start = new AppStart(false);
        start.home(true);
        start.login("demo@example.com", "demo1234");
        return start;
    }

    @Test
    public void signedInStartListsTheAccountsCameras() throws Exception {
        CLDNS.setBaseUrl(null);
        AppStart.startCloud();
        AppStart start = new AppStart(false);
        start.home(true);
        assertEquals(RnLoginActivity.class, start.screen().getClass());

        assertEquals(11008, start.login("demo@example.com", "wrong"));
        assertEquals(RnLoginActivity.class, start.screen().getClass());

        assertEquals(0, start.login("demo@example.com", "demo1234"));
        assertEquals(NewMainActivity.class, start.screen().getClass());
        assertTrue(start.texts().toString(), start.texts().containsAll(Arrays.asList("Front door", "Online", "Garden", "Offline")));
    }

    /** A camera going offline sends its message over the relay; its tile on the main screen turns Offline. */
    @Test
    public void aCameraGoingOfflineTurnsItsTileOffline() throws Exception {
        AppStart start = signedIn();
        assertEquals("Online", start.texts().get(start.texts().indexOf("Front door") + 1));

        start.tap("camera:offline:cam-001");
        assertEquals("Offline", start.texts().get(start.texts().indexOf("Front door") + 1));
    }

    /** Another phone sets Front door to HD through the cloud; the camera reports it over the relay and the app's camera takes it. */
    @Test
    public void aVideoQualityChangedElsewhereReachesTheCamerasSettings() throws Exception {
        AppStart start = signedIn();

        start.tap("camera:hd:cam-001");
        CameraInfo front = DeviceListManager.getInstance().findCamera("cam-001", Integer.MIN_VALUE);
        assertEquals("On", front.getSettingProfile().general.dvc_hdv3.value);
    }

    /** A camera going offline while its live page is open shows Offline over its player; back online it plays again. */
    @Test
    public void aCameraGoingOfflineShowsOverItsOpenLivePage() throws Exception {
        AppStart start = signedIn();
        start.tap("Front door");
        assertFalse(start.texts().contains("Offline"));

        start.tap("camera:offline:cam-001");
        assertTrue(start.texts().toString(), start.texts().contains("Offline"));
        start.tap("camera:online:cam-001");
        assertFalse(start.texts().toString(), start.texts().contains("Offline"));
        // the stream opens again on the session's threads: Capture answers once it plays
        java.util.ArrayList<View> capture = new java.util.ArrayList<>();
        start.screen().getWindow().getDecorView().findViewsWithText(capture, "Capture", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        DHLoginActivityTest.waitWithClock(() -> capture.get(0).isEnabled());
        start.tap("Capture");
        assertEquals("Picture saved to the album", ShadowToast.getTextOfLatestToast());
    }

    /** Opened again from the launcher, the saved account passes the splash's ad gate to the device list. */
    @Test
    public void reopenedWhileSignedInGoesToTheListWithoutTheLogin() throws Exception {
        AppStart start = signedIn();

        start.relaunch();
        assertEquals(NewMainActivity.class, start.screen().getClass());
        assertTrue(start.texts().toString(), start.texts().containsAll(Arrays.asList("Front door", "Online")));
    }
}
