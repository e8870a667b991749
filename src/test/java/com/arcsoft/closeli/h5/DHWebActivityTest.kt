package com.arcsoft.closeli.h5

import android.webkit.WebView
import com.arcsoft.closeli.IPCamApplication
import com.arcsoft.closeli.R
import com.arcsoft.closeli.utils.Jump2PayUtil
import com.arcsoft.privarex.utils.URLConstant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** J12.3/J12.4 and the JS bridge (J10.3): the purchase page in the app's web screen. */
@RunWith(RobolectricTestRunner::class)
class DHWebActivityTest {

    private val webView: WebView = Robolectric.buildActivity(
        DHWebActivity::class.java, Jump2PayUtil.createIntent(IPCamApplication.getContext(), "dev1", 2, 62)
    ).setup().get().findViewById(R.id.js_webview_bwv_content)

    private fun lastMessageToPage(): String {
        ShadowLooper.idleMainLooper()
        return shadowOf(webView).lastEvaluatedJavascript
    }

    @Test
    fun purchasePageOpensForTheDeviceWhichThePageAsksForThroughTheBridge() {
        assertEquals(URLConstant.URL_PURCHASE + "?entry=62", shadowOf(webView).lastLoadedUrl)

        val bridge = shadowOf(webView).getJavascriptInterface("CLJSBridge")
        bridge.javaClass.getMethod("postMessage", String::class.java).apply { isAccessible = true }.invoke(
            bridge, """{"callbackId":"cb_1","data":"{\"messageType\":\"message\",\"data\":{\"activity\":\"getPageParams\"}}"}"""
        )
        val answer = lastMessageToPage()
        assertTrue(answer, answer.contains("cb_1") && answer.contains("dev1") && answer.contains("\\\\\\\"channelNo\\\\\\\":\\\\\\\"2"))
    }

    @Test
    fun aWalletPaymentStaysUnpaid() {
        val client = shadowOf(webView).webViewClient
        assertTrue(client.shouldOverrideUrlLoading(webView, "alipays://platformapi/startapp?appId=1"))
        val answer = lastMessageToPage()
        assertTrue(answer, answer.contains("payResult") && answer.contains("4000"))
    }
}
