/*
 * Checks that SplashAdsActivity stays open after setup, and finishes once it receives a new intent
 * flagged .FROM_SELF and its looper runs for a second.
 */
package com.arcsoft.closeli

import android.content.Intent
import android.os.Looper
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The splash ad screen's timeout in front (it starts itself again, on top, with .FROM_SELF) closes the screen. */
@RunWith(RobolectricTestRunner::class)
class SplashAdsActivityTest {

    @Test
    fun timeoutInFrontClosesTheSplash() {
        val controller = Robolectric.buildActivity(SplashAdsActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        // The screen must still be open after the first idle.
        assertFalse(controller.get().isFinishing)

        // newIntent hands the intent to the running screen, as a start on top of itself does.
        controller.newIntent(Intent(RuntimeEnvironment.getApplication(), SplashAdsActivity::class.java).putExtra(".FROM_SELF", true))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        assertTrue(controller.get().isFinishing)
    }
}
