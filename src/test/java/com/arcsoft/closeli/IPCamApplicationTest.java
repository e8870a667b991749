/*
 * Checks what the application's start sets up, by reading singletons and preferences after
 * Robolectric has created the manifest's application. restart runs NewProcessPlugin's reset and
 * then onCreate again on the same application object. So a test writes preferences or the debug
 * file first, then restarts to see what that start reads. tearDown sets AppSetting's controlOpen
 * back to false and IS_FOR_UPLOAD_APPSTORE back to true after the tests that change them.
 */
package com.arcsoft.closeli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.arcsoft.closeli.filepathadapter.FileManager;
import com.arcsoft.closeli.network.NetworkManager;
import com.arcsoft.closeli.oneclickcall.v1.LifecycleManager;
import com.arcsoft.closeli.rn.utils.RnPreferencesManager;
import com.arcsoft.closeli.utils.EncryptPreference;
import com.arcsoft.privarex.AppSetting;
import com.arcsoft.privarex.Privarex;
import com.facebook.react.ReactApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import p2p.P2PConnector;

/** The manifest's application starts; what the start reads decides what it starts. */
@RunWith(RobolectricTestRunner.class)
public class IPCamApplicationTest {

    /**
     * The "GeneralInfo" preferences, where tests set the consent flag and the cached store
     * decision before a restart.
     */
    private final EncryptPreference preferences =
            EncryptPreference.getInstance(RuntimeEnvironment.getApplication(), "GeneralInfo");

    @After
    public void tearDown() {
        AppSetting.INSTANCE.setControlOpen(false);
        AppSetting.INSTANCE.setIS_FOR_UPLOAD_APPSTORE(true);
    }

    /** Starts the application again, as a new process of the phone would. */
    private static void restart() {
        // The reset empties the per-process fields NewProcessPlugin lists, so onCreate finds them
        // as on a new process instead of holding the last start's objects.
        new NewProcessPlugin().onSetupApplicationState();
        RuntimeEnvironment.getApplication().onCreate();
    }

    @Test
    public void onCreateRunsToItsEnd() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof RNIPCamApplication);
        assertTrue(RuntimeEnvironment.getApplication() instanceof ReactApplication);
        // getApplication must return the very instance Robolectric created.
        assertSame(RuntimeEnvironment.getApplication(), IPCamApplication.getApplication());
        // the last steps of IPCamApplication.onCreate: activity tracking and the P2P implementation
        assertNotNull(LifecycleManager.getInstance().getLifecycleCallbacks());
        assertNotNull(P2PConnector.provider.get());
        // before consent the SDK is not started
        assertFalse(Privarex.isInited());
    }

    @Test
    public void everyStartResetsTheReactNativeStartCounters() {
        RnPreferencesManager rnPreferences = RnPreferencesManager.Companion.getInstance(RuntimeEnvironment.getApplication());
        // The counter is set to 5 and another key to "kept". After restart the counter must read
        // 0, not the -1 default, which shows it was written, while rn_other stays as it was.
        rnPreferences.putInt(RnPreferencesManager.KEY_RN_STARTTIMES_AIHELPER, 5);
        rnPreferences.putString("rn_other", "kept");
        restart();
        assertEquals(0, rnPreferences.getInt(RnPreferencesManager.KEY_RN_STARTTIMES_AIHELPER, -1));
        assertEquals("kept", rnPreferences.getString("rn_other", ""));
    }

    @Test
    public void startAfterConsentStartsTheSdk() {
        // Consent is stored before the start; onCreateRunsToItsEnd shows the SDK stays off without
        // it.
        preferences.putBoolean("SHOW_PRIVACY_POLICY", true).commit();
        restart();
        assertTrue(Privarex.isInited());
    }

    @Test
    public void debugIniSwitchesApply() throws IOException {
        File ini = new File(FileManager.getInstance().getConfigDir(), "LeCam.ini");
        try (FileWriter writer = new FileWriter(ini)) {
            // The first file also carries a log level that is not a number, so this start must get
            // through it.
            writer.write("[ControlDebug]\nControlOpen=1\n[LogLevel]\nLeCam=loud\n");
        }
        restart();
        assertTrue(AppSetting.INSTANCE.getControlOpen());

        // any value but 1 switches control off; a level that is no number is ignored
        try (FileWriter writer = new FileWriter(ini)) {
            writer.write("[ControlDebug]\nControlOpen=2\n");
        }
        restart();
        assertFalse(AppSetting.INSTANCE.getControlOpen());
    }

    @Test
    public void appStoreDecisionCachedForThisVersionIsRestored() throws InterruptedException {
        preferences.putBoolean("SHOW_PRIVACY_POLICY", true)
                .putString("IsForAppStore", "6.1091.0.9985")
                .putBoolean("IsForAppStoreValue", false).commit();
        restart();
        // The flag may change after restart returns, so this waits up to 50 turns of 100 ms, 5 s
        // in all, for it to leave the true that tearDown sets.
        for (int i = 0; i < 50 && AppSetting.INSTANCE.getIS_FOR_UPLOAD_APPSTORE(); i++) {
            Thread.sleep(100);
        }
        assertFalse(AppSetting.INSTANCE.isForAppStore());
    }

    @Test
    public void networkChangesReachTheListeners() {
        List<Boolean> heard = new ArrayList<>();
        NetworkManager.INetworkStatusListener listener = heard::add;
        NetworkManager.addListener(listener);
        try {
            Context context = RuntimeEnvironment.getApplication();
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            shadowOf(connectivity).setActiveNetworkInfo(null);
            context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            // The broadcast's receiver runs when the main looper is idled.
            ShadowLooper.idleMainLooper();
            // One broadcast, one report: exactly a single false.
            assertEquals(List.of(false), heard);
            assertFalse(NetworkManager.isNetworkConnected());
        } finally {
            // Removed in finally, so a failed assertion does not leave this test's listener
            // registered with NetworkManager for later tests.
            NetworkManager.removeListener(listener);
        }
    }
}
