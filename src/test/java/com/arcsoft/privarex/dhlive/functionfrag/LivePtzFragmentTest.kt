package com.arcsoft.privarex.dhlive.functionfrag

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import cloud.CloudManager
import com.arcsoft.closeli.R
import com.arcsoft.closeli.login.DHLoginActivityTest.waitFor
import com.arcsoft.closeli.utils.SystemUtils
import com.arcsoft.fullrelayjni.TCPBufferProxy
import com.arcsoft.privarex.dhlive.LivePreviewActivity
import com.blankj.utilcode.util.Utils
import com.privarex.devicecomponents.CameraInfo
import com.privarex.devicecomponents.DeviceListManager
import com.tencent.mmkv.MMKV
import com.v2.clhttpclient.CloudTestSupport
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit

/**
 * J7.1 the PTZ panel of Front door's live page: the rocker turns the camera, reset brings it home.
 */
@RunWith(RobolectricTestRunner::class)
class LivePtzFragmentTest : CloudTestSupport() {
    private lateinit var page: LivePreviewActivity

    @Before
    fun openLive() {
        SystemUtils.initSDKAfterAcceptPermission()
        MMKV.initialize(RuntimeEnvironment.getApplication())
        Utils.init(RuntimeEnvironment.getApplication())
        CloudManager.getInstance().accountInfo.token = TOKEN
        val loaded = CompletableFuture<List<CameraInfo>>()
        DeviceListManager.getInstance().loadDeviceList { loaded.complete(it) }
        loaded.get(15, TimeUnit.SECONDS)
        val intent = Intent(RuntimeEnvironment.getApplication(), LivePreviewActivity::class.java).putExtra(".src", "cam-001")
        page = Robolectric.buildActivity(LivePreviewActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        page.findViewById<View>(R.id.tv_ptz).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @After
    fun release() {
        DeviceListManager.getInstance().release()
        CloudManager.getInstance().release()
    }

    private fun position() = TCPBufferProxy.getPtzPosition("cam-001").toList()

    private fun drag(rocker: View, x: Float, y: Float) {
        val time = SystemClock.uptimeMillis()
        for ((action, px, py) in listOf(Triple(MotionEvent.ACTION_DOWN, rocker.width / 2f, rocker.height / 2f),
            Triple(MotionEvent.ACTION_MOVE, x, y), Triple(MotionEvent.ACTION_UP, x, y))) {
            rocker.dispatchTouchEvent(MotionEvent.obtain(time, time, action, px, py, 0))
        }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400))
    }

    @Test
    fun theRockerTurnsTheCameraAndResetBringsItHome() {
        val rocker = page.findViewById<View>(R.id.iv_dh_player_ptz_rocker)
        val start = position()
        drag(rocker, rocker.width.toFloat(), rocker.height / 2f)
        waitFor { position() == listOf(start[0] + 10, start[1]) }
        drag(rocker, rocker.width / 2f, 0f)
        waitFor { position() == listOf(start[0] + 10, start[1] + 10) }

        page.findViewById<View>(R.id.btn_reset).performClick()
        waitFor { position() == listOf(0, 0) }
    }
}
