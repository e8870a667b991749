/*
 * Robolectric tests of the multi-channel live page for the seed camera cam-005. Most tests open
 * LivePreviewActivity with the id in its ".src" extra, then idle the main looper so the page can
 * put MultiChannelLiveFragment into fragment_container. They then drive the fragment's views and
 * check the outcome in the page's views and players, in StandInCloud's JSON state and in
 * TCPBufferProxy's copy of the camera. Seed cameras are loaded before each test, and the device
 * list and cloud singletons are released after it. The last test uses no camera: it hosts the PTZ
 * fragment alone in a bare activity.
 */
package com.arcsoft.privarex.dhlive.mulichannel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.arcsoft.closeli.R;
import com.arcsoft.closeli.cloudalbum.ui.CloudAlbumActivity;
import com.arcsoft.closeli.dhlive.mulichannel.MultiChannelPlayerController;
import com.arcsoft.closeli.dhlive.mulichannel.player.NormalGunballPlayer;
import com.arcsoft.closeli.dhlive.LivePlayerTest;
import com.arcsoft.closeli.dhlive.LiveUtils;
import com.arcsoft.closeli.login.DHLoginActivityTest;
import com.arcsoft.fullrelayjni.TCPBufferProxy;
import com.arcsoft.privarex.dhlive.LivePreviewActivity;
import com.google.gson.JsonElement;
import com.privarex.devicecomponents.DeviceListManager;
import com.v3.clsdk.model.SdcardStatusInfo;
import com.v2.clhttpclient.CloudTestSupport;
import com.v2.clsdk.player.CLXPlayerController;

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

import java.io.File;

import cloud.CloudManager;
import cloudserver.StandInCloud;

/**
 * The multi-channel live page: the seed's gun-ball camera opens MultiChannelLiveFragment on the
 * live page under its name, with the bottom tabs its camera supports; a tab opens its page (the
 * cloud album of the camera).
 */
@RunWith(RobolectricTestRunner.class)
public class MultiChannelLiveFragmentTest extends CloudTestSupport {

    /**
     * Every page here looks up cam-005 from its ".src" id, so the seed cameras are loaded before
     * each test.
     */
    @Before
    public void startStore() throws Exception {
        loadSeedCameras();
    }

    /**
     * Both singletons are released after each test, so the next test's startStore loads its
     * cameras again.
     */
    @After
    public void releaseList() {
        DeviceListManager.getInstance().release();
        CloudManager.getInstance().release();
    }

    @Test
    public void gunBallCameraOpensTheMultiChannelPageAndItsTabs() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LivePreviewActivity.class).putExtra(".src", "cam-005");
        LivePreviewActivity page = Robolectric.buildActivity(LivePreviewActivity.class, intent).setup().get();
        // Idling runs the main-thread work the page posted while it was set up, so the fragment
        // lookup below finds the committed fragment.
        shadowOf(Looper.getMainLooper()).idle();

        Fragment shown = page.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(shown instanceof MultiChannelLiveFragment);
        assertNotNull(LivePlayerTest.withText(shown.requireView(), "Gun-ball cam"));

        View tabs = shown.requireView().findViewById(R.id.function_tabs);
        // The tab row is measured at exactly 2000 px wide and at most 200 px tall, then laid out
        // at that size, so its items have real bounds before one is found and clicked.
        tabs.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST));
        tabs.layout(0, 0, 2000, tabs.getMeasuredHeight());
        View album = LivePlayerTest.withText(tabs, page.getString(R.string.mine_cloudalbum));
        assertNotNull(album);
        while (album.getId() != R.id.tab_item) album = (View) album.getParent();
        // The click goes to the enclosing tab_item view, which the loop above reached by walking
        // up from the matched text, not to the text view itself.
        album.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(CloudAlbumActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("cam-005", opened.getStringExtra(".src"));
        // The album is expected with type 901 in ".ALBUM_TYPE"; if the extra were missing, the
        // default of 0 would be read and the check would fail.
        assertEquals(901, opened.getIntExtra(".ALBUM_TYPE", 0));
    }

    /**
     * The Switch tab of a camera whose settings offer turning it off: it turns the camera off through the
     * command channel (the camera and the cloud report it off, the tab offers Camera on and the players stop),
     * and back on.
     */
    @Test
    public void switchTabTurnsTheCameraOffAndBackOn() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LivePreviewActivity.class).putExtra(".src", "cam-005");
        LivePreviewActivity page = Robolectric.buildActivity(LivePreviewActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        MultiChannelLiveFragment shown = (MultiChannelLiveFragment) page.getSupportFragmentManager().findFragmentById(R.id.fragment_container);

        LivePlayerTest.tapTab(page, page.getString(R.string.operate_device_off));
        // Both conditions must hold before going on: the cloud's devicestatus for the camera reads
        // 0, and the tab's label has changed to Camera on.
        DHLoginActivityTest.waitWithClock(() -> cloudStatus("cam-005") == 0
                && LivePlayerTest.withText(shown.requireView(), page.getString(R.string.operate_device_on)) != null);
        // The command channel's record of the camera must also carry status 0, so the off state
        // reached the camera and not just the cloud.
        assertTrue(TCPBufferProxy.getCamera("cam-005").contains("\"status\":0"));
        // Once the camera is off, the main player must have left the playing state.
        assertNotEquals(CLXPlayerController.STATE_PLAYING, shown.getController().getPlayerView().getPlayerController().getPlayStatus());

        LivePlayerTest.tapTab(page, page.getString(R.string.operate_device_on));
        DHLoginActivityTest.waitWithClock(() -> cloudStatus("cam-005") == 1
                && LivePlayerTest.withText(shown.requireView(), page.getString(R.string.operate_device_off)) != null);
        // After turning back on, the channel's record shows status 1 and the main player is
        // playing again.
        assertTrue(TCPBufferProxy.getCamera("cam-005").contains("\"status\":1"));
        assertEquals(CLXPlayerController.STATE_PLAYING, shown.getController().getPlayerView().getPlayerController().getPlayStatus());
    }

    /** With the camera's own settings: the gun-ball camera's 41.0℃ is above its 35℃ bound, its 12% below its 20%. */
    @Test
    public void readingIsJudgedByTheCamerasOwnBounds() {
        LivePreviewActivity page = openGunBall();
        View overlay = page.findViewById(R.id.portrait_temper_and_humi);
        // The overlay's temperature icon becomes visible only once a reading has been applied, so
        // the levels are read after that.
        DHLoginActivityTest.waitWithClock(() -> overlay.findViewById(R.id.tv_temperature).getVisibility() == View.VISIBLE);
        // The test expects drawable level 1 on the temperature icon and level 2 on the humidity
        // icon for the camera's seeded readings.
        assertEquals(1, ((ImageView) overlay.findViewById(R.id.tv_temperature)).getDrawable().getLevel());
        assertEquals(2, ((ImageView) overlay.findViewById(R.id.tv_humidity)).getDrawable().getLevel());
    }

    /** The HD item: it reads the camera's quality (dvc_hdv3 Off: SD); HD chosen in its sheet is saved and read, also on a new page. */
    @Test
    public void hdItemReadsTheChosenQualityAlsoAfterReopening() {
        LivePreviewActivity page = openGunBall();
        View item = LivePlayerTest.withText(page.findViewById(R.id.function_group), page.getString(R.string.tip_ld));
        while (item.getTag() == null) item = (View) item.getParent();
        // The loop above climbs from the text showing the current quality (LD) to the first
        // ancestor with a tag, and that tagged item takes the click that opens the quality sheet.
        item.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // HD is picked from the sheet by searching the latest dialog's decor view for its text.
        LivePlayerTest.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), page.getString(R.string.tip_hd)).performClick();
        DHLoginActivityTest.waitWithClock(() -> LivePlayerTest.withText(page.findViewById(R.id.function_group), page.getString(R.string.tip_hd)) != null);
        // The choice must be saved in the cloud settings of cam-005: dvc_hdv3 under general now
        // holds "On".
        assertEquals("On", StandInCloud.state().getAsJsonObject("settings").getAsJsonObject("cam-005")
                .getAsJsonObject("general").getAsJsonObject("dvc_hdv3").get("value").getAsString());

        // A freshly built page must show HD as well, so the item reads the saved setting rather
        // than state kept by the first page.
        LivePreviewActivity again = openGunBall();
        assertNotNull(LivePlayerTest.withText(again.findViewById(R.id.function_group), page.getString(R.string.tip_hd)));
    }

    /** Formatting an unformatted card from its prompt (not on the background-format chipset): the progress circle goes when the format call returns. */
    @Test
    public void formatFromThePromptHidesTheProgressCircle() {
        LivePreviewActivity page = openGunBall();
        MultiChannelLiveFragment shown = (MultiChannelLiveFragment) page.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        SdcardStatusInfo card = new SdcardStatusInfo();
        card.status = 4;
        // A card with status 4 is passed straight into the fragment's refresh handler, together
        // with its view model and camera info, so the handler shows its format prompt.
        shown.onSdCardStatusRefresh$closeli(shown.getViewModel(), shown.getMCameraInfo(), card);
        // The prompt is kept in a variable because after confirming, the latest dialog is the
        // progress circle, not the prompt.
        android.app.Dialog prompt = ShadowDialog.getLatestDialog();
        prompt.findViewById(R.id.bt_confirm).performClick();
        DHLoginActivityTest.waitWithClock(() -> !prompt.isShowing());
        // The progress circle, now the latest dialog, must have closed once the format call
        // returned.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Shared by the tests that only need the opened gun-ball page.
     */
    private static LivePreviewActivity openGunBall() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LivePreviewActivity.class).putExtra(".src", "cam-005");
        LivePreviewActivity page = Robolectric.buildActivity(LivePreviewActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    /**
     * Scans the devices array in StandInCloud for the matching deviceid and returns its
     * devicestatus; -1 for an unknown id never equals 0 or 1, so a wait on it never passes.
     */
    private static int cloudStatus(String deviceId) {
        for (JsonElement device : StandInCloud.state().getAsJsonArray("devices")) {
            if (deviceId.equals(device.getAsJsonObject().get("deviceid").getAsString())) {
                return device.getAsJsonObject().get("devicestatus").getAsInt();
            }
        }
        return -1;
    }

    /** The gun-ball camera's two players: the gun (big) and the ball (small) both play the camera's stream. */
    @Test
    public void gunBallCameraPlaysItsGunAndBallPlayers() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LivePreviewActivity.class).putExtra(".src", "cam-005");
        LivePreviewActivity page = Robolectric.buildActivity(LivePreviewActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        MultiChannelLiveFragment shown = (MultiChannelLiveFragment) page.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        MultiChannelPlayerController controller = shown.getController();
        // The binder must be a gun-ball binder holding exactly two players, each with its own
        // player view, and both playing.
        assertTrue(controller.getPlayerBinder() instanceof NormalGunballPlayer);
        assertEquals(2, controller.getPlayerBinder().getPlayersCount());
        assertNotSame(controller.getPlayerView(), controller.getBallPlayerView());
        assertEquals(CLXPlayerController.STATE_PLAYING, controller.getPlayerView().getPlayerController().getPlayStatus());
        assertEquals(CLXPlayerController.STATE_PLAYING, controller.getBallPlayerView().getPlayerController().getPlayStatus());
    }

    /**
     * Full screen asks for landscape; turned as the phone turns (the page keeps its players), it
     * shows the function group over them, and its capture saves both lenses' pictures.
     */
    @Test
    public void fullScreenShowsTheLandscapeFunctionGroupWhoseCaptureSaves() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LivePreviewActivity.class).putExtra(".src", "cam-005");
        // The ActivityController is kept, not just the activity, so the test can deliver the
        // configuration change itself.
        ActivityController<LivePreviewActivity> turned = Robolectric.buildActivity(LivePreviewActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        MultiChannelLiveFragment shown = (MultiChannelLiveFragment) turned.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        View group = shown.requireView().findViewById(R.id.functionLandItemList);
        // In portrait the landscape function group starts hidden.
        assertEquals(View.GONE, group.getVisibility());

        View fullScreen = shown.requireView().findViewWithTag(com.arcsoft.privarex.dhlive.common.PlayerOperateMenu.FullScreen);
        assertTrue(fullScreen.isEnabled());
        fullScreen.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The click only requests landscape; Robolectric does not turn the screen, so the test
        // switches the qualifiers to landscape and delivers the new configuration itself.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, turned.get().getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+land");
        turned.configurationChange(turned.get().getResources().getConfiguration());
        shadowOf(Looper.getMainLooper()).idle();
        // The fragment found before the turn must still be attached, so the page kept its fragment
        // and players rather than building new ones.
        assertTrue(shown.isAdded());
        assertEquals(CLXPlayerController.STATE_PLAYING, shown.getController().getBallPlayerView().getPlayerController().getPlayStatus());
        assertEquals(View.VISIBLE, group.getVisibility());
        assertEquals(View.VISIBLE, group.findViewById(R.id.btnSoundHor).getVisibility());

        assertTrue(group.findViewById(R.id.btnCaptureHor).isEnabled());
        group.findViewById(R.id.btnCaptureHor).performClick();
        // The capture is done once the snapshot toast's text appears.
        DHLoginActivityTest.waitWithClock(() -> shown.getString(R.string.tip_snap_pic).equals(ShadowToast.getTextOfLatestToast()));
        File[] saved = new File(LiveUtils.getFilePath(shown.requireContext())).listFiles();
        assertNotNull(saved);
        // Exactly two files must be in the capture folder, one picture per lens.
        assertEquals(2, saved.length);
    }

    /** The system makes the screen again while the PTZ tab is open (a restored process): the tab's page is made again, with no crash. */
    @Test
    public void ptzTabIsMadeAgainByTheSystem() {
        // The PTZ fragment is added with four null arguments to a bare FragmentActivity, so no
        // camera or page is involved.
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new MultiChannelPtzFrag(null, null, null, null), "ptz").commitNow();
        // On recreation the fragment manager builds its fragments again itself, without these
        // arguments; the test passes if a MultiChannelPtzFrag comes back under its tag.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.get().getSupportFragmentManager().findFragmentByTag("ptz") instanceof MultiChannelPtzFrag);
    }
}
