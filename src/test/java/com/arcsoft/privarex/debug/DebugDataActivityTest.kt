/*
 * Drives the debug toolbox from a signed-in main screen into the debug data page, then checks what
 * the page prints and what it copies. The test signs in, waits until the device list holds
 * cameras, starts the toolbox service with overlay permission granted, and taps through the
 * overlay. The page that the tap started is then built from the activity Robolectric recorded.
 * Each controller opened is kept in screens, so teardown can take every one through pause, stop
 * and destroy before the shared device list is released.
 */
package com.arcsoft.privarex.debug

import android.content.ClipboardManager
import android.content.Context
import android.widget.TextView
import com.arcsoft.closeli.R
import com.arcsoft.closeli.login.DHLoginActivityTest.signInAndOpenMainScreen
import com.arcsoft.closeli.login.DHLoginActivityTest.waitFor
import com.arcsoft.privarex.debug.ToolBoxServiceTest.Companion.find
import com.arcsoft.privarex.debug.ToolBoxServiceTest.Companion.idle
import com.arcsoft.privarex.debug.ToolBoxServiceTest.Companion.tap
import com.privarex.devicecomponents.DeviceListManager
import com.v2.clhttpclient.CloudTestSupport
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowSettings

/** The toolbox's "Device list data" opens the debug data page on the signed-in account's cameras. */
@RunWith(RobolectricTestRunner::class)
class DebugDataActivityTest : CloudTestSupport() {
    /**
     * signInAndOpenMainScreen fills this list, and the debug page is added later, so teardown can
     * close every screen this test opened.
     */
    private val screens = ArrayList<ActivityController<*>>()

    @After
    fun closeScreens() {
        screens.forEach { it.pause().stop().destroy() }
        // The device list is a process-wide singleton, so it is released here to keep this test's
        // cameras out of the next test.
        DeviceListManager.getInstance().release()
    }

    @Test
    fun showsTheCamerasAndCopiesWhatItShows() {
        signInAndOpenMainScreen(screens)
        // The debug page lists the device list's cameras, so the taps must wait until sign-in has
        // loaded at least one.
        waitFor { DeviceListManager.getInstance().cameraInfos.isNotEmpty() }
        // Overlay permission is granted before the service is created, because the toolbox is
        // found by its application-overlay window type.
        ShadowSettings.setCanDrawOverlays(true)
        Robolectric.buildService(ToolBoxService::class.java).create()
        ToolBoxService.showAndRemember()
        idle()
        tap("Toolbox")
        tap("Device list data")

        val app = RuntimeEnvironment.getApplication()
        // Robolectric does not launch activities by itself, so the intent the tap recorded is
        // taken off the application's shadow and built into the page.
        val page = Robolectric.buildActivity(DebugDataActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        screens.add(page)
        val content = page.get().findViewById<TextView>(R.id.tv_debug_content)
        assertTrue(content.text.contains("设备名称: Front door"))
        assertTrue(content.text.contains("deviceID: cam-001"))

        // The tab switch rewrites the same TextView, so content now holds the service data, where
        // the second camera, Garden, appears.
        page.get().window.decorView.find(TabType.DeviceServiceData.desc)!!.performClick()
        assertTrue(content.text.contains("设备名称: Garden"))
        page.get().window.decorView.find(TabType.CopyCurrentData.desc)!!.performClick()
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The copy tab must put exactly the shown text on the clipboard as the first item of the
        // primary clip.
        assertEquals(content.text.toString(), clipboard.primaryClip!!.getItemAt(0).text.toString())
    }
}
