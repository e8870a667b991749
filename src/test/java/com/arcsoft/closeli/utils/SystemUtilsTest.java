package com.arcsoft.closeli.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.arcsoft.closeli.IPCamApplication;
import com.arcsoft.privarex.Privarex;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The cloud SDK starts after privacy consent, and not before. */
@RunWith(RobolectricTestRunner.class)
public class SystemUtilsTest {

    @After
    public void tearDown() {
        Privarex.uninit();
    }

    @Test
    public void sdkStartsOnlyAfterConsent() {
        EncryptPreference preference = EncryptPreference.getInstance(IPCamApplication.getContext(), "GeneralInfo");
        // the application started without consent: the SDK does not run
        assertFalse(preference.getBoolean("SHOW_PRIVACY_POLICY", false));
        assertFalse(Privarex.isInited());

        preference.putBoolean("SHOW_PRIVACY_POLICY", true).commit();
        SystemUtils.initSDKAfterAcceptPermission();
        assertTrue(Privarex.isInited());
    }
}
