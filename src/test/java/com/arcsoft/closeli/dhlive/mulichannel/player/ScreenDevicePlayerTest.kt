/*
 * The open helper builds LivePreviewActivity for a device id with the inherited app, runs pending
 * main-looper work and returns the MultiChannelLiveFragment in fragment_container. The first test
 * grants RECORD_AUDIO, waits until the ScreenDevicePlayer plays and clicks "Video talk". It then
 * builds the started VideoTalkActivity into the inherited screen property, checks its call name
 * and hangs up. The second test marks the camera offline after the page opens, clicks "Voice talk"
 * and expects no started activity but an offline toast.
 */
package com.arcsoft.closeli.dhlive.mulichannel.player

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import com.arcsoft.closeli.dhlive.LivePlayerTest.withText
import com.arcsoft.closeli.dhlive.VideoTalkActivity
import com.arcsoft.closeli.login.DHLoginActivityTest.waitWithClock
import com.arcsoft.privarex.R
import com.arcsoft.privarex.call.CallTestSupport
import com.arcsoft.privarex.dhlive.LivePreviewActivity
import com.arcsoft.privarex.dhlive.mulichannel.MultiChannelLiveFragment
import com.privarex.devicecomponents.DeviceListManager
import com.v2.clsdk.player.CLXPlayerController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * For a screen camera: its live page is the multi-channel page with ScreenDevicePlayer, which plays the
 * camera and opens the video talk from its button; an offline camera's button says so instead.
 */
@RunWith(RobolectricTestRunner::class)
class ScreenDevicePlayerTest : CallTestSupport<VideoTalkActivity>() {
    private fun open(srcId: String): MultiChannelLiveFragment {
        val intent = Intent(app, LivePreviewActivity::class.java).putExtra(".src", srcId)
        val page = Robolectric.buildActivity(LivePreviewActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return page.supportFragmentManager.findFragmentById(R.id.fragment_container) as MultiChannelLiveFragment
    }

    @Test
    fun screenCameraPlaysAndItsVideoTalkButtonOpensTheTalk() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val shown = open("cam-007")
        val player = shown.controller!!.playerBinder as ScreenDevicePlayer
        // getPlayerController may give null before a controller exists. The safe call then makes
        // the comparison false, and the wait goes on.
        waitWithClock { player.getPlayerController()?.playStatus == CLXPlayerController.STATE_PLAYING }

        withText(shown.requireView(), "Video talk").performClick()
        // nextStartedActivity takes the next started intent off Robolectric's queue, or gives null
        // when there is none; the second test's assertNull rests on that.
        val talk = shadowOf(shown.requireActivity()).nextStartedActivity
        assertEquals(VideoTalkActivity::class.java.name, talk.component!!.className)
        screen = Robolectric.buildActivity(VideoTalkActivity::class.java, talk).setup()
        val page = screen!!.get()
        assertEquals("Screen cam", page.findViewById<TextView>(R.id.tv_call_name).text.toString())
        page.findViewById<TextView>(R.id.bt_hang_up).performClick()
        assertTrue(page.isFinishing)
    }

    @Test
    fun offlineScreenCameraSaysSoInsteadOfTalking() {
        val shown = open("cam-007")
        // The camera is set offline only after the page is built, so the page opens as for an
        // online camera and only the click sees the offline flag. !! fails the test if the lookup
        // finds nothing.
        DeviceListManager.getInstance().findCamera("cam-007", Int.MIN_VALUE)!!.isOnline = false

        withText(shown.requireView(), "Voice talk").performClick()
        assertNull(shadowOf(shown.requireActivity()).nextStartedActivity)
        // Each step is a safe call, so no toast yet, or a toast without a message view, reads as
        // null. The wait continues until the text matches device_is_offline.
        waitWithClock { ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text == shown.getString(R.string.device_is_offline) }
    }
}
