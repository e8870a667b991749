package com.arcsoft.privarex.lowpower

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import cloud.CloudManager
import com.arcsoft.closeli.login.DHLoginActivityTest.waitWithClock
import com.arcsoft.closeli.utils.SystemUtils
import app.device.getBatteryInfo
import app.device.setBatteryInfo
import com.arcsoft.privarex.R
import com.arcsoft.privarex.device.DeviceEventDispatcher
import com.blankj.utilcode.util.TimeUtils
import com.privarex.devicebase.entity.DeviceBatteryInfo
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
 * The battery page of a low-power camera (the device row's battery and the toolbox open it
 * with the camera's id): the battery the camera last reported, refreshed from the device list.
 */
@RunWith(RobolectricTestRunner::class)
class BatteryInfoActivityTest : CloudTestSupport() {
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun releaseList() {
        DeviceListManager.getInstance().release()
        CloudManager.getInstance().release()
    }

    /** The list from the server, as the device list asks for it: its change stores each camera's battery. */
    private fun loadTheList() {
        SystemUtils.initSDKAfterAcceptPermission()
        MMKV.initialize(app)
        Utils.init(app)
        DeviceEventDispatcher.initDeviceEventCallBack()
        CloudManager.getInstance().accountInfo.token = TOKEN
        DeviceListManager.getInstance().notifyDeviceChange2(DeviceListManager.ListChangeType.TYPE_SERVER, null, System.currentTimeMillis())
        waitWithClock { DeviceListManager.getInstance().findCamera("bell-001", Int.MIN_VALUE)?.getBatteryInfo() != null }
    }

    private fun open(srcId: String) =
        Robolectric.buildActivity(BatteryInfoActivity::class.java, Intent(app, BatteryInfoActivity::class.java).putExtra(".src", srcId)).setup()

    @Test
    fun doorbellsPageShowsItsReportedBatteryAndACameraWithoutOneCloses() {
        loadTheList()

        val page = open("bell-001")
        val screen = page.get()
        assertFalse(screen.isFinishing)
        // the battery the camera last reported (the seed's event: 80 %, not low), on the day it reported it
        val battery = DeviceListManager.getInstance().findCamera("bell-001", Int.MIN_VALUE)!!.getBatteryInfo()!!
        assertEquals(screen.getString(R.string.battery_last_update_time, TimeUtils.getSafeDateFormat("yyyy-MM-dd").format(battery.updateTime)),
            screen.findViewById<TextView>(R.id.tv_last_update_time).text.toString())
        assertEquals(if (battery.state == 1) View.VISIBLE else View.GONE, screen.findViewById<View>(R.id.tv_battery_low).visibility)
        waitWithClock { screen.findViewById<View>(R.id.iv_battery_refreshing_anim).visibility == View.GONE }
        screen.findViewById<View>(R.id.iv_back).performClick()
        assertTrue(screen.isFinishing)
        page.pause().stop().destroy()

        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(open("cam-001").get().isFinishing)
    }

    @Test
    fun batteryHiddenForAnUnknownStateShowsAgainOnceRefreshed() {
        loadTheList()
        // an earlier report that named no battery state; the refresh brings the camera's 80 %
        DeviceListManager.getInstance().findCamera("bell-001", Int.MIN_VALUE)!!.setBatteryInfo(DeviceBatteryInfo("bell-001", 0, -1, System.currentTimeMillis()))

        val page = open("bell-001")
        val screen = page.get()
        waitWithClock { screen.findViewById<View>(R.id.iv_battery_refreshing_anim).visibility == View.GONE }
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.battery_view).visibility)
        page.pause().stop().destroy()
    }
}
