/*
 * Opens DHWebActivity with the purchase intent that Jump2PayUtil builds and drives the page's
 * JavaScript bridge. fromPage posts a JSON message as though the page had sent it, and
 * lastMessageToPage reads the last script Robolectric's WebView shadow recorded as evaluated. The
 * property initializers run for each test instance, so every test gets a new activity and WebView.
 * The messages cover the page's parameters, opening and closing pages, a protocol method named in
 * the message, parameters passed to a new page, and a wallet URL that the WebViewClient
 * intercepts.
 */
package com.arcsoft.closeli.h5

import android.webkit.WebView
import com.arcsoft.closeli.IPCamApplication
import com.arcsoft.closeli.R
import com.arcsoft.closeli.start.AppStart
import com.arcsoft.closeli.utils.Jump2PayUtil
import com.arcsoft.privarex.utils.URLConstant
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

/** The purchase page in the app's web screen, and its JS bridge. */
@RunWith(RobolectricTestRunner::class)
class DHWebActivityTest {

    /**
     * Device dev1, channel 2 and entry 62 go into the intent, and the entry shows up as the
     * ?entry=62 query on the loaded purchase URL.
     */
    private val activity = Robolectric.buildActivity(
        DHWebActivity::class.java, Jump2PayUtil.createIntent(IPCamApplication.getContext(), "dev1", 2, 62)
    ).setup().get()
    private val webView: WebView = activity.findViewById(R.id.js_webview_bwv_content)

    /** A message from the page through the JS bridge, as the start command's page: step posts it. */
    private fun fromPage(data: String, callbackId: String = "") {
        // Idling afterwards runs whatever the bridge posts to the main thread, so a started screen
        // or a finish can be seen at once.
        AppStart.postFromPage(webView, data, callbackId)
        ShadowLooper.idleMainLooper()
    }

    private fun lastMessageToPage(): String {
        ShadowLooper.idleMainLooper()
        return shadowOf(webView).lastEvaluatedJavascript
    }

    @Test
    fun purchasePageOpensForTheDeviceWhichThePageAsksForThroughTheBridge() {
        assertEquals(URLConstant.URL_PURCHASE + "?entry=62", shadowOf(webView).lastLoadedUrl)

        fromPage("""{"messageType":"message","data":{"activity":"getPageParams"}}""", "cb_1")
        val answer = lastMessageToPage()
        // The answer must name the callback id cb_1 and device dev1 and hold channelNo with the
        // value 2; the quotes are matched backslash-escaped, as they appear in the text of the
        // evaluated script.
        assertTrue(answer, answer.contains("cb_1") && answer.contains("dev1") && answer.contains("\\\\\\\"channelNo\\\\\\\":\\\\\\\"2"))
    }

    @Test
    fun pageOpensTheNextPageInANewScreenAndClosesItsOwn() {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        fromPage("""{"messageType":"openPage","url":"https://h5.example/page2","title":"Page 2"}""")
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(DHWebActivity::class.java.name, next.component!!.className)
        assertEquals("https://h5.example/page2", next.getStringExtra("..url"))

        fromPage("""{"messageType":"closePage"}""")
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aPageMessageRunsTheProtocolMethodOfItsName() {
        fromPage("""{"messageType":"message","data":{"activity":"gotoAppPage","url":"https://h5.example/help"}}""")
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(DHWebActivity::class.java.name, next.component!!.className)
        assertEquals("https://h5.example/help", next.getStringExtra("..url"))
    }

    @Test
    fun aWebPageOpenedFromThePageGetsItsParameters() {
        fromPage("""{"messageType":"message","data":{"activity":"gotoAppPage","url":"https://h5.example/help","params":{"deviceId":"dev1"}}}""")
        val next = shadowOf(activity).nextStartedActivity
        // The params object reaches the new screen as a JSON string in the "..WebViewPostData"
        // extra.
        assertEquals("dev1", JSONObject(next.getStringExtra("..WebViewPostData")!!).getString("deviceId"))
    }

    @Test
    fun aWalletPaymentStaysUnpaid() {
        val client = shadowOf(webView).webViewClient
        // Returning true means the WebView does not load the alipays: URL itself; the page is then
        // sent a payResult message carrying 4000.
        assertTrue(client.shouldOverrideUrlLoading(webView, "alipays://platformapi/startapp?appId=1"))
        val answer = lastMessageToPage()
        assertTrue(answer, answer.contains("payResult") && answer.contains("4000"))
    }
}
