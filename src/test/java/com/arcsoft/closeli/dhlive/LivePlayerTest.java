package com.arcsoft.closeli.dhlive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.WindowManagerGlobal;

import app.device.DeviceMessageDispatcher;
import com.arcsoft.privarex.AppSetting;
import com.github.mikephil.charting.charts.LineChart;

import com.arcsoft.closeli.R;
import com.arcsoft.closeli.dhlive.presenter.LivePlayerPresent;
import com.arcsoft.closeli.utils.SystemUtils;
import com.arcsoft.fullrelayjni.TCPBufferProxy;
import com.arcsoft.privarex.dhlive.PromptFormatSDCardDialog;
import com.arcsoft.privarex.dhlive.LivePreviewActivity;
import com.arcsoft.privarex.dhmain.task.TempHumiTask;
import com.blankj.utilcode.util.Utils;
import com.privarex.devicecomponents.CameraInfo;
import com.privarex.devicecomponents.DeviceListManager;
import com.tencent.mmkv.MMKV;
import com.v2.clhttpclient.CloudTestSupport;
import com.v2.clsdk.player.CLXPlayerController;
import com.v2.clsdk.player.CLXPlayerView;
import com.v3.clsdk.model.XmppResponse;

import device.CameraListener;
import dispatcher.CameraMessageDispatcher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.arcsoft.closeli.login.DHLoginActivityTest;
import com.arcsoft.closeli.dhlive.LiveMenu.LiveFunctionMenu;

import org.robolectric.shadows.ShadowDialog;

import cloudserver.StandInCloud;

import java.io.File;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import cloud.CloudManager;

/**
 * The live player: an online camera's live view plays through its relay session, capture
 * gives the picture; an offline camera's session does not open. The layer's items over the player mute
 * and capture act on it.
 */
@RunWith(RobolectricTestRunner.class)
public class LivePlayerTest extends CloudTestSupport {

    @Before
    public void startStore() throws Exception {
        // the consent's SDK start, which also starts the device session layer the player opens its stream on
        SystemUtils.initSDKAfterAcceptPermission();
        MMKV.initialize(RuntimeEnvironment.getApplication());
        Utils.init(RuntimeEnvironment.getApplication());
        loadSeedCameras();
    }

    @After
    public void releaseList() {
        DeviceListManager.getInstance().release();
        CloudManager.getInstance().release();
    }

    private static LiveFragment open(String srcId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LivePreviewActivity.class).putExtra(".src", srcId);
        LivePreviewActivity page = Robolectric.buildActivity(LivePreviewActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return (LiveFragment) page.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void onlineCameraPlaysAndCapturesItsPicture() {
        LivePlayerPresent player = open("cam-001").getMLivePlayerPresenter();
        CLXPlayerController controller = player.getPlayerController();

        assertEquals(CLXPlayerController.STATE_PLAYING, controller.getPlayStatus());
        assertTrue(player.getPlayerView().getStreamSession().isOnline());
        Bitmap frame = controller.captureFrame();
        assertEquals(1280, frame.getWidth());
        assertEquals(720, frame.getHeight());
        assertEquals(frame.getPixel(0, 0), frame.getPixel(1279, 719));
    }

    /** The live page's temperature and humidity: the camera's reading, asked of the camera, shows and opens in its dialog. */
    @Test
    public void livePageShowsTheCamerasTemperatureAndHumidity() {
        LiveFragment live = open("cam-001");
        View overlay = live.requireView().findViewById(R.id.temperature_and_humidity);
        DHLoginActivityTest.waitWithClock(() -> overlay.findViewById(R.id.tv_temperature).getVisibility() == View.VISIBLE);
        overlay.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(withText(dialog, "23.5℃"));
        assertNotNull(withText(dialog, "48.0%"));
    }

    /**
     * With two cameras' readings: the device list asks every camera at once, and Front door answers
     * later than the gun-ball camera, as a slower camera does; each camera keeps its own reading (Front door 23.5℃,
     * the gun-ball camera 41.0℃), which its page shows.
     */
    @Test
    public void eachCamerasPageShowsItsOwnReading() {
        CountDownLatch frontAnswered = new CountDownLatch(1);
        CameraListener slowFrontDoor = new CameraListener() {
            @Override
            public void onCameraMessage(CameraEvent event, Object data, Map<String, String> param) {
                String answer = data instanceof XmppResponse ? ((XmppResponse) data).getMessage() : "";
                long end = System.currentTimeMillis() + 5000;
                if (answer.contains("\"curtemper\":23.5")) {
                    frontAnswered.countDown();
                    while (TempHumiTask.INSTANCE.getDeviceTemperHumiMap(camera("cam-005")) == null && System.currentTimeMillis() < end) {
                        SystemClock.sleep(10);
                    }
                } else if (answer.contains("\"curtemper\":41")) {
                    try { frontAnswered.await(5, TimeUnit.SECONDS); } catch (InterruptedException e) { throw new RuntimeException(e); }
                }
            }

            @Override
            public void onCameraOnline(String srcId, String deviceName, Object source) {
            }

            @Override
            public void onCameraOffline(String srcId, String deviceName, Object source) {
            }
        };
        CameraMessageDispatcher.getInstance().addListener(slowFrontDoor);
        try {
            TempHumiTask.INSTANCE.startUpdateCameraTempHumi(DeviceListManager.getInstance().copyDevices());
            DHLoginActivityTest.waitWithClock(() -> TempHumiTask.INSTANCE.getDeviceTemperHumiMap(camera("cam-001")) != null);
            TempHumiTask.INSTANCE.stop();
        } finally {
            CameraMessageDispatcher.getInstance().removeListener(slowFrontDoor);
        }
        assertTrue(TempHumiTask.INSTANCE.getDeviceTemperHumiMap(camera("cam-001")).contains("\"curtemper\":23.5"));
        assertTrue(TempHumiTask.INSTANCE.getDeviceTemperHumiMap(camera("cam-005")).contains("\"curtemper\":41"));

        assertNotNull(withText(readingDialog("cam-005"), "41.0℃"));
        assertNotNull(withText(readingDialog("cam-001"), "23.5℃"));
    }

    private static CameraInfo camera(String srcId) {
        return DeviceListManager.getInstance().findCamera(srcId, Integer.MIN_VALUE);
    }

    /** Opens the camera's live page and taps its temperature and humidity overlay; the dialog it opens. */
    private static View readingDialog(String srcId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LivePreviewActivity.class).putExtra(".src", srcId);
        LivePreviewActivity page = Robolectric.buildActivity(LivePreviewActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        page.findViewById(R.id.temperature_and_humidity).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** A sleeping low-power camera's page shows it asleep; a tap on the overlay wakes it through the cloud and it plays. */
    @Test
    public void sleepingCameraWakesFromItsPageAndPlays() {
        LiveFragment live = open("lp-003");
        LivePlayerPresent player = live.getMLivePlayerPresenter();
        TextView overlay = live.requireView().findViewById(R.id.device_status_view);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.device_status_sleep), overlay.getText().toString());

        overlay.performClick();
        DHLoginActivityTest.waitWithClock(() -> player.getPlayerController().getPlayStatus() == CLXPlayerController.STATE_PLAYING);
        assertEquals(View.GONE, overlay.getVisibility());
        assertFalse(TCPBufferProxy.isAsleep("lp-003"));
    }

    @Test
    public void offlineCamerasSessionFails() {
        CameraInfo garden = DeviceListManager.getInstance().findCamera("cam-002", Integer.MIN_VALUE);
        CLXPlayerView view = new CLXPlayerView(RuntimeEnvironment.getApplication());
        view.init(false, true, garden, false);
        view.getPlayerController().preparePlayer();

        assertEquals(CLXPlayerController.STATE_ERROR, view.getPlayerController().getPlayStatus());
    }

    /** The Sound and Capture items on the player's bottom bar act on the player. */
    @Test
    public void muteAndCaptureItemsActOnThePlayer() {
        LiveFragment live = open("cam-001");
        LivePlayerPresent player = live.getMLivePlayerPresenter();
        boolean wasMute = player.isMute();

        View sound = item(live, R.string.live_menu_sound);
        sound.performClick();
        assertEquals(!wasMute, player.isMute());
        assertEquals(wasMute ? 1f : 0f, player.getPlayerController().getMediaPlayer().getVolume(), 0f);
        // the item shows the sound on, and answers again
        assertEquals(wasMute, sound.isSelected());
        assertTrue(sound.isEnabled());

        item(live, R.string.live_menu_capture).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(live.getString(R.string.tip_snap_pic), ShadowToast.getTextOfLatestToast());
        File[] saved = new File(LiveUtils.getFilePath(live.requireContext())).listFiles();
        assertNotNull(saved);
        assertTrue(saved.length > 0);
    }

    /** Full screen turns the page to landscape, where the title bar shows the camera's reading; Back turns it back. */
    @Test
    public void fullScreenItemShowsTheLandscapePageWithItsReadingAndBackTurnsItBack() {
        LiveFragment live = open("cam-001");
        View overlay = live.requireView().findViewById(R.id.temperature_and_humidity);
        DHLoginActivityTest.waitWithClock(() -> overlay.findViewById(R.id.tv_temperature).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, overlay.getVisibility());

        item(live, R.string.live_menu_full_screen).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, live.requireActivity().getRequestedOrientation());
        assertEquals(View.VISIBLE, overlay.getVisibility());

        live.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, live.requireActivity().getRequestedOrientation());
        assertFalse(live.requireActivity().isFinishing());
    }

    /** The quality item offers the camera's qualities (dvc_hdv3); the one chosen is saved on the cloud and shown. */
    @Test
    public void qualityItemOffersTheCamerasQualitiesAndSavesTheOneChosen() {
        LiveFragment live = open("cam-001");
        TextView quality = live.requireView().findViewById(R.id.txt_hd);
        DHLoginActivityTest.waitWithClock(() -> quality.getVisibility() == View.VISIBLE);
        assertEquals(live.getString(R.string.tip_ld), quality.getText().toString());

        quality.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), live.getString(R.string.tip_hd)).performClick();
        DHLoginActivityTest.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return live.getString(R.string.tip_hd).contentEquals(quality.getText());
        });
        assertEquals("On", StandInCloud.state().getAsJsonObject("settings").getAsJsonObject("cam-001")
                .getAsJsonObject("general").getAsJsonObject("dvc_hdv3").get("value").getAsString());
    }

    /**
     * The grid under the player shows the camera's functions; its light item's sheet sets the light on the
     * cloud, its temperature and humidity item switches that setting there and shows it off.
     */
    @Test
    public void gridsLightAndTemperatureItemsSetTheCamerasSettings() {
        LiveFragment live = open("cam-001");
        View light = withText(live.requireView(), live.getString(R.string.live_menu_light));
        assertNotNull(withText(live.requireView(), live.getString(R.string.siren)));
        ((View) light.getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Dialog sheet = ShadowDialog.getLatestDialog();
        withText(sheet.getWindow().getDecorView(), live.getString(R.string.setting_monitor_close_item)).performClick();
        DHLoginActivityTest.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return live.getString(R.string.toast_light_off).equals(ShadowToast.getTextOfLatestToast());
        });
        assertEquals("0", StandInCloud.state().getAsJsonObject("settings").getAsJsonObject("cam-001")
                .getAsJsonObject("general").getAsJsonObject("light").get("value").getAsString());
        assertEquals(0, LiveFunctionMenu.MenuLightBottom.getImgLevel());

        View tempHumi = (View) withText(live.requireView(), live.getString(R.string.live_menu_temper_humi)).getParent();
        assertTrue(tempHumi.isSelected());
        tempHumi.performClick();
        DHLoginActivityTest.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return !((View) withText(live.requireView(), live.getString(R.string.live_menu_temper_humi)).getParent()).isSelected();
        });
        assertEquals("Off", StandInCloud.state().getAsJsonObject("settings").getAsJsonObject("cam-001")
                .getAsJsonObject("general").getAsJsonObject("dvc_tempHumi").get("value").getAsString());
    }

    /** The grid's Turn off item turns the camera off through its command channel, so the item offers Turn on; that turns it back on. */
    @Test
    public void gridsCameraItemTurnsTheCameraOffAndBackOn() {
        LiveFragment live = open("cam-001");
        ((View) withText(live.requireView(), live.getString(R.string.live_menu_camera_off)).getParent()).performClick();
        DHLoginActivityTest.waitWithClock(() -> withText(live.requireView(), live.getString(R.string.live_menu_camera_on)) != null);
        assertTrue(TCPBufferProxy.getCamera("cam-001").contains("\"status\":0"));
        // the player shows the camera turned off, and its items do not answer
        TextView status = live.requireView().findViewById(R.id.device_status_view);
        assertEquals(View.VISIBLE, status.getVisibility());
        assertEquals(live.getString(R.string.device_status_off), status.getText().toString());
        assertFalse(item(live, R.string.live_menu_capture).isEnabled());

        ((View) withText(live.requireView(), live.getString(R.string.live_menu_camera_on)).getParent()).performClick();
        DHLoginActivityTest.waitWithClock(() -> withText(live.requireView(), live.getString(R.string.live_menu_camera_off)) != null);
        assertTrue(TCPBufferProxy.getCamera("cam-001").contains("\"status\":1"));
        // turned on, it plays again
        DHLoginActivityTest.waitWithClock(() -> item(live, R.string.live_menu_capture).isEnabled());
        assertEquals(View.GONE, status.getVisibility());
    }

    /** The grid's record item records the live stream until tapped again; the recording is saved. */
    @Test
    public void recordItemRecordsUntilTappedAgainAndSaves() {
        LiveFragment live = open("cam-001");
        ((View) withText(live.requireView(), live.getString(R.string.live_menu_record)).getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View recording = withText(live.requireView(), live.getString(R.string.recording));
        assertNotNull(recording);
        // the time recorded runs over the player
        View recordTime = live.requireView().findViewById(R.id.ll_record_view);
        assertEquals(View.VISIBLE, recordTime.getVisibility());

        ((View) recording.getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(live.getString(R.string.live_record_success), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, recordTime.getVisibility());
        assertNotNull(withText(live.requireView(), live.getString(R.string.live_menu_record)));
        File[] saved = new File(LiveUtils.getRecordDir(live.requireContext())).listFiles((dir, name) -> name.endsWith(".mp4"));
        assertEquals(1, saved.length);
    }

    /** Holding the grid's talk item talks to the camera over its live session; letting go ends it. */
    @Test
    public void holdingTalkItemTalksUntilLetGo() {
        LiveFragment live = open("cam-001");
        View talk = (View) withText(live.requireView(), live.getString(R.string.live_menu_talk)).getParent();
        View image = talk.findViewById(R.id.image);
        image.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        CameraInfo camera = live.getMLivePlayerPresenter().getCameraInfo();
        assertTrue(camera.isAudioTalking());
        assertTrue(talk.isSelected());

        image.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(camera.isAudioTalking());
        assertFalse(talk.isSelected());
    }

    /** A card the camera finds unformatted (status 4) brings the format prompt; its confirm formats the card. */
    @Test
    public void unformattedCardIsFormattedFromThePrompt() {
        TCPBufferProxy.setSdCard("cam-001", "{\"status\":4,\"total\":100,\"remain\":0,\"format\":0,\"otherDocumentsFlag\":0,\"storageStatus\":0}");
        open("cam-001");
        DHLoginActivityTest.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return ShadowDialog.getLatestDialog() instanceof PromptFormatSDCardDialog && ShadowDialog.getLatestDialog().isShowing();
        });
        Dialog prompt = ShadowDialog.getLatestDialog();
        prompt.findViewById(R.id.bt_confirm).performClick();
        DHLoginActivityTest.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return !prompt.isShowing();
        });
        assertTrue(TCPBufferProxy.getSdCard("cam-001").contains("\"status\":3"));
    }

    /**
     * With the debug flag on, a tap on the title shows the network check over the page; the
     * camera's frame reports fill its chart, Quit takes it off.
     */
    @Test
    public void titleTapShowsTheNetworkCheckFedByTheCamerasFrameReports() {
        AppSetting.INSTANCE.setCollectIFrameNetCheck(true);
        DeviceMessageDispatcher.INSTANCE.register();
        try {
            LiveFragment live = open("cam-001");
            live.requireView().findViewById(R.id.txt_title_name).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            View overlay = null;
            for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
                View window = WindowManagerGlobal.getInstance().getRootView(name);
                if (window.findViewById(R.id.lineChart) != null) overlay = window;
            }
            assertNotNull(overlay);
            // the playing camera's frame reports (each second) reach the chart
            LineChart chart = overlay.findViewById(R.id.lineChart);
            DHLoginActivityTest.waitFor(() -> {
                shadowOf(Looper.getMainLooper()).idle();
                return chart.getData().getDataSetByIndex(0).getValues().size() >= 2;
            });
            overlay.findViewById(R.id.btnQuit).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(overlay.getParent());
        } finally {
            AppSetting.INSTANCE.setCollectIFrameNetCheck(false);
            DeviceMessageDispatcher.INSTANCE.unregister();
        }
    }

    /** The control on the player's layer that reads out the text. */
    private static View item(LiveFragment live, int text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        live.requireView().findViewsWithText(found, live.getString(text), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return found.get(0);
    }

    /** The first view under view showing text, or null. */
    public static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Lays out the multi-channel page's tab strip (wide enough for every tab) and taps the tab showing text. */
    public static void tapTab(android.app.Activity page, String text) {
        View tabs = page.findViewById(R.id.function_tabs);
        tabs.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST));
        tabs.layout(0, 0, 2000, tabs.getMeasuredHeight());
        View tab = withText(tabs, text);
        while (tab.getId() != R.id.tab_item) tab = (View) tab.getParent();
        tab.performClick();
    }
}
