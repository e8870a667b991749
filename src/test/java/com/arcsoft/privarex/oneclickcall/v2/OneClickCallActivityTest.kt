package com.arcsoft.privarex.oneclickcall.v2

import android.app.Activity
import android.os.Looper
import android.os.Vibrator
import android.widget.TextView
import com.arcsoft.privarex.R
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
 * J15.8: a camera's call button opens the one-click call page, which rings; unanswered it closes
 * after 30 s; answering asks the camera whether the call still waits (the stand-in's account link
 * is closed, so it does not) and closes.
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

    @Test
    fun answeringACallNoLongerWaitingCloses() {
        val page = open()
        page.findViewById<TextView>(R.id.bt_answer).performClick()
        val end = System.currentTimeMillis() + 15000
        while (!page.isFinishing && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        assertTrue(page.isFinishing)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(page.getString(R.string.call_ended_elsewhere), ShadowToast.getLatestToast().view.findViewById<TextView>(android.R.id.message).text.toString())
        screen!!.pause().stop().destroy()
        screen = null
        assertFalse(ringing)
    }
}
