/*
 * Robolectric tests of the multi-camera player screen, run on the cloud test support base class.
 * The first test signs in, clicks the device list's multi-player entry and builds the activity
 * from the captured intent. It then checks the grid's tiles against the device manager's non-NVR
 * cameras, which tiles play on each page, paging with the right navigation button, and a double
 * tap that enlarges a tile until back restores the grid. The second test advances the main
 * looper's clock to reach the idle dialog, then reports a lost network. Every controller a test
 * opens goes into `screens`, which the @After method tears down along with the device manager.
 */
package com.arcsoft.closeli.dhmain2.multi

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.arcsoft.closeli.R
import com.arcsoft.closeli.adapter.RecyclerViewAdapter
import com.arcsoft.closeli.login.DHLoginActivityTest.latestDialogMessage
import com.arcsoft.closeli.login.DHLoginActivityTest.signInAndOpenMainScreen
import com.arcsoft.closeli.login.DHLoginActivityTest.waitWithClock
import com.arcsoft.privarex.dhmain2.multi.FourSplitScreenItem
import com.privarex.devicecomponents.DeviceListManager
import com.v2.clhttpclient.CloudTestSupport
import com.v2.clsdk.player.CLXPlayerController
import com.v2.clsdk.player.CLXPlayerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import java.time.Duration

/**
 * Split screen: the home header's entry opens the account's cameras four a page, the online
 * ones of the page in view playing; the arrow turns the page, a double tap shows one tile over the
 * whole page with its sound, and back shows the grid again.
 */
@RunWith(RobolectricTestRunner::class)
class DHXMultiPlayerActivityTest : CloudTestSupport() {

    /**
     * Holds every activity controller a test opens, so closeScreens can tear each one down after
     * the test, including when an assertion failed midway.
     */
    private val screens = ArrayList<ActivityController<*>>()

    @After
    fun closeScreens() {
        // Destroys each screen in lifecycle order (pause, stop, destroy) before the shared device
        // manager is released.
        screens.forEach { it.pause().stop().destroy() }
        DeviceListManager.getInstance().release()
    }

    /**
     * Reads only the RecyclerView's currently attached child views, in child order, and casts each
     * holder; a holder of any other type makes the cast throw.
     */
    private fun RecyclerView.tiles() = (0 until childCount).map { getChildViewHolder(getChildAt(it)) as MultiPlayerSubViewHolder }

    /**
     * A tile counts as playing only when its player controller reports STATE_PLAYING; any other
     * status reads as not playing.
     */
    private fun MultiPlayerSubViewHolder.isPlaying() =
        itemView.findViewById<CLXPlayerView>(R.id.player_view).playerController.playStatus == CLXPlayerController.STATE_PLAYING

    /**
     * Finds the tile's camera by asking its adapter for the item at the holder's current binding
     * position.
     */
    private fun MultiPlayerSubViewHolder.camera() =
        ((bindingAdapter as RecyclerViewAdapter<*, *>).getItem(bindingAdapterPosition) as FourSplitScreenItem).cameraInfo

    @Test
    fun headerEntryOpensCamerasFourAPageAndDoubleTapFillsThePage() {
        val main = signInAndOpenMainScreen(screens)
        val list = main.findViewById<RecyclerView>(R.id.rv_device_list)
        // The icon may not exist yet, so the safe call yields null until it does; waitWithClock
        // keeps polling until the icon is found and shown.
        waitWithClock { list.findViewById<View>(R.id.iv_multi_player)?.isShown == true }
        list.findViewById<View>(R.id.iv_multi_player).performClick()
        // Robolectric records started activities instead of launching them, so the intent is taken
        // from the application's shadow and the activity is built from it below.
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(DHXMultiPlayerActivity::class.java.name, intent.component!!.className)

        val controller = Robolectric.buildActivity(DHXMultiPlayerActivity::class.java, intent).setup()
        screens.add(controller)
        val page = controller.get()
        // Runs the work posted during setup before the grid is read.
        shadowOf(Looper.getMainLooper()).idle()
        val grid = page.findViewById<RecyclerView>(R.id.recyclerView)
        val tiles = grid.tiles()
        // The expected order is copyDevices without NVR devices, compared by srcId in tile order.
        // More than four cameras means a second page exists.
        val cameras = DeviceListManager.getInstance().copyDevices().filter { !it.isNVRDevice }
        assertEquals(cameras.map { it.srcId }, tiles.map { it.srcId })
        assertTrue(cameras.size > 4)
        // page one: its online cameras play, an offline one says so; the next page waits
        val first = tiles.take(4)
        assertTrue(first.any { it.camera().isOnline } && first.any { !it.camera().isOnline })
        // The camera's name is the assertion message. Each tile's playing flag must equal its
        // camera's online flag.
        first.forEach { assertEquals(it.camera().name, it.camera().isOnline, it.isPlaying()) }
        val offline = first.first { !it.camera().isOnline }
        assertEquals(page.getString(R.string.device_status_offline), offline.itemView.findViewById<TextView>(R.id.device_status_view).text)
        // tiles[4] is the first tile of page two, so it must not play yet.
        assertFalse(tiles[4].isPlaying())

        // Turning the page stops every page-one tile, plays the online tiles at indexes 4 to 7,
        // and shows the left arrow.
        page.findViewById<View>(R.id.navi_bar_right).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(first.any { it.isPlaying() })
        tiles.drop(4).take(4).forEach { assertEquals(it.camera().name, it.camera().isOnline, it.isPlaying()) }
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.navi_bar_left).visibility)

        // a double tap on the page's first tile shows it alone, with sound; back shows the grid
        val tile = tiles[4].itemView
        // The tile is a direct child of the grid, so left and top are already in the grid's
        // coordinates, and the tap lands at the tile's centre.
        val x = tile.left + tile.width / 2f
        val y = tile.top + tile.height / 2f
        val now = SystemClock.uptimeMillis()
        // Two down/up pairs with downs 150 ms apart fall within Android's default double-tap
        // timeout of 300 ms, so the grid sees a double tap rather than two taps.
        listOf(0L to MotionEvent.ACTION_DOWN, 50L to MotionEvent.ACTION_UP, 150L to MotionEvent.ACTION_DOWN, 200L to MotionEvent.ACTION_UP)
            .forEach { (time, action) -> grid.dispatchTouchEvent(MotionEvent.obtain(now, now + time, action, x, y, 0)) }
        shadowOf(Looper.getMainLooper()).idle()
        // Enlarged, the tile is as wide as the grid. The grid view is the same, so after back its
        // width is half, for example 540 for a 1080-wide grid.
        assertEquals(grid.width, tile.width)
        assertFalse(tiles[4].mute)

        page.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        // While a tile is enlarged, back only restores the grid and does not finish the activity.
        assertFalse(page.isFinishing)
        assertEquals(grid.width / 2, tile.width)
        assertTrue(tiles[4].mute)
    }

    /** Idle for the cameras' idle time (the app's 15 minutes here) the page asks whether you still watch, and asks again an idle time after OK; a lost network raises its alert. */
    @Test
    fun idleTimeAsksAgainAfterOkAndLostNetworkAlerts() {
        signInAndOpenMainScreen(screens)
        // The activity is opened directly from an explicit intent, not through the header entry.
        val intent = Intent(RuntimeEnvironment.getApplication(), DHXMultiPlayerActivity::class.java)
        val page = Robolectric.buildActivity(DHXMultiPlayerActivity::class.java, intent).also { screens.add(it) }.setup().get()
        val looper = shadowOf(Looper.getMainLooper())
        // At 14 minutes no idle dialog may be shown yet; the next minute reaches 15 and must show
        // it.
        looper.idleFor(Duration.ofMinutes(14))
        assertNotEquals(page.getString(R.string.idle_dialog_message), latestDialogMessage())
        looper.idleFor(Duration.ofMinutes(1))
        val asked = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(page.getString(R.string.idle_dialog_message), latestDialogMessage())
        // OK dismisses the dialog. A further 15 minutes must raise a new dialog, distinguished by
        // identity, that is showing.
        asked.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        looper.idle()
        assertFalse(asked.isShowing)
        looper.idleFor(Duration.ofMinutes(15))
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() !== asked && ShadowAlertDialog.getLatestAlertDialog().isShowing)

        // The network callback is invoked directly with false instead of changing connectivity.
        page.onNetworkStatusChanged(false)
        assertEquals(page.getString(R.string.common_cant_connect), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title)
    }
}
