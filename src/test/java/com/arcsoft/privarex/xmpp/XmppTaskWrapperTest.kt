package com.arcsoft.privarex.xmpp

import android.os.Looper
import cloud.CloudManager
import com.arcsoft.closeli.login.DHLoginActivityTest.waitFor
import com.privarex.devicecomponents.DeviceListManager
import com.v2.clhttpclient.CloudTestSupport
import com.v3.clsdk.model.XmppSettingsRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A command goes to the camera off the main thread and its result comes back on it; with
 * no link to an offline camera (the cloud gives it no relay), the command fails with the send's code.
 */
@RunWith(RobolectricTestRunner::class)
class XmppTaskWrapperTest : CloudTestSupport() {

    @After
    fun release() {
        DeviceListManager.getInstance().release()
        CloudManager.getInstance().release()
    }

    @Test
    fun anOfflineCamerasCommandFailsOnTheMainThread() {
        val garden = loadSeedCameras().first { it.srcId == "cam-002" }

        var result: Int? = null
        var onMain = false
        XmppTaskWrapper(garden, XmppSettingsRequest(1792, 81)) { srcId, _, response ->
            assertEquals("cam-002", srcId)
            onMain = Looper.myLooper() == Looper.getMainLooper()
            result = response.response
        }.execute()
        waitFor { result != null }
        assertEquals(-1, result)
        assertTrue(onMain)
    }
}
