/*
 * Checks two ways a camera's state reaches the screen. The first test loads the seed cameras,
 * registers the dispatcher's device callbacks and subscribes a page to cam-001's status. It then
 * sends offline and online reports through CameraMessageDispatcher, waiting each time for the
 * latest collected state to change. The second test builds a CameraInfo by hand and runs
 * convertCurrentState through the power mode, initialising and firmware-update cases. waitFor
 * idles the main looper between checks so that work posted there can run.
 */
package com.arcsoft.privarex.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.activity.ComponentActivity;

import com.privarex.devicecomponents.CameraInfo;
import com.privarex.devicecomponents.DeviceListManager;
import com.v2.clhttpclient.CloudTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import com.arcsoft.privarex.utils.ex.InitializingDeviceDataKt;
import com.v2.settings.bean.GeneralBean;
import com.v2.settings.bean.SettingProfile;
import com.v2.settings.bean.SupportValue;

import app.device.DeviceState;
import dispatcher.CameraMessageDispatcher;
import kotlin.Unit;

/**
 * A camera's online and offline reports travel from the device layer through the device
 * list to the event bus, and the camera's status flow shows them.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceEventDispatcherTest extends CloudTestSupport {

    @After
    public void releaseList() {
        // The device list is a process-wide singleton, released so the seed cameras do not carry
        // into other tests.
        DeviceListManager.getInstance().release();
    }

    /**
     * Polls for up to 10 seconds (now plus 10_000 ms), idling the main looper and sleeping 20 ms
     * each round so posted and background work can progress.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Checks once more after the loop, so a deadline that passed with the condition still
        // false fails the test instead of returning quietly.
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void offlineAndOnlineReportsReachTheCameraStatus() throws Exception {
        loadSeedCameras();
        // Hooks the dispatcher up before any report is sent, so the reports dispatched below have
        // somewhere to go.
        DeviceEventDispatcher.INSTANCE.initDeviceEventCallBack();

        ComponentActivity page = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        // The callback may add states from another thread while the waits read the list, so a
        // copy-on-write list keeps the reads consistent.
        List<DeviceState> shown = new CopyOnWriteArrayList<>();
        DeviceEventDispatcher.INSTANCE.collectDeviceStatus("cam-001", page, status -> {
            shown.add(status);
            return Unit.INSTANCE;
        });
        // Before any report, the first collected states come from the loaded list, where cam-001
        // must end up ONLINE.
        waitFor(() -> !shown.isEmpty() && shown.get(shown.size() - 1) == DeviceState.ONLINE);
        // the status listens from a background coroutine: a report sent before it listens is not seen
        waitFor(() -> DeviceEventDispatcher.INSTANCE.getOnLineEvent().getSubscriptionCount().getValue() > 0
                && DeviceEventDispatcher.INSTANCE.getOffLineEvent().getSubscriptionCount().getValue() > 0);

        CameraMessageDispatcher dispatcher = CameraMessageDispatcher.getInstance();
        // The fourth argument, false, reports cam-001 offline; the dispatcher's own listener and
        // callback lists are passed back in for delivery.
        dispatcher.dispatchOnlineState("cam-001", "cam-001", null, false, dispatcher.getListeners(), dispatcher.getCallbacks());
        waitFor(() -> shown.get(shown.size() - 1) == DeviceState.OFFLINE);
        // The dispatcher's stored status must agree with what the flow delivered.
        assertEquals(DeviceState.OFFLINE, DeviceEventDispatcher.INSTANCE.getDeviceStatus("cam-001"));

        // The same report with true must bring the collected state back to ONLINE.
        dispatcher.dispatchOnlineState("cam-001", "cam-001", null, true, dispatcher.getListeners(), dispatcher.getCallbacks());
        waitFor(() -> shown.get(shown.size() - 1) == DeviceState.ONLINE);
    }

    @Test
    public void tileStateRules() {
        // The camera is built by hand, offline and under its own srcId, so the rules are checked
        // without the loaded list.
        CameraInfo camera = new CameraInfo();
        camera.setSrcId("cam-rules");
        camera.setOnline(false);
        SettingProfile profile = new SettingProfile();
        profile.general = new GeneralBean();
        profile.general.dvc_perfmode = new SupportValue<>();
        // support = 1 makes the performance-mode setting available; value then picks the mode, 0
        // for power saving and 1 for performance.
        profile.general.dvc_perfmode.support = 1;
        profile.general.dvc_perfmode.value = 0;
        camera.setSettingProfile(profile);
        // an offline camera in power-saving mode sleeps; in performance mode it is offline
        assertEquals(DeviceState.SLEEP, InitializingDeviceDataKt.convertCurrentState(camera));
        profile.general.dvc_perfmode.value = 1;
        assertEquals(DeviceState.OFFLINE, InitializingDeviceDataKt.convertCurrentState(camera));
        // a camera that just started initialising is shown as such while it is offline
        InitializingDeviceDataKt.deviceStartInitialize("cam-rules");
        assertEquals(DeviceState.Initializing, InitializingDeviceDataKt.convertCurrentState(camera));
        // off for a firmware update, unless it already reports online again
        camera.setDeviceStatus(CameraInfo.STATUS_OFF_BY_UPDATE);
        // A firmware-update status outranks initialising while the camera is offline, and setting
        // online true then outranks both.
        assertEquals(DeviceState.OFF_BY_UPDATE, InitializingDeviceDataKt.convertCurrentState(camera));
        camera.setOnline(true);
        assertEquals(DeviceState.ONLINE, InitializingDeviceDataKt.convertCurrentState(camera));
    }
}
