package com.arcsoft.privarex.oneclickcall.v2

import android.Manifest
import android.app.Activity
import android.os.Looper
import android.os.Vibrator
import android.widget.TextView
import com.arcsoft.privarex.R
import com.arcsoft.privarex.debug.DebugConfig
import com.privarex.devicecomponents.DeviceListManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import com.arcsoft.privarex.call.CallTestSupport
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * A camera's call button opens the one-click call page, which rings; unanswered it closes
 * after 30 s; answering asks the camera whether the call still waits, then talks with the
 * microphone allowed and hangs up; a call the camera cannot confirm (offline) closes. With
 * the toolbox's auto-answer switch on, the page answers by itself.
 */
@RunWith(RobolectricTestRunner::class)
class OneClickCallActivityTest : CallTestSupport<OneClickCallActivity>() {
    private fun open(): OneClickCallActivity {
        val home = Robolectric.buildActivity(Activity::class.java).setup().get()
        OneClickCallHelper.startCallWithAnim(home, "cam-001", System.currentTimeMillis())
        val call = shadowOf(home).nextStartedActivity
        assertEquals(OneClickCallActivity::class.java.name, call.component!!.className)
        screen = Robolectric.buildActivity(OneClickCallActivity::class.java, call).setup()
        return screen!!.get()
    }

    private val ringing get() = shadowOf(app.getSystemService(Vibrator::class.java)).isVibrating

    @Test
    fun ringsAndTimesOutUnanswered() {
        val page = open()
        assertEquals("Front door", page.findViewById<TextView>(R.id.tv_call_name).text.toString())
        assertTrue(ringing)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31))
        assertTrue(page.isFinishing)
    }

    /** Idles the page (its clock stands: the call's 30 s wait keeps running only as it does) until done. */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(done())
    }

    @Test
    fun answeringAsksTheCameraThenTalksAndHangsUp() {
        val page = open()
        val front = DeviceListManager.getInstance().findCamera("cam-001", Int.MIN_VALUE)!!
        // the camera is asked whether its call still waits (it gives no answer: not ended), then the microphone is asked for
        page.findViewById<TextView>(R.id.bt_answer).performClick()
        waitFor { shadowOf(app).peekNextStartedActivity() != null }
        allowRequested(Manifest.permission.RECORD_AUDIO)
        waitFor { page.findViewById<TextView>(R.id.tv_call_state).text == page.getString(R.string.call_state_talking) }
        assertTrue(front.isAudioTalking)
        assertFalse(ringing)

        page.findViewById<TextView>(R.id.bt_hang_up).performClick()
        assertTrue(page.isFinishing)
        screen!!.pause().stop().destroy()
        screen = null
        assertFalse(front.isAudioTalking)
    }

    @Test
    fun answeringACallTheCameraCannotConfirmCloses() {
        // the offline camera's call: nothing reaches the camera, so the call counts as taken elsewhere
        val home = Robolectric.buildActivity(Activity::class.java).setup().get()
        OneClickCallHelper.startCallWithAnim(home, "cam-002", System.currentTimeMillis())
        screen = Robolectric.buildActivity(OneClickCallActivity::class.java, shadowOf(home).nextStartedActivity).setup()
        val page = screen!!.get()
        page.findViewById<TextView>(R.id.bt_answer).performClick()
        waitFor { page.isFinishing }
        assertEquals(page.getString(R.string.call_ended_elsewhere), ShadowToast.getLatestToast().view.findViewById<TextView>(android.R.id.message).text.toString())
        screen!!.pause().stop().destroy()
        screen = null
        assertFalse(ringing)
    }

    @Test
    fun theToolboxSwitchAnswersTheCallByItself() {
        DebugConfig.autoAnswerOneClickCall = true
        try {
            val page = open()
            // nobody taps Answer: the camera is asked, then the microphone; allowed, it talks
            waitFor { shadowOf(app).peekNextStartedActivity() != null }
            allowRequested(Manifest.permission.RECORD_AUDIO)
            waitFor { page.findViewById<TextView>(R.id.tv_call_state).text == page.getString(R.string.call_state_talking) }
            assertFalse(ringing)
        } finally {
            DebugConfig.autoAnswerOneClickCall = false
        }
    }
}
