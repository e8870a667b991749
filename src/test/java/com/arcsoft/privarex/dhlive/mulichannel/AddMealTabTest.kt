package com.arcsoft.privarex.dhlive.mulichannel

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import cloud.CloudManager
import com.arcsoft.closeli.R
import com.arcsoft.closeli.dhlive.LivePlayerTest
import com.arcsoft.closeli.login.DHLoginActivityTest.waitWithClock
import com.arcsoft.closeli.utils.ex.goToPlay
import com.arcsoft.privarex.dhlive.LivePreviewActivity
import com.arcsoft.privarex.petfeeder.PetFeederActivity
import com.privarex.devicecomponents.DeviceListManager
import com.v2.clhttpclient.CloudTestSupport
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import androidx.recyclerview.widget.RecyclerView
import cloudserver.StandInCloud
import com.arcsoft.closeli.dhlive.mulichannel.MultiChannelFeedingScheduleFrag
import com.arcsoft.fullrelayjni.TCPBufferProxy

/**
 * The seed's pet feeder (a PetFeeder2 with manual feeding), opened from its own page, opens the
 * multi-channel page with its feeding tabs; "Add meal" asks the feeder for a serving, which the feeding record then lists; an empty
 * feeder refuses and the code's error dialog says why.
 */
@RunWith(RobolectricTestRunner::class)
class AddMealTabTest : CloudTestSupport() {

    @Before
    fun loadDevices() {
        loadSeedCameras()
    }

    @After
    fun releaseList() {
        DeviceListManager.getInstance().release()
        CloudManager.getInstance().release()
    }

    /** The feeder's live page as a user opens it: the device list opens the feeder's page (which reloads the feeder from the cloud), then "Look at pets". */
    private fun openFeederPage(): LivePreviewActivity {
        val list = Robolectric.buildActivity(Activity::class.java).setup().get()
        DeviceListManager.getInstance().findCamera("pet-001", Int.MIN_VALUE)!!.goToPlay(list)
        val feeder = Robolectric.buildActivity(PetFeederActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        waitWithClock { feeder.findViewById<View>(R.id.fl_loading_progress).visibility == View.GONE }
        feeder.findViewById<View>(R.id.btn_look_at_pets).performClick()
        return Robolectric.buildActivity(LivePreviewActivity::class.java, shadowOf(feeder).nextStartedActivity).setup().get()
    }

    /** Taps the tab once the page shows it: the feeder's settings (its manual feeding) may reach the page after it opens. */
    private fun tapTab(page: LivePreviewActivity, text: Int) =
        waitWithClock { runCatching { LivePlayerTest.tapTab(page, page.getString(text)) }.isSuccess }

    @Test
    fun addedMealIsServedAndListedInTheFeedingRecord() {
        val page = openFeederPage()
        tapTab(page, R.string.feeding_add_meal)

        // the feeder serves one portion and reports it to the cloud's timeline
        waitWithClock { ShadowToast.getLatestToast() != null }
        assertEquals(page.getString(R.string.feeder_food_push_success), ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.toast_text).text.toString())
        assertEquals("{\"feedNum\":1}", feedings().single().get("extraField").asString)

        tapTab(page, R.string.feeding_record)
        waitWithClock { page.supportFragmentManager.findFragmentById(R.id.bottom_frame) is MultiChannelFeedingScheduleFrag }
        val list = page.supportFragmentManager.findFragmentById(R.id.bottom_frame)!!.requireView().findViewById<RecyclerView>(R.id.rv_feeding_schedule)
        waitWithClock { list.adapter?.itemCount == 1 }
    }

    @Test
    fun emptyFeederRefusesTheMealWithTheCodesError() {
        TCPBufferProxy.setFeeder("pet-001", 0)
        val page = openFeederPage()
        assertNotNull(LivePlayerTest.withText(page.findViewById(R.id.function_tabs), page.getString(R.string.feeding_record)))
        tapTab(page, R.string.feeding_add_meal)

        // the empty feeder answers that it is out of food: the code's dialog says so
        assertErrorDialog(page, R.string.feeder_error_food_lack)
    }

    @Test
    fun unreachableFeederFailsWithTheCodesError() {
        // the feeder went offline after the list loaded: no relay reaches it, so there is no session to ask
        feeder().addProperty("online", 0)
        val intent = Intent(RuntimeEnvironment.getApplication(), LivePreviewActivity::class.java).putExtra(".src", "pet-001")
        val page = Robolectric.buildActivity(LivePreviewActivity::class.java, intent).setup().get()
        tapTab(page, R.string.feeding_add_meal)
        assertErrorDialog(page, R.string.feeder_error_food_other)
        assertTrue(feedings().isEmpty())
    }

    private fun feeder() = StandInCloud.state().getAsJsonArray("devices").map { it.asJsonObject }.first { it.get("deviceid").asString == "pet-001" }

    /** The food-dispensed events (491) in the feeder's timeline at the stand-in cloud. */
    private fun feedings() = feeder().getAsJsonArray("events")?.map { it.asJsonObject }?.filter { it.get("eventType").asInt == 491 }.orEmpty()

    private fun assertErrorDialog(page: LivePreviewActivity, content: Int) {
        waitWithClock { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tv_title) != null }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(page.getString(R.string.feeding_falut_push), dialog.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals(page.getString(content), dialog.findViewById<TextView>(R.id.tv_content).text.toString())
    }
}
