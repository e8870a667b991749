/*
 * Creates OppoPushActivity with a push's extras and checks the intent it starts for
 * SplashActivity.
 */
package com.arcsoft.closeli

import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A vendor push's tap opens the splash with the device and event it names. */
@RunWith(RobolectricTestRunner::class)
class OppoPushActivityTest {

    /**
     * Only onCreate runs, so the redirect must start there; if nothing is started, the component
     * check below throws.
     */
    private fun tap(intent: Intent): Intent {
        val activity = Robolectric.buildActivity(OppoPushActivity::class.java, intent).create().get()
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun pushTapOpensTheSplashWithTheDeviceAndEvent() {
        val started = tap(Intent().putExtra("DeviceId", "dev1").putExtra("msgDateTime", "1700000000000").putExtra("msgType", "motion"))
        // The device id is passed on as .src.
        assertEquals("com.arcsoft.closeli.SplashActivity", started.component!!.className)
        assertEquals("dev1", started.getStringExtra(".src"))
        // msgDateTime comes in as text and must arrive parsed as the long .EventStartTime.
        assertEquals(1700000000000L, started.getLongExtra(".EventStartTime", 0))
        assertEquals("motion", started.getStringExtra("msgType"))
        // .startresult must be 1 for a push tap.
        assertEquals(1, started.getIntExtra(".startresult", 0))

        // a tap without extras just opens the app
        val plain = tap(Intent())
        assertEquals("com.arcsoft.closeli.SplashActivity", plain.component!!.className)
        assertEquals(null, plain.getStringExtra(".src"))
    }
}
