/*
 * Before each test, adds two events to camera cam-005 in the StandInCloud state, buys it a week of
 * cloud recording, loads the seeded cameras and refreshes that camera's service package, waiting
 * until ServicePackageManager holds its key. The test opens the Messages tab and waits until the
 * event ids the list shows for today equal the cloud's. It then selects all in edit mode, deletes
 * and confirms, and waits for the cloud's day to empty and the edit header to hide. Teardown also
 * clears the shared package map, so no entry carries into later tests.
 */
package com.arcsoft.closeli.dhlive.mulichannel

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import cloud.CloudManager
import cloudserver.StandInCloud
import com.arcsoft.closeli.R
import com.arcsoft.closeli.dhlive.LivePlayerTest
import com.arcsoft.closeli.dhmain2.eventmessage.adapter.AIMessageAdapter
import com.arcsoft.closeli.login.DHLoginActivityTest.waitFor
import com.arcsoft.closeli.login.DHLoginActivityTest.waitWithClock
import com.arcsoft.closeli.utils.SystemUtils
import com.arcsoft.privarex.dhlive.LivePreviewActivity
import com.arcsoft.privarex.servicepackage.ServicePackageManager
import com.blankj.utilcode.util.Utils
import com.google.gson.JsonObject
import com.privarex.devicecomponents.DeviceListManager
import com.tencent.mmkv.MMKV
import com.v2.clhttpclient.CloudTestSupport
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

/**
 * The multi-channel page's Messages tab lists the gun-ball camera's events of the day, and its
 * edit mode deletes the chosen ones on the cloud.
 */
@RunWith(RobolectricTestRunner::class)
class MultiChannelLiveMessageFragTest : CloudTestSupport() {

    /**
     * Reads the device from the shared state on each call. first throws NoSuchElementException
     * when no device has deviceid cam-005.
     */
    private fun gunBall() = StandInCloud.state().getAsJsonArray("devices").map { it.asJsonObject }
        .first { it.get("deviceid").asString == "cam-005" }

    @Before
    fun gunBallWithCloudRecording() {
        MMKV.initialize(RuntimeEnvironment.getApplication())
        Utils.init(RuntimeEnvironment.getApplication())
        // The two events start at earlierToday(60_000) and earlierToday(120_000), and each ends
        // 10_000 after its start: with a start S the event spans S to S + 10_000.
        listOf("ev-gb-motion" to earlierToday(60_000), "ev-gb-sound" to earlierToday(120_000)).forEach { (id, start) ->
            gunBall().getAsJsonArray("events").add(JsonObject().apply {
                addProperty("eventId", id)
                addProperty("eventType", 1)
                addProperty("startTime", start)
                addProperty("endTime", start + 10_000)
            })
        }
        // the test buys a week of cloud recording for the camera
        buyWeekOf("cam-005", "1")
        val camera = loadSeedCameras().first { it.srcId == "cam-005" }
        // The map is cleared before the refresh, so the wait below passes only once this refresh
        // has put the camera's key in, not from an entry a previous test left.
        ServicePackageManager.servicePackageMap.clear()
        ServicePackageManager.refreshFromNetwork(camera, false)
        waitFor { ServicePackageManager.servicePackageMap.containsKey(ServicePackageManager.getServiceKey("cam-005")) }
    }

    @After
    fun releaseList() {
        DeviceListManager.getInstance().release()
        CloudManager.getInstance().release()
        ServicePackageManager.servicePackageMap.clear()
    }

    /**
     * Keeps only items whose itemType is 5 and whose startTime falls today, mapped to their ids in
     * adapter order. List equality depends on order, so the wait below also checks the order
     * against todaysEventsOnTheCloud.
     */
    private fun RecyclerView.events() = (adapter as AIMessageAdapter<*, *>).getAllTypeItemList()
        .filter { it.itemType == 5 && SystemUtils.isToday(it.startTime) }.map { it.eventId }

    @Test
    fun messagesTabListsTheDaysEventsAndDeletesTheChosenOnes() {
        val intent = Intent(RuntimeEnvironment.getApplication(), LivePreviewActivity::class.java).putExtra(".src", "cam-005")
        val page = Robolectric.buildActivity(LivePreviewActivity::class.java, intent).setup().get()
        LivePlayerTest.tapTab(page, page.getString(R.string.live_message))
        waitWithClock { page.supportFragmentManager.findFragmentById(R.id.bottom_frame) is MultiChannelLiveMessageFrag }
        val messages = page.supportFragmentManager.findFragmentById(R.id.bottom_frame)!!.requireView()
        val list = messages.findViewById<RecyclerView>(R.id.rv_events)
        // the seed's events of the day (dated minutes before the start) with the test's own, newest first
        waitWithClock { list.events() == todaysEventsOnTheCloud("cam-005") }

        // edit mode: select all, delete, confirm; the cloud keeps none of the day's events
        messages.findViewById<View>(R.id.events_edit).performClick()
        // The box is set pressed before performClick, so the click arrives with the view in the
        // pressed state a real touch gives it.
        messages.findViewById<CheckBox>(R.id.cb_choose_all).apply { isPressed = true }.performClick()
        messages.findViewById<View>(R.id.tv_delete_event).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The cloud state is waited on first, then the edit header's visibility, so the final list
        // check runs after the page has reacted to the delete.
        waitWithClock { todaysEventsOnTheCloud("cam-005").isEmpty() }
        waitWithClock { messages.findViewById<View>(R.id.edit_head_view).visibility == View.GONE }
        assertTrue(list.events().isEmpty())
    }
}
