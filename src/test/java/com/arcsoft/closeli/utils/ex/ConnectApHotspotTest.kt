package com.arcsoft.closeli.utils.ex

import android.Manifest
import android.net.ConnectivityManager
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.arcsoft.closeli.R
import com.arcsoft.closeli.dhmain2.devicelist.model.DeviceItemCameraAP
import com.arcsoft.closeli.utils.ProgressDialogVer
import com.arcsoft.privarex.aplink.APDevicesManager
import com.arcsoft.privarex.dhmain.GuideToConnectWifiDialog
import com.privarex.devicecomponents.CameraInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetwork

/**
 * A camera in AP mode is played over its own hotspot. When the phone does not stay on the
 * hotspot, the Wi-Fi guide names it and no live page opens; a camera this phone never linked to
 * opens the AP device page instead.
 */
@RunWith(RobolectricTestRunner::class)
class ConnectApHotspotTest {

    private lateinit var activity: FragmentActivity

    @Before
    fun start() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    }

    private fun apCamera(srcId: String) = CameraInfo().apply {
        this.srcId = srcId
        name = "Dash cam"
        isApMode = true
    }

    /** Runs the tile's AP action as the device row does, until the condition holds. */
    private fun connect(camera: CameraInfo, until: () -> Boolean) {
        activity.lifecycleScope.launch(Dispatchers.Main) { connectAPHotspotAndPlay(camera, activity, true) }
        val deadline = System.currentTimeMillis() + 10_000
        while (!until() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun droppedHotspotShowsTheWifiGuide() {
        APDevicesManager.getInstance().updateAPInfo(DeviceItemCameraAP().apply {
            srcId = "cam-ap1"
            ssid = "DASH-AP1"
        })
        val connectivity = shadowOf(activity.getSystemService(ConnectivityManager::class.java))
        connect(apCamera("cam-ap1")) { connectivity.networkCallbacks.isNotEmpty() }

        // the system hands over the hotspot and loses it at once: the phone did not stay on it
        val callback = connectivity.networkCallbacks.single()
        val hotspot = ShadowNetwork.newInstance(7)
        callback.onAvailable(hotspot)
        callback.onLost(hotspot)
        shadowOf(Looper.getMainLooper()).idle()

        val guide = ShadowDialog.getLatestDialog() as GuideToConnectWifiDialog
        assertTrue(guide.isShowing)
        assertEquals("DASH-AP1", guide.targetSSID)
        assertTrue(guide.findViewById<TextView>(R.id.tv_desc).text.contains("DASH-AP1"))
        // the connecting circle is gone
        assertFalse(ShadowDialog.getShownDialogs().any { it is ProgressDialogVer && it.isShowing })
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun unlinkedCameraOpensTheApDevicePage() {
        connect(apCamera("cam-ap2")) { shadowOf(activity).peekNextStartedActivity() != null }

        assertEquals(
            "com.arcsoft.closeli.aplink.WelroVoListActivity",
            shadowOf(activity).nextStartedActivity.component!!.className
        )
    }
}
