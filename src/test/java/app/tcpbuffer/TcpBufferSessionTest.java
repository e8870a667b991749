package app.tcpbuffer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.arcsoft.fullrelayjni.TCPBufferProxy;
import com.v3.clsdk.model.RouterParam;
import com.v3.clsdk.model.TcpBufferParam;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import util.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class TcpBufferSessionTest {

    @After
    public void noLookup() {
        TCPBufferProxy.setLookup(null);
    }

    /**
     * The session closes (uninit on another thread, as the stream pool's queued teardown does)
     * while a call has just passed its isOnline() check: the call still sends on its open handle,
     * and the handle is destroyed after it.
     */
    @Test
    public void uninitWaitsForACallPastItsOnlineCheck() throws Exception {
        TCPBufferProxy.setLookup(id -> true); // the camera is listed at its relay
        RouterParam router = new RouterParam();
        router.androidSrcId = "phone-1";
        AtomicReference<Thread> closing = new AtomicReference<>();
        TcpBufferParam param = new TcpBufferParam(router, "demo@example.com", "demo1234", "uid-1001", "tok-1001", "",
                "cam-001", 0, "", "", "relay.local", 443, false, "", "", false, "", "", "", 0, "", Integer.MIN_VALUE,
                AppUtils.ChannelConstants.CHANNELNAME_NULL, "", 0);
        TcpBufferSession session = new TcpBufferSession(param, false) {
            boolean armed = true;

            @Override
            public String getSrcId() {
                // setTargetDevice names the stream right after its isOnline() check: the close starts there
                if (armed && closing.get() == null && isOnline()) {
                    armed = false;
                    Thread thread = new Thread(this::uninit);
                    closing.set(thread);
                    thread.start();
                    long until = System.currentTimeMillis() + 5000;
                    while (thread.isAlive() && thread.getState() != Thread.State.BLOCKED && System.currentTimeMillis() < until) {
                        Thread.yield();
                    }
                }
                return super.getSrcId();
            }
        };
        assertTrue(session.isOnline());

        session.setTargetDevice("token");

        closing.get().join(5000);
        assertFalse(closing.get().isAlive());
        assertFalse(session.isOnline());
    }
}
