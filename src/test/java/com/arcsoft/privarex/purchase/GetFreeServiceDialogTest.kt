/*
 * Exercises ServicePackageManager's free-service refresh together with GetFreeServiceDialog.
 * refreshFreeService reads the camera's trials from StandInCloud, and getFreeServicePackages
 * returns pairs that fill the dialog. The dialog is shown on a FragmentActivity host, and the
 * first row's button is clicked to check the page it starts.
 */
package com.arcsoft.privarex.purchase

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import cloudserver.StandInCloud
import com.arcsoft.closeli.R
import com.arcsoft.closeli.h5.DHWebActivity
import com.arcsoft.privarex.servicepackage.ServicePackageManager
import com.privarex.devicecomponents.CameraInfo
import com.v2.clhttpclient.CloudTestSupport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * The "get free service" dialog, built as the device list builds it from the camera's free
 * trials on the stand-in (none unless the test allows one); picking one up opens the purchase page.
 */
@RunWith(RobolectricTestRunner::class)
class GetFreeServiceDialogTest : CloudTestSupport() {

    @Test
    fun aTrialTheCloudAllowsIsPickedUpOnThePurchasePage() {
        val camera = CameraInfo().apply { setSrcId("cam-001"); setName("Front door") }
        ServicePackageManager.refreshFreeService(listOf(camera))
        // Before any trial is set, none of the returned pairs has true as its second value.
        assertTrue(ServicePackageManager.getFreeServicePackages("cam-001").none { it.second })

        // A trial is stored under "trial:cam-001" with packageType "1"; only the second refresh
        // picks it up.
        StandInCloud.setPackage("trial:cam-001", "[{\"packageType\":\"1\"}]")
        ServicePackageManager.refreshFreeService(listOf(camera))
        val packages = ServicePackageManager.getFreeServicePackages("cam-001")
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val dialog = GetFreeServiceDialog(activity, camera, "cam-001").apply { initData(packages) }
        dialog.show()
        // Idling lets the RecyclerView lay out its rows, so findViewHolderForAdapterPosition(0)
        // returns a holder; otherwise the !! throws.
        ShadowLooper.idleMainLooper()

        val list = dialog.findViewById<RecyclerView>(R.id.rv_free_service)
        val button = list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tv_get_service)
        assertEquals(activity.getString(R.string.common_pick_up), button.text.toString())
        button.performClick()
        val page = shadowOf(activity).nextStartedActivity
        assertEquals(DHWebActivity::class.java.name, page.component!!.className)
        // The purchase page must receive a url extra containing entry=0.
        assertTrue(page.getStringExtra("..url")!!.contains("entry=0"))
    }
}
