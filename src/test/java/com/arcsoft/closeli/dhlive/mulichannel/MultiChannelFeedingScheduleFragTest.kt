/*
 * Puts one event into device pet-001's events array in the StandInCloud state, then loads the
 * seeded cameras, so the page opened afterwards reads a cloud that already holds the event. Both
 * tests open LivePreviewActivity for pet-001 and switch the bottom frame to
 * MultiChannelFeedingScheduleFrag by the tab's title. They then wait until its list shows one row
 * and its title carries the event's counts; the second test first rebuilds the activity. The
 * device list and CloudManager are released after each test.
 */
package com.arcsoft.closeli.dhlive.mulichannel

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cloud.CloudManager
import cloudserver.StandInCloud
import com.arcsoft.closeli.R
import com.arcsoft.closeli.dhlive.LivePlayerTest
import com.arcsoft.closeli.login.DHLoginActivityTest.waitWithClock
import com.arcsoft.privarex.dhlive.LivePreviewActivity
import com.google.gson.JsonObject
import com.privarex.devicecomponents.DeviceListManager
import com.v2.clhttpclient.CloudTestSupport
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The pet feeder's "Feeding record" tab lists today's feedings from the cloud's pet-feeder timeline
 * with the day's planned and fed servings.
 */
@RunWith(RobolectricTestRunner::class)
class MultiChannelFeedingScheduleFragTest : CloudTestSupport() {

    @Before
    fun feederFedToday() {
        val start = earlierToday(60_000)
        // The device is looked up by deviceid in the shared state, and first throws
        // NoSuchElementException if pet-001 is missing, so a changed seed fails here rather than
        // in an assertion.
        StandInCloud.state().getAsJsonArray("devices").map { it.asJsonObject }
            .first { it.get("deviceid").asString == "pet-001" }.getAsJsonArray("events").add(JsonObject().apply {
                addProperty("eventId", "ev-pet-fed")
                addProperty("eventType", 491)
                addProperty("startTime", start)
                addProperty("endTime", start)
                // extraField holds JSON as a string inside the event object. The title check below
                // expects feedNum 2 and planCount 3 to come back as "Today 2 of 3 servings". Start
                // and end share one time, so the event has no length.
                addProperty("extraField", "{\"feedNum\":2,\"planCount\":3}")
            })
        loadSeedCameras()
    }

    @After
    fun releaseList() {
        DeviceListManager.getInstance().release()
        CloudManager.getInstance().release()
    }

    @Test
    fun feedingRecordTabListsTodaysFeedings() {
        val intent = Intent(RuntimeEnvironment.getApplication(), LivePreviewActivity::class.java).putExtra(".src", "pet-001")
        val page = Robolectric.buildActivity(LivePreviewActivity::class.java, intent).setup().get()
        LivePlayerTest.tapTab(page, page.getString(R.string.feeding_record))

        // The tab's fragment is swapped in after the click, so the test waits for it by type
        // before calling requireView, which throws IllegalStateException while the fragment has no
        // view.
        waitWithClock { page.supportFragmentManager.findFragmentById(R.id.bottom_frame) is MultiChannelFeedingScheduleFrag }
        val schedule = page.supportFragmentManager.findFragmentById(R.id.bottom_frame)!!.requireView()
        val list = schedule.findViewById<RecyclerView>(R.id.rv_feeding_schedule)
        waitWithClock { list.adapter?.itemCount == 1 }
        assertEquals(View.VISIBLE, list.visibility)
        assertEquals("Today 2 of 3 servings", schedule.findViewById<TextView>(R.id.tv_pet_record_title).text.toString())
    }

    /** The system makes the page again (a configuration change, a restored process): the tab it brings back loads the day again. */
    @Test
    fun feedingRecordTabLoadsAgainWhenThePageIsMadeAgain() {
        val intent = Intent(RuntimeEnvironment.getApplication(), LivePreviewActivity::class.java).putExtra(".src", "pet-001")
        val controller = Robolectric.buildActivity(LivePreviewActivity::class.java, intent).setup()
        LivePlayerTest.tapTab(controller.get(), controller.get().getString(R.string.feeding_record))
        waitWithClock { controller.get().supportFragmentManager.findFragmentById(R.id.bottom_frame) is MultiChannelFeedingScheduleFrag }

        // recreate destroys the activity and builds a new instance. The page is read from
        // controller.get() only after this call, because the instance used for the tap is the
        // destroyed one.
        controller.recreate()
        val page = controller.get()
        waitWithClock { page.supportFragmentManager.findFragmentById(R.id.bottom_frame) is MultiChannelFeedingScheduleFrag }
        val schedule = page.supportFragmentManager.findFragmentById(R.id.bottom_frame)!!.requireView()
        val list = schedule.findViewById<RecyclerView>(R.id.rv_feeding_schedule)
        waitWithClock { list.adapter?.itemCount == 1 }
        assertEquals("Today 2 of 3 servings", schedule.findViewById<TextView>(R.id.tv_pet_record_title).text.toString())
    }
}
