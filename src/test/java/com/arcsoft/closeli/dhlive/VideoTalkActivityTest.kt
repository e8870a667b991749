package com.arcsoft.closeli.dhlive

import android.Manifest
import android.app.Activity
import android.os.Looper
import android.widget.TextView
import cloud.CloudManager
import com.arcsoft.closeli.utils.SystemUtils
import com.arcsoft.privarex.R
import com.blankj.utilcode.util.Utils
import com.privarex.devicecomponents.CameraInfo
import com.privarex.devicecomponents.DeviceListManager
import com.tencent.mmkv.MMKV
import com.v2.clhttpclient.CloudTestSupport
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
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
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit

/**
 * J15.10: a video talk started from a camera's player shows the picture's download rate each
 * second and talks once the picture plays (the stand-in's account link is closed, so ringing the
 * camera up fails and says so); hang-up ends the talk.
 */
@RunWith(RobolectricTestRunner::class)
class VideoTalkActivityTest : CloudTestSupport() {
    private val app = RuntimeEnvironment.getApplication()
    private var screen: ActivityController<VideoTalkActivity>? = null

    @Before
    fun loadList() {
        SystemUtils.initSDKAfterAcceptPermission()
        MMKV.initialize(app)
        Utils.init(app)
        CloudManager.getInstance().accountInfo.token = TOKEN
        val loaded = CompletableFuture<List<CameraInfo>>()
        DeviceListManager.getInstance().loadDeviceList { loaded.complete(it) }
        loaded.get(15, TimeUnit.SECONDS)
    }

    @After
    fun close() {
        screen?.pause()?.stop()?.destroy()
        DeviceListManager.getInstance().release()
        CloudManager.getInstance().release()
    }

    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15000
        while (!done()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out")
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }

    private fun text(id: Int) = screen!!.get().findViewById<TextView>(id).text.toString()

    @Test
    fun videoTalkShowsBitrateTalksAndHangsUp() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val front = DeviceListManager.getInstance().findCamera("cam-001", Int.MIN_VALUE)!!
        val player = Robolectric.buildActivity(Activity::class.java).setup().get()
        VideoTalkActivity.startVideoTalk(player, front)
        val talk = shadowOf(player).nextStartedActivity
        screen = Robolectric.buildActivity(VideoTalkActivity::class.java, talk).setup()
        val page = screen!!.get()
        assertEquals("Front door", text(R.id.tv_call_name))

        waitFor { text(R.id.tv_call_state) == page.getString(R.string.call_state_talking) }
        assertTrue(front.isAudioTalking)
        waitFor { text(R.id.tv_bit_rate) == "0 B/s" }
        waitFor { text(R.id.tv_talk_time).startsWith("00:00:0") }
        waitFor { ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text == page.getString(R.string.video_talk_ring_up_failed) }

        page.findViewById<TextView>(R.id.bt_hang_up).performClick()
        assertTrue(page.isFinishing)
        screen!!.pause().stop().destroy()
        screen = null
        assertFalse(front.isAudioTalking)
    }
}
