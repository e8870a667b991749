/*
 * Checks which detail page an event opens when the React Native event page routes it, and what
 * that page shows. routeEvent seeds the cameras and builds RnLoginActivity. It takes the
 * RNActionModule from the live React context and calls routeAction with an event whose extraField
 * carries a tag. It returns the Intent of the page that call started. Each test checks the
 * Intent's target, builds the page from it, compares the title with the seeded camera name and
 * taps back to finish it.
 */
package com.arcsoft.closeli.dhmain2.eventmessage.detail

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.arcsoft.closeli.R
import com.arcsoft.closeli.login.DHLoginActivityTest
import com.arcsoft.closeli.rn.bridge.RNActionModule
import com.arcsoft.closeli.rn.pages.RnLoginActivity
import com.facebook.react.ReactRootView
import com.facebook.react.bridge.Promise
import com.privarex.devicecomponents.DeviceListManager
import cloud.CloudManager
import com.v2.clhttpclient.CloudTestSupport
import com.v2.clsdk.player.CLXPlayerController
import com.v2.clsdk.player.CLXPlayerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A picture event the React Native event page routes to opens its detail page under the camera's name. */
@RunWith(RobolectricTestRunner::class)
class MessageDetailImageActivityTest : CloudTestSupport() {

    /**
     * Both managers are reached through getInstance, so their state outlives a single test;
     * releasing them after each test lets the next one start from its own loadSeedCameras.
     */
    @After
    fun releaseList() {
        DeviceListManager.getInstance().release()
        CloudManager.getInstance().release()
    }

    /** Routes the React Native event page's "event/playback" to an event of "Front door" and gives the page it starts. */
    private fun routeEvent(extraField: String): Intent {
        // The cameras are loaded before routing because the route names cam-001 and the detail
        // page is expected to show that camera's name, Front door.
        loadSeedCameras()
        val page = Robolectric.buildActivity(RnLoginActivity::class.java).setup().get()
        // The React root is the first child of fl_root, and the native modules come from its
        // manager's current context; each !! fails the test at once if React is not running by the
        // end of setup.
        val rootView = page.findViewById<ViewGroup>(R.id.fl_root).getChildAt(0) as ReactRootView
        val module = rootView.reactInstanceManager!!.currentReactContext!!.getNativeModule(RNActionModule::class.java)!!
        // startTime and endTime are 10 000 ms apart, which the video test reads back as the
        // duration 00:10.
        val extra = JSONObject().put("deviceId", "cam-001").put("channelNo", -1).put("startTime", 1765796400000L)
            .put("endTime", 1765796410000L).put("eventThumbnail", "file:///event.jpg").put("extraField", extraField)
        // Every reject overload throws an AssertionError, so a refused route fails the test at the
        // call instead of surfacing later as a missing started activity; resolve's value is
        // ignored.
        module.routeAction("privarex.routes/event/playback", extra.toString(), object : Promise {
            override fun resolve(value: Any?) {}
            override fun reject(code: String?, message: String?) = throw AssertionError(message)
            override fun reject(message: String?) = throw AssertionError(message)
            override fun reject(code: String?, message: String?, throwable: Throwable?) = throw AssertionError(message)
        })
        // The detail page is started from RnLoginActivity, so that page's shadow holds the Intent;
        // reading it takes it off the queue.
        return shadowOf(page).nextStartedActivity
    }

    @Test
    fun pictureEventRouteOpensItsDetailPage() {
        // Tag 1 in extraField selects MessageDetailImageActivity, and the start time travels in
        // the .starttime extra; the default of 0 would fail the check if the extra were missing.
        val detail = routeEvent("""{"tag":"1"}""")
        assertEquals(MessageDetailImageActivity::class.java.name, detail.component!!.className)
        assertEquals(1765796400000L, detail.getLongExtra(".starttime", 0))
        // The page is built from the routed Intent, so the extras routeAction wrote must be enough
        // for it to find its camera and title.
        val shown = Robolectric.buildActivity(MessageDetailImageActivity::class.java, detail).setup().get()
        assertEquals("Front door", shown.findViewById<TextView>(R.id.tv_title).text.toString())
        shown.findViewById<View>(R.id.iv_back).performClick()
        assertTrue(shown.isFinishing)
    }

    /** A video event's page plays the camera's cloud recording of the event; the play button pauses it. */
    @Test
    fun videoEventRoutePlaysItsRecording() {
        // Tag 0 selects MessageDetailActivity instead, and the same 10 000 ms span shows as 00:10.
        val detail = routeEvent("""{"tag":"0"}""")
        assertEquals(MessageDetailActivity::class.java.name, detail.component!!.className)
        val shown = Robolectric.buildActivity(MessageDetailActivity::class.java, detail).setup().get()
        assertEquals("Front door", shown.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals("00:10", shown.findViewById<TextView>(R.id.tv_event_duration).text.toString())
        val controller = shown.findViewById<CLXPlayerView>(R.id.event_player_view).getPlayerController()
        // Playback reaches STATE_PLAYING only after setup returns, so the test polls for it; the
        // preview image is expected to be gone only once playing.
        DHLoginActivityTest.waitFor { controller.playStatus == CLXPlayerController.STATE_PLAYING }
        assertEquals(View.GONE, shown.findViewById<View>(R.id.iv_device_preview).visibility)
        // The status is read straight after the click, so pausing through iv_play takes effect
        // within the click itself.
        shown.findViewById<View>(R.id.iv_play).performClick()
        assertEquals(CLXPlayerController.STATE_PAUSED, controller.playStatus)
        shown.findViewById<View>(R.id.iv_back).performClick()
        assertTrue(shown.isFinishing)
    }
}
