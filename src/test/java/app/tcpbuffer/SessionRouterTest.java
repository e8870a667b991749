package app.tcpbuffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.arcsoft.closeli.IPCamApplication;
import com.arcsoft.closeli.utils.EncryptPreference;
import com.arcsoft.closeli.utils.SystemUtils;
import com.arcsoft.fullrelayjni.TCPBufferProxy;
import com.arcsoft.privarex.Privarex;
import com.privarex.devicecomponents.DeviceListManager;
import com.v2.clhttpclient.CloudTestSupport;
import com.v2.clhttpclient.api.model.AccountInfo;
import com.v3.clsdk.model.CLXMsgParam;
import com.v3.clsdk.model.XmppSettingsRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import cloud.CloudManager;
import cloudserver.StandInCloud;
import device.CameraSession;
import util.AppUtils;
import wss.WssKeyManager;

/** The relay connect that follows login (ApplicationManager, app back in front), against the stand-in relay library: no lookup server is reachable, and a session reaches only a camera the stand-in cloud lists at a relay. */
@RunWith(RobolectricTestRunner.class)
public class SessionRouterTest extends CloudTestSupport {

    @Before
    public void signedIn() {
        SessionRouter.getInstance().release();
        AccountInfo account = CloudManager.getInstance().getAccountInfo();
        account.setAccount("demo@example.com");
        account.setToken(TOKEN);
        account.setUnifiedId("uid-1001");
        account.setUid(1001);
    }

    @After
    public void tearDown() {
        SessionRouter.getInstance().release();
        CloudManager.getInstance().logout();
        DeviceListManager.getInstance().release();
        Privarex.uninit();
    }

    @Test
    public void appBackInFrontConnectsRelayAfterLogin() {
        EncryptPreference.getInstance(IPCamApplication.getContext(), "GeneralInfo").putBoolean("SHOW_PRIVACY_POLICY", true).commit();
        SystemUtils.initSDKAfterAcceptPermission();
        SessionRouter router = SessionRouter.getInstance();
        assertFalse(router.isConnected());

        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        process.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS); // suspended
        process.handleLifecycleEvent(Lifecycle.Event.ON_START); // back in front: connectRouter

        assertTrue(router.isConnected());
        assertTrue(TCPBufferProxy.isInitialized()); // the relay library was started for the connect
        assertTrue(WssKeyManager.getInstance().getRefreshing());
        // no lookup server answers here: the account's websocket stays closed, commands fail
        assertFalse(TCPBufferManager.getInstance().isConnected());
        assertEquals(-1, router.getTcpManager().sendMessage(new CLXMsgParam("cam1"), new XmppSettingsRequest(1793, 99)));
    }

    @Test
    public void connectBeforeInitWaitsForInit() {
        SessionRouter router = SessionRouter.getInstance();
        router.connectRouter("demo@example.com", "", "uid-1001", "tok-1001-demo", "", false);
        assertFalse(router.isConnected());

        SystemUtils.initSDKAfterAcceptPermission();
        Looper routerLooper = null;
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if ("CLSessionRouterThread".equals(looper.getThread().getName()) && looper.getThread().isAlive()) {
                routerLooper = looper;
            }
        }
        shadowOf(routerLooper).idleFor(Duration.ofSeconds(2)); // the waiting request is replayed
        assertTrue(router.isConnected());
    }

    /** The cloud's relay entry of a camera (address and stream key) reaches its open live and download sessions. */
    @Test
    public void relayInfoOfTheDeviceListReachesOpenSessions() throws Exception {
        SystemUtils.initSDKAfterAcceptPermission();
        SessionRouter router = SessionRouter.getInstance();
        // the sessions are opened as the camera's player opens them, under the camera's share id from the list
        loadDeviceList();
        String shareId = DeviceListManager.getInstance().findCamera("cam-001", Integer.MIN_VALUE).getShareId();
        CameraSession live = router.getTcpSession("cam-001", 0, null, "lookup", "", 0, true, shareId, false, null, null, null, 0, null, null,
                Integer.MIN_VALUE, AppUtils.ChannelConstants.CHANNELNAME_NULL, null, 0);
        CameraSession download = router.getDownloadSession(IPCamApplication.getContext(), "cam-001", 0, null, "lookup", "", 0, true, shareId, false,
                null, null, null, 0, null, null, Integer.MIN_VALUE, AppUtils.ChannelConstants.CHANNELNAME_NULL, null, 0);

        loadDeviceList();
        assertEquals("wss-001", live.getSessionId());

        // the camera's relay got a new key: the next list refresh hands it on
        StandInCloud.state().getAsJsonArray("devices").get(0).getAsJsonObject().getAsJsonArray("relay").get(0).getAsJsonObject()
                .addProperty("wss", "wss-009");
        loadDeviceList();
        assertEquals("wss-009", live.getSessionId());
        assertEquals("", download.getSessionId()); // the download session takes the address only
        // a camera that has no relay (the offline Garden) is reached by no session: a command through it fails at once, it does not wait
        CameraSession offline = router.getTcpSession("cam-002", 0, null, "lookup", "", 0, false, "", false, null, null, null, 0, null, null,
                Integer.MIN_VALUE, AppUtils.ChannelConstants.CHANNELNAME_NULL, null, 0);
        assertEquals(-1, offline.setNightMode(new CLXMsgParam("cam-002").convertToJsonString(), 1));
    }

    /** A camera's commands go over the command channel to its own session; an offline camera's fail at once, as does one not listed. */
    @Test
    public void commandsReachTheCameraAndAnOfflineOneFails() throws Exception {
        SystemUtils.initSDKAfterAcceptPermission();
        loadSeedCameras();
        device.CameraDevice channel = new com.privarex.devicecomponents.model.CLXDeviceSession(
                DeviceListManager.getInstance().findCamera("cam-001", Integer.MIN_VALUE)).getCmdSession();
        long asked = System.currentTimeMillis();
        assertEquals(-1, channel.setDeviceStatus("cam-002", 0)); // Garden is offline
        assertTrue(System.currentTimeMillis() - asked < 5000);
        assertEquals(-1, channel.setDeviceStatus("cam-999", 0)); // no such camera
        assertEquals(1, StandInCloud.state().getAsJsonArray("devices").get(1).getAsJsonObject().get("devicestatus").getAsInt());
    }

    private static void loadDeviceList() throws Exception {
        CompletableFuture<List<?>> loaded = new CompletableFuture<>();
        DeviceListManager.getInstance().loadDeviceList(loaded::complete);
        loaded.get(15, TimeUnit.SECONDS);
    }
}
