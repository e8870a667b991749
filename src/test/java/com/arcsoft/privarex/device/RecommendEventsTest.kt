package com.arcsoft.privarex.device

import com.arcsoft.closeli.login.DHLoginActivityTest.waitFor
import com.arcsoft.privarex.dhmain2.eventmessage.homepage.EventTypeManager
import com.v2.clhttpclient.CloudTestSupport
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The AI events the cloud recommends (asked as a device tile shows its service) decide the
 * filter's face and bird types: the stand-in offers faces, not birds.
 */
@RunWith(RobolectricTestRunner::class)
class RecommendEventsTest : CloudTestSupport() {

    @After
    fun resetFlags() {
        EventTypeManager.isFaceSupport = false
        EventTypeManager.isBirdSupport = false
    }

    @Test
    fun recommendedFaceEventsJoinTheTypes() {
        runBlocking { DeviceEventDispatcher.getRecommendEventList() }
        waitFor { EventTypeManager.isFaceSupport }
        assertFalse(EventTypeManager.isBirdSupport)
    }
}
