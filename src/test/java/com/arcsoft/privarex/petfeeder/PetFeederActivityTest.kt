package com.arcsoft.privarex.petfeeder

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.NumberPicker
import android.widget.TextView
import cloud.CloudManager
import com.arcsoft.privarex.R
import com.privarex.devicecomponents.CameraInfo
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
import java.time.Duration
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit

/**
 * J15.1 the pet feeder's page on the seed's feeder: its name and today's servings once the cloud's
 * profile has loaded; "Feed now" opens the manual feed with the profile's servings and their
 * weight, and feeding closes it.
 */
@RunWith(RobolectricTestRunner::class)
class PetFeederActivityTest : CloudTestSupport() {

    private var screen: ActivityController<PetFeederActivity>? = null

    @After
    fun close() {
        screen?.pause()?.stop()?.destroy()
        DeviceListManager.getInstance().release()
    }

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
        CloudManager.getInstance().accountInfo.token = TOKEN
        val loaded = CompletableFuture<List<CameraInfo>>()
        DeviceListManager.getInstance().loadDeviceList { loaded.complete(it) }
        loaded.get(15, TimeUnit.SECONDS)
        val intent = Intent(RuntimeEnvironment.getApplication(), PetFeederActivity::class.java).putExtra(".src", "pet-001")
        screen = Robolectric.buildActivity(PetFeederActivity::class.java, intent).setup()
        val page = screen!!.get()
        waitFor { page.findViewById<View>(R.id.fl_loading_progress).visibility == View.GONE }
        waitFor { page.findViewById<View>(R.id.btn_manual_feed).isEnabled }
        assertEquals("Pet feeder", page.findViewById<TextView>(R.id.tv_device_name).text.toString())
        assertEquals("0", page.findViewById<TextView>(R.id.tv_today_feed_count).text.toString())

        page.findViewById<View>(R.id.btn_manual_feed).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val feed = ShadowDialog.getLatestDialog() as ManualFeedDialog
        assertEquals(2, feed.findViewById<NumberPicker>(R.id.np_feed_count).value)
        assertEquals("(about 20g)", feed.findViewById<TextView>(R.id.tv_feed_weight).text.toString())
        assertTrue(feed.isShowing)
        feed.findViewById<View>(R.id.btn_feed).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(feed.isShowing)
    }
}
