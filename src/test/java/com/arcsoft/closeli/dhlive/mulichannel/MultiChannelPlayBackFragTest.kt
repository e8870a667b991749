package com.arcsoft.closeli.dhlive.mulichannel

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import cloud.CloudManager
import cloudserver.StandInCloud
import com.arcsoft.closeli.R
import com.arcsoft.closeli.dhlive.LivePlayerTest
import com.arcsoft.closeli.login.DHLoginActivityTest.waitFor
import com.arcsoft.closeli.widget.NewTimeline
import com.arcsoft.privarex.dhlive.LivePreviewActivity
import com.arcsoft.privarex.servicepackage.ServicePackageManager
import com.blankj.utilcode.util.Utils
import com.privarex.devicecomponents.DeviceListManager
import com.tencent.mmkv.MMKV
import com.v2.clhttpclient.CloudTestSupport

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The multi-channel page's "Cloud playback" tab opens MultiChannelPlayBackFrag under the
 * player with its date, event filter and the page's timeline; with no cloud package (the stand-in
 * answers unpaid) it shows the no-cloud state and the date cannot be picked, with one it can.
 */
@RunWith(RobolectricTestRunner::class)
class MultiChannelPlayBackFragTest : CloudTestSupport() {

    @After
    fun release() {
        StandInCloud.setPackage("device:cam-005", "[]")
        DeviceListManager.getInstance().release()
        CloudManager.getInstance().release()
        ServicePackageManager.servicePackageMap.clear()
    }

    private fun openCloudPlayback(paid: Boolean): MultiChannelPlayBackFrag {
        MMKV.initialize(RuntimeEnvironment.getApplication())
        Utils.init(RuntimeEnvironment.getApplication())
        val camera = loadSeedCameras().first { it.srcId == "cam-005" }
        ServicePackageManager.servicePackageMap.clear()
        if (paid) {
            ServicePackageManager.refreshFromNetwork(camera, false)
            waitFor { ServicePackageManager.servicePackageMap.containsKey(ServicePackageManager.getServiceKey("cam-005")) }
        }

        val intent = Intent(RuntimeEnvironment.getApplication(), LivePreviewActivity::class.java).putExtra(".src", "cam-005")
        val page = Robolectric.buildActivity(LivePreviewActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        LivePlayerTest.tapTab(page, page.getString(R.string.cloud_play_back))
        shadowOf(Looper.getMainLooper()).idle()
        return page.supportFragmentManager.findFragmentById(R.id.bottom_frame) as MultiChannelPlayBackFrag
    }

    @Test
    fun cloudPlaybackTabShowsItsDateFilterAndTimelineButNoCloudWithoutAPackage() {
        val view = openCloudPlayback(paid = false).requireView()

        assertEquals("Today", view.findViewById<TextView>(R.id.btnDate).text.toString())
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.events_filter).visibility)
        assertTrue(view.findViewById<FrameLayout>(R.id.fl_timeline).getChildAt(0) is NewTimeline)
        // unpaid: the no-cloud state covers the timeline, and in the app-store build (as written) it offers no purchase
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.layTimelineStatus).visibility)
        assertFalse(view.findViewById<View>(R.id.btnDate).isEnabled)
        assertEquals(View.GONE, view.findViewById<View>(R.id.btnTimelinePurchase).visibility)
    }

    @Test
    fun aCloudPackageOpensTheTimelineAndItsDatePicker() {
        // the test buys a week of cloud recording for the camera
        buyWeekOf("cam-005", "1")
        val view = openCloudPlayback(paid = true).requireView()

        assertEquals(View.GONE, view.findViewById<View>(R.id.layTimelineStatus).visibility)
        assertTrue(view.findViewById<View>(R.id.btnDate).isEnabled)
    }
}
