package com.arcsoft.closeli.rn.pages

import android.app.Activity
import android.content.Intent
import android.view.ViewGroup
import com.arcsoft.closeli.R
import com.arcsoft.closeli.rn.bridge.RNActionModule
import com.arcsoft.closeli.utils.JumpUitl
import com.arcsoft.privarex.rn.RNBaseActivity
import com.arcsoft.privarex.rn.ReactPreLoader
import com.facebook.react.ReactRootView
import com.v2.clhttpclient.CloudTestSupport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The React Native hosts besides the login, as their JS pages see them through the bridge. */
@RunWith(RobolectricTestRunner::class)
class RnPagesTest : CloudTestSupport() {

    private fun rootOf(activity: RNBaseActivity) = activity.findViewById<ViewGroup>(R.id.fl_root).getChildAt(0) as ReactRootView

    /** The properties the page's root component starts with (its script reads them as props). */
    private fun initParams(root: ReactRootView) = root.appProperties!!

    /** SOS, feeding record and AI helper open their bundles with the camera; a second SOS page reuses the instance. */
    @Test
    fun hostsOpenTheirBundlesForTheCamera() {
        val app = RuntimeEnvironment.getApplication()
        val sos = Robolectric.buildActivity(RnSOSActivity::class.java, JumpUitl.createSosIntent(app, "cam-001", 0, 0)).setup().get()
        assertEquals("noonlightSetting", initParams(rootOf(sos)).getString("bid"))
        assertEquals("cam-001", initParams(rootOf(sos)).getString("deviceId"))

        RnFeedingRecordActivity.openPage(app, "cam-004")
        val record = Robolectric.buildActivity(RnFeedingRecordActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        assertEquals("petfeeder", initParams(rootOf(record)).getString("bid"))
        assertEquals("cam-004", initParams(rootOf(record)).getString("deviceId"))

        val helper = Robolectric.buildActivity(AIHelperActivity::class.java, JumpUitl.createAIPageIntent(app, "cam-002")).setup().get()
        assertEquals("chat", initParams(rootOf(helper)).getString("bid"))
        assertEquals("main", initParams(rootOf(helper)).getString("entry"))
        assertEquals("cam-002", initParams(rootOf(helper)).getString("deviceId"))

        val again = Robolectric.buildActivity(RnSOSActivity::class.java, JumpUitl.createSosIntent(app, "cam-003", 0, 0)).setup().get()
        assertSame(rootOf(sos).reactInstanceManager, rootOf(again).reactInstanceManager)
    }

    /** The preloader starts the AI helper's bundle in an invisible root view of the activity given. */
    @Test
    fun preloadStartsTheBundleOutOfSight() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        ReactPreLoader.preload(activity, "AIHelper", null)
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        val root = content.getChildAt(content.childCount - 1) as ReactRootView
        assertEquals(android.view.View.INVISIBLE, root.visibility)
        assertNotNull(root.reactInstanceManager!!.currentReactContext!!.getNativeModule(RNActionModule::class.java))
    }

    /** A second preload of the same bundle, from another activity, runs in the instance the first one started. */
    @Test
    fun preloadAgainReusesTheInstance() {
        val roots = List(2) {
            val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
            ReactPreLoader.preload(activity, "AIHelper", null)
            val content = activity.findViewById<ViewGroup>(android.R.id.content)
            content.getChildAt(content.childCount - 1) as ReactRootView
        }
        assertSame(roots[0].reactInstanceManager, roots[1].reactInstanceManager)
    }
}
