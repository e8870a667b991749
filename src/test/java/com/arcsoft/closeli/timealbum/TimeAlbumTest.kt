package com.arcsoft.closeli.timealbum

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.arcsoft.closeli.R
import com.arcsoft.closeli.login.DHLoginActivityTest.page
import com.arcsoft.closeli.login.DHLoginActivityTest.signInAndOpenMainScreen
import com.arcsoft.closeli.login.DHLoginActivityTest.waitWithClock
import com.arcsoft.privarex.dhmain.viewholder.FooterTimeAlbumViewBinder
import com.arcsoft.privarex.servicepackage.ServicePackageManager
import com.drake.brv.utils.bindingAdapter
import com.arcsoft.closeli.servicepackage.hasAvailableTimeAlbumService
import com.arcsoft.privarex.timealbum.TimeAlbumRepo
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.privarex.devicecomponents.DeviceListManager
import com.v2.clhttpclient.CloudTestSupport
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.text.SimpleDateFormat
import java.util.Locale

/** The time album from the device list's footer card, with the stand-in's highlights. */
@RunWith(RobolectricTestRunner::class)
class TimeAlbumTest : CloudTestSupport() {

    private val screens = ArrayList<ActivityController<*>>()

    @After
    fun closeScreens() {
        screens.forEach { it.pause().stop().destroy() }
        DeviceListManager.getInstance().release()
        ServicePackageManager.servicePackageMap.clear()
    }

    /** The test's own purchase: a week of cloud storage and the time album for the front door. */
    private fun buyTimeAlbum() = buyWeekOf("cam-001", "1", "9")

    private fun day(daysAgo: Int) =
        SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()).format(System.currentTimeMillis() - daysAgo * 86_400_000L)

    @Test
    fun footerCardOpensTheCamerasTimeAlbumOnYesterdaysHighlight() {
        buyTimeAlbum()
        val main = signInAndOpenMainScreen(screens)
        val list = main.findViewById<RecyclerView>(R.id.rv_device_list)
        // the first pass has no package yet (no cache on a first start): the next refresh shows the card
        waitWithClock { DeviceListManager.getInstance().findCamera("cam-001", Int.MIN_VALUE)?.hasAvailableTimeAlbumService() == true }
        main.findViewById<SmartRefreshLayout>(R.id.prl_refresh).autoRefresh()
        waitWithClock { list.bindingAdapter.footers.any { it is FooterTimeAlbumViewBinder } }
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        waitWithClock { list.findViewById<View>(R.id.tv_more) != null }
        list.findViewById<View>(R.id.tv_more).performClick()

        val intent = shadowOf(main).nextStartedActivity
        assertEquals(TimeAlbumActivity::class.java.name, intent.component!!.className)
        val album = Robolectric.buildActivity(TimeAlbumActivity::class.java, intent).setup().also { screens.add(it) }.get()
        val clip = album.findViewById<TextView>(R.id.tv_clip)
        waitWithClock { clip.text.toString() == day(1) }
        assertEquals("Front door", album.findViewById<TextView>(R.id.tv_device_name).text.toString())
        // a row a day back to the package's seven storage days
        assertEquals(8, album.findViewById<RecyclerView>(R.id.rv_days).adapter!!.itemCount)

        // today has no highlight; three days ago has the other one
        album.findViewById<RecyclerView>(R.id.rv_days).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        waitWithClock { clip.text.toString() == album.getString(R.string.time_album_no_clip) }
        album.findViewById<RecyclerView>(R.id.rv_days).findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        waitWithClock { clip.text.toString() == day(3) }

        // the speed picker
        album.findViewById<View>(R.id.tv_speed).performClick()
        val speeds = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rv_speed_list)
        waitWithClock { speeds.findViewHolderForAdapterPosition(2) != null }
        speeds.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<View>(R.id.tv_item_name).performClick()
        waitWithClock { album.findViewById<TextView>(R.id.tv_speed).text.toString() == "2x" }
    }

    /** The home page's entrance opens the newest highlight, and hides for the rest of the day once tapped. */
    @Test
    fun entranceOpensTheNewestHighlightOncePerDay() {
        buyTimeAlbum()
        val main = signInAndOpenMainScreen(screens)
        waitWithClock { DeviceListManager.getInstance().findCamera("cam-001", Int.MIN_VALUE)?.hasAvailableTimeAlbumService() == true }
        main.findViewById<SmartRefreshLayout>(R.id.prl_refresh).autoRefresh()
        val entrance = main.findViewById<View>(R.id.iv_time_album)
        waitWithClock { entrance.visibility == View.VISIBLE }
        // the highlights load apart from the entrance: the tap names the newest once they are in
        waitWithClock { TimeAlbumRepo.getDataList(DeviceListManager.getInstance().findCamera("cam-001", Int.MIN_VALUE)!!).isNotEmpty() }
        entrance.performClick()

        val intent = shadowOf(main).nextStartedActivity
        assertEquals(TimeAlbumActivity::class.java.name, intent.component!!.className)
        assertEquals("cam-001", intent.getStringExtra("srcId"))
        assertEquals(day(1), intent.getStringExtra("clipDate"))
        assertEquals(View.GONE, entrance.visibility)
    }
}
