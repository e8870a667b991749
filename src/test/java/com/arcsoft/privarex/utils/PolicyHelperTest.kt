/*
 * Drives PolicyHelper.tryToShowPrivacyDialog on a Robolectric FragmentActivity and inspects the
 * ThemeAlertDialog it shows. Clicking the CustomLineClickSpan links in its message starts
 * SimpleWebActivity with the privacy page or the user agreement. The two buttons call the reject
 * or accept callback, and only accepting stores SHOW_PRIVACY_POLICY in the GeneralInfo
 * preferences. The consent helper runs the main looper before reading the latest dialog, so a
 * dialog that was posted rather than shown at once is still found.
 */
package com.arcsoft.privarex.utils

import android.content.DialogInterface
import android.text.Spanned
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.arcsoft.closeli.IPCamApplication
import com.arcsoft.closeli.SimpleWebActivity
import com.arcsoft.closeli.utils.EncryptPreference
import com.arcsoft.closeli.utils.ThemeAlertDialog
import com.arcsoft.privarex.R
import com.arcsoft.privarex.widget.CustomLineClickSpan
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.Locale
import java.util.concurrent.TimeUnit

/** The consent dialog's rule, the privacy consent and the pages it links to. */
@RunWith(RobolectricTestRunner::class)
class PolicyHelperTest {

    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    /**
     * Returns null when no dialog has been shown, because the cast is to a nullable type.
     */
    private fun consent(onRejected: () -> Unit = {}, onAccepted: () -> Unit = {}): ThemeAlertDialog? {
        PolicyHelper.tryToShowPrivacyDialog(activity, onRejected, onAccepted)
        // Runs tasks queued up to 500 ms ahead on the main looper, so a delayed show has happened
        // before the latest dialog is read.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
        return ShadowDialog.getLatestDialog() as ThemeAlertDialog?
    }

    /**
     * Reads the stored consent flag, which is false when it was never written.
     */
    private fun consented() =
        EncryptPreference.getInstance(IPCamApplication.getContext(), "GeneralInfo").getBoolean("SHOW_PRIVACY_POLICY", false)

    @After
    fun tearDown() {
        // Dismisses whatever dialog the test left open.
        ShadowDialog.getLatestDialog()?.dismiss()
    }

    @Test
    fun policyLinkOpensThePrivacyPageInSimpleWebActivity() {
        val message = consent()!!.messageView
        val text = message.text as Spanned
        // The first span found is the privacy-policy link; it is clicked with the message view as
        // its widget, the way a tap would call it.
        text.getSpans(0, text.length, CustomLineClickSpan::class.java).first().onClick(message)

        // Reads the intent the span's click started from the shadow activity.
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(SimpleWebActivity::class.java.name, intent.component!!.className)
        // The intent is actually launched, to check that the page loads the factory's URL and
        // shows the right title, not only that the intent names the right class.
        val page = Robolectric.buildActivity(SimpleWebActivity::class.java, intent).setup().get()
        val webView = page.findViewById<WebView>(R.id.js_webview_bwv_content)
        assertEquals(PrivacyPolicyUrlFactory.getUrl(), shadowOf(webView).lastLoadedUrl)
        val titleBar = page.findViewById<ViewGroup>(R.id.rl_top_bar)
        val title = page.getString(R.string.login_privacy_policy)
        // The title is found by scanning the top bar's direct TextView children for the expected
        // string, not by a fixed view id.
        assertTrue((0 until titleBar.childCount).any { (titleBar.getChildAt(it) as? TextView)?.text == title })
    }

    /**
     * The zh-rCN qualifier makes the resources Chinese, while the setDefault call below changes
     * the JVM locale that the URL code reads.
     */
    @Test
    @Config(qualifiers = "zh-rCN")
    fun inChineseTheUserAgreementIsALinkToo() {
        val systemLocale = Locale.getDefault()
        Locale.setDefault(Locale.CHINA)
        try {
            val message = consent()!!.messageView
            val text = message.text as Spanned
            // Sorted by where each span starts, so index 0 is the link that comes first in the
            // text.
            val links = text.getSpans(0, text.length, CustomLineClickSpan::class.java).sortedBy { text.getSpanStart(it) }
            // each link takes in the 《》 around its name
            assertEquals(listOf("《隐私政策》", "《用户协议》"), links.map { text.substring(text.getSpanStart(it), text.getSpanEnd(it)) })
            // The second link is the user agreement; its intent carries the URL and the title as
            // extras.
            links[1].onClick(message)
            val intent = shadowOf(activity).nextStartedActivity
            assertEquals(SimpleWebActivity::class.java.name, intent.component!!.className)
            assertEquals("https://webapp.vendor.example/rn/disclaimer/userAgreement", intent.getStringExtra("..url"))
            assertEquals("用户协议", intent.getStringExtra("..title"))
        } finally {
            // Done in finally so that a failed assertion does not leave the China locale for later
            // tests.
            Locale.setDefault(systemLocale)
        }
    }

    @Test
    fun declineCallsBackWithoutConsentAcceptStoresItAndRunsTheContinuation() {
        var rejected = 0
        var accepted = 0
        // The negative button declines.
        consent({ rejected++ }, { accepted++ })!!.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // Runs any callback the click posted before the counts are read.
        ShadowLooper.idleMainLooper()
        assertEquals(1 to 0, rejected to accepted)
        assertFalse(consented())

        // The first dialog is dismissed so that the next consent call reads the new dialog as the
        // latest one.
        ShadowDialog.getLatestDialog().dismiss()
        val dialog = consent({ rejected++ }, { accepted++ })!!
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(1 to 1, rejected to accepted)
        // Accepting both calls the continuation once and stores consent; the consent call after
        // this one shows nothing new, so the latest dialog is still this one.
        assertTrue(consented())

        // once consented the dialog is not shown again
        assertSame(dialog, consent())
    }
}
