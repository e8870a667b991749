package com.v2.clhttpclient.api.impl.common

import com.arcsoft.privarex.Privarex
import com.v2.clhttpclient.CloudTestSupport
import com.v2.clhttpclient.api.model.GetCountriesAndTimeZonesResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The region wizard's country and time-zone list, called as the dialog calls it. */
@RunWith(RobolectricTestRunner::class)
class CommonCloudCallsTest : CloudTestSupport() {

    @Test
    fun regionCountriesAndTimeZones() {
        val result = reply<GetCountriesAndTimeZonesResult> { cb -> Privarex.getInstance().getCountriesAndTimeZones(cb) }

        // This result carries its code as the string "0", unlike the numeric codes of other
        // replies.
        assertEquals("0", result.code)
        assertTrue(result.data.countries.any { it.twoCode == "CN" })
        assertTrue(result.data.timeZones.any { it.timeZone == "America/New_York" && it.countryCode == "US" })
    }
}
