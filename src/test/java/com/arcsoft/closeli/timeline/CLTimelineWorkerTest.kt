package com.arcsoft.closeli.timeline

import android.os.Looper
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import org.robolectric.RuntimeEnvironment
import cloud.CloudManager
import com.arcsoft.closeli.cloud.TimelineDataManager
import com.arcsoft.closeli.widget.NewTimeline
import com.arcsoft.privarex.R
import com.arcsoft.privarex.debug.TimelineDataChecker
import com.privarex.devicecomponents.CameraInfo
import com.privarex.devicecomponents.DeviceListManager
import com.v2.clhttpclient.CloudTestSupport
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit

/**
 * The playback timeline, with the cloud timeline under it, shows the camera's recorded cloud sections of a
 * day; the timeline data checker reports the loaded day and its gaps.
 */
@RunWith(RobolectricTestRunner::class)
class CLTimelineWorkerTest : CloudTestSupport() {
    private var completed = CompletableFuture<Boolean>()
    private val listener = object : TimelineDataManager.ITimelineDataListener {
        override fun timelineEventDataChanged(channelNo: Int) {}
        override fun timelineEventDataCompleted(startTs: Long, endTs: Long, channelNo: Int) {}
        override fun timelineSectionDataChanged(channelNo: Int) {}
        override fun timelineSectionDataCompleted(fromTime: Long, toTime: Long, what: Int, ret: Boolean) {
            completed.complete(ret)
        }
    }

    @After
    fun release() {
        TimelineDataManager.removeListener(listener)
        DeviceListManager.getInstance().release()
        CloudManager.getInstance().release()
    }

    private fun camera(srcId: String): CameraInfo {
        return loadSeedCameras().first { it.srcId == srcId }
    }

    private fun fetchDay(worker: CLTimelineWorker, time: Long, isSdcard: Boolean = false): Boolean {
        completed = CompletableFuture()
        worker.fetchDay(time, isSdcard)
        val until = System.currentTimeMillis() + 15_000
        while (!completed.isDone && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return completed.get(1, TimeUnit.SECONDS)
    }

    @Test
    fun aDaysCloudSectionsReachTheTimeline() {
        val camera = camera("cam-001")
        TimelineDataManager.bindCamera(camera.srcId, camera.channelNo)
        TimelineDataManager.addListener(listener)
        val worker = CLTimelineWorker(camera)
        val timeline = NewTimeline(RuntimeEnvironment.getApplication())
        val inSection = System.currentTimeMillis() - 75 * 60_000L

        // the seed's section 90 to 60 minutes ago, 30 minutes long; nothing after it ended
        assertTrue(fetchDay(worker, inSection))
        assertEquals(30 * 60_000L, timeline.findRecordByTime(inSection)!!.duration)
        assertNull(timeline.findRecordByTime(inSection + 20 * 60_000L))
        assertEquals(2, worker.requestOriginMap[camera.channelNo]!![false]!!.single().isRequested)

        // a day with no recordings completes with no section on it
        val weekAgo = System.currentTimeMillis() - 7 * 86_400_000L
        assertTrue(fetchDay(worker, weekAgo))
        assertNull(timeline.findRecordByTime(weekAgo))
    }

    @Test
    fun aDaysSdCardSectionsComeFromTheCamera() {
        val camera = camera("cam-001")
        TimelineDataManager.bindCamera(camera.srcId, camera.channelNo)
        TimelineDataManager.addListener(listener)
        val worker = CLTimelineWorker(camera)
        val inSection = System.currentTimeMillis() - 30 * 60_000L

        // the card's section 40 to 20 minutes ago (its seed entry), kept apart from the cloud's
        assertTrue(fetchDay(worker, inSection, true))
        assertEquals(20 * 60_000L, TimelineDataManager.findRecSectionByTime(inSection, camera.channelNo, true)!!.duration)
        assertNull(TimelineDataManager.findRecSectionByTime(inSection, camera.channelNo, false))

        // a day the card holds nothing of completes empty
        val weekAgo = System.currentTimeMillis() - 7 * 86_400_000L
        assertTrue(fetchDay(worker, weekAgo, true))
        assertNull(TimelineDataManager.findRecSectionByTime(weekAgo, camera.channelNo, true))

        // an offline camera gives no session: the day fails and may be asked for again
        val garden = camera("cam-002")
        TimelineDataManager.bindCamera(garden.srcId, garden.channelNo)
        val offline = CLTimelineWorker(garden)
        assertEquals(false, fetchDay(offline, inSection, true))
        assertTrue(offline.requestOriginMap[garden.channelNo]!![true]!!.isEmpty())
    }

    @Test
    fun theCheckerReportsTheLoadedDayAndItsGaps() {
        val camera = camera("cam-001")
        TimelineDataManager.bindCamera(camera.srcId, camera.channelNo)
        TimelineDataManager.addListener(listener)
        val worker = CLTimelineWorker(camera)
        val asked = System.currentTimeMillis() - 75 * 60_000L
        assertTrue(fetchDay(worker, asked))

        val report = checkerReport(camera, worker)
        // the whole day asked for and done; the checker reports a gap between the day's sections, one after its last
        // section when that ends before the day does and one before its first when that starts after the day does (the
        // seed's sections: 90 minutes ago for 30, 25 hours ago for 60; the day is the camera's, so which of them fall in
        // it depends on the hour)
        assertTrue(report, report.startsWith("当前云回放数据\n已请求1440分"))
        assertEquals(report, 1, Regex("请求完成").findAll(report).count())
        val zone = camera.getTimeZone(RuntimeEnvironment.getApplication())
        val dayEnd = ((asked + zone.getOffset(asked)) / 86_400_000L + 1) * 86_400_000L - zone.getOffset(asked)
        val now = System.currentTimeMillis()
        val inDay = listOf(90L to 30L, 1500L to 60L).map { (ago, minutes) -> now - ago * 60_000L to now - (ago - minutes) * 60_000L }
            .filter { it.second > dayEnd - 86_400_000L && it.first < dayEnd }
        val gaps = inDay.size - 1 + (if (inDay.maxOf { it.second } < dayEnd) 1 else 0) +
            if (inDay.minOf { it.first } > dayEnd - 86_400_000L) 1 else 0
        assertEquals(report, gaps, Regex("空白时间").findAll(report).count())

        // a day with no recordings (a week back) is reported too: done, the whole day one gap
        val emptyDay = CLTimelineWorker(camera)
        assertTrue(fetchDay(emptyDay, asked - 7 * 86_400_000L))
        val empty = checkerReport(camera, emptyDay)
        assertTrue(empty, empty.startsWith("当前云回放数据\n已请求1440分，总计丢失86400秒"))
        assertEquals(empty, 1, Regex("请求完成").findAll(empty).count())
    }

    /** The checker's dialog's report of the day [worker] loaded. */
    private fun checkerReport(camera: CameraInfo, worker: CLTimelineWorker): String {
        val before = ShadowDialog.getLatestDialog()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        TimelineDataChecker(camera, activity.lifecycleScope).checkTimelineDataAndShow(activity, worker, false)
        var report = ""
        val until = System.currentTimeMillis() + 10_000
        while (report.isEmpty() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            report = ShadowDialog.getLatestDialog()?.takeIf { it !== before }?.findViewById<TextView>(R.id.tv_content)?.text?.toString().orEmpty()
            Thread.sleep(20)
        }
        return report
    }
}
