package com.privarex.devicecomponents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.v2.clhttpclient.CloudTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.provider.CameraContract;
import cloud.CloudManager;
import cloudserver.StandInCloud;

/**
 * The device list comes from the stand-in cloud with names and online state, a refresh
 * picks up a camera added there, and the list survives a restart from the database.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceListLoadTest extends CloudTestSupport {

    @After
    public void releaseList() {
        DeviceListManager.getInstance().release();
    }

    private static List<CameraInfo> load() throws Exception {
        CompletableFuture<List<CameraInfo>> loaded = new CompletableFuture<>();
        DeviceListManager.getInstance().loadDeviceList(loaded::complete);
        return loaded.get(15, TimeUnit.SECONDS);
    }

    @Test
    public void showsTheAccountsCamerasAndPicksUpANewOne() throws Exception {
        CloudManager.getInstance().getAccountInfo().setToken(TOKEN);

        List<CameraInfo> cameras = load();

        // four cameras, the gun-ball camera, the NVR and its two channels (the cloud's channel list), the doorbell, the dash cam, the three-lens camera, the screen camera, the two merged-stream cameras, the portrait doorbell, the two low-power cameras (one in power-saving mode), the face camera, the sleeping low-power camera
        assertEquals(19, cameras.size());
        CameraInfo front = DeviceListManager.getInstance().findCamera("cam-001", Integer.MIN_VALUE);
        assertEquals("Front door", front.getName());
        assertTrue(front.isOnline());
        CameraInfo garden = DeviceListManager.getInstance().findCamera("cam-002", Integer.MIN_VALUE);
        assertFalse(garden.isOnline());
        assertEquals(CameraInfo.CameraStatus.CLDeviceInfoStatusOffline, garden.getCameraStatus());
        assertTrue(DeviceListManager.getInstance().findCamera("cam-003", Integer.MIN_VALUE).isPrivateShare());
        assertEquals("Shop counter", DeviceListManager.getInstance().findCamera("nvr-001", 1).getName());
        assertEquals(Integer.valueOf(2), DeviceListManager.getInstance().findCamera("nvr-001", Integer.MIN_VALUE).getNvrChannelCount());

        // a camera added to the account on the cloud shows up on the next refresh
        JsonObject added = StandInCloud.state().getAsJsonArray("devices").get(0).getAsJsonObject().deepCopy();
        added.addProperty("deviceid", "cam-010");
        added.addProperty("devicename", "Porch");
        StandInCloud.state().getAsJsonArray("devices").add(added);
        cameras = load();
        assertEquals(20, cameras.size());
        assertEquals("Porch", DeviceListManager.getInstance().findCamera("cam-010", Integer.MIN_VALUE).getName());
    }

    @Test
    public void listSurvivesRestartFromDatabase() throws Exception {
        CloudManager.getInstance().getAccountInfo().setToken(TOKEN);
        CameraContract.setPackageName(RuntimeEnvironment.getApplication().getPackageName());
        DeviceListManager.getInstance().setContext(RuntimeEnvironment.getApplication());
        load();
        DeviceListManager.getInstance().saveDevices();

        // a new start: the list comes back from device.cb once the background save is done
        long deadline = System.currentTimeMillis() + 5000;
        do {
            Thread.sleep(50);
            DeviceListManager.getInstance().release();
            DeviceListManager.getInstance().loadFromDb(RuntimeEnvironment.getApplication());
        } while (DeviceListManager.getInstance().copyDevices().size() < 19 && System.currentTimeMillis() < deadline);

        List<CameraInfo> restored = DeviceListManager.getInstance().copyDevices();
        assertEquals(19, restored.size());
        assertEquals("Front door", DeviceListManager.getInstance().findCamera("cam-001", Integer.MIN_VALUE).getName());
        assertTrue(DeviceListManager.getInstance().findCamera("cam-001", Integer.MIN_VALUE).isOnline());
        assertFalse(DeviceListManager.getInstance().findCamera("cam-002", Integer.MIN_VALUE).isOnline());
    }

    @Test
    public void withoutTokenReportsErrorAndLoadsNothing() {
        CloudManager.getInstance().getAccountInfo().setToken(null);
        List<Long> errors = new ArrayList<>();
        DeviceListManager.getInstance().setListener((DeviceCallback) Proxy.newProxyInstance(
                DeviceCallback.class.getClassLoader(), new Class<?>[]{DeviceCallback.class}, (proxy, method, args) -> {
                    if (method.getName().equals("getCameraListError")) {
                        errors.add((Long) args[0]);
                    }
                    return null;
                }));
        CompletableFuture<List<CameraInfo>> loaded = new CompletableFuture<>();
        DeviceListManager.getInstance().loadDeviceList(loaded::complete);
        assertEquals(1, errors.size());
        assertEquals(1004L, (long) errors.get(0));
        assertFalse(loaded.isDone());
    }

    @Test
    public void aSharedNvrKeepsTheOwnNvrsChannels() throws Exception {
        CloudManager.getInstance().getAccountInfo().setToken(TOKEN);
        // a friend's NVR shared with the account, beside its own Shop NVR
        JsonObject shared = null;
        for (int i = 0; i < StandInCloud.state().getAsJsonArray("devices").size(); i++) {
            JsonObject dev = StandInCloud.state().getAsJsonArray("devices").get(i).getAsJsonObject();
            if ("nvr-001".equals(dev.get("deviceid").getAsString())) {
                shared = dev.deepCopy();
            }
        }
        shared.addProperty("deviceid", "nvr-002");
        shared.addProperty("devicename", "Friend's NVR");
        shared.addProperty("owner", 1002);
        JsonArray with = new JsonArray();
        with.add(1001);
        shared.add("sharedWith", with);
        shared.addProperty("shareid", "share-nvr-002");
        shared.addProperty("shareToken", "stok-nvr-002");
        StandInCloud.state().getAsJsonArray("devices").add(shared);

        // each NVR's channel list (the account's, then the shared one's) reports the list
        CountDownLatch lists = new CountDownLatch(2);
        DeviceListManager.getInstance().loadDeviceList(devices -> lists.countDown());
        assertTrue(lists.await(15, TimeUnit.SECONDS));

        assertEquals("Shop counter", DeviceListManager.getInstance().findCamera("nvr-001", 1).getName());
        assertEquals("Shop counter", DeviceListManager.getInstance().findCamera("nvr-002", 1).getName());
    }
}
