package com.arcsoft.privarex.dhlive.presenter

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.WindowManagerGlobal
import com.arcsoft.closeli.R
import com.arcsoft.closeli.dhlive.LiveFragment
import com.arcsoft.closeli.dhlive.LivePlayerTest.withText
import com.arcsoft.closeli.login.DHLoginActivityTest.waitFor
import com.arcsoft.closeli.utils.SystemUtils
import com.arcsoft.privarex.device.DeviceEventDispatcher
import com.arcsoft.privarex.dhlive.LivePreviewActivity
import com.arcsoft.privarex.map.OfflineMapListActivity
import com.arcsoft.privarex.utils.ex.LocationData
import com.arcsoft.privarex.utils.ex.flowLiveLocation
import com.blankj.utilcode.util.Utils
import com.privarex.devicecomponents.CameraInfo
import com.privarex.devicecomponents.DeviceListManager
import com.tencent.mmkv.MMKV
import com.v2.clhttpclient.CloudTestSupport
import cloud.CloudManager
import device.CameraListener.CameraEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The dash camera's live page pops its map up from the grid's Location item (the empty map
 * provider's blank map, live GPS from the camera's dashcamGPS events: the camera reports its
 * position once live GPS starts), and the popup opens the
 * offline-map page, which takes its error path: no map SDK gives an offline core.
 */
@RunWith(RobolectricTestRunner::class)
class LiveLocationPresenterTest : CloudTestSupport() {

    @Before
    fun loadList() {
        SystemUtils.initSDKAfterAcceptPermission()
        MMKV.initialize(RuntimeEnvironment.getApplication())
        Utils.init(RuntimeEnvironment.getApplication())
        loadSeedCameras()
    }

    @After
    fun releaseList() {
        DeviceListManager.getInstance().release()
        CloudManager.getInstance().release()
    }

    private fun dashCam(): CameraInfo = DeviceListManager.getInstance().findCamera("dvr-001", Int.MIN_VALUE)!!

    @Test
    fun locationItemPopsTheMapUpAndItOpensTheOfflineMapPage() {
        val intent = Intent(RuntimeEnvironment.getApplication(), LivePreviewActivity::class.java).putExtra(".src", "dvr-001")
        val page = Robolectric.buildActivity(LivePreviewActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val live = page.supportFragmentManager.findFragmentById(R.id.fragment_container) as LiveFragment
        val located = java.util.concurrent.CompletableFuture<LocationData>()
        val locating = kotlinx.coroutines.GlobalScope.launch(kotlinx.coroutines.Dispatchers.Unconfined) {
            located.complete(dashCam().flowLiveLocation().filterNotNull().first())
        }
        (withText(live.requireView(), live.getString(R.string.live_menu_location)).parent as View).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // live GPS started: the camera reports where it is (its seed position); the report reaches the app's
        // event stream on the main thread
        waitFor { located.isDone }
        assertEquals(LocationData(31.2304, 121.4737), located.get())
        locating.cancel()

        // the popup is the front window, over the page
        val windows = WindowManagerGlobal.getInstance()
        val popup = windows.getRootView(windows.viewRootNames.last())
        val offlineMaps = withText(popup, live.getString(R.string.live_menu_offline_map))
        assertNotNull(offlineMaps)
        (offlineMaps.parent as View).performClick()

        val started = shadowOf(page).nextStartedActivity
        assertEquals(OfflineMapListActivity::class.java.name, started.component!!.className)
        val maps = Robolectric.buildActivity(OfflineMapListActivity::class.java, started).setup().get()
        assertEquals(View.VISIBLE, maps.findViewById<View>(com.arcsoft.privarex.R.id.tv_map_unavailable).visibility)
        assertEquals(View.GONE, maps.findViewById<View>(com.arcsoft.privarex.R.id.tv_tab_city_list).visibility)
    }

    /** Only this camera's dashcamGPS events give a location; "w" is the latitude, "j" the longitude. */
    @Test
    fun liveLocationReadsOnlyThisCamerasGpsEvents() {
        val got = mutableListOf<LocationData?>()
        val locations = GlobalScope.launch(Dispatchers.Unconfined) { dashCam().flowLiveLocation().take(2).toList(got) }
        val events = DeviceEventDispatcher.cameraMessageEvent
        val emitting = GlobalScope.launch(Dispatchers.Main) {
            events.emit(Triple(CameraEvent.dashcamGPS, """{"deviceid":"cam-001","data":"{\"w\":1.0,\"j\":2.0}"}""", null))
            events.emit(Triple(CameraEvent.CameraMessage, """{"deviceid":"dvr-001","data":"{\"w\":9.0,\"j\":9.0}"}""", null))
            events.emit(Triple(CameraEvent.dashcamGPS, """{"deviceid":"dvr-001","data":"{\"w\":31.2,\"j\":121.5}"}""", null))
        }
        // each emit waits for every collector of the app's events, some on the main thread: its looper runs meanwhile
        waitFor { emitting.isCompleted && locations.isCompleted }
        assertEquals(listOf(null, LocationData(31.2, 121.5)), got)
    }
}
