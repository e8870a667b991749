/*
 * Tests PetFeederViewModel without any page, under a bare Application so the app's own Application
 * subclass does not run. Each test first edits StandInCloud's live state (extra feed events, the
 * online flag) before feeder() loads the seed list, so the loaded camera and later cloud reads see
 * those edits. It then hands the feeder's CameraInfo to updateCameraInfoFromServer and polls the
 * model's LiveData with await. After each test the device list and cloud manager are released.
 */
package com.arcsoft.privarex.petfeeder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.blankj.utilcode.util.Utils;
import com.google.gson.JsonObject;
import com.privarex.devicecomponents.CameraInfo;
import com.privarex.devicecomponents.DeviceListManager;
import com.tencent.mmkv.MMKV;
import com.v2.clhttpclient.CloudTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.function.Supplier;

import cloud.CloudManager;
import cloudserver.StandInCloud;

/**
 * The pet feeder's page model: today's servings are counted from the cloud's pet-feeder
 * timeline (earlier days left out); an offline feeder shows only its offline warning and offers no
 * manual feed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PetFeederViewModelTest extends CloudTestSupport {

    /**
     * Both singletons are released so the next test does not start with the list and cloud manager
     * this one set up.
     */
    @After
    public void releaseList() {
        DeviceListManager.getInstance().release();
        CloudManager.getInstance().release();
    }

    /**
     * Initializes MMKV and utilcode's Utils with the test application before loading the seed,
     * then looks up "pet-001" with -1 as the second argument; the result is not null-checked here.
     */
    private static CameraInfo feeder() throws Exception {
        MMKV.initialize(RuntimeEnvironment.getApplication());
        Utils.init(RuntimeEnvironment.getApplication());
        loadSeedCameras();
        return DeviceListManager.getInstance().findCamera("pet-001", -1);
    }

    /**
     * Returns the feeder's object from StandInCloud's live devices array itself, not a copy, so
     * properties and events added to it change what the cloud serves; it throws if the seed has no
     * "pet-001".
     */
    private static JsonObject feederOnCloud() {
        for (com.google.gson.JsonElement e : StandInCloud.state().getAsJsonArray("devices")) {
            if ("pet-001".equals(e.getAsJsonObject().get("deviceid").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no pet feeder in the seed");
    }

    /**
     * Appends one event of type 502 with count set to servings and equal start and end times, so
     * each call adds exactly servings to the day's total.
     */
    private static void feed(String id, int servings, long time) {
        JsonObject event = new JsonObject();
        event.addProperty("eventId", id);
        event.addProperty("eventType", 502);
        event.addProperty("count", servings);
        event.addProperty("startTime", time);
        event.addProperty("endTime", time);
        feederOnCloud().getAsJsonArray("events").add(event);
    }

    /**
     * Idles the main looper, then retries up to 100 times, 100 ms apart (about 10 s), until value
     * equals expected. It returns the last value instead of failing, so the caller's assertEquals
     * reports what was actually seen; expected must not be null, since equals is called on it.
     */
    private static <T> T await(Supplier<T> value, T expected) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 100 && !expected.equals(value.get()); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return value.get();
    }

    @Test
    public void countsTodaysServingsFromTheCloud() throws Exception {
        // the feeder fed twice today; the seed's feed of an earlier day is not counted
        feed("ev-pet-today-1", 2, earlierToday(1000));
        // Servings 2 + 1 give the expected total of 3.
        feed("ev-pet-today-2", 1, earlierToday(500));
        PetFeederViewModel model = new PetFeederViewModel();
        model.updateCameraInfoFromServer(feeder());

        // The name is read without await, so it must already be set when
        // updateCameraInfoFromServer returns.
        assertEquals("Pet feeder", model.getDeviceName().getValue());
        assertEquals(Integer.valueOf(3), await(() -> model.getTodayFeedCount().getValue(), 3));
    }

    @Test
    public void countsTodaysServingsOverTheCloudsPages() throws Exception {
        // 25 feeds today: the cloud hands them over in two pages (20, then 5)
        for (int i = 0; i < 25; i++) {
            // Each feed gets its own id and a time 1 ms apart (1000 + i), so none collide.
            feed("ev-pet-many-" + i, 1, earlierToday(1000 + i));
        }
        PetFeederViewModel model = new PetFeederViewModel();
        model.updateCameraInfoFromServer(feeder());

        // The count reaches 25 only if both pages are read; stopping after the first page would
        // leave it at 20.
        assertEquals(Integer.valueOf(25), await(() -> model.getTodayFeedCount().getValue(), 25));
    }

    @Test
    public void emptyFeederWarnsOfNoFood() throws Exception {
        CameraInfo feeder = feeder();
        // The feeder is set to 0 through TCPBufferProxy after the list is loaded and before the
        // model reads it; the model must then report FOOD_SHORTAGE as its only event.
        com.arcsoft.fullrelayjni.TCPBufferProxy.setFeeder("pet-001", 0);
        PetFeederViewModel model = new PetFeederViewModel();
        model.updateCameraInfoFromServer(feeder);

        assertEquals(Collections.singletonList(PetFeederEvent.FOOD_SHORTAGE),
                await(() -> model.getEventList().getValue(), Collections.singletonList(PetFeederEvent.FOOD_SHORTAGE)));
    }

    @Test
    public void offlineFeederShowsItsWarningAndNoManualFeed() throws Exception {
        // The offline flag is written before feeder() loads the list, so the loaded camera already
        // carries it.
        feederOnCloud().addProperty("online", 0);
        PetFeederViewModel model = new PetFeederViewModel();
        // The empty observer keeps getManualFeedEnable active while the update runs, so the value
        // read at the end was computed.
        model.getManualFeedEnable().observeForever(enabled -> { });
        model.updateCameraInfoFromServer(feeder());

        assertEquals(Collections.singletonList(PetFeederEvent.DEVICE_OFFLINE),
                await(() -> model.getEventList().getValue(), Collections.singletonList(PetFeederEvent.DEVICE_OFFLINE)));
        assertEquals(Integer.valueOf(PetFeederViewModel.DEVICE_STATUS_OFFLINE), model.getDeviceStatus().getValue());
        // Read directly once the event list has settled to the offline warning.
        assertFalse(model.getManualFeedEnable().getValue());
    }
}
