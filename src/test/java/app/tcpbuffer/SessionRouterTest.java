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
import java.util.concurrent.TimeUnit;

import cloud.CloudManager;
import wss.WssKeyManager;

/** The relay connect that follows login (ApplicationManager, app back in front), against the stand-in relay library: no camera or lookup server is reachable. */
@RunWith(RobolectricTestRunner.class)
public class SessionRouterTest {

    @Before
    public void signedIn() {
        SessionRouter.getInstance().release();
        AccountInfo account = CloudManager.getInstance().getAccountInfo();
        account.setAccount("demo@example.com");
        account.setToken("tok-1001-demo");
        account.setUnifiedId("uid-1001");
        account.setUid(1001);
    }

    @After
    public void tearDown() {
        SessionRouter.getInstance().release();
        CloudManager.getInstance().logout();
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
}
