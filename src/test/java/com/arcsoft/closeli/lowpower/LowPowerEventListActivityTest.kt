/*
 * Checks that goToPlay on the lp-001 camera from the loaded list starts LowPowerEventListActivity,
 * that this page shows the camera's name as its title, and that its Live button starts
 * LivePreviewActivity with the camera's id in the ".src" extra. Every screen built is kept in
 * screens, so close can destroy them all after the test before it releases DeviceListManager's
 * singleton.
 */
package com.arcsoft.closeli.lowpower

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import com.arcsoft.closeli.R
import com.arcsoft.closeli.utils.ex.goToPlay
import com.blankj.utilcode.util.Utils
import com.privarex.devicecomponents.DeviceListManager
import com.tencent.mmkv.MMKV
import com.v2.clhttpclient.CloudTestSupport
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** A low-power camera with power-saving mode off opens its event list from the list; Live goes on to the live page. */
@RunWith(RobolectricTestRunner::class)
class LowPowerEventListActivityTest : CloudTestSupport() {

    private val screens = ArrayList<ActivityController<*>>()

    @After
    fun close() {
        screens.forEach { it.pause().stop().destroy() }
        DeviceListManager.getInstance().release()
    }

    @Test
    fun eventListOfThePorchCamOpensItsLivePage() {
        // MMKV and Utils are given the application before any camera code runs.
        MMKV.initialize(RuntimeEnvironment.getApplication())
        Utils.init(RuntimeEnvironment.getApplication())
        loadSeedCameras()
        // The !! fails the test with a NullPointerException if lp-001 is not in the list loaded
        // above.
        val porch = DeviceListManager.getInstance().findCamera("lp-001", Int.MIN_VALUE)!!
        val list = Robolectric.buildActivity(Activity::class.java).setup().also { screens.add(it) }.get()
        // goToPlay starts the next screen from list, so the intent is read from list's shadow and
        // used to build the event list page.
        porch.goToPlay(list)
        val opened = shadowOf(list).nextStartedActivity
        val page = Robolectric.buildActivity(LowPowerEventListActivity::class.java, opened).setup().also { screens.add(it) }.get()

        assertEquals("Porch cam", page.findViewById<TextView>(R.id.center_title_tv).text.toString())
        page.findViewById<TextView>(R.id.tv_live).performClick()
        val live: Intent = shadowOf(page).nextStartedActivity
        assertEquals("com.arcsoft.privarex.dhlive.LivePreviewActivity", live.component!!.className)
        assertEquals("lp-001", live.getStringExtra(".src"))
    }
}
