package com.arcsoft.closeli.dhsetting

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.arcsoft.closeli.R
import com.arcsoft.closeli.dhmain2.main.NewMainActivity
import com.arcsoft.closeli.login.DHLoginActivity
import com.arcsoft.closeli.login.DHLoginActivityTest.page
import com.arcsoft.closeli.login.DHLoginActivityTest.type
import com.arcsoft.privarex.servicepackage.ServicePackageManager
import com.arcsoft.privarex.utils.URLConstant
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
import java.time.Duration

/** J10.1: a camera's "Settings" on the device list opens its settings web page. */
@RunWith(RobolectricTestRunner::class)
class DHSettingActivityTest : CloudTestSupport() {

    private val screens = ArrayList<ActivityController<*>>()

    @After
    fun closeScreens() {
        screens.forEach { it.pause().stop().destroy() }
        DeviceListManager.getInstance().release()
        ServicePackageManager.servicePackageMap.clear()
    }

    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15000
        while (!done()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out")
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }

    private fun View.find(text: String): View? {
        if (this is TextView && this.text.toString() == text) return this
        if (this is android.view.ViewGroup) for (i in 0 until childCount) getChildAt(i).find(text)?.let { return it }
        return null
    }

    @Test
    fun settingsOfACameraOpenItsSettingsPage() {
        val login = Robolectric.buildActivity(DHLoginActivity::class.java).setup().also { screens.add(it) }.get()
        type(page(login), R.id.et_login_account, "demo@example.com")
        type(page(login), R.id.et_login_password, "demo1234")
        page(login).findViewById<View>(R.id.btn_login).performClick()
        waitFor { login.isFinishing }
        val main = Robolectric.buildActivity(NewMainActivity::class.java, shadowOf(login).nextStartedActivity)
            .setup().also { screens.add(it) }.get()
        val list = main.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_device_list)
        waitFor { list.find("Front door") != null }
        var tile = list.find("Front door")!!
        while (tile.parent !== list) tile = tile.parent as View
        tile.findViewById<View>(R.id.device_setting).performClick()

        val intent = shadowOf(main).nextStartedActivity
        assertEquals(DHSettingActivity::class.java.name, intent.component!!.className)
        assertEquals("cam-001", intent.getStringExtra(".src"))
        val settings = Robolectric.buildActivity(DHSettingActivity::class.java, intent).setup().also { screens.add(it) }.get()
        // the page is posted its device (WebView.postUrl, which the host records nowhere)
        val url = DHSettingActivity::class.java.getDeclaredField("settingUrl").apply { isAccessible = true }.get(settings)
        assertEquals(URLConstant.URL_SETTING, url)
    }
}
