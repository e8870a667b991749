/*
 * Binds the four device-list header binders in a BRV RecyclerView inside a plain FragmentActivity,
 * then checks their views. Each binder type maps to the layout getThemeResourceId finds for its
 * name. The headers are set without models, so the list holds exactly those four rows in the order
 * given. The child-index checks rely on that order.
 */
package com.arcsoft.closeli.dhmain.viewholder

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.arcsoft.closeli.R
import com.arcsoft.closeli.getThemeResourceId
import com.drake.brv.utils.linear
import com.drake.brv.utils.setup
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The header rows the device list puts above its cameras (top bar, function grid,
 * network error, "add new" card), bound as the list binds them.
 */
@RunWith(RobolectricTestRunner::class)
class HeaderRowsTest {

    @Test
    fun headerRowsShowTitleNetworkErrorAndOpenAddDevice() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val list = RecyclerView(activity)
        activity.setContentView(list)
        // linear() gives the list a vertical linear layout, and setup registers one binder type
        // per header layout.
        list.linear().setup {
            addType<HeaderTopViewBinder>(getThemeResourceId("header_device_list_top", "layout"))
            addType<HeaderFunctionsViewBinder>(getThemeResourceId("header_device_list_functions", "layout"))
            addType<HeaderNetworkErrorViewBinder>(getThemeResourceId("header_device_list_network_error", "layout"))
            addType<HeaderAddNewViewBinder>(getThemeResourceId("header_device_list_add_new", "layout"))
        }.headers = listOf(
            HeaderTopViewBinder(Bundle().apply { putString(".Title", "My home") }),
            HeaderFunctionsViewBinder(),
            HeaderNetworkErrorViewBinder(),
            HeaderAddNewViewBinder()
        )
        // Lets the list lay out and bind its rows before any view is looked up.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("My home", list.findViewById<TextView>(R.id.tv_title).text.toString())
        // no camera has a time-album package (the stand-in answers unpaid): no album entrance
        assertEquals(View.GONE, list.findViewById<View>(R.id.iv_time_album).visibility)
        // All four headers fit on screen, so each is an attached child.
        assertEquals(4, list.childCount)
        // Child 2 is the network-error header, whose root view is the TextView itself.
        assertEquals(activity.getString(R.string.device_list_network_error), (list.getChildAt(2) as TextView).text.toString())

        // Child 3 is the "add new" card; clicking it must start AddDeviceNativeActivity.
        list.getChildAt(3).performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals("com.arcsoft.closeli.adddevicenative.AddDeviceNativeActivity", started.component!!.className)
    }
}
