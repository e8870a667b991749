package com.arcsoft.privarex.dhlive.mulichannel

import android.content.Intent
import android.view.View
import android.widget.TextView
import cloud.CloudManager
import com.arcsoft.closeli.R
import com.arcsoft.closeli.dhlive.LivePlayerTest
import com.arcsoft.closeli.login.DHLoginActivityTest.waitWithClock
import com.arcsoft.privarex.dhlive.LivePreviewActivity
import com.privarex.devicecomponents.CameraInfo
import com.privarex.devicecomponents.DeviceListManager
import com.v2.clhttpclient.CloudTestSupport
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit

/**
 * J15.2: the seed's pet feeder (a PetFeeder2 with manual feeding) opens the multi-channel page with its
 * feeding tabs; "Add meal" asks the feeder for a serving, and the feeder's failure shows the error dialog.
 */
@RunWith(RobolectricTestRunner::class)
class AddMealTabTest : CloudTestSupport() {

    @Before
    fun loadDevices() {
        CloudManager.getInstance().accountInfo.token = TOKEN
        val loaded = CompletableFuture<List<CameraInfo>>()
        DeviceListManager.getInstance().loadDeviceList { loaded.complete(it) }
        loaded.get(15, TimeUnit.SECONDS)
    }

    @After
    fun releaseList() {
        DeviceListManager.getInstance().release()
        CloudManager.getInstance().release()
    }

    @Test
    fun petFeederPageAddsAMealAndShowsTheFeedersError() {
        val intent = Intent(RuntimeEnvironment.getApplication(), LivePreviewActivity::class.java).putExtra(".src", "pet-001")
        val page = Robolectric.buildActivity(LivePreviewActivity::class.java, intent).setup().get()
        LivePlayerTest.tapTab(page, page.getString(R.string.feeding_add_meal))
        assertNotNull(LivePlayerTest.withText(page.findViewById(R.id.function_tabs), page.getString(R.string.feeding_record)))

        // the account link's stand-in answers no serving: the feeder's fault, in the code's dialog
        waitWithClock { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tv_title) != null }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(page.getString(R.string.feeding_falut_push), dialog.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals(page.getString(R.string.feeder_error_food_other), dialog.findViewById<TextView>(R.id.tv_content).text.toString())
    }
}
