/*
 * Opens the message centre, ContentActivity with TYPE_EVENT_NOTIFY on the native pages, and checks
 * listing, reading, redirects, deletion and the push entry against the messages StandInCloud
 * holds. nativeLogin turns React Native pages off and signs in before each test. rnLoginAgain
 * destroys every page kept in screens, clears the service package map and device list, and turns
 * React Native pages back on. openCentre waits until four rows are bound and
 * NotifyMessageObjectTask reports something unread. rows runs 20 ms of main-looper work before
 * reading the RecyclerView's children. readFlags maps each server message's msgId to its read
 * flag.
 */
package com.arcsoft.closeli.dhmain2.main

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cloudserver.StandInCloud
import com.arcsoft.closeli.R
import com.arcsoft.closeli.dhmain2.ContentActivity
import com.arcsoft.closeli.dhmain2.notifymessage.model.NotifyMessageObjectTask
import com.arcsoft.closeli.fragment.AccountPagesTest.clickDialogButton
import com.arcsoft.closeli.fragment.AccountPagesTest.signIn
import com.arcsoft.closeli.h5.DHWebActivity
import com.arcsoft.closeli.login.DHLoginActivityTest.waitFor
import com.arcsoft.privarex.rn.RnBizManager
import com.arcsoft.privarex.servicepackage.ServicePackageManager
import com.arcsoft.privarex.utils.URLConstant
import com.privarex.devicecomponents.DeviceListManager
import com.v2.clhttpclient.CloudTestSupport
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The system-message centre the Messages tab opens, against the stand-in's seed messages. */
@RunWith(RobolectricTestRunner::class)
class MainMessageFragmentTest : CloudTestSupport() {

    @Before
    fun nativeLogin() {
        // isUseRnPage is a static switch, so leaving it false would send later tests to the native
        // pages; teardown sets it back to true.
        RnBizManager.isUseRnPage = false
        signIn("demo@example.com", "demo1234")
    }

    @After
    fun rnLoginAgain() {
        // the task's signals outlive a page: a page left open would still redraw on them
        screens.forEach { it.pause().stop().destroy() }
        ServicePackageManager.servicePackageMap.clear()
        RnBizManager.isUseRnPage = true
        DeviceListManager.getInstance().release()
    }

    /**
     * Every centre or main screen a test builds is added here, so teardown can destroy it before
     * the next test runs.
     */
    private val screens = ArrayList<ActivityController<*>>()

    private fun openCentre(): ContentActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), ContentActivity::class.java)
            .putExtra(".fragmentType", ContentActivity.TYPE_EVENT_NOTIFY)
        val page = Robolectric.buildActivity(ContentActivity::class.java, intent).setup().also { screens.add(it) }.get()
        // Four rows means the three titled seed messages plus one row without a title, as the
        // first test's count shows; the unread signal must also be true before the page is
        // returned.
        waitFor { page.rows().size == 4 && NotifyMessageObjectTask.collectHasUnReadEvent().value == true }
        return page
    }

    private fun ContentActivity.rows(): List<View> {
        val list = findViewById<RecyclerView>(R.id.rv_message_list)
        // Idling first lets pending adapter updates bind, and only rows currently laid out as
        // children are returned.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /**
     * first throws if no bound row has the title, which fails the test.
     */
    private fun ContentActivity.messageRow(title: String): View =
        rows().first { it.findViewById<TextView>(R.id.tv_message_title)?.text == title }

    private fun readFlags(): Map<String, String> =
        StandInCloud.state().getAsJsonArray("messages").associate {
            it.asJsonObject["msgId"].asString to it.asJsonObject["read"].asString
        }

    @Test
    fun listsTheSeedMessagesUnderTheirDayAndReadAllClearsTheUnreadOnTheServer() {
        val page = openCentre()
        val rows = page.rows()
        assertEquals(3, rows.count { it.findViewById<View>(R.id.tv_message_title) != null })
        assertEquals(View.VISIBLE, page.messageRow("Welcome").findViewById<View>(R.id.v_message_unread).visibility)

        page.findViewById<View>(R.id.tv_message_read_all).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == page.getString(R.string.clean_unread_success) }
        // The success toast comes only after the server has marked every message read, so all
        // flags are "1" here.
        assertEquals(setOf("1"), readFlags().values.toSet())
        waitFor { page.rows().none { it.findViewById<View>(R.id.v_message_unread)?.visibility == View.VISIBLE } }
        // nothing left unread: a second tap tells so without asking the server
        page.findViewById<View>(R.id.tv_message_read_all).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == page.getString(R.string.no_unread_message) }
    }

    @Test
    fun tappingAMessageReadsItAndFollowsItsRedirect() {
        val page = openCentre()
        // The Welcome row opens DHWebActivity with its redirect in the ..url extra; marking m-1
        // read on the server finishes later, so it is waited on.
        page.messageRow("Welcome").performClick()
        val web = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(DHWebActivity::class.java.name, web.component!!.className)
        assertEquals("https://www.example.com/welcome", web.getStringExtra("..url"))
        waitFor { readFlags()["m-1"] == "1" }

        // a service message whose goods the account never bought opens nothing
        page.rows().filter { it.findViewById<TextView>(R.id.tv_message_title)?.text == "Cloud service" }[0].performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == page.getString(R.string.goods_not_match) }
    }

    @Test
    fun anOrderMessageOpensTheOrderListPage() {
        // The third seed message's msgType is changed to odr1 before the centre opens, so the list
        // is built with it; the second Cloud service row is then expected to open URL_ORDER_LIST.
        StandInCloud.state().getAsJsonArray("messages")[2].asJsonObject.addProperty("msgType", "odr1")
        val page = openCentre()
        page.rows().filter { it.findViewById<TextView>(R.id.tv_message_title)?.text == "Cloud service" }[1].performClick()
        val web = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(URLConstant.URL_ORDER_LIST, web.getStringExtra("..url"))
    }

    /** A system-message push opens the main screen on the message centre, once. */
    @Test
    fun systemMessagePushOpensTheCentreFromTheMainScreen() {
        // The msgType ntf_161 extra in the launch Intent sends the main screen straight on to the
        // centre.
        val main = Robolectric.buildActivity(NewMainActivity::class.java, Intent().putExtra("msgType", "ntf_161")).setup()
        screens.add(main)
        val centre = shadowOf(main.get()).nextStartedActivity
        assertEquals(ContentActivity::class.java.name, centre.component!!.className)
        assertEquals(ContentActivity.TYPE_EVENT_NOTIFY, centre.getIntExtra(".fragmentType", -1))
        // Pausing and resuming runs onResume again; finding no second start shows the push is
        // acted on only once.
        main.pause().resume()
        assertNull(shadowOf(main.get()).nextStartedActivity)
    }

    @Test
    fun editModeDeletesTheSelectedMessagesOnTheServer() {
        val page = openCentre()
        // While ll_message_edit is shown, tapping a row selects it for deletion instead of opening
        // it.
        page.findViewById<View>(R.id.tv_message_edit).performClick()
        waitFor { page.findViewById<View>(R.id.ll_message_edit).visibility == View.VISIBLE }
        page.messageRow("Welcome").performClick()
        page.findViewById<View>(R.id.tv_message_delete).performClick()
        // Delete asks for confirmation first, and only the alert's positive button goes on with
        // it.
        clickDialogButton(R.id.btn_common_alert_positive)
        // Three rows remain and edit mode closes; the server keeps only m-2 and m-3, so the
        // Welcome row that was deleted is m-1.
        waitFor { page.rows().size == 3 && page.findViewById<View>(R.id.ll_message_edit).visibility == View.GONE }
        assertEquals(setOf("m-2", "m-3"), readFlags().keys)
    }
}
