package com.v2.clhttpclient.api.impl.common

import com.arcsoft.privarex.Privarex
import com.v2.clhttpclient.CloudTestSupport
import com.v2.clhttpclient.api.model.EsdCheckRNResult
import com.v2.clhttpclient.api.model.GetCountriesAndTimeZonesResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** J13.6 region wizard data and J14.4 RN bundle check, called as their app callers call them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CommonCloudCallsTest : CloudTestSupport() {

    @Test
    fun regionCountriesAndTimeZones() {
        val result = reply<GetCountriesAndTimeZonesResult> { cb -> Privarex.getInstance().getCountriesAndTimeZones(cb) }

        assertEquals("0", result.code)
        assertTrue(result.data.countries.any { it.twoCode == "CN" })
        assertTrue(result.data.timeZones.any { it.timeZone == "America/New_York" && it.countryCode == "US" })
    }

    @Test
    fun rnBundleCheckAnswersNoUpdate() {
        val result = reply<EsdCheckRNResult> { cb ->
            Privarex.getInstance().checkRNBundle("com.example.app", "android", "1.0.0", "0", "login", cb)
        }

        assertEquals("0", result.failflag)
        assertNull(result.data)
    }
}
