package com.arcsoft.closeli.dhlive.functionfrag

import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import cloud.CloudManager
import com.arcsoft.closeli.R
import com.arcsoft.closeli.dhlive.LivePlayerTest
import com.arcsoft.closeli.dhmain2.eventmessage.adapter.AIMessageAdapter
import com.arcsoft.closeli.dhmain2.eventmessage.detail.MessageDetailActivity
import com.arcsoft.closeli.dhmain2.eventmessage.homepage.EventType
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
import cloudserver.StandInCloud
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The live page's message tab lists the camera's events of the day under its header, filters
 * them by type, searches them by text over the AI stream, and opens a video event's page; without
 * the camera's cloud recording (unpaid, as from the start) the day is empty.
 */
@RunWith(RobolectricTestRunner::class)
class LiveMessageFragTest : CloudTestSupport() {

    private val now = System.currentTimeMillis()

    private fun addEvent(id: String, type: Int, start: Long, description: String) {
        val event = JsonObject().apply {
            addProperty("eventId", id)
            addProperty("eventType", type)
            addProperty("startTime", start)
            addProperty("endTime", start + 10_000)
            addProperty("description", description)
        }
        StandInCloud.state().getAsJsonArray("devices").map { it.asJsonObject }
            .first { it.get("deviceid").asString == "cam-001" }.getAsJsonArray("events").add(event)
    }

    @Before
    fun frontDoorAndItsAiEvent() {
        MMKV.initialize(RuntimeEnvironment.getApplication())
        Utils.init(RuntimeEnvironment.getApplication())
        addEvent("ev-today-ai", 86, earlierToday(120_000), "a person at the door")
    }

    /** Loads the account's cameras; with [bought], the test buys a week of cloud recording for the camera and the account's AI service first. */
    private fun frontDoor(bought: Boolean) {
        if (bought) {
            buyWeekOf("cam-001", "1")
            StandInCloud.setPackage("user:1001",
                "[{\"packageType\":\"13\",\"paymentType\":\"1\",\"autoPayment\":\"1\"," +
                    "\"startTime\":\"${now - 86_400_000L}\",\"endTime\":\"${now + 30 * 86_400_000L}\"}]")
        }
        runBlocking { ServicePackageManager.refreshUserServicePackage() }
        val camera = loadSeedCameras().first { it.srcId == "cam-001" }
        ServicePackageManager.servicePackageMap.clear()
        if (bought) {
            ServicePackageManager.refreshFromNetwork(camera, false)
            waitFor { ServicePackageManager.servicePackageMap.containsKey(ServicePackageManager.getServiceKey("cam-001")) }
        }
    }

    @After
    fun releaseList() {
        // the account's AI service is the test's own: later tests start unpaid
        StandInCloud.setPackage("user:1001", "[]")
        runBlocking { ServicePackageManager.refreshUserServicePackage() }
        DeviceListManager.getInstance().release()
        CloudManager.getInstance().release()
        ServicePackageManager.servicePackageMap.clear()
    }

    private fun RecyclerView.items() = (adapter as AIMessageAdapter<*, *>).getAllTypeItemList()

    /** The list's events of today, as it shows them. */
    private fun RecyclerView.todaysEvents() =
        items().filter { it.itemType == 5 && SystemUtils.isToday(it.startTime) }.map { it.eventId }

    private fun openMessageTab(): Pair<LivePreviewActivity, RecyclerView> {
        val intent = Intent(RuntimeEnvironment.getApplication(), LivePreviewActivity::class.java).putExtra(".src", "cam-001")
        val page = Robolectric.buildActivity(LivePreviewActivity::class.java, intent).setup().get()
        page.findViewById<View>(R.id.tv_message).performClick()
        waitWithClock { page.findViewById<RecyclerView>(R.id.rv_events)?.adapter != null }
        return page to page.findViewById(R.id.rv_events)
    }

    @Test
    fun messageTabListsFiltersSearchesAndOpensEvents() {
        frontDoor(bought = true)
        val (page, list) = openMessageTab()
        // the seed's events of the day (dated minutes before the start) with the test's own, newest first
        waitWithClock { list.todaysEvents() == todaysEventsOnTheCloud("cam-001") }

        // the type sheet: AI events only
        // the message page's own filter: the playback page beside it has one under the same id
        generateSequence(list as View) { it.parent as? View }.firstNotNullOf { it.findViewById<View>(R.id.events_filter) }.performClick()
        val sheet = ShadowDialog.getLatestDialog().window!!.decorView
        LivePlayerTest.withText(sheet, EventType.EVENT_TYPE_AI.popupName).performClick()
        waitWithClock { list.todaysEvents() == listOf("ev-today-ai") }

        // the AI search over the stream: the day's events whose description holds the words
        page.findViewById<EditText>(R.id.et_ai_query_text).setText("person")
        page.findViewById<View>(R.id.iv_ai_search).performClick()
        waitWithClock { list.todaysEvents() == listOf("ev-today-ai") && page.findViewById<View>(R.id.tv_title_sort).visibility == View.VISIBLE }

        // a video event's row opens its page
        // a reload clears the list before it fills it again: wait for a laid-out video row
        val videoRow = { (0 until list.adapter!!.itemCount).firstOrNull { list.adapter!!.getItemViewType(it) == 5 && list.findViewHolderForAdapterPosition(it) != null } }
        waitWithClock { videoRow() != null }
        val row = videoRow()!!
        list.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
        assertEquals(MessageDetailActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
    }

    /** Edit mode: all chosen, one event let go and chosen again: every event is chosen, so "select all" is checked. */
    @Test
    fun selectAllIsCheckedOnceEveryEventIsChosen() {
        frontDoor(bought = true)
        val (_, list) = openMessageTab()
        waitWithClock { list.todaysEvents() == todaysEventsOnTheCloud("cam-001") }
        val page = generateSequence(list as View) { it.parent as? View }.first { it.findViewById<View>(R.id.events_edit) != null }
        page.findViewById<View>(R.id.events_edit).performClick()
        val all = page.findViewById<CheckBox>(R.id.cb_choose_all)
        all.isPressed = true
        all.performClick()
        all.isPressed = false
        val row = { list.findViewHolderForAdapterPosition(list.items().indexOfFirst { it.itemType == 5 })?.itemView }
        waitWithClock { row() != null }
        row()!!.performClick()
        assertTrue(!all.isChecked)
        row()!!.performClick()
        assertTrue(all.isChecked)
    }

    @Test
    fun withoutCloudRecordingTodayIsAnEmptyDay() {
        // unpaid, as from the start: the cloud holds today's events, the list asks for none
        frontDoor(bought = false)
        val (_, list) = openMessageTab()
        val today = SystemUtils.getStartTimeOfDay(now)
        waitWithClock { list.items().any { it.startTime == today && it.itemType == 2 } }
        assertTrue(todaysEventsOnTheCloud("cam-001").isNotEmpty())
        assertTrue(list.items().none { it.itemType == 5 })
        val row = list.items().indexOfFirst { it.startTime == today }
        waitWithClock { list.findViewHolderForAdapterPosition(row) != null }
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(row)!!.itemView.findViewById<View>(R.id.ll_none).visibility)
    }
}
