/*
 * Drives a video talk under Robolectric. A bare Activity acts as the player, and startVideoTalk's
 * intent is caught from its shadow. That intent builds the VideoTalkActivity held in the inherited
 * screen field. The test polls with waitWithClock for the talking state, the rate label, the talk
 * timer and the camera record gaining a "call" key. It then hangs up, drives the controller to
 * destroy itself and clears screen.
 */
package com.arcsoft.closeli.dhlive

import android.Manifest
import android.app.Activity
import android.widget.TextView
import com.arcsoft.privarex.R
import com.privarex.devicecomponents.DeviceListManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import com.arcsoft.closeli.login.DHLoginActivityTest.waitWithClock
import com.arcsoft.privarex.call.CallTestSupport
import org.junit.Test
import com.arcsoft.fullrelayjni.TCPBufferProxy
import org.json.JSONObject
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * A video talk started from a camera's player shows the picture's download rate each
 * second and talks once the picture plays, ringing the camera up over its session; hang-up ends the
 * talk.
 */
@RunWith(RobolectricTestRunner::class)
class VideoTalkActivityTest : CallTestSupport<VideoTalkActivity>() {
    /**
     * Reads a view's current text from the screen's activity; screen must already be built, or the
     * !! throws.
     */
    private fun text(id: Int) = screen!!.get().findViewById<TextView>(id).text.toString()

    @Test
    fun videoTalkShowsBitrateTalksAndHangsUp() {
        // Granted on the shadow app before the activity starts, because the test later expects the
        // camera to be audio talking.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val front = DeviceListManager.getInstance().findCamera("cam-001", Int.MIN_VALUE)!!
        val player = Robolectric.buildActivity(Activity::class.java).setup().get()
        VideoTalkActivity.startVideoTalk(player, front)
        // Robolectric only records the launch, so the captured intent is used to build the
        // activity below.
        val talk = shadowOf(player).nextStartedActivity
        screen = Robolectric.buildActivity(VideoTalkActivity::class.java, talk).setup()
        val page = screen!!.get()
        assertEquals("Front door", text(R.id.tv_call_name))

        waitWithClock { text(R.id.tv_call_state) == page.getString(R.string.call_state_talking) }
        assertTrue(front.isAudioTalking)
        waitWithClock { text(R.id.tv_bit_rate) == "0 B/s" }
        // The prefix matches a timer reading 00:00:00 through 00:00:09, so the clock has started
        // and is within its first ten seconds.
        waitWithClock { text(R.id.tv_talk_time).startsWith("00:00:0") }
        // The ring-up reaches the camera (over its session), which holds the call
        waitWithClock { JSONObject(TCPBufferProxy.getCamera("cam-001")).has("call") }
        // With no toast at all, the safe-call chain yields null, which also differs from the
        // failure text and passes.
        assertTrue(ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text != page.getString(R.string.video_talk_ring_up_failed))

        page.findViewById<TextView>(R.id.bt_hang_up).performClick()
        // Checked straight after the click, before the lifecycle is driven to destroy.
        assertTrue(page.isFinishing)
        screen!!.pause().stop().destroy()
        screen = null
        assertFalse(front.isAudioTalking)
    }
}
