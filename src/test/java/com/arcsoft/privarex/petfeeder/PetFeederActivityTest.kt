/*
 * Drives PetFeederActivity under Robolectric against the cloud data that CloudTestSupport's
 * loadSeedCameras loads, reaching the page the way the device list does. goToPlay on the seed
 * camera "pet-001" starts an intent from a plain host activity, and that same intent builds the
 * page. Setup alone does not finish the page's loading, so waitFor alternates advancing the main
 * looper with short real sleeps until a view reaches the expected state. The controller kept in
 * screen is torn down after each test, and the device list is released so the next test loads the
 * seed again.
 */
package com.arcsoft.privarex.petfeeder

import android.Manifest
import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.NumberPicker
import android.widget.TextView
import cloudserver.StandInCloud
import com.arcsoft.closeli.petfeeder.VoiceRecorderDialog
import com.arcsoft.privarex.R
import com.arcsoft.closeli.utils.ex.goToPlay
import com.privarex.devicecomponents.DeviceListManager
import com.v2.clhttpclient.CloudTestSupport
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * The pet feeder's page, opened from the device list on the seed's feeder: its name and today's servings once the cloud's
 * profile has loaded; "Feed now" opens the manual feed with the profile's servings and their
 * weight, and feeding closes it and reaches the feeder, which serves them; the page opened again counts them today.
 */
@RunWith(RobolectricTestRunner::class)
class PetFeederActivityTest : CloudTestSupport() {

    /**
     * Holds the page built last, so close can tear it down even when an assertion fails midway; it
     * stays null if no page was built.
     */
    private var screen: ActivityController<PetFeederActivity>? = null

    @After
    fun close() {
        // The safe calls skip teardown when no page exists; pause, stop and destroy run the
        // lifecycle backwards in the order an ActivityController requires.
        screen?.pause()?.stop()?.destroy()
        // Releasing the shared device list keeps the cameras loaded here out of the next test.
        DeviceListManager.getInstance().release()
    }

    /**
     * Polls done for at most 15 s of real time. Each round moves the main looper's clock 50 ms so
     * posted and delayed work runs, then sleeps 20 ms so other threads can post their results; a
     * timeout throws AssertionError.
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15000
        while (!done()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out")
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }

    @Test
    fun theFeederPageShowsTodayAndFeedsByHand() {
        loadSeedCameras()
        // the device list opens a pet feeder on its own page
        val list = Robolectric.buildActivity(Activity::class.java).setup().get()
        // goToPlay must return true and start an activity from list; that intent is checked and
        // then reused to build the page, so the page receives exactly the extras the device list
        // sends.
        assertTrue(DeviceListManager.getInstance().findCamera("pet-001", Int.MIN_VALUE)!!.goToPlay(list))
        val intent = shadowOf(list).nextStartedActivity
        assertEquals(PetFeederActivity::class.java.name, intent.component!!.className)
        screen = Robolectric.buildActivity(PetFeederActivity::class.java, intent).setup()
        val page = screen!!.get()
        // Two separate waits: the loading overlay going away and the manual-feed button turning
        // enabled are distinct signals, and the name and count checks below need the profile
        // loaded.
        waitFor { page.findViewById<View>(R.id.fl_loading_progress).visibility == View.GONE }
        waitFor { page.findViewById<View>(R.id.btn_manual_feed).isEnabled }
        assertEquals("Pet feeder", page.findViewById<TextView>(R.id.tv_device_name).text.toString())
        // The count starts at "0" here, so the "2" read after reopening can only come from the
        // feed below.
        assertEquals("0", page.findViewById<TextView>(R.id.tv_today_feed_count).text.toString())

        page.findViewById<View>(R.id.btn_manual_feed).performClick()
        // The click shows the dialog through the main looper, so it is idled before the latest
        // dialog is read; the cast fails if some other dialog was shown last.
        shadowOf(Looper.getMainLooper()).idle()
        val feed = ShadowDialog.getLatestDialog() as ManualFeedDialog
        // The picker's starting value and weight text are checked before feeding, so the later
        // timeline entry can be tied to this default of 2.
        assertEquals(2, feed.findViewById<NumberPicker>(R.id.np_feed_count).value)
        assertEquals("(about 20g)", feed.findViewById<TextView>(R.id.tv_feed_weight).text.toString())
        assertTrue(feed.isShowing)
        feed.findViewById<View>(R.id.btn_feed).performClick()
        // Idling lets the click's handling run; the dialog must be dismissed by then.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(feed.isShowing)

        // the feed reaches the feeder (the camera stand-in), which serves the two portions and reports them to the cloud's timeline
        waitFor { ShadowToast.getLatestToast() != null }
        // The toast is compared with the string resource, not a literal, so the check follows
        // whatever text the resources resolve to.
        assertEquals(page.getString(R.string.manual_feed_success), ShadowToast.getTextOfLatestToast())
        // Reads StandInCloud's state directly: finds device "pet-001" and keeps its events of type
        // 491; single() below then fails if the feed was recorded zero times or more than once.
        val fed = StandInCloud.state().getAsJsonArray("devices").map { it.asJsonObject }
            .first { it.get("deviceid").asString == "pet-001" }.getAsJsonArray("events").map { it.asJsonObject }.filter { it.get("eventType").asInt == 491 }
        // extraField is stored as a string and compared as text, so key order and spacing must
        // match exactly.
        assertEquals("{\"feedNum\":2}", fed.single().get("extraField").asString)

        // The first page is destroyed and a new controller is built from the same intent, so the
        // count of 2 must come from a fresh load rather than from the first page's state.
        screen!!.pause().stop().destroy()
        screen = Robolectric.buildActivity(PetFeederActivity::class.java, intent).setup()
        val again = screen!!.get()
        waitFor { again.findViewById<TextView>(R.id.tv_today_feed_count).text.toString() == "2" }
        // With a count of 2 the unit label must show the plural string.
        assertEquals(again.getString(R.string.feed_servings_plural), again.findViewById<TextView>(R.id.tv_today_feed_unit).text.toString())
    }

    /** The feeding voice is recorded and saved with the feeder's share token. */
    @Test
    fun theFeedingVoiceIsRecordedAndSaved() {
        // RECORD_AUDIO is granted before anything else so the recorder dialog can record without
        // asking for it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        loadSeedCameras()
        val list = Robolectric.buildActivity(Activity::class.java).setup().get()
        DeviceListManager.getInstance().findCamera("pet-001", Int.MIN_VALUE)!!.goToPlay(list)
        screen = Robolectric.buildActivity(PetFeederActivity::class.java, shadowOf(list).nextStartedActivity).setup()
        val page = screen!!.get()
        waitFor { page.findViewById<View>(R.id.fl_loading_progress).visibility == View.GONE }
        page.findViewById<View>(R.id.btn_record_voice).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val voice = ShadowDialog.getLatestDialog() as VoiceRecorderDialog
        // The same button is clicked twice, with the looper's clock moved 2 s between the clicks,
        // so the clip spans that time before it is saved.
        voice.findViewById<View>(R.id.btn_record_voice).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        voice.findViewById<View>(R.id.btn_record_voice).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        voice.findViewById<View>(R.id.btn_save).performClick()
        // Save closes the dialog at once; the save's result only arrives later, as the toast
        // awaited below.
        assertFalse(voice.isShowing)
        waitFor { ShadowToast.getLatestToast() != null }
        assertEquals(page.getString(R.string.setting_monitor_save_success), ShadowToast.getTextOfLatestToast())
    }
}
