package com.v2.clhttpclient.api.impl.purchase

import com.arcsoft.privarex.Privarex
import com.google.gson.JsonParser
import com.v2.clhttpclient.CloudTestSupport
import cloudserver.StandInCloud
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The trial and current-package checks ServicePackageManager makes answer unpaid. */
@RunWith(RobolectricTestRunner::class)
class PurchaseUnpaidTest : CloudTestSupport() {

    @Test
    fun trialAndCurrentPackageAnswerUnpaid() {
        val sdk = Privarex.getInstance()
        val trial = JsonParser.parseString(sdk.checkTrialAllowV2(arrayOf("cam-001")).responseBody).asJsonObject
        assertEquals("200", trial["code"].asString)
        // checkTrialAllowV2 answers per device under data.deviceList; an empty packageInfo for
        // cam-001 means no package is recorded for it.
        assertTrue(trial["data"].asJsonObject["deviceList"].asJsonArray[0].asJsonObject["packageInfo"].asJsonArray.isEmpty)

        val current = JsonParser.parseString(sdk.getCurrentPackage("[\"13\"]").responseBody).asJsonObject
        assertEquals("200", current["code"].asString)
        assertTrue(current["data"].asJsonObject["currentService"].asJsonArray.isEmpty)
        assertFalse(JsonParser.parseString(sdk.checkUserTrialAllow("13").responseBody).asJsonObject["data"].asBoolean)

        // The key "user:1001" files the package under the account's uid, unlike
        // CloudTestSupport.buyWeekOf, which keys by "device:" and a device id.
        StandInCloud.setPackage("user:1001", "[{\"packageType\":13,\"goodsId\":\"ai-month\"}]")
        val bought = JsonParser.parseString(sdk.getCurrentPackage("[\"13\"]").responseBody).asJsonObject
        assertEquals(1, bought["data"].asJsonObject["currentService"].asJsonArray.size())
    }
}
