package com.arcsoft.closeli.dhmain

import android.view.View
import com.arcsoft.closeli.R
import com.arcsoft.closeli.dhmain2.ContentActivity
import com.arcsoft.closeli.dhmain2.main.NewMainActivity
import com.arcsoft.closeli.dhmain2.person.MineFragment
import com.arcsoft.closeli.login.DHLoginActivity
import com.arcsoft.closeli.login.DHLoginActivityTest.page
import com.arcsoft.closeli.login.DHLoginActivityTest.type
import com.arcsoft.closeli.login.DHLoginActivityTest.waitFor
import com.v2.clhttpclient.CloudTestSupport
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * J3.1: the main screen after the native login on the stand-in cloud, with its tabs.
 */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest : CloudTestSupport() {

    private val screens = ArrayList<ActivityController<*>>()

    /** The app's flows outlive a test (one JVM); its screens must not. */
    @After
    fun closeScreens() {
        screens.forEach { it.pause().stop().destroy() }
    }

    private fun signInAndOpenMainScreen(): NewMainActivity {
        val login = Robolectric.buildActivity(DHLoginActivity::class.java).setup().also { screens.add(it) }.get()
        val page = page(login)
        type(page, R.id.et_login_account, "demo@example.com")
        type(page, R.id.et_login_password, "demo1234")
        page.findViewById<View>(R.id.btn_login).performClick()
        waitFor { login.isFinishing }
        val next = shadowOf(login).nextStartedActivity
        return Robolectric.buildActivity(NewMainActivity::class.java, next).setup().also { screens.add(it) }.get()
    }

    @Test
    fun mainScreenOpensAfterLoginWithItsTabs() {
        val main = signInAndOpenMainScreen()

        main.findViewById<View>(R.id.tab_mine).performClick()
        assertTrue(main.findViewById<View>(R.id.tab_mine).isSelected)
        assertTrue(main.supportFragmentManager.fragments.any { it is MineFragment && it.isVisible })

        main.findViewById<View>(R.id.tab_messages).performClick()
        val messages = shadowOf(main).nextStartedActivity
        assertEquals(ContentActivity::class.java.name, messages.component!!.className)
        assertEquals(ContentActivity.TYPE_EVENT_NOTIFY, messages.getIntExtra(".fragmentType", -1))
    }
}
