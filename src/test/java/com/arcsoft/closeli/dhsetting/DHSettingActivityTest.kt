/*
 * Tests that a camera row's settings button opens the settings screen. After sign-in, the test
 * polls until the row labelled "Front door" appears and climbs from that label to the row. It
 * clicks the row's device_setting view and checks the started intent's class and ".src" extra. It
 * then builds DHSettingActivity from that intent and reads its private settingUrl field by
 * reflection. Teardown destroys the screens and releases the device manager. It also empties the
 * static service package map.
 */
package com.arcsoft.closeli.dhsetting

import android.view.View
import android.widget.TextView
import com.arcsoft.closeli.R
import com.arcsoft.closeli.login.DHLoginActivityTest.signInAndOpenMainScreen
import com.arcsoft.closeli.login.DHLoginActivityTest.waitWithClock
import com.arcsoft.privarex.servicepackage.ServicePackageManager
import com.arcsoft.privarex.utils.URLConstant
import com.privarex.devicecomponents.DeviceListManager
import com.v2.clhttpclient.CloudTestSupport
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** A camera's "Settings" on the device list opens its settings web page. */
@RunWith(RobolectricTestRunner::class)
class DHSettingActivityTest : CloudTestSupport() {

    private val screens = ArrayList<ActivityController<*>>()

    @After
    fun closeScreens() {
        screens.forEach { it.pause().stop().destroy() }
        DeviceListManager.getInstance().release()
        ServicePackageManager.servicePackageMap.clear()
    }

    /**
     * Depth-first search: returns this view if it is a TextView with exactly this text, otherwise
     * the first match among its children in order, or null when nothing matches.
     */
    private fun View.find(text: String): View? {
        if (this is TextView && this.text.toString() == text) return this
        if (this is android.view.ViewGroup) for (i in 0 until childCount) getChildAt(i).find(text)?.let { return it }
        return null
    }

    @Test
    fun settingsOfACameraOpenItsSettingsPage() {
        val main = signInAndOpenMainScreen(screens)
        val list = main.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_device_list)
        waitWithClock { list.find("Front door") != null }
        var tile = list.find("Front door")!!
        // Climbs from the matched label to the list's direct child, the whole row, because
        // device_setting is looked up inside that row.
        while (tile.parent !== list) tile = tile.parent as View
        tile.findViewById<View>(R.id.device_setting).performClick()

        // The start is recorded on the main activity's shadow, where shadowOf(main) reads it.
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(DHSettingActivity::class.java.name, intent.component!!.className)
        assertEquals("cam-001", intent.getStringExtra(".src"))
        val settings = Robolectric.buildActivity(DHSettingActivity::class.java, intent).setup().also { screens.add(it) }.get()
        // the page is posted its device (WebView.postUrl, which the host records nowhere)
        val url = DHSettingActivity::class.java.getDeclaredField("settingUrl").apply { isAccessible = true }.get(settings)
        assertEquals(URLConstant.URL_SETTING, url)
    }
}
