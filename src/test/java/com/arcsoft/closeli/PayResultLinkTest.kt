package com.arcsoft.closeli

import android.content.Intent
import android.net.Uri
import com.arcsoft.closeli.h5.DHWebActivity
import com.v2.clsdk.dns.CLDNS
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * A wallet's pay-result link back into the app, as the system hands it to the launcher: the
 * result page on the app's own web host opens in the web screen marked as a pay result; a bare "pay" link
 * just closes; a result link to another host opens no web screen.
 */
@RunWith(RobolectricTestRunner::class)
class PayResultLinkTest {

    /** The app's web host (its cloud's, on this machine). */
    private val webHost = "http://localhost:9"

    @After
    fun webHostAgain() = CLDNS.setBaseUrl(null)

    private fun open(link: String) =
        Robolectric.buildActivity(SplashActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get()

    @Test
    fun payResultLinkOpensTheResultPageAndThePayHostCloses() {
        CLDNS.setBaseUrl(webHost)
        val splash = open("paylink://https//localhost/pay/result?osPayResult=4000")
        val page = shadowOf(splash).nextStartedActivity
        assertEquals(DHWebActivity::class.java.name, page.component!!.className)
        assertEquals("https://localhost/pay/result?osPayResult=4000", page.getStringExtra("..url"))
        assertTrue(page.getBooleanExtra("..WebViewIsFromPayResult", false))
        assertTrue(splash.isFinishing)

        val pay = open("paylink://pay")
        assertTrue(pay.isFinishing)
        assertNull(shadowOf(pay).nextStartedActivity)
    }

    @Test
    fun payResultLinkToAnotherHostOpensNoWebPage() {
        CLDNS.setBaseUrl(webHost)
        val splash = open("paylink://https//other.example/pay/result?osPayResult=4000")
        assertNotEquals(DHWebActivity::class.java.name, shadowOf(splash).nextStartedActivity?.component?.className)
    }
}
