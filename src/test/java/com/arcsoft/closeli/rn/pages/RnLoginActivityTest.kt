/*
 * Starts RnLoginActivity under Robolectric and calls its RNActionModule bridge directly, as the
 * login page's script would, then checks CloudManager and ASCManager state and the activity
 * started next. bridgeOf takes the ReactRootView out of fl_root and gets the module from its
 * current React context, so each test must set the activity up before calling it. Each Promise
 * records only resolve; all three reject overloads do nothing.
 */
package com.arcsoft.closeli.rn.pages

import android.view.ViewGroup
import cloud.CloudManager
import com.arcsoft.closeli.R
import com.arcsoft.closeli.rn.bridge.RNActionModule
import com.facebook.react.ReactRootView
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReadableMap
import com.v2.clhttpclient.CloudTestSupport
import com.arcsoft.closeli.cloud.ASCManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The React Native login page hands its result to the bridge, which keeps the account and opens the main screen. */
@RunWith(RobolectricTestRunner::class)
class RnLoginActivityTest : CloudTestSupport() {

    private fun bridgeOf(activity: RnLoginActivity): RNActionModule {
        // Assumes fl_root's first child is the ReactRootView; any other view makes this cast
        // throw.
        val rootView = activity.findViewById<ViewGroup>(R.id.fl_root).getChildAt(0) as ReactRootView
        // Each !! throws if no React context exists yet.
        return rootView.reactInstanceManager!!.currentReactContext!!.getNativeModule(RNActionModule::class.java)!!
    }

    @Test
    fun loginResultFromTheJsPageOpensTheMainScreen() {
        val activity = Robolectric.buildActivity(RnLoginActivity::class.java).setup().get()
        val module = bridgeOf(activity)

        // the JS page first reads its start parameters, then hands over its sign-in reply
        var initParams: Any? = null
        module.getRnInitParams(object : Promise {
            override fun resolve(value: Any?) { initParams = value }
            override fun reject(code: String?, message: String?) {}
            override fun reject(message: String?) {}
            override fun reject(code: String?, message: String?, throwable: Throwable?) {}
        })
        // The start parameters come back as a ReadableMap, with bid "login" and entry
        // "selectLoginWay".
        assertEquals("login", (initParams as ReadableMap).getString("bid"))
        assertEquals("selectLoginWay", (initParams as ReadableMap).getString("entry"))
        module.saveUserInfo(
            """{"code":0,"token":"$TOKEN","uid":1001,"email":"demo@example.com","idp":"email","idpValue":"demo@example.com"}"""
        )
        module.navigateToHome()
        // Runs the main looper until it is idle, so whatever the bridge calls posted there has run
        // before the checks.
        ShadowLooper.idleMainLooper()

        assertEquals(TOKEN, CloudManager.getInstance().token)
        assertEquals(1001L, CloudManager.getInstance().uid)
        assertEquals("demo@example.com", CloudManager.getInstance().account)
        assertEquals(
            "com.arcsoft.closeli.dhmain2.main.NewMainActivity",
            shadowOf(activity).nextStartedActivity.component!!.className
        )
        // Besides opening NewMainActivity, the login activity finishes itself.
        assertTrue(activity.isFinishing)
    }

    /** A link of the login page opens the web page and answers the page's script, which waits for it. */
    @Test
    fun webPageFromTheJsPageOpensAndAnswersItsScript() {
        val activity = Robolectric.buildActivity(RnLoginActivity::class.java).setup().get()
        var answered = false
        // Only resolve sets the flag, so the last assertion fails if the call rejects or never
        // answers.
        bridgeOf(activity).openWebPage("https://www.example.com/privacy", "Privacy", null, object : Promise {
            override fun resolve(value: Any?) { answered = true }
            override fun reject(code: String?, message: String?) {}
            override fun reject(message: String?) {}
            override fun reject(code: String?, message: String?, throwable: Throwable?) {}
        })
        assertEquals(
            "com.arcsoft.closeli.h5.DHWebActivity",
            shadowOf(activity).nextStartedActivity.component!!.className
        )
        assertTrue(answered)
    }

    @Test
    fun phoneLoginKeepsTheNumberAndARefusedResultKeepsNoAccount() {
        val module = bridgeOf(Robolectric.buildActivity(RnLoginActivity::class.java).setup().get())

        // Releases the cloud session first, so the isLogin check below depends only on the refused
        // reply with code 3.
        CloudManager.getInstance().release()
        module.saveUserInfo("""{"code":3,"email":"demo@example.com"}""")
        assertFalse(ASCManager.isLogin())

        // The reply has both mobile and email, and idp is "phone", so the account checked below
        // must be the mobile number, not the email.
        module.saveUserInfo("""{"code":0,"token":"$TOKEN","uid":1001,"mobile":"13800000000","email":"x@empty.com","idp":"phone"}""")
        assertTrue(ASCManager.isLogin())
        assertEquals("13800000000", CloudManager.getInstance().account)
    }
}
