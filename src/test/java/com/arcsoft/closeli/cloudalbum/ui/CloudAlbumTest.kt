/*
 * Drives the cloud album screen under Robolectric against StandInCloud and checks both what the
 * screen shows and what the cloud state holds afterwards. Each test opens one camera's album
 * through open, which keeps the controller in screen so that close can tear it down. rows reads
 * the list back as text, pick selects a clip in edit mode and taps a bottom-bar action, and
 * clipNames reads the cloud's clip names. Seed cameras are loaded before every test and the device
 * list is released after it, so no test depends on another's state.
 */
package com.arcsoft.closeli.cloudalbum.ui

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cloudserver.StandInCloud
import com.arcsoft.closeli.R
import com.arcsoft.closeli.cloudalbum.AlbumDetailActivity
import com.arcsoft.closeli.cloudalbum.GetLocalAlbumTask
import com.arcsoft.closeli.login.DHLoginActivityTest.waitWithClock
import com.privarex.devicecomponents.DeviceListManager
import com.v2.clsdk.player.CLXPlayerController
import com.v2.clsdk.player.CLXPlayerView
import com.v2.clhttpclient.CloudTestSupport
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration
import java.util.Base64

/**
 * A clip tapped in the album plays on its detail page and is renamed and deleted there.
 * The album as the live page opens it on a camera's recorded videos (".ALBUM_TYPE" 901):
 * the stand-in's cloud clips by day, renamed and deleted there; a delete the cloud refuses; an
 * empty album. A clip shared from the album with a link of the chosen days and password.
 * A clip saved on its detail page lands in the gallery folder the local album reads.
 */
@RunWith(RobolectricTestRunner::class)
class CloudAlbumTest : CloudTestSupport() {

    /**
     * Holds the controller of the latest opened album so close can pause, stop and destroy it; it
     * stays null when a test opens none.
     */
    private var screen: ActivityController<CloudAlbumActivity>? = null

    @Before
    fun signIn() {
        // Runs before every test, so each one starts with the seed cameras loaded.
        loadSeedCameras()
    }

    @After
    fun close() {
        // The safe calls make this a no-op when nothing was opened; only the latest album is torn
        // down, so a test that opens a second one destroys the first itself.
        screen?.pause()?.stop()?.destroy()
        // Releases the shared DeviceListManager singleton, which the next test's loadSeedCameras
        // fills again.
        DeviceListManager.getInstance().release()
    }

    /**
     * Puts the camera's srcId under ".src" and the cloud album type under ".ALBUM_TYPE", then uses
     * setup to take the activity to resumed and keeps its controller in screen.
     */
    private fun open(srcId: String): CloudAlbumActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), CloudAlbumActivity::class.java)
            .putExtra(".src", srcId).putExtra(".ALBUM_TYPE", CloudAlbumActivity.ALBUM_TYPE_CLOUD)
        screen = Robolectric.buildActivity(CloudAlbumActivity::class.java, intent).setup()
        return screen!!.get()
    }

    /**
     * Reads each adapter position as one string: a row whose item view is itself a TextView gives
     * its text (the day headers), and any other row gives its tv_album_name child (the clip name).
     */
    private fun CloudAlbumActivity.rows(): List<String> {
        val list = findViewById<RecyclerView>(R.id.recyclerView)
        // A position with no bound view holder maps to a null view, and the nullable toString
        // turns it into the string "null" rather than failing.
        return (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)?.itemView }
            .map { (it as? TextView)?.text?.toString() ?: it?.findViewById<TextView>(R.id.tv_album_name)?.text.toString() }
    }

    /** Picks the named clip in edit mode and taps a bottom-bar action. */
    private fun CloudAlbumActivity.pick(name: String, action: Int) {
        // Edit mode has to be switched on first so that the row click selects the clip; outside
        // edit mode a plain row click opens its detail page, as the detail-page tests show.
        findViewById<View>(R.id.iv_edit).performClick()
        // Waits for the name before looking up its index; indexOf would give -1, and the holder
        // lookup would return null, making the !! throw.
        waitWithClock { rows().contains(name) }
        val list = findViewById<RecyclerView>(R.id.recyclerView)
        list.findViewHolderForAdapterPosition(rows().indexOf(name))!!.itemView.performClick()
        findViewById<View>(action).performClick()
        // Runs the work the action posted, so the dialog or started activity the caller reads next
        // is already there.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Reads the clip names of the first device in StandInCloud's state, in stored order, so the
     * assertions check what the cloud holds rather than what the screen shows.
     */
    private fun clipNames() =
        StandInCloud.state().getAsJsonArray("devices")[0].asJsonObject.getAsJsonArray("clips").map { it.asJsonObject["name"].asString }

    @Test
    fun cloudClipsAreListedByDayRenamedAndDeleted() {
        val album = open("cam-001")
        waitWithClock { album.rows().contains("Cat on the porch") }
        // Each day header comes before its own clips, and the later day comes first.
        assertEquals(listOf("2025-12-15", "Parcel delivered", "2025-12-14", "Cat on the porch"), album.rows())

        album.pick("Parcel delivered", R.id.tv_album_rename)
        val rename = ShadowDialog.getLatestDialog() as AlertDialog
        rename.findViewById<EditText>(R.id.rename_dlg_input_new_name).setText("Postman")
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The first wait sees the rename reach the cloud, and the second sees the list redrawn
        // with the new name.
        waitWithClock { clipNames().contains("Postman") }
        waitWithClock { album.rows().contains("Postman") }

        album.pick("Cat on the porch", R.id.tv_album_delete)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Two rows remain out of four: the deleted clip goes, and so does the day header it leaves
        // empty.
        waitWithClock { album.rows().size == 2 }
        assertEquals(listOf("Postman"), clipNames())
    }

    @Test
    fun aDeleteTheCloudRefusesKeepsTheClipAndAnEmptyAlbumOffersNoEditing() {
        val album = open("cam-001")
        waitWithClock { album.rows().contains("Cat on the porch") }
        // the clip went from the cloud behind the album's back: the cloud refuses its delete
        StandInCloud.state().getAsJsonArray("devices")[0].asJsonObject.getAsJsonArray("clips").remove(1)
        album.pick("Cat on the porch", R.id.tv_album_delete)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitWithClock { ShadowToast.getTextOfLatestToast() == album.getString(R.string.schedule_clip_images_cant_delete_et) }
        // The refused delete leaves all four rows, two headers and two clips, on screen.
        assertEquals(4, album.rows().size)

        // Destroyed here because open overwrites screen, so close would only reach the second
        // album.
        screen!!.pause().stop().destroy()
        val garden = open("cam-002")
        // Advances the main looper's clock two seconds, so that posted and delayed work of the new
        // album runs before the list is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        waitWithClock { garden.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount == 0 }
        // With no clips the edit toggle is INVISIBLE, which hides it but keeps its layout space.
        assertEquals(View.INVISIBLE, garden.findViewById<View>(R.id.iv_edit).visibility)
    }

    @Test
    fun aSharedClipGetsALinkOfTheChosenDaysAndPassword() {
        val album = open("cam-001")
        waitWithClock { album.rows().contains("Parcel delivered") }
        album.pick("Parcel delivered", R.id.tv_album_share)
        // Robolectric records started activities without launching them, so the share page is
        // built by hand from the recorded intent.
        val started = shadowOf(album).nextStartedActivity
        val share = Robolectric.buildActivity(CloudAlbumShareActivity::class.java, started).setup().get()
        assertEquals("Parcel delivered", share.findViewById<TextView>(R.id.txt_name).text.toString())
        // txtDate2 is the option that the cloud must record as valid_days "7", and txtPwdYes turns
        // a password on, whose text is read back from txtPwd.
        share.findViewById<View>(R.id.txtDate2).performClick()
        share.findViewById<View>(R.id.txtPwdYes).performClick()
        val password = share.findViewById<TextView>(R.id.txtPwd).text.toString()
        share.findViewById<View>(R.id.btn_share).performClick()
        waitWithClock { shadowOf(share).peekNextStartedActivity() != null }
        // The started intent carries the share intent under EXTRA_INTENT, as a chooser does, and
        // that intent's EXTRA_TEXT holds the link.
        val link = shadowOf(share).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // Clip 0 in cloud order is "Parcel delivered", so the link must end in its clipId and its
        // share record must hold the chosen days and password.
        val clip = StandInCloud.state().getAsJsonArray("devices")[0].asJsonObject.getAsJsonArray("clips")[0].asJsonObject
        assertEquals(clip["clipId"].asString, link.getStringExtra(Intent.EXTRA_TEXT)!!.substringAfterLast("/share/"))
        assertEquals("7", clip["share"].asJsonObject["valid_days"].asString)
        assertEquals(password, clip["share"].asJsonObject["password"].asString)
    }

    @Test
    fun aTappedClipPlaysOnItsDetailPageAndIsRenamedAndDeletedThere() {
        val album = open("cam-001")
        waitWithClock { album.rows().contains("Parcel delivered") }
        val list = album.findViewById<RecyclerView>(R.id.recyclerView)
        // Outside edit mode a row click opens the clip's detail page, whose recorded intent is
        // then launched by hand.
        list.findViewHolderForAdapterPosition(album.rows().indexOf("Parcel delivered"))!!.itemView.performClick()
        val detail = Robolectric.buildActivity(AlbumDetailActivity::class.java, shadowOf(album).nextStartedActivity).setup()
        val page = detail.get()
        val player = page.findViewById<CLXPlayerView>(R.id.album_detail_player).playerController
        // The player has to reach STATE_PLAYING before the title and actions are checked.
        waitWithClock { player.playStatus == CLXPlayerController.STATE_PLAYING }
        assertEquals("Parcel delivered", page.findViewById<TextView>(R.id.tv_title).text.toString())

        page.findViewById<View>(R.id.tv_album_detail_rename).performClick()
        val rename = ShadowDialog.getLatestDialog() as AlertDialog
        rename.findViewById<EditText>(R.id.rename_dlg_input_new_name).setText("Postman")
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitWithClock { page.findViewById<TextView>(R.id.tv_title).text.toString() == "Postman" }
        // Renaming keeps the cloud order, so the renamed clip stays first.
        assertEquals(listOf("Postman", "Cat on the porch"), clipNames())

        page.findViewById<View>(R.id.tv_album_detail_delete).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // A confirmed delete finishes the detail page, and the cloud no longer holds the clip.
        waitWithClock { page.isFinishing }
        assertEquals(listOf("Cat on the porch"), clipNames())
        detail.pause().stop().destroy()
        // the page's changes reach the album as it closes
        waitWithClock { album.rows() == listOf("2025-12-14", "Cat on the porch") }
    }

    @Test
    fun aClipSavedOnItsDetailPageLandsInTheGalleryFolder() {
        val album = open("nvr-001")
        waitWithClock { album.rows().contains("Shop opening") }
        val list = album.findViewById<RecyclerView>(R.id.recyclerView)
        list.findViewHolderForAdapterPosition(album.rows().indexOf("Shop opening"))!!.itemView.performClick()
        val detail = Robolectric.buildActivity(AlbumDetailActivity::class.java, shadowOf(album).nextStartedActivity).setup()
        val save = detail.get().findViewById<View>(R.id.tv_album_detail_download)
        save.performClick()
        // The disabled save button is the sign the test waits on before it compares files.
        waitWithClock { !save.isEnabled }
        val folder = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), GetLocalAlbumTask.FOLDER)
        // nvr-001 is found by deviceid rather than by position, because clipNames only reads the
        // first device.
        val clip = StandInCloud.state().getAsJsonArray("devices").map { it.asJsonObject }
            .first { it["deviceid"].asString == "nvr-001" }.getAsJsonArray("clips")[0].asJsonObject
        // The saved file, "Shop opening.mp4" in GetLocalAlbumTask.FOLDER under the public DCIM
        // directory, must match the first clip's base64 "content" byte for byte.
        assertArrayEquals(Base64.getDecoder().decode(clip["content"].asString), File(folder, "Shop opening.mp4").readBytes())
        // The detail page is torn down here because close only reaches the album's controller.
        detail.pause().stop().destroy()
    }
}
