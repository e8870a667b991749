package com.arcsoft.closeli

import android.content.Intent
import android.net.Uri
import com.arcsoft.closeli.h5.DHWebActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * A wallet's pay-result link back into the app, as the system hands it to the launcher: the
 * result page opens in the web screen marked as a pay result; a bare "pay" link just closes.
 */
@RunWith(RobolectricTestRunner::class)
class PayResultLinkTest {

    private fun open(link: String) =
        Robolectric.buildActivity(SplashActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get()

    @Test
    fun payResultLinkOpensTheResultPageAndThePayHostCloses() {
        val splash = open("paylink://https//h5.example/pay/result?osPayResult=4000")
        val page = shadowOf(splash).nextStartedActivity
        assertEquals(DHWebActivity::class.java.name, page.component!!.className)
        assertEquals("https://h5.example/pay/result?osPayResult=4000", page.getStringExtra("..url"))
        assertTrue(page.getBooleanExtra("..WebViewIsFromPayResult", false))
        assertTrue(splash.isFinishing)

        val pay = open("paylink://pay")
        assertTrue(pay.isFinishing)
        assertNull(shadowOf(pay).nextStartedActivity)
    }
}
