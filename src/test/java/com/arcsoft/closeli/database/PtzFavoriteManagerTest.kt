/*
 * Checks that PtzFavoriteManager builds a camera's PTZ presets from its cloud settings through
 * refreshPtzInfo and returns them per srcId and channel through getPtzInfosBySrcId. The cameras
 * come from loadSeedCameras, and the calls run inside runBlocking. After each test the device list
 * and CloudManager singletons are released, so the next test loads its cameras again.
 */
package com.arcsoft.closeli.database

import cloud.CloudManager
import com.arcsoft.closeli.dhlive.common.SingleCameraConfig
import com.privarex.devicecomponents.CameraInfo
import com.privarex.devicecomponents.DeviceListManager
import com.v2.clhttpclient.CloudTestSupport
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The PTZ preset positions of a camera come from its cloud settings. */
@RunWith(RobolectricTestRunner::class)
class PtzFavoriteManagerTest : CloudTestSupport() {

    @After
    fun release() {
        DeviceListManager.getInstance().release()
        CloudManager.getInstance().release()
    }

    /**
     * Loads the seed cameras on every call and picks the one with a matching srcId; first throws
     * NoSuchElementException when there is none.
     */
    private fun camera(srcId: String): CameraInfo {
        return loadSeedCameras().first { it.srcId == srcId }
    }

    @Test
    fun presetsComeFromTheCloudSettingsOldestFirst() = runBlocking {
        val camera = camera("cam-001")
        val channel = SingleCameraConfig.Channel720p
        PtzFavoriteManager.refreshPtzInfo(camera, channel)
        // Porch comes before Gate, which is the oldest-first order, and index 1 (Gate) has a pan
        // of 120.
        assertEquals(listOf("Porch", "Gate"), PtzFavoriteManager.getPtzInfosBySrcId("cam-001", channel).map { it.name })
        assertEquals(120, PtzFavoriteManager.getPtzInfosBySrcId("cam-001", channel)[1].pan)

        // a second refresh adds none twice; a camera without presets has none
        PtzFavoriteManager.refreshPtzInfo(camera, channel)
        assertEquals(2, PtzFavoriteManager.getPtzInfosBySrcId("cam-001", channel).size)
        PtzFavoriteManager.refreshPtzInfo(camera("cam-003"), channel)
        assertTrue(PtzFavoriteManager.getPtzInfosBySrcId("cam-003", channel).isEmpty())

        // clearPtzInfo takes only a srcId, and after it the same channel's lookup comes back
        // empty.
        PtzFavoriteManager.clearPtzInfo("cam-001")
        assertTrue(PtzFavoriteManager.getPtzInfosBySrcId("cam-001", channel).isEmpty())
    }
}
