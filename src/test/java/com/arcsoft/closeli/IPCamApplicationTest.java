package com.arcsoft.closeli;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.arcsoft.closeli.oneclickcall.v1.LifecycleManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import p2p.P2PConnector;

/** J1.1/J1.2: the manifest's application starts and its onCreate runs to its end. */
@RunWith(RobolectricTestRunner.class)
public class IPCamApplicationTest {

    @Test
    public void onCreateRunsToItsEnd() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof RNIPCamApplication);
        assertSame(RuntimeEnvironment.getApplication(), IPCamApplication.getApplication());
        assertNotNull(IPCamApplication.getContext());
        // the last steps of IPCamApplication.onCreate: activity tracking and the P2P implementation
        assertNotNull(LifecycleManager.getInstance().getLifecycleCallbacks());
        assertNotNull(P2PConnector.provider.get());
    }
}
