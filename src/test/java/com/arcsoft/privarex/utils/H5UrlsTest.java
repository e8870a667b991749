/*
 * Checks how URLConstant and PrivacyPolicyUrlFactory build the pages the app opens. The privacy
 * page file is picked by the JVM default Locale and gets the app name and a COMMON channel
 * appended. The user agreement takes its host from the CLDNS base URL, or from the international
 * beta domain once the GeneralInfo preference turns beta on, unless the Environment preference is
 * also set. The tests change the default locale and the CLDNS base URL, and tearDown puts both
 * back.
 */
package com.arcsoft.privarex.utils;

import static org.junit.Assert.assertEquals;

import com.arcsoft.closeli.IPCamApplication;
import com.arcsoft.closeli.utils.EncryptPreference;
import com.arcsoft.closeli.utils.SystemUtils;
import com.v2.clsdk.dns.CLDNS;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

/** The H5 domain, the beta domain and the privacy-policy page the app opens. */
@RunWith(RobolectricTestRunner.class)
public class H5UrlsTest {

    private static final String CLOUD = "http://127.0.0.1:18080";

    /**
     * Captured when the test object is built, before any test changes it, so tearDown can restore
     * it.
     */
    private final Locale systemLocale = Locale.getDefault();
    /**
     * This is the same GeneralInfo store the URL code reads, so the flags written here steer which
     * domain it chooses.
     */
    private final EncryptPreference preferences =
            EncryptPreference.getInstance(IPCamApplication.getContext(), "GeneralInfo");

    @After
    public void tearDown() {
        Locale.setDefault(systemLocale);
        // Clears the base URL that the domain test sets, so the next test does not start with it.
        CLDNS.setBaseUrl(null);
    }

    @Test
    public void privacyPageFollowsTheLanguageAndNamesAppAndChannel() {
        // The query expected after every page name; the app name is read at run time rather than
        // written into the test.
        String query = "?appName=" + SystemUtils.getAppName(IPCamApplication.getContext()) + "&channel=COMMON";
        String base = "https://download.vendor.example/eyeplus/app/privacyPolicy_";

        Locale.setDefault(Locale.CHINA);
        assertEquals(base + "zh.html" + query, URLConstant.INSTANCE.URL_PRIVACY_POLICY());
        Locale.setDefault(Locale.JAPAN);
        // Japanese maps to its own jp_2 file. The factory is called directly here, while the
        // Chinese case goes through URLConstant, and both return the same shape.
        assertEquals(base + "jp_2.html" + query, PrivacyPolicyUrlFactory.INSTANCE.getUrl());
        // a language without its own page gets the English one
        Locale.setDefault(Locale.GERMANY);
        assertEquals(base + "en.html" + query, PrivacyPolicyUrlFactory.INSTANCE.getUrl());
    }

    @Test
    public void pagesUseTheCloudH5DomainUntilBetaIsSwitchedOn() {
        CLDNS.setBaseUrl(CLOUD);
        String page = CLOUD + "/rn/disclaimer/userAgreement";
        assertEquals(page, URLConstant.INSTANCE.getURL_USER_AGREEMENT());
        // With beta off, preDomainReplace leaves a cloud-domain URL as it is.
        assertEquals(page, URLConstant.INSTANCE.preDomainReplace(page));

        // the variant is the international one: its beta host replaces the cloud's domain
        preferences.putBoolean(".USE_BETA_DOMAIN", true).commit();
        String beta = URLConstant.BETA_DOMAIN_INTERNATIONAL + "/rn/disclaimer/userAgreement";
        assertEquals(beta, URLConstant.INSTANCE.getURL_USER_AGREEMENT());
        // With beta on, preDomainReplace swaps the host of an address that was already built.
        assertEquals(beta, URLConstant.INSTANCE.preDomainReplace(page));

        // a chosen test environment keeps the cloud's domain
        preferences.putBoolean("Environment", true).commit();
        // The beta flag is still true here, yet setting Environment brings back the cloud's
        // domain.
        assertEquals(page, URLConstant.INSTANCE.getURL_USER_AGREEMENT());
    }
}
