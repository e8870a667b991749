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

import cloudserver.StandInCloud;
import sdk.DeviceManager;

/**
 * The device list registers the device-message dispatcher; the message the device layer hands
 * on when the cloud revokes the token reaches the home page's handler (type 7: back to the login page).
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceMessageDispatcherTest extends CloudTestSupport {

    @Test
    public void tokenInvalidMessageFromTheDeviceLayerSignsOut() {
        signIn("demo@example.com", "demo1234");
        Robolectric.buildActivity(NewMainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(DeviceManager.getInstance().getListeners().isEmpty());

        // the cloud revokes the account's token: the device layer hands the listeners its message (type 7)
        assertTrue(StandInCloud.revokeToken("demo@example.com"));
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
