/*
 * Loads the seed cameras from the cloud and looks them up in the process-wide DeviceListManager,
 * which the After method releases so each test starts with an empty list. Two tests bind
 * DeviceItem models into a RecyclerView through BRV's setup, as the app's list does, and read the
 * bound views after idling the main looper. The third test runs GetDevicePreviewByUrlTask on the
 * IO dispatcher and polls the thumbnail cache until the camera's bitmap appears there.
 */
package com.arcsoft.privarex.dhmain.viewholder

import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.arcsoft.closeli.R
import com.arcsoft.closeli.cloud.GetDevicePreviewByUrlTask
import com.arcsoft.closeli.dhmain.DHThumbnailManager
import com.arcsoft.closeli.dhmain.viewholder.DeviceCommonViewBinder
import com.drake.brv.BindingAdapter
import com.drake.brv.utils.linear
import com.drake.brv.utils.setup
import com.privarex.devicecomponents.DeviceListManager
import com.v2.settings.bean.GeneralBean
import com.v2.settings.bean.SettingProfile
import com.v2.settings.bean.SupportValue
import com.v2.clhttpclient.CloudTestSupport
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * A device tile's status, bound as the list binds it: the online camera shows its name and
 * "Online" with its Wi-Fi signal, the offline one "Offline" and the offline overlay. The
 * camera's picture on the cloud reaches the thumbnail cache its tile draws from.
 */
@RunWith(RobolectricTestRunner::class)
class TileStatusTest : CloudTestSupport() {

    /**
     * Each test fills the singleton list through loadSeedCameras; without this release, cameras
     * and their changed fields would carry over into the next test.
     */
    @After
    fun releaseList() {
        DeviceListManager.getInstance().release()
    }

    @Test
    fun onlineAndOfflineTiles() {
        loadSeedCameras()
        // Every lookup here passes Int.MIN_VALUE as the second argument, and the !! makes a
        // missing seed camera fail the test at once rather than at a later assert.
        val front = DeviceListManager.getInstance().findCamera("cam-001", Int.MIN_VALUE)!!
        val garden = DeviceListManager.getInstance().findCamera("cam-002", Int.MIN_VALUE)!!

        // setup() takes the activity through create, start and resume, so the list inflates its
        // tiles with a live activity context.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val list = RecyclerView(activity)
        activity.setContentView(list)
        // addType picks each DeviceItem's layout from its itemViewType, so each camera gets the
        // tile layout the app would give it.
        list.linear().setup {
            addType<DeviceItem> { itemViewType.layoutId() }
        }.models = mutableListOf(DeviceItem(front), DeviceItem(garden))
        // Binding and layout are posted to the main looper, which Robolectric keeps paused; idling
        // runs them so getChildAt returns bound tiles.
        shadowOf(Looper.getMainLooper()).idle()

        // Children follow model order: index 0 is cam-001 (online), index 1 is cam-002 (offline).
        val online = list.getChildAt(0)
        assertEquals("Front door", online.findViewById<TextView>(R.id.tv_device_name).text.toString())
        assertEquals(activity.getString(R.string.live_online), online.findViewById<TextView>(R.id.tv_device_online_state).text.toString())
        assertEquals(View.GONE, online.findViewById<View>(R.id.device_status_view).visibility)

        val offline = list.getChildAt(1)
        assertEquals(activity.getString(R.string.homepage_device_offline), offline.findViewById<TextView>(R.id.tv_device_online_state).text.toString())
        val overlay = offline.findViewById<TextView>(R.id.device_status_view)
        assertEquals(View.VISIBLE, overlay.visibility)
    }

    /** A Wi-Fi level change of the tile's camera redraws the tile's signal at the camera's new level. */
    @Test
    fun wifiLevelChangeRedrawsTheSignal() {
        loadSeedCameras()
        val front = DeviceListManager.getInstance().findCamera("cam-001", Int.MIN_VALUE)!!
        // a camera that reports its Wi-Fi while awake (the profile's dvc_aliveupload) shows its signal
        front.settingProfile = SettingProfile().apply {
            general = GeneralBean().apply { dvc_aliveupload = SupportValue<Any>().apply { support = 1 } }
        }

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val list = RecyclerView(activity)
        activity.setContentView(list)
        list.linear().setup {
            addType<DeviceItem> { itemViewType.layoutId() }
        }.models = mutableListOf(DeviceItem(front))
        shadowOf(Looper.getMainLooper()).idle()
        val tile = list.getChildAt(0)
        // The binder that bound this tile is taken from its view holder, so the collector below
        // redraws this same tile.
        val binder = (list.getChildViewHolder(tile) as BindingAdapter.BindingViewHolder).binder as DeviceCommonViewBinder
        val signal = tile.findViewById<ImageView>(R.id.img_wifi)
        // The visible signal shows the profile set above took effect before the level changes;
        // otherwise the level check below would be made on a hidden image.
        assertEquals(View.VISIBLE, signal.visibility)

        // -70 dBm is level 1
        front.wifiSignalIntensity = -70
        // emit suspends, so it is launched on Main; the idle on the next line runs the coroutine
        // and the redraw it causes.
        GlobalScope.launch(Dispatchers.Main) { WifiLevelCollector(binder).emit(front to "") }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, signal.drawable.level)
    }

    @Test
    fun theCamerasPictureReachesItsTile() {
        loadSeedCameras()
        val front = DeviceListManager.getInstance().findCamera("cam-001", Int.MIN_VALUE)!!
        // Emptying this camera's cache entry first means that a bitmap found later can only have
        // come from this task.
        DHThumbnailManager.getInstace().removeThumbnail(DHThumbnailManager.getImageKey(front.srcId, front.minOnlineChannelNo))
        val task = GetDevicePreviewByUrlTask(front)
        task.start(CoroutineScope(Dispatchers.IO))
        try {
            // The deadline is in wall-clock time because the task works on IO threads. Each round
            // advances the main looper 50 ms for its main-thread steps, then sleeps 20 ms to give
            // the IO threads real time.
            val end = System.currentTimeMillis() + 15000
            while (DHThumbnailManager.getInstace().getBitmapFromLruCache(front.srcId, front.minOnlineChannelNo) == null) {
                if (System.currentTimeMillis() > end) throw AssertionError("no picture cached")
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
                Thread.sleep(20)
            }
        } finally {
            // Stopping in finally ends the task even when the wait throws, so it cannot keep
            // running into later tests.
            task.stop()
        }
    }
}
