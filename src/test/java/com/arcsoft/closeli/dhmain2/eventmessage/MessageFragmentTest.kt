/*
 * Opens ContentActivity as the event page, then compares its list with cam-001's events in
 * StandInCloud's state. Setup adds a motion event from a minute ago, buys a week of cloud
 * recording, and loads the seed cameras. It then refreshes service packages and waits until
 * cam-001's package is in the shared map. Tests poll until the list matches todaysEventsOnTheCloud
 * and then act on adapter position 1. Position 0 holds the feedback tip. Teardown releases the
 * device list and cloud manager and empties the package map.
 */
package com.arcsoft.closeli.dhmain2.eventmessage

import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import cloud.CloudManager
import cloudserver.StandInCloud
import com.arcsoft.closeli.R
import com.arcsoft.closeli.dhmain2.ContentActivity
import com.arcsoft.closeli.dhmain2.eventmessage.adapter.AIMessageAdapter
import com.arcsoft.closeli.login.DHLoginActivityTest.waitFor
import com.arcsoft.closeli.login.DHLoginActivityTest.waitWithClock
import com.arcsoft.closeli.utils.SystemUtils
import com.arcsoft.privarex.dialog.AiAccuracyDialog
import com.arcsoft.privarex.servicepackage.ServicePackageManager
import com.blankj.utilcode.util.Utils
import com.google.gson.JsonObject
import com.privarex.devicecomponents.DeviceListManager
import com.tencent.mmkv.MMKV
import com.v2.clhttpclient.CloudTestSupport
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

/**
 * The all-camera event page (ContentActivity type 5, the pet feeder's "Cloud care") lists the
 * day's events of every camera; a delete the cloud refuses is told on the page.
 */
@RunWith(RobolectricTestRunner::class)
class MessageFragmentTest : CloudTestSupport() {

    /**
     * Returns the live events array of cam-001 from the cloud state, so adding or removing entries
     * changes what the cloud serves. Throws if cam-001 is absent.
     */
    private fun frontDoorEvents() = StandInCloud.state().getAsJsonArray("devices").map { it.asJsonObject }
        .first { it.get("deviceid").asString == "cam-001" }.getAsJsonArray("events")

    @Before
    fun frontDoorWithCloudAndTodaysEvent() {
        MMKV.initialize(RuntimeEnvironment.getApplication())
        Utils.init(RuntimeEnvironment.getApplication())
        // The event starts earlierToday(60_000) and ends 10,000 ms after that. It therefore counts
        // as one of today's events.
        frontDoorEvents().add(JsonObject().apply {
            addProperty("eventId", "ev-today-motion")
            addProperty("eventType", 1)
            addProperty("startTime", earlierToday(60_000))
            addProperty("endTime", earlierToday(60_000) + 10_000)
        })
        // the test buys a week of cloud recording for the camera
        buyWeekOf("cam-001", "1")
        val camera = loadSeedCameras().first { it.srcId == "cam-001" }
        // Cleared first so the wait below sees the entry this refresh writes, not one left from
        // before.
        ServicePackageManager.servicePackageMap.clear()
        ServicePackageManager.refreshFromNetwork(camera, false)
        waitFor { ServicePackageManager.servicePackageMap.containsKey(ServicePackageManager.getServiceKey("cam-001")) }
    }

    @After
    fun releaseList() {
        DeviceListManager.getInstance().release()
        CloudManager.getInstance().release()
        ServicePackageManager.servicePackageMap.clear()
    }

    private fun openFromCloudCare(): RecyclerView {
        // the extras the pet feeder's "Cloud care" sends
        val intent = Intent(RuntimeEnvironment.getApplication(), ContentActivity::class.java)
            .putExtra(".src", "pet-001").putExtra(".fragmentType", ContentActivity.TYPE_EVENT).putExtra(".CHANNEL_NO", -1)
        val page = Robolectric.buildActivity(ContentActivity::class.java, intent).setup().get()
        // The adapter may be attached after setup returns, so the test waits for it before reading
        // the list.
        waitWithClock { page.findViewById<RecyclerView>(R.id.rv_events)?.adapter != null }
        return page.findViewById(R.id.rv_events)
    }

    /**
     * Keeps items of type 5 that start today and returns their ids in list order. The equality
     * checks against the cloud's list therefore also check order.
     */
    private fun RecyclerView.events() = (adapter as AIMessageAdapter<*, *>).getAllTypeItemList()
        .filter { it.itemType == 5 && SystemUtils.isToday(it.startTime) }.map { it.eventId }

    @Test
    fun cloudCareListsTodaysEvents() {
        val list = openFromCloudCare()
        // the seed's events of the day (dated minutes before the start) with the test's own, newest first
        waitWithClock { list.events() == todaysEventsOnTheCloud("cam-001") }
    }

    @Test
    fun deleteOfAnEventGoneFromTheCloudIsToldFailed() {
        val list = openFromCloudCare()
        // Also waits until position 1 has a view holder, so the delete button exists before the
        // click.
        waitWithClock { list.events() == todaysEventsOnTheCloud("cam-001") && list.findViewHolderForAdapterPosition(1) != null }
        // another phone deleted it meanwhile
        frontDoorEvents().remove(frontDoorEvents().indexOfFirst { it.asJsonObject.get("eventId").asString == "ev-today-motion" })
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.item_tv_slide_delete).performClick()
        waitWithClock { ShadowToast.getTextOfLatestToast()?.startsWith("Delete failed") == true }
    }

    private fun openWithTodaysEvent(): RecyclerView {
        val list = openFromCloudCare()
        waitWithClock { list.events() == todaysEventsOnTheCloud("cam-001") && list.findViewHolderForAdapterPosition(1) != null }
        return list
    }

    @Test
    fun collectSavesTheEventAsAClipInTheCloudAlbum() {
        val list = openWithTodaysEvent()
        // Item 1 is the row at adapter position 1. The collected clip appended to cam-001's clips
        // must start at that event's start time.
        val event = (list.adapter as AIMessageAdapter<*, *>).getAllTypeItemList()[1]
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.item_tv_slide_collect).performClick()
        waitWithClock { ShadowToast.getTextOfLatestToast() == "Processing: find it later in the cloud album" }
        val clips = StandInCloud.state().getAsJsonArray("devices").map { it.asJsonObject }
            .first { it.get("deviceid").asString == "cam-001" }.getAsJsonArray("clips")
        assertEquals(event.startTime, clips.last().asJsonObject.get("start_time").asLong)
    }

    @Test
    fun longPressEntersEditModeWithThatRowChosen() {
        val list = openWithTodaysEvent()
        // A long press on the row content must check that row's box and show the edit bar with
        // delete enabled.
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.item_rl_content).performLongClick()
        waitWithClock { list.findViewHolderForAdapterPosition(1)?.itemView?.findViewById<CheckBox>(R.id.iv_edit)?.isChecked == true }
        val page = list.rootView
        assertTrue(page.findViewById<View>(R.id.edit_event_layout).isShown)
        assertTrue(page.findViewById<View>(R.id.tv_delete_event).isEnabled)
    }

    @Test
    fun deleteBarDeletesTheChosenEventAndLeavesEditMode() {
        val list = openWithTodaysEvent()
        // The id is captured before the delete so the cloud can be checked for it afterwards.
        val chosen = (list.adapter as AIMessageAdapter<*, *>).getAllTypeItemList()[1].eventId
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.item_rl_content).performLongClick()
        val page = list.rootView
        page.findViewById<View>(R.id.tv_delete_event).performClick()
        waitWithClock { !todaysEventsOnTheCloud("cam-001").contains(chosen) }
        // After the delete the edit bar must be gone.
        assertFalse(page.findViewById<View>(R.id.edit_event_layout).isShown)
    }

    @Test
    fun feedbackOpensTheAiAccuracyDialog() {
        val list = openWithTodaysEvent()
        // Row 0 holds the feedback tip. Its first ClickableSpan is invoked directly with the view,
        // without any touch.
        val tip = list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tv_feedback)
        (tip.text as Spanned).getSpans(0, tip.text.length, ClickableSpan::class.java)[0].onClick(tip)
        // The list's context is the activity, whose fragment manager holds the dialog under the
        // tag "AiAccuracyDialog".
        val page = list.context as FragmentActivity
        waitWithClock { page.supportFragmentManager.findFragmentByTag("AiAccuracyDialog") is AiAccuracyDialog }
        (page.supportFragmentManager.findFragmentByTag("AiAccuracyDialog") as AiAccuracyDialog).dismissNow()
    }
}
