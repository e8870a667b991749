package com.arcsoft.privarex.utils

import android.content.Intent
import android.net.Uri
import com.arcsoft.closeli.SplashActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Debug parameters given to the launcher by a deep link are kept for the starts after it. */
@RunWith(RobolectricTestRunner::class)
class DebugConfigHelperTest {

    @After
    fun forget() {
        DebugConfigHelper.map = null
    }

    private fun launch(link: String?) {
        val intent = Intent(RuntimeEnvironment.getApplication(), SplashActivity::class.java)
        link?.let { intent.data = Uri.parse(it) }
        Robolectric.buildActivity(SplashActivity::class.java, intent).setup()
    }

    @Test
    fun deepLinkParamsStayForLaterStarts() {
        launch("https://example.com/open?config=" + Uri.encode("{\"env\":\"stg\",\"log\":\"1\"}"))
        assertEquals(mapOf("env" to "stg", "log" to "1"), DebugConfigHelper.map)

        // a later start without the link (a new process) reads the kept parameters
        DebugConfigHelper.map = null
        launch(null)
        assertEquals(mapOf("env" to "stg", "log" to "1"), DebugConfigHelper.map)
    }

    @Test
    fun malformedConfigIsIgnoredAndTheKeptOneStays() {
        launch("https://example.com/open?config=" + Uri.encode("{\"env\":\"stg\"}"))
        DebugConfigHelper.map = null
        launch("https://example.com/open?config=" + Uri.encode("{\"env\":"))
        assertEquals(null, DebugConfigHelper.map)

        // the next start without a link still reads the last good one
        launch(null)
        assertEquals(mapOf("env" to "stg"), DebugConfigHelper.map)
    }
}
