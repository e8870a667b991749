package app.device;

import static com.arcsoft.closeli.fragment.AccountPagesTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.arcsoft.closeli.cloud.ASCManager;
import com.arcsoft.closeli.dhmain2.main.NewMainActivity;
import com.arcsoft.closeli.rn.pages.RnLoginActivity;
import com.v2.clhttpclient.CloudTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

import sdk.DeviceManager;

/**
 * J18.14: the device list registers the device-message dispatcher; a raw message the device layer
 * hands on reaches the home page's handler (type 7: the token is invalid, back to the login page).
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceMessageDispatcherTest extends CloudTestSupport {

    @Test
    public void tokenInvalidMessageFromTheDeviceLayerSignsOut() {
        signIn("demo@example.com", "demo1234");
        Robolectric.buildActivity(NewMainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(DeviceManager.getInstance().getListeners().isEmpty());

        // a message nobody handles (type 21, not JSON) changes nothing
        for (DeviceManager.Listener listener : DeviceManager.getInstance().getListeners()) {
            listener.onMessage(21, 0, "not json", new byte[0]);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ASCManager.isLogin());

        for (DeviceManager.Listener listener : DeviceManager.getInstance().getListeners()) {
            listener.onMessage(7, 0, "", "".getBytes(StandardCharsets.UTF_8));
        }
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (next != null && !RnLoginActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals("app_login", next.getStringExtra("from"));
        assertFalse(ASCManager.isLogin());
    }
}
