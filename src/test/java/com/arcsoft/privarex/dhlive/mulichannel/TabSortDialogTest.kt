package com.arcsoft.privarex.dhlive.mulichannel

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.arcsoft.closeli.dhlive.common.BottomTabMenu
import com.arcsoft.closeli.utils.EncryptPreference
import com.arcsoft.privarex.R
import com.v2.clhttpclient.CloudTestSupport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The tab-sort sheet lists the tabs in their order, restores the first order and keeps it under the camera's key; closing it hands back. */
@RunWith(RobolectricTestRunner::class)
class TabSortDialogTest : CloudTestSupport() {

    @Test
    fun restoreSortKeepsTheFirstOrder() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val tabs = arrayListOf(BottomTabMenu.Light, BottomTabMenu.Message, BottomTabMenu.Siren)
        val origin = arrayListOf(BottomTabMenu.Message, BottomTabMenu.Siren, BottomTabMenu.Light)
        var closed = false
        val dialog = TabSortDialog(activity, tabs, origin, "sort-cam-005") { closed = true }
        dialog.show(activity.supportFragmentManager, TabSortDialog.TAG)
        shadowOf(Looper.getMainLooper()).idle()

        val root = dialog.requireView()
        val list = root.findViewById<RecyclerView>(R.id.recycler_view)
        assertEquals(3, list.adapter!!.itemCount)

        root.findViewById<android.view.View>(R.id.restore_sort).performClick()
        assertEquals(origin, tabs)
        assertEquals(origin, dialog.itemList.map { it.tab })
        assertEquals("Message, Siren, Light",
            EncryptPreference.getInstance(activity, "LiveFunctionSort").getString("sort-cam-005", ""))

        root.findViewById<android.view.View>(R.id.close).performClick()
        assertTrue(closed)
    }

    /** The system makes the screen again while the sheet is open (a restored process): no crash, and the sheet it brings back, with no tabs to sort, closes. */
    @Test
    fun sheetMadeAgainByTheSystemCloses() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val tabs = arrayListOf(BottomTabMenu.Light, BottomTabMenu.Message)
        TabSortDialog(controller.get(), tabs, ArrayList(tabs), "sort-cam-005") {}
            .show(controller.get().supportFragmentManager, TabSortDialog.TAG)
        shadowOf(Looper.getMainLooper()).idle()

        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(controller.get().supportFragmentManager.findFragmentByTag(TabSortDialog.TAG))
    }
}
