package com.arcsoft.privarex.purchase

import cloud.CloudManager
import com.privarex.devicecomponents.DeviceListManager
import com.v2.clhttpclient.CloudTestSupport
import com.v2.clhttpclient.api.model.EsdRequestResult
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A camera's settings read from the cloud are kept on the camera; a camera the cloud does not know has none;
 * a setting the cloud took is what the camera's profile reads next.
 */
@RunWith(RobolectricTestRunner::class)
class SaveSettingTaskExTest : CloudTestSupport() {

    @After
    fun release() {
        DeviceListManager.getInstance().release()
        CloudManager.getInstance().release()
    }

    @Test
    fun settingsFromTheCloudAreKeptOnTheCamera() = runBlocking {
        loadSeedCameras()

        val profile = SaveSettingTaskEx.getCurrentSettingV2("cam-001")
        assertEquals("1", profile!!.general.light.value)
        assertEquals("1", DeviceListManager.getInstance().findCamera("cam-001", Int.MIN_VALUE)!!.settingProfile.general.light.value)
        assertNull(SaveSettingTaskEx.getCurrentSettingV2("cam-404", 1))
    }

    @Test
    fun aSavedSettingIsWhatTheCamerasProfileReadsNext() {
        loadSeedCameras()
        val saved = reply<EsdRequestResult> { cb -> SaveSettingTask.saveSettingByPath("cam-001", Int.MIN_VALUE, 99, "2", cb) }
        assertEquals(0, saved.failflag)
        assertEquals("2", DeviceListManager.getInstance().findCamera("cam-001", Int.MIN_VALUE)!!.settingProfile.general.light.value)
    }
}
