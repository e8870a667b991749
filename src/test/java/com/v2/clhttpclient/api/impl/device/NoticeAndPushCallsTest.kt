package com.v2.clhttpclient.api.impl.device

import com.arcsoft.privarex.Privarex
import com.google.gson.JsonObject
import com.v2.clhttpclient.CloudTestSupport
import com.v2.clhttpclient.api.model.BaseServiceResponse
import com.v2.clhttpclient.api.model.NotifyMessageNewResult
import com.v2.clhttpclient.api.model.UpnsMessageCountResult
import com.v2.clhttpclient.api.model.UpnsRegisterResult
import com.v2.clhttpclient.api.model.UpnsRequestResult
import cloudserver.StandInCloud
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Notification centre (NotifyMessageObjectTask's calls) and the push registration of UPNSManager. */
@RunWith(RobolectricTestRunner::class)
class NoticeAndPushCallsTest : CloudTestSupport() {

    @Test
    fun messageListReadAndDelete() {
        val sdk = Privarex.getInstance()
        val all = reply<BaseServiceResponse<NotifyMessageNewResult>> { cb -> sdk.getMessageListAll(cb) }
        // The seed holds these three messages, at least one of them unread.
        assertEquals(listOf("m-1", "m-2", "m-3"), all.data.list.map { it.msgId })
        assertEquals(true, reply<BaseServiceResponse<Boolean>> { cb -> sdk.getMessageExistUnread(cb) }.data)

        assertEquals(200, reply<BaseServiceResponse<Boolean>> { cb -> sdk.readBatchMessages(listOf("m-1"), cb) }.code)
        assertEquals(200, reply<BaseServiceResponse<Boolean>> { cb -> sdk.deleteBatchMessages(listOf("m-3"), cb) }.code)

        val after = reply<BaseServiceResponse<NotifyMessageNewResult>> { cb -> sdk.getMessageListAll(cb) }.data.list
        // m-3 is gone and m-1 now reads "1"; no call here names m-2, so it was already read in the
        // seed, and no message is left unread.
        assertEquals(listOf("m-1" to "1", "m-2" to "1"), after.map { it.msgId to it.read })
        assertFalse(reply<BaseServiceResponse<Boolean>> { cb -> sdk.getMessageExistUnread(cb) }.data)
    }

    @Test
    fun pushRegisterAndSubscribe() {
        val sdk = Privarex.getInstance()
        // The fourteen positional arguments are sample device values; what the test later relies
        // on is the push token "push-token-1", stored as the cloud's first registration.
        val registered = reply<UpnsRegisterResult> { cb ->
            sdk.registerNotice("push-token-1", 2, "35", "android-1", "com.example.app", true, "Pixel", 1, "Android",
                "en", "sn-1", "6.1091.0.9985", "Pixel", "{}", cb)
        }
        assertEquals(0, registered.code)
        val subscribed = reply<UpnsRequestResult> { cb ->
            sdk.subscribeAll(null, null, "android-1", 2, "com.cloud365.aws", true, cb)
        }
        assertEquals(0, subscribed.code)
        // getMessageCount takes the token that CloudTestSupport's sign-in left in TOKEN and
        // answers 2 for this account.
        assertEquals(2, reply<UpnsMessageCountResult> { cb -> sdk.getMessageCount(TOKEN, cb) }.msg_cnt)

        val state = StandInCloud.state()
        assertEquals("push-token-1", (state.getAsJsonArray("pushRegistrations")[0] as JsonObject)["push_token"].asString)
        assertTrue((state.getAsJsonArray("subscriptions")[0] as JsonObject)["subscribe"].asBoolean)
    }
}
