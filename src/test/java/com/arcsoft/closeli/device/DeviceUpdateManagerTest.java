package com.arcsoft.closeli.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.arcsoft.closeli.login.DHLoginActivityTest;
import com.arcsoft.privarex.utils.ex.FlowExKt;
import com.privarex.devicecomponents.CameraInfo;
import com.privarex.devicecomponents.DeviceListManager;
import com.privarex.devicecomponents.FirmwareUpdater;
import com.tencent.mmkv.MMKV;
import com.v2.clhttpclient.CloudTestSupport;
import com.v2.clhttpclient.api.model.DeviceUpdateInfo;
import com.v3.clsdk.model.DownloadProgressInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.device.UpdateStatus;
import cloud.CloudManager;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

/**
 * The firmware check asks the cloud for each camera: an older firmware than its model's latest gets
 * an update (with its url), an up-to-date one none.
 * A camera's firmware update started from the list: the update command reaches no camera (no session
 * is open here), so no progress comes, the download watchdog ends it and the camera's update status drops back.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceUpdateManagerTest extends CloudTestSupport {

    /** A tile shown by an earlier test keeps a status wrapper for its camera; the list's release drops it. */
    @Before
    @After
    public void releaseList() {
        DeviceUpdateManager.INSTANCE.release();
        DeviceListManager.getInstance().release();
    }

    @Test
    public void updateOfACameraThatDoesNotAnswerTimesOut() throws Exception {
        // the app starts MMKV in IPCamApplication.onCreate
        MMKV.initialize(RuntimeEnvironment.getApplication());
        loadSeedCameras();
        CameraInfo front = DeviceListManager.getInstance().findCamera("cam-001", Integer.MIN_VALUE);

        CoroutineScope scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getUnconfined());
        List<String> heard = new ArrayList<>();
        FlowExKt.collect(DeviceUpdateManager.INSTANCE.getDownloadTimeoutEvent(), scope, EmptyCoroutineContext.INSTANCE,
                (srcId, continuation) -> {
                    heard.add(srcId);
                    return Unit.INSTANCE;
                });
        FlowExKt.collect(DeviceUpdateManager.INSTANCE.getStartEvent(), scope, EmptyCoroutineContext.INSTANCE,
                (srcId, continuation) -> {
                    heard.add("start " + srcId);
                    return Unit.INSTANCE;
                });

        DeviceUpdateManager.INSTANCE.updateCamera(front);
        assertEquals(UpdateStatus.DOWNLOADING, DeviceUpdateManager.INSTANCE.getDeviceUpdateStatus(front));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(91));
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(front.isDownloading());
        // a tile's status wrapper (a list page of an earlier test may still show one) re-reads the camera on an IO thread
        DHLoginActivityTest.waitFor(() -> DeviceUpdateManager.INSTANCE.getDeviceUpdateStatus(front) == UpdateStatus.NO_UPDATE);
        assertEquals(UpdateStatus.NO_UPDATE, DeviceUpdateManager.INSTANCE.getDeviceUpdateStatus(front));
        assertEquals(List.of("start cam-001", "cam-001"), heard);
        CoroutineScopeKt.cancel(scope, null);
    }

    @Test
    public void updateCheckFindsOnlyTheOlderFirmware() throws Exception {
        CloudManager.getInstance().getAccountInfo().setToken(TOKEN);
        DeviceUpdateManager.CheckUpdateResult result = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> DeviceUpdateManager.INSTANCE.checkCamerasUpdate(
                        List.of("cam-001", "cam-002"), List.of(1, 2, 3), false, false, false, continuation));

        assertEquals(2, result.getResults().size());
        DeviceUpdateInfo older = result.getResults().get(0);
        assertEquals("cam-001", older.getSrcId());
        assertEquals(DeviceUpdateInfo.UpdateType.Available, older.getUpdateType());
        assertEquals("2.1.0", older.getNewServiceVersion());
        assertEquals("/firmware/C20-2.1.0.bin", older.getUpdateUrl());
        DeviceUpdateInfo current = result.getResults().get(1);
        assertEquals("cam-002", current.getSrcId());
        assertEquals(DeviceUpdateInfo.UpdateType.NotAvailable, current.getUpdateType());
        assertNull(current.getUpdateUrl());
    }

    @Test
    public void anInstallThatIsCalledOffStopsReportingProgress() throws Exception {
        CameraInfo camera = new CameraInfo();
        camera.setSrcId("cam-001");
        List<Integer> progress = new CopyOnWriteArrayList<>();
        camera.addUpdateCallback(new FirmwareUpdater.UpdateListener() {
            @Override public void onStart(String data) {}
            @Override public void onStartUpdate(String data, int updateType, String remoteFWVer, String updateFWLog) {}
            @Override public void onProgressChanged(String data, int percentage) { progress.add(percentage); }
            @Override public void onCompleted(String data) {}
            @Override public void onFailed(String data, int reason) {}
            @Override public void onDownloadingTimeout(String data) {}
            @Override public void onInstallingTimeout(String data) {}
        });
        // the download is complete: the camera installs, and the updater estimates the install's progress
        camera.setDownloadProgressInfo(DownloadProgressInfo.parse("cam-001", 100, 100, Integer.MIN_VALUE));
        DHLoginActivityTest.waitFor(() -> !progress.isEmpty());

        // the camera reports the update ended: no update runs, and no more progress is reported
        camera.resetUpdateStatus();
        int reported = progress.size();
        Thread.sleep(2500);
        assertEquals(reported, progress.size());
    }
}
