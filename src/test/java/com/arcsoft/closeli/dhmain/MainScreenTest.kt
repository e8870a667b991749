/*
 * Exercises NewMainActivity after signing in through signInAndOpenMainScreen, which adds each
 * opened screen's controller to screens. The helpers read the device list's bound models and its
 * attached tiles. Each test changes StandInCloud.state() or sends a local broadcast, then polls
 * with waitWithClock until the screen shows the change. closeScreens tears every screen down and
 * clears the process-wide device list and service-package map, because those outlive a single test
 * in the JVM.
 */
package com.arcsoft.closeli.dhmain

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.arcsoft.closeli.R
import com.arcsoft.closeli.cloud.ASCManager
import com.arcsoft.closeli.dhmain.viewholder.HeaderAddNewViewBinder
import com.arcsoft.closeli.dhmain.viewholder.HeaderTopViewBinder
import com.arcsoft.closeli.dhmain2.ContentActivity
import com.arcsoft.closeli.dhmain2.main.NewMainActivity
import com.arcsoft.closeli.dhmain2.person.MineFragment
import com.arcsoft.privarex.ApplicationManager
import com.arcsoft.privarex.dhmain.viewholder.DeviceItem
import com.drake.brv.utils.bindingAdapter
import com.arcsoft.privarex.servicepackage.ServicePackageManager
import com.privarex.devicecomponents.DeviceListManager
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.v2.clhttpclient.CloudTestSupport
import cloudserver.StandInCloud
import com.arcsoft.closeli.login.DHLoginActivityTest.signInAndOpenMainScreen
import com.arcsoft.closeli.login.DHLoginActivityTest.waitWithClock
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.security.Permission

/**
 * The main screen after the native login, with the
 * stand-in account's cameras in its device list.
 */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest : CloudTestSupport() {

    /**
     * Controllers of the screens opened during a test. closeScreens takes each one down through
     * the lifecycle.
     */
    private val screens = ArrayList<ActivityController<*>>()

    /** The app's flows and caches outlive a test (one JVM); its screens and their state must not. */
    @After
    fun closeScreens() {
        // pause, stop and destroy run in lifecycle order from the resumed state the sign-in helper
        // leaves.
        screens.forEach { it.pause().stop().destroy() }
        DeviceListManager.getInstance().release()
        // the tiles' package placeholders are this process's, not the next test's
        ServicePackageManager.servicePackageMap.clear()
    }

    private fun NewMainActivity.list(): RecyclerView = findViewById(R.id.rv_device_list)

    /**
     * models is null before anything is bound, so orEmpty yields an empty list. filterIsInstance
     * then keeps only camera rows.
     */
    private fun NewMainActivity.cameras(): List<DeviceItem> =
        list().bindingAdapter.models.orEmpty().filterIsInstance<DeviceItem>()

    private fun NewMainActivity.cameraNames(): List<String> = cameras().map { it.cameraInfo.name }

    /**
     * Returns "" when no dialog exists. Otherwise it joins title and message with "|"; a missing
     * message view appends "null". Callers therefore match only the end of the text.
     */
    private fun dialogText(): String {
        val dialog = ShadowDialog.getLatestDialog() ?: return ""
        return dialog.findViewById<TextView>(R.id.tv_common_alert_title)?.text.toString() + "|" +
            dialog.findViewById<TextView>(R.id.tv_common_alert_message)?.text
    }

    /** A cleared device-list view model takes its app listener off the app manager, which would keep it alive and working. */
    @Test
    fun clearedDeviceListViewModelLeavesNoAppListener() {
        // Reads ApplicationManager's private listeners by reflection. It counts entries whose
        // class name starts with DeviceListViewModel's name, which also catches its inner and
        // anonymous classes. The counts are compared against the starting value, so listeners left
        // by other code do not disturb the check.
        val field = ApplicationManager::class.java.getDeclaredField("listeners").apply { isAccessible = true }
        fun ours() = (field.get(ApplicationManager.getInstance()) as List<*>).count { it!!.javaClass.name.startsWith(DeviceListViewModel::class.java.name) }
        val before = ours()
        val store = ViewModelStore()
        // Builds the view model in a fresh store of its own. Clearing that store calls the model's
        // onCleared, as androidx view models do.
        ViewModelProvider(store, ViewModelProvider.NewInstanceFactory())[DeviceListViewModel::class.java]
        assertEquals(before + 1, ours())
        store.clear()
        assertEquals(before, ours())
    }

    @Test
    fun mainScreenOpensAfterLoginWithItsTabs() {
        val main = signInAndOpenMainScreen(screens)
        assertTrue(main.findViewById<View>(R.id.tab_device_list).isSelected)

        main.findViewById<View>(R.id.tab_mine).performClick()
        assertTrue(main.findViewById<View>(R.id.tab_mine).isSelected)
        assertTrue(main.supportFragmentManager.fragments.any { it is MineFragment && it.isVisible })

        main.findViewById<View>(R.id.tab_messages).performClick()
        // The messages tab starts ContentActivity instead of switching fragments, so the check
        // reads the next started activity and its fragment type.
        val messages = shadowOf(main).nextStartedActivity
        assertEquals(ContentActivity::class.java.name, messages.component!!.className)
        assertEquals(ContentActivity.TYPE_EVENT_NOTIFY, messages.getIntExtra(".fragmentType", -1))
    }

    /** The main screen made again while Mine is shown (as a language switch does) shows the device list alone. */
    @Test
    fun mainScreenMadeAgainOnMineShowsTheDeviceListAlone() {
        signInAndOpenMainScreen(screens)
        @Suppress("UNCHECKED_CAST")
        val controller = screens.last() as ActivityController<NewMainActivity>
        controller.get().findViewById<View>(R.id.tab_mine).performClick()
        // recreate() destroys the activity and builds it again from its saved state. The restored
        // MineFragment must be the only one, and it must be hidden.
        val main = controller.recreate().get()
        assertTrue(main.findViewById<View>(R.id.tab_device_list).isSelected)
        assertTrue(main.supportFragmentManager.fragments.filterIsInstance<MineFragment>().single().isHidden)
    }

    @Test
    fun mainScreenListsTheAccountsCamerasAndPullToRefreshPicksUpANewOne() {
        val main = signInAndOpenMainScreen(screens)
        // The list fills asynchronously from the cloud, so the test waits for both seeded names
        // first.
        waitWithClock { main.cameraNames().containsAll(listOf("Front door", "Garden")) }
        val byName = main.cameras().associateBy { it.cameraInfo.name }
        assertTrue(byName.getValue("Front door").cameraInfo.isOnline)
        assertFalse(byName.getValue("Garden").cameraInfo.isOnline)
        // with cameras the list heads with the top bar, and no "add new" card
        val headers = main.list().bindingAdapter.headers
        assertTrue(headers.any { it is HeaderTopViewBinder })
        assertFalse(headers.any { it is HeaderAddNewViewBinder })

        // Copies the first device entry under a new id and name. deepCopy leaves the original
        // entry untouched, and the next refresh must then list the new camera.
        val devices = StandInCloud.state().getAsJsonArray("devices")
        val porch = devices[0].asJsonObject.deepCopy().apply {
            addProperty("deviceid", "cam-010")
            addProperty("devicename", "Porch")
        }
        devices.add(porch)
        main.findViewById<SmartRefreshLayout>(R.id.prl_refresh).autoRefresh()
        waitWithClock { main.cameraNames().contains("Porch") }
    }

    /** The tile of the camera of this name in the list, null while it is not shown. */
    private fun NewMainActivity.tile(name: String): View? = (0 until list().childCount).map { list().getChildAt(it) }
        .firstOrNull { it.findViewById<TextView>(R.id.tv_device_name)?.text?.toString() == name }

    /**
     * Recursive: true if this view or any descendant is a TextView showing exactly this text.
     * isShown requires the view and all its ancestors to be visible, so hidden labels never match.
     */
    private fun View.shows(text: String): Boolean = when (this) {
        is TextView -> isShown && this.text.toString() == text
        is android.view.ViewGroup -> (0 until childCount).any { getChildAt(it).shows(text) }
        else -> false
    }

    /** The tile's Turn off reaches the camera, so the tile says it is off and offers Turn on (the cloud lists it off); Turn on brings it back. */
    @Test
    fun tileTurnsTheCameraOffAndBackOn() {
        val main = signInAndOpenMainScreen(screens)
        // A tile offering device_switch_off means the camera is on. After the click it should
        // offer device_switch, and the cloud's devicestatus should go from 1 to 0 and back.
        waitWithClock { main.tile("Front door")?.shows(main.getString(R.string.device_switch_off)) == true }
        main.tile("Front door")!!.findViewById<View>(R.id.device_switch).performClick()
        waitWithClock { main.tile("Front door")?.shows(main.getString(R.string.device_switch)) == true }
        assertTrue(main.tile("Front door")!!.shows(main.getString(R.string.device_status_off)))
        // Devices index 0 of the cloud state is Front door, cam-001.
        assertEquals(0, StandInCloud.state().getAsJsonArray("devices")[0].asJsonObject.get("devicestatus").asInt)

        main.tile("Front door")!!.findViewById<View>(R.id.device_switch).performClick()
        waitWithClock { main.tile("Front door")?.shows(main.getString(R.string.device_switch_off)) == true }
        assertFalse(main.tile("Front door")!!.shows(main.getString(R.string.device_status_off)))
        assertEquals(1, StandInCloud.state().getAsJsonArray("devices")[0].asJsonObject.get("devicestatus").asInt)
    }

    /**
     * The update the settings page asks for runs to its end: the camera downloads the firmware and
     * restarts on it while its tile says "Updating firmware", then the tile shows it online again, with no
     * update offered, and the cloud lists it on the new version.
     */
    @Test
    fun firmwareUpdateEndsWithTheCameraOnlineOnTheNewVersion() {
        val main = signInAndOpenMainScreen(screens)
        waitWithClock { main.tile("Front door")?.shows(main.getString(R.string.live_online)) == true }
        // Sends the update request as a local broadcast for cam-001. The tile must pass through
        // the updating state and come back online.
        LocalBroadcastManager.getInstance(main).sendBroadcast(Intent(".UpdateCameraFirmware").putExtra(".src", "cam-001"))
        waitWithClock { main.tile("Front door")?.shows(main.getString(R.string.device_status_updating)) == true }
        waitWithClock { main.tile("Front door")?.shows(main.getString(R.string.live_online)) == true }
        assertFalse(main.tile("Front door")!!.shows(main.getString(R.string.device_status_updating)))
        assertFalse(main.tile("Front door")!!.shows(main.getString(R.string.device_status_updatable)))
        // The cloud must now list the camera on firmware 2.1.0.
        assertEquals("2.1.0", StandInCloud.state().getAsJsonArray("devices")[0].asJsonObject.get("firmwareVersion").asString)
    }

    /** A camera reporting temperature and humidity shows the camera's reading in its tile. */
    @Test
    fun tileShowsTheCamerasTemperatureAndHumidity() {
        val main = signInAndOpenMainScreen(screens)
        // The tile text must match exactly, with one decimal and the unit sign.
        waitWithClock { main.tile("Front door")?.shows("23.5℃") == true }
        assertTrue(main.tile("Front door")!!.shows("48.0%"))
    }

    @Test
    fun shareCodeAcceptAddsTheCameraAndAWrongCodeShowsTheError() {
        val main = signInAndOpenMainScreen(screens)
        waitWithClock { main.cameraNames().contains("Front door") }
        val fragment = main.supportFragmentManager.fragments.filterIsInstance<DeviceListFragment>().single()

        // Request code 2 with scanned content carrying code WRONG must end the dialog text with
        // share_code_error. The dialog is dismissed so the next latest dialog is the invite.
        fragment.onActivityResult(2, Activity.RESULT_OK, Intent().putExtra("codedContent", "https://share.example?code=WRONG"))
        waitWithClock { dialogText().endsWith(main.getString(R.string.share_code_error)) }
        ShadowDialog.getLatestDialog().dismiss()

        // A valid code with a mobile parameter opens the invite dialog, which must show that value
        // as the user.
        fragment.onActivityResult(2, Activity.RESULT_OK, Intent().putExtra("codedContent", "https://share.example?code=SHARE-4004&mobile=friend"))
        waitWithClock { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.accept_invite)?.isShown == true }
        assertEquals("friend", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.user).text.toString())
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.accept_invite).performClick()
        waitWithClock { main.cameraNames().contains("Friend's garage") }
    }

    @Test
    fun deletedCameraLeavesTheListAndAnInvalidTokenReturnsToLogin() {
        val main = signInAndOpenMainScreen(screens)
        waitWithClock { main.cameraNames().contains("Garden") }
        val broadcasts = LocalBroadcastManager.getInstance(main)

        // Deleting cam-002 must remove Garden while keeping Front door.
        broadcasts.sendBroadcast(Intent(".DeleteCamera").putExtra(".src", "cam-002"))
        waitWithClock { !main.cameraNames().contains("Garden") }
        assertTrue(main.cameraNames().contains("Front door"))

        // The token broadcast must sign out, finish the screen and start an activity whose class
        // name ends with LoginActivity.
        broadcasts.sendBroadcast(Intent(".InvalidToken"))
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(ASCManager.isLogin())
        assertTrue(main.isFinishing)
        val next = shadowOf(main).nextStartedActivity.component!!.className
        assertTrue(next, next.endsWith("LoginActivity"))
    }

    @Test
    fun backOnTheHomeScreenSignsOutAndQuits() {
        val main = signInAndOpenMainScreen(screens)
        waitWithClock { main.cameraNames().isNotEmpty() }
        // Turns System.exit into a SecurityException that carries the status. Every other
        // permission check is allowed, so installing and later removing the manager still succeed.
        val exit = object : SecurityManager() {
            override fun checkExit(status: Int) = throw SecurityException("exit $status")
            override fun checkPermission(perm: Permission) {}
        }
        System.setSecurityManager(exit)
        val quit = try {
            // If back returns without exiting, quit stays null and the assertion fails. finally
            // removes the manager whichever way this goes.
            main.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
            null
        } catch (e: SecurityException) {
            e.message
        } finally {
            System.setSecurityManager(null)
        }
        assertEquals("exit 0", quit)
        assertFalse(ASCManager.isLogin())
        assertTrue(main.isFinishing)
    }
}
