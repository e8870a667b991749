package com.arcsoft.privarex.debug

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.WindowManagerGlobal
import android.widget.TextView
import com.arcsoft.closeli.NewProcessPlugin
import com.arcsoft.closeli.filepathadapter.FileManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings
import java.io.File
import java.time.Duration

/**
 * The debug toolbox on a tester's phone. The app's debug file (LeCam.ini) turns the
 * debug control on, so the application starts ToolBoxService; the window shows when a page asks
 * for it (the React Native bridge's showAndRemember) and its switches and actions run.
 */
@RunWith(RobolectricTestRunner::class)
class ToolBoxServiceTest {
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        DebugConfig.writeCriticalLog = false
    }

    /** The app's process starts again with the debug file as given; answers the service it started, if any. */
    private fun startProcess(ini: String): ToolBoxService? {
        File(FileManager.getInstance().configDir, "LeCam.ini").writeText(ini)
        ShadowSettings.setCanDrawOverlays(true)
        NewProcessPlugin().onSetupApplicationState()
        app.onCreate()
        idle()
        val started = shadowOf(app).nextStartedService ?: return null
        assertEquals(ToolBoxService::class.java.name, started.component!!.className)
        return Robolectric.buildService(ToolBoxService::class.java, started).create().startCommand(0, 1).get()
    }

    @Test
    fun toolboxStartsOnlyWithDebugControlAndStaysClosedOnceClosed() {
        assertNull(startProcess("[ControlDebug]\nControlOpen=0\n"))
        assertNotNull(startProcess("[ControlDebug]\nControlOpen=1\n"))

        ToolBoxService.showAndRemember()
        idle()
        tap("Toolbox")
        assertTrue(overlay()!!.find("Device list data")!!.isShown)

        tap("Close toolbox")
        assertNull(overlay())
        // closed for good: the page's restore does not bring it back
        ToolBoxService.tryShow()
        idle()
        assertNull(overlay())
    }

    @Test
    fun criticalLogSwitchWritesTheLog() {
        startProcess("[ControlDebug]\nControlOpen=1\n")
        ToolBoxService.showAndRemember()
        idle()
        tap("Toolbox")
        tap("Uncommon functions")
        tap("Write critical log")
        assertTrue(DebugConfig.writeCriticalLog)

        CriticalLogWriter.append("camera online, deviceId=cam-001")
        // the writer is the process's: its file is in the cache of the app that first wrote (an earlier class's, maybe)
        val log = org.robolectric.util.ReflectionHelpers.getField<File>(CriticalLogWriter, "logFile")
        assertEquals("CriticalLog.log", log.name)
        for (i in 0 until 50) {
            if (log.exists() && log.readText().contains("cam-001")) break
            Thread.sleep(100)
        }
        assertTrue(log.readText().contains("camera online, deviceId=cam-001"))
    }

    /** With no camera in the account, the mock doorbell and one-click calls start no call page and the toolbox stays. */
    @Test
    fun mockCallsWithNoCameraStartNoCall() {
        // an account with no cameras
        com.privarex.devicecomponents.DeviceListManager.getInstance().release()
        startProcess("[ControlDebug]\nControlOpen=1\n")
        // the app's page the toolbox floats over
        val page = Robolectric.buildActivity(android.app.Activity::class.java).setup()
        ToolBoxService.showAndRemember()
        idle()
        tap("Toolbox")
        tap("Uncommon functions")
        tap("Mock doorbell call")
        tap("Mock one-click call")
        assertNull(shadowOf(page.get()).nextStartedActivity)
        assertTrue(overlay()!!.find("Mock one-click call")!!.isShown)
        page.destroy()
    }

    companion object {
        fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

        /** The window shown over other apps, if one is. */
        fun overlay(): View? = WindowManagerGlobal.getInstance().let { windows ->
            windows.viewRootNames.map { windows.getRootView(it) }.firstOrNull {
                (it.layoutParams as? WindowManager.LayoutParams)?.type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            }
        }

        fun View.find(text: String): View? {
            if (this is TextView && this.text.toString() == text || contentDescription?.toString() == text) return this
            return (this as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { group.getChildAt(it).find(text) } }
        }

        /** Taps what the toolbox window shows under the text (or the description of an icon). */
        fun tap(text: String) {
            val view = overlay()!!.find(text)
            assertNotNull("the toolbox shows \"$text\"", view)
            view!!.performClick()
            idle()
        }
    }
}
