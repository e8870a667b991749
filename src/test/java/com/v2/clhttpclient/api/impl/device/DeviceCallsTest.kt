package com.v2.clhttpclient.api.impl.device

import com.arcsoft.privarex.Privarex
import com.v2.clhttpclient.CloudTestSupport
import com.v2.clhttpclient.api.model.BaseServiceResponse
import com.v2.clhttpclient.api.model.EsdRequestResult
import com.v2.clhttpclient.api.model.EventRecentByDeviceBean
import com.v2.clhttpclient.api.model.GetDeviceListResult
import com.v2.clhttpclient.api.model.GetV2RelayIpInfoListResult
import com.v2.clhttpclient.api.model.SMBLoginResult
import com.v2.clhttpclient.api.model.ShareIdToTokenResult
import com.v2.clhttpclient.proxy.ApiProxy
import com.v2.settings.bean.SettingProfile
import com.v2.settings.bean.SupportValue
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The calls DeviceListManager and the settings tasks make, in the forms they make them. */
@RunWith(RobolectricTestRunner::class)
class DeviceCallsTest : CloudTestSupport() {

    @Test
    fun deviceListSharedTokensRecentEventsRelaysAndSettings() {
        val api = ApiProxy.getInstance()
        val list = reply<GetDeviceListResult> { cb -> api.getDeviceList(null as String?, cb) }
        assertEquals(0, list.failflag)
        // The list comes back in this exact order, so any reordering of devices fails here;
        // failflag 0 is this reply's success value.
        assertEquals(listOf("cam-001", "cam-002", "cam-003", "pet-001", "cam-005", "nvr-001", "bell-001", "dvr-001", "cam-006", "cam-007", "cam-008", "cam-009", "bell-002", "lp-003", "lp-001", "lp-002", "face-001"), list.devicelist.map { it.deviceid })
        // single throws unless exactly one device has sharestatus 1, so a second shared device
        // would fail the test here.
        val shared = list.devicelist.single { it.sharestatus == 1 }
        assertEquals("share-003", shared.shareid)

        val token = reply<ShareIdToTokenResult> { cb -> api.getSharedCameraTokenV2(shared.shareid, cb) }
        assertEquals(0, token.code)
        assertEquals("stok-003", token.token)

        // The filter names the six status event types that CloudTestSupport's STATUS_EVENTS holds;
        // this response family reports success as code 200, not 0.
        val recent = reply<BaseServiceResponse<EventRecentByDeviceBean>> { cb ->
            api.getTimelineEventRecentByDevice2(listOf("cam-001", "cam-002"), null, "1203,1204,1201,1202,1205,1101", null, cb)
        }
        assertEquals(200, recent.code)
        assertEquals(setOf(1203, 1101), recent.data.byDevice["cam-001"]!!.map { it.eventType }.toSet())
        // Backticks are needed because val is a Kotlin keyword; the value read is the one the seed
        // gives cam-001's event of type 1203.
        assertEquals(80, recent.data.byDevice["cam-001"]!!.single { it.eventType == 1203 }.extField.`val`)

        // The relay list is asked for with a JSON array of {"device_id": id} objects; a camera
        // with no relay still gets a key in the reply, holding an empty list.
        val relays = reply<GetV2RelayIpInfoListResult> { cb ->
            api.getV6RelayIpInfoList(JSONArray().put(JSONObject().put("device_id", "cam-001")).put(JSONObject().put("device_id", "cam-002")), cb)
        }
        assertEquals("720p", relays.data["cam-001"]!!.single().channelName)
        assertTrue(relays.data["cam-002"]!!.isEmpty())

        // One call answers a map keyed by device id, so the two cameras' different light values
        // ("1" and "0") come back together.
        val settings = reply<BaseServiceResponse<Map<String, SettingProfile>>> { cb -> api.getMultiSetting(listOf("cam-001", "cam-003"), cb) }
        assertEquals("1", settings.data["cam-001"]!!.general.light.value)
        assertEquals("0", settings.data["cam-003"]!!.general.light.value)
    }

    @Test
    fun deviceSettingSavedThenRead() {
        val light = SupportValue<String>().apply { support = 1; value = "0" }
        val saved = reply<EsdRequestResult> { cb ->
            Privarex.getInstance().saveSettingByPath("cam-001", -1, "profile/general/light", light, cb)
        }
        assertEquals(0, saved.failflag)

        val profile = reply<BaseServiceResponse<SettingProfile>> { cb -> ApiProxy.getInstance().getSetting("cam-001", cb) }
        assertEquals(200, profile.code)
        // Reading back through ApiProxy.getSetting shows the save reached the cloud, and dvc_siren
        // keeping its value shows only the light path changed.
        assertEquals("0", profile.data.general.light.value)
        assertEquals("Off", profile.data.general.dvc_siren.value)
    }

    @Test
    fun refusedOrUnservedCallsReachTheErrorBranch() {
        // no client of the SDK makes this call: its callback hears null instead of waiting forever
        assertNull(reply<SMBLoginResult> { cb -> Privarex.getInstance().industryLoginWithAccount("demo", "demo1234", cb) })

        // An unknown share id still calls back, with a non-zero code.
        val unknownShare = reply<ShareIdToTokenResult> { cb -> ApiProxy.getInstance().getSharedCameraToken("share-999", cb) }
        assertNotEquals(0, unknownShare.code)

        // Replacing the token in the SDK's API config makes the next call go out with a token the
        // cloud refuses.
        Privarex.setAPIConfig("token", "stale-token")
        val list = reply<GetDeviceListResult> { cb -> ApiProxy.getInstance().getDeviceList(null as String?, cb) }
        assertNotEquals(0, list.failflag)
    }
}
