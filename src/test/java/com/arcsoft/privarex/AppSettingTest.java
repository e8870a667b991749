package com.arcsoft.privarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.arcsoft.closeli.AppCountryManager;
import com.arcsoft.closeli.IPCamApplication;
import com.arcsoft.closeli.utils.EncryptPreference;
import com.arcsoft.privarex.utils.Constant;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app-wide settings the start makes, and how the global variant picks its region. */
@RunWith(RobolectricTestRunner.class)
public class AppSettingTest {

    private final EncryptPreference preferences =
            EncryptPreference.getInstance(IPCamApplication.getContext(), "GeneralInfo");

    @After
    public void tearDown() {
        Constant.INSTANCE.setOemCustom(null);
    }

    @Test
    public void startAppliesTheBuildsVariant() {
        AppSetting setting = AppSetting.INSTANCE;
        assertEquals(OEM.IPCInternational, Constant.INSTANCE.getOem());
        assertFalse(setting.getUseDomesticConfig());
        assertTrue(setting.getSUPPORT_IPC_INTERNATIONAL());
        assertFalse(setting.getSUPPORT_IPC());
        assertTrue(setting.getSUPPORTTIMEZONE());
        assertTrue(setting.getSUPPORTRATE());
        assertFalse(preferences.getBoolean("KEY_USE_DOMESTIC_CONFIG", true));
        // no channel block in the package: not the default (debug) config, not staging
        assertFalse(Constant.INSTANCE.isDefaultConfig());
        assertFalse(Constant.INSTANCE.isSTGEnv());
        // the secret images are not shipped: a missing secret is no secret, and the start went on
        assertNull(setting.getSecret());
    }

    @Test
    public void globalVariantPrefersTheSavedRegionOverTheCountry() throws InterruptedException {
        Constant.INSTANCE.setOemCustom(OEM.IPCGlobal);
        preferences.putString("AppCountryManager.CACHE_COUNTRY_KEY", "CN").commit();
        AppCountryManager.INSTANCE.initSync();

        // nothing saved (the start saved the build's region: drop it), no account: the country decides
        preferences.remove("KEY_USE_DOMESTIC_CONFIG").commit();
        AppSetting.INSTANCE.init();
        assertTrue(AppSetting.INSTANCE.getUseDomesticConfig());
        assertTrue(AppSetting.INSTANCE.getSUPPORT_IPC());
        assertFalse(AppSetting.INSTANCE.getSUPPORTRATE());

        // a saved region wins over the country
        preferences.putBoolean("KEY_USE_DOMESTIC_CONFIG", false).commit();
        AppSetting.INSTANCE.init();
        assertFalse(AppSetting.INSTANCE.getUseDomesticConfig());
        assertTrue(AppSetting.INSTANCE.getSUPPORT_IPC_INTERNATIONAL());
        // the global variant never asks for ratings
        assertFalse(AppSetting.INSTANCE.getSUPPORTRATE());
    }

    @Test
    public void aPhoneInTheUnitedStatesCountsAsTheUsersRegionWithNoLocaleSaved() throws InterruptedException {
        preferences.remove("rn_locale_info").commit();
        preferences.putString("AppCountryManager.CACHE_COUNTRY_KEY", "US").commit();
        AppCountryManager.INSTANCE.initSync();
        assertTrue(AppCountryManager.INSTANCE.isUserSelectUS());
    }
}
