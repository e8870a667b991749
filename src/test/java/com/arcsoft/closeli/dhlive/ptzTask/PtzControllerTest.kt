/*
 * Opens LivePreviewActivity for seed camera cam-001 so that a live session exists. It then drives
 * a PtzController and watches the position TCPBufferProxy reports for that camera. Setup order
 * matters: the SDK, MMKV and utilcode are initialised before the seed cameras load and the
 * activity is built. The main looper is then idled so the activity's queued work runs. The @After
 * step releases the device list and cloud manager, which are shared by every test in the same JVM.
 */
package com.arcsoft.closeli.dhlive.ptzTask

import android.content.Intent
import android.os.Looper
import cloud.CloudManager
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
import org.junit.Assert.assertArrayEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ptz.PtzCommand

/** PTZ moves over the camera's live session: a held direction, a stop, a position, a reset. */
@RunWith(RobolectricTestRunner::class)
class PtzControllerTest : CloudTestSupport() {
    /**
     * The seeded cam-001 entry; the controller is built from it in the test.
     */
    private lateinit var frontDoor: CameraInfo

    @Before
    fun openLive() {
        SystemUtils.initSDKAfterAcceptPermission()
        MMKV.initialize(RuntimeEnvironment.getApplication())
        Utils.init(RuntimeEnvironment.getApplication())
        // Throws NoSuchElementException if the seed list has no cam-001.
        frontDoor = loadSeedCameras().first { it.srcId == "cam-001" }
        val intent = Intent(RuntimeEnvironment.getApplication(), LivePreviewActivity::class.java).putExtra(".src", "cam-001")
        Robolectric.buildActivity(LivePreviewActivity::class.java, intent).setup()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @After
    fun release() {
        DeviceListManager.getInstance().release()
        CloudManager.getInstance().release()
    }

    /**
     * Turns the callback-style getCurrentPTZPosition into a return value. It polls with waitFor
     * until the callback has stored an answer, so the !! only runs once a non-null array has been
     * seen.
     */
    private fun position(controller: PtzController): IntArray {
        var answer: IntArray? = null
        controller.getCurrentPTZPosition(null) { answer = it }
        waitFor { answer != null }
        return answer!!
    }

    @Test
    fun theCameraTurnsAsTheControllerSends() {
        val controller = PtzController(frontDoor) { true }
        val start = TCPBufferProxy.getPtzPosition("cam-001")
        // A continuous request followed by a second one with 0. The wait below expects the first
        // axis to settle exactly 10 above its starting value.
        controller.sendPtzRequest(PtzCommand.CLXPTZTypeDoContinuos, 2, null)
        controller.sendPtzRequest(PtzCommand.CLXPTZTypeDoContinuos, 0, null)
        waitFor { TCPBufferProxy.getPtzPosition("cam-001")[0] == start[0] + 10 }

        // Sets the absolute position (120, 40). It is checked on the proxy first, then read back
        // through the controller's own position query.
        controller.setToPosition(120, 40, null)
        waitFor { TCPBufferProxy.getPtzPosition("cam-001").contentEquals(intArrayOf(120, 40)) }
        assertArrayEquals(intArrayOf(120, 40), position(controller))
        // The reset is expected to bring both axes back to 0.
        controller.resetPTZ()
        waitFor { TCPBufferProxy.getPtzPosition("cam-001").contentEquals(intArrayOf(0, 0)) }
    }
}
