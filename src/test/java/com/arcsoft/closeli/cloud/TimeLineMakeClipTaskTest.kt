/*
 * Saves one past minute of a seeded camera's cloud recording as a clip through
 * TimeLineMakeClipTask, then checks the stored result. The test waits on a CompletableFuture that
 * the task's callback completes. It then reads StandInCloud's JSON state for cam-001's last clip.
 * After each test, @After releases the DeviceListManager and CloudManager singletons.
 */
package com.arcsoft.closeli.cloud

import cloud.CloudManager
import cloudserver.StandInCloud
import com.arcsoft.closeli.data.SimpleEventInfo
import com.arcsoft.privarex.Privarex
import com.privarex.devicecomponents.CameraInfo
import com.privarex.devicecomponents.DeviceListManager
import com.v2.clhttpclient.CloudTestSupport
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit

/** A time range of the cloud recording saved as a clip lands in the camera's cloud album. */
@RunWith(RobolectricTestRunner::class)
class TimeLineMakeClipTaskTest : CloudTestSupport() {

    @After
    fun release() {
        DeviceListManager.getInstance().release()
        CloudManager.getInstance().release()
    }

    private fun camera(srcId: String): CameraInfo {
        return loadSeedCameras().first { it.srcId == srcId }
    }

    @Test
    fun aSavedClipLandsInTheCloudAlbum() {
        val camera = camera("cam-001")
        // The range starts 80 × 60,000 = 4,800,000 ms ago and lasts 60,000 ms, so it ends 79
        // minutes ago, fully in the past.
        val start = System.currentTimeMillis() - 80 * 60_000L
        val event = SimpleEventInfo(camera.srcId, start, start + 60_000L, "Porch visitor", false, camera.region)
        val done = CompletableFuture<Boolean>()
        TimeLineMakeClipTask("2", Privarex.getInstance().createDeviceData(), event, camera) { _, success, _ ->
            done.complete(success)
        }.start()

        // If the callback never fires, get throws TimeoutException after 15 s; a false result
        // fails the assertion.
        assertTrue(done.get(15, TimeUnit.SECONDS))
        val clip = StandInCloud.state().getAsJsonArray("devices").map { it.asJsonObject }
            .first { it.get("deviceid").asString == "cam-001" }.getAsJsonArray("clips").last().asJsonObject
        assertEquals("Porch visitor", clip.get("name").asString)
        // The start time must match to the millisecond.
        assertEquals(start, clip.get("start_time").asLong)
        assertEquals("2", clip.get("channel_id").asString)
    }
}
