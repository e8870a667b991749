/*
 * Grants RECORD_AUDIO through the shadow application, then calls
 * RequestPermissionDialog.checkAndRequest three times with the title, hint and permissions of
 * Permissions entries. The first call, for the granted permission, must invoke its callback before
 * returning, with true and false, and show no dialog. The camera and location requests made after
 * it must leave exactly one dialog shown once the main looper is idled, and it must be the camera
 * request's dialog.
 */
package com.arcsoft.closeli.permission

import android.Manifest
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.arcsoft.closeli.Permissions
import com.arcsoft.closeli.R
import com.blankj.utilcode.util.Utils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * A granted permission answers at once with no dialog; one not granted shows its title and
 * hint at the top while it is asked, and a second request waits until the first is answered.
 */
@RunWith(RobolectricTestRunner::class)
class RequestPermissionDialogTest {

    @Test
    fun grantedAnswersAtOnceAndRequestsShowOneDialogAtATime() {
        Utils.init(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)

        var answer: Pair<Boolean, Boolean>? = null
        val talk = Permissions.RecordAudioPermissionForTalk
        RequestPermissionDialog.checkAndRequest(activity, talk.title(), talk.hint(), *talk.permission) { granted, forever ->
            answer = granted to forever
        }
        // The callback has already run by the time checkAndRequest returns, so answer is set with
        // no idling.
        assertEquals(true to false, answer)
        assertEquals(null, ShadowDialog.getLatestDialog())

        val scan = Permissions.CameraPermissionForScanQRCode
        RequestPermissionDialog.checkAndRequest(activity, scan.title(), scan.hint(), *scan.permission)
        val wifi = Permissions.LocationPermissionForWifiList
        RequestPermissionDialog.checkAndRequest(activity, wifi.title(), wifi.hint(), *wifi.permission)
        // Idling runs the posted work; the location request must still be waiting, so only one
        // dialog has been shown.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(1, ShadowDialog.getShownDialogs().size)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        // The title and hint of the first pending request fill tv_title and tv_hint.
        assertEquals(scan.title(), dialog.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals(scan.hint(), dialog.findViewById<TextView>(R.id.tv_hint).text.toString())
    }
}
