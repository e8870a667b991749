/*
 * Opens LivePreviewActivity for a seed camera and checks its PTZ controls against two records. One
 * is TCPBufferProxy's pan and tilt position for the camera; the other is StandInCloud's recorded
 * settings and stored files. open() starts the SDK and stores, loads the cameras and builds the
 * page, and openLive() also taps the PTZ button for cam-001. drag() sends down, move and up to a
 * rocker, and tile() waits for a named preset row. Every test calls open, because teardown
 * destroys the page through controller before it releases the device list and cloud manager
 * singletons.
 */
package com.arcsoft.privarex.dhlive.functionfrag

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import cloudserver.StandInCloud
import com.arcsoft.closeli.dhlive.LivePlayerTest.withText
import cloud.CloudManager
import com.arcsoft.closeli.R
import com.arcsoft.closeli.login.DHLoginActivityTest.waitFor
import com.arcsoft.closeli.utils.SystemUtils
import com.arcsoft.fullrelayjni.TCPBufferProxy
import com.arcsoft.privarex.dhlive.LivePreviewActivity
import com.arcsoft.privarex.dhlive.ptzTask.GunBallPtzRockerFrag
import com.blankj.utilcode.util.Utils
import com.privarex.devicecomponents.DeviceListManager
import com.tencent.mmkv.MMKV
import com.v2.clhttpclient.CloudTestSupport
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * The PTZ panel of Front door's live page: the rocker turns the camera, reset brings it home (and
 * the gun-ball camera's own rocker on its multi-channel page);
 * Its preset page adds a preset (the frame and a name), goes to one and deletes one.
 */
@RunWith(RobolectricTestRunner::class)
class LivePtzFragmentTest : CloudTestSupport() {
    /**
     * Set only by open(); the teardown reads it, so a test that ends before open() also fails in
     * teardown.
     */
    private lateinit var controller: ActivityController<LivePreviewActivity>
    private lateinit var page: LivePreviewActivity

    private fun open(src: String) {
        SystemUtils.initSDKAfterAcceptPermission()
        MMKV.initialize(RuntimeEnvironment.getApplication())
        Utils.init(RuntimeEnvironment.getApplication())
        // The cameras load after the SDK and stores are started and before the page is built, so
        // the page finds its camera.
        loadSeedCameras()
        val intent = Intent(RuntimeEnvironment.getApplication(), LivePreviewActivity::class.java).putExtra(".src", src)
        controller = Robolectric.buildActivity(LivePreviewActivity::class.java, intent).setup()
        page = controller.get()
        // Idling lets the page's posted setup work finish before the tests look for views.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun openLive() {
        open("cam-001")
        // The PTZ button shows the panel that holds the rocker and the reset and preset buttons.
        page.findViewById<View>(R.id.tv_ptz).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @After
    fun release() {
        // the page closes: the camera's presets are dropped, as the app does
        controller.pause().stop().destroy()
        DeviceListManager.getInstance().release()
        CloudManager.getInstance().release()
    }

    /**
     * The position as a list can be compared directly with listOf(pan, tilt); the default camera
     * is cam-001.
     */
    private fun position(src: String = "cam-001") = TCPBufferProxy.getPtzPosition(src).toList()

    private fun drag(rocker: View, x: Float, y: Float) {
        val time = SystemClock.uptimeMillis()
        // DOWN at the rocker's centre, MOVE to the target, then UP there, all with one event time.
        for ((action, px, py) in listOf(Triple(MotionEvent.ACTION_DOWN, rocker.width / 2f, rocker.height / 2f),
            Triple(MotionEvent.ACTION_MOVE, x, y), Triple(MotionEvent.ACTION_UP, x, y))) {
            rocker.dispatchTouchEvent(MotionEvent.obtain(time, time, action, px, py, 0))
        }
        // 400 ms of main-looper time lets the commands the rocker posts run before the position is
        // polled.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400))
    }

    @Test
    fun theRockerTurnsTheCameraAndResetBringsItHome() {
        openLive()
        val rocker = page.findViewById<View>(R.id.iv_dh_player_ptz_rocker)
        val start = position()
        // A drag to the right edge at mid height adds 10 to pan and leaves tilt alone; a start of
        // [5, 3] must become [15, 3].
        drag(rocker, rocker.width.toFloat(), rocker.height / 2f)
        waitFor { position() == listOf(start[0] + 10, start[1]) }
        // A drag to the top centre then adds 10 to tilt, so [15, 3] must become [15, 13].
        drag(rocker, rocker.width / 2f, 0f)
        waitFor { position() == listOf(start[0] + 10, start[1] + 10) }

        page.findViewById<View>(R.id.btn_reset).performClick()
        // Reset returns to [0, 0] whatever the start position was.
        waitFor { position() == listOf(0, 0) }
    }

    /** The gun-ball camera's PTZ tab on its multi-channel page: its own rocker turns the camera, reset brings it home. */
    @Test
    fun theGunBallRockerTurnsTheCameraAndResetBringsItHome() {
        open("cam-005")
        val tabs = page.findViewById<View>(R.id.function_tabs)
        // The tab row is measured and laid out 2000 wide so its items have sizes before one is
        // found and clicked.
        tabs.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST))
        tabs.layout(0, 0, 2000, tabs.measuredHeight)
        var tab = withText(tabs, page.getString(R.string.live_ptz_setting))!!
        // Climbs from the matched label to the enclosing tab_item view, which is the one clicked;
        // a label outside any tab item ends in an exception.
        while (tab.id != R.id.tab_item) tab = tab.parent as View
        tab.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The gun-ball rocker fragment must be added and resumed, not just created.
        assertTrue(page.supportFragmentManager.fragments.any { it is GunBallPtzRockerFrag && it.isResumed })

        val rocker = page.findViewById<View>(R.id.iv_dh_player_ptz_rocker)
        val start = position("cam-005")
        drag(rocker, rocker.width.toFloat(), rocker.height / 2f)
        waitFor { position("cam-005") == listOf(start[0] + 10, start[1]) }
        page.findViewById<View>(R.id.btn_reset).performClick()
        waitFor { position("cam-005") == listOf(0, 0) }
    }

    /**
     * Follows settings, then cam-001, general and presetCoordinates, to the point array in the
     * recorded cloud state; the array is live, so additions change the state.
     */
    private fun points() = StandInCloud.state().getAsJsonObject("settings").getAsJsonObject("cam-001")
        .getAsJsonObject("general").getAsJsonObject("presetCoordinates").getAsJsonArray("point")

    private fun presets() = points().map { it.asJsonObject.get("name").asString }

    /**
     * Counts the stored files whose kind is "ptz", which the preset tests tie to saved presets.
     */
    private fun ptzFiles() = StandInCloud.state().getAsJsonArray("storedFiles").count { it.asJsonObject.get("kind").asString == "ptz" }

    /**
     * Waits for the label, idles 100 ms, then returns the label's parent, the row whose icons the
     * tests click.
     */
    private fun tile(name: String): View {
        waitFor { withText(page.window.decorView, name) != null }
        // the page draws the list before a user taps it
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
        return withText(page.window.decorView, name)!!.parent as View
    }

    @Test
    fun thePresetPageAddsGoesToAndDeletesAPreset() {
        openLive()
        page.findViewById<View>(R.id.btn_preset_position).performClick()
        tile("Porch")
        tile("Gate")

        withText(page.window.decorView, page.getString(R.string.ptz_add_preset))!!.performClick()
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.clip_item_name).setText("Desk")
        dialog.findViewById<View>(R.id.btn_save).performClick()
        // The saved preset is appended after the two existing ones, Porch and Gate.
        waitFor { presets() == listOf("Porch", "Gate", "Desk") }
        // Saving a preset must also store exactly one ptz file.
        assertEquals(1, ptzFiles())
        tile("Desk")

        tile("Gate").findViewById<View>(R.id.iv_quick_location_ptz).performClick()
        // Going to Gate must move the camera to that preset's stored position, (120, 40).
        waitFor { position() == listOf(120, 40) }

        tile("Desk").findViewById<View>(R.id.iv_quick_location_ptz_delete).performClick()
        // Deleting Desk must remove both its cloud entry and its stored ptz file.
        waitFor { presets() == listOf("Porch", "Gate") && ptzFiles() == 0 }
        // The row must also leave the page once the list refreshes.
        waitFor { withText(page.window.decorView, "Desk") == null }
    }

    @Test
    fun aCameraWithTwentyPresetsTakesNoMore() {
        // 18 copies are added to the two seed presets, Porch and Gate, so the camera holds 2 + 18
        // = 20.
        for (i in 1..18) {
            // Each copy gets its own ptzId, createdTime and name, P1 to P18.
            points().add(points()[0].asJsonObject.deepCopy().apply { addProperty("ptzId", "$i"); addProperty("createdTime", "$i"); addProperty("name", "P$i") })
        }
        openLive()
        page.findViewById<View>(R.id.btn_preset_position).performClick()
        tile("P1")
        withText(page.window.decorView, page.getString(R.string.ptz_add_preset))!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // At 20 presets the add button must raise the over-count toast with "20" and open no
        // dialog.
        assertEquals(page.getString(R.string.ptz_over_count_toast, "20"), ShadowToast.getTextOfLatestToast())
        assertNull(ShadowDialog.getLatestDialog())
    }
}
