package com.arcsoft.closeli.rn.utils

import cloudserver.StandInCloud
import com.v2.clhttpclient.CloudTestSupport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

/** J14.4: the start's RN bundle check reaches the cloud for each bundle, which answers "no update": nothing is downloaded. */
@RunWith(RobolectricTestRunner::class)
class JSBundleCheckTest : CloudTestSupport() {

    @Test
    fun rnBundleCheckAnswersNoUpdate() {
        JSBundleFileManager.checkAndDownlode(RuntimeEnvironment.getApplication())

        val checks = StandInCloud.state().getAsJsonArray("rnChecks")
        val deadline = System.currentTimeMillis() + 15_000
        while (checks.size() < 4 && System.currentTimeMillis() < deadline) Thread.sleep(20)
        Thread.sleep(300)

        assertEquals(setOf("chat", "login", "noonlightSetting", "petfeeder"), checks.map { it.asJsonObject["type"].asString }.toSet())
        val bundles = File(JSBundleFileManager.getRNBundleDir()).listFiles()
        assertTrue(bundles == null || bundles.isEmpty())
    }
}
