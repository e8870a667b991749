package com.arcsoft.closeli.dhlive.functionfrag

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.RadioGroup
import cloud.CloudManager
import com.arcsoft.closeli.R
import com.arcsoft.closeli.cloud.TimelineDataManager
import com.arcsoft.closeli.dhlive.LiveFragment
import com.arcsoft.closeli.dhlive.LivePlayerTest
import com.arcsoft.closeli.dhmain2.eventmessage.homepage.EventType
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import com.v2.clsdk.model.EventInfo
import com.arcsoft.closeli.dhlive.download.SdCardDownerActivity
import com.arcsoft.closeli.login.DHLoginActivityTest.waitFor
import com.arcsoft.closeli.login.DHLoginActivityTest.waitWithClock
import com.arcsoft.privarex.servicepackage.ServicePackageManager
import cloudserver.StandInCloud
import com.arcsoft.privarex.dhlive.LivePreviewActivity
import com.blankj.utilcode.util.Utils
import com.privarex.devicecomponents.DeviceListManager
import com.tencent.mmkv.MMKV
import com.v2.clhttpclient.CloudTestSupport
import com.v2.clsdk.player.CLXPlayerController
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The live page's playback tab opens on its list of playback sources; in the app-store build
 * (AppSetting.IS_FOR_UPLOAD_APPSTORE as written) cloud playback is not offered; the camera's SD card
 * (its seed entry) offers SD playback.
 */
@RunWith(RobolectricTestRunner::class)
class LivePlayBackFragTest : CloudTestSupport() {

    @After
    fun release() {
        DeviceListManager.getInstance().release()
        CloudManager.getInstance().release()
    }

    /** The live page of Front door with its playback tab open on the list of sources. */
    private fun openPlayback(): LivePreviewActivity {
        MMKV.initialize(RuntimeEnvironment.getApplication())
        Utils.init(RuntimeEnvironment.getApplication())
        loadSeedCameras()
        val intent = Intent(RuntimeEnvironment.getApplication(), LivePreviewActivity::class.java).putExtra(".src", "cam-001")
        val page = Robolectric.buildActivity(LivePreviewActivity::class.java, intent).setup().get()

        page.findViewById<View>(R.id.tv_playback).performClick()
        waitWithClock { page.findViewById<View>(R.id.ll_play_back_entrance_container)?.visibility == View.VISIBLE }
        return page
    }

    private fun tap(view: View) {
        val time = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 10f, 10f, 0))
    }

    @Test
    fun playbackTabOpensOnItsSources() {
        val page = openPlayback()

        assertEquals(View.INVISIBLE, page.findViewById<View>(R.id.cl_main_container).visibility)
        assertEquals(View.GONE, page.findViewById<View>(R.id.include_cloud_play_back).visibility)
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.include_card_play_back).visibility)
    }

    /** SD card playback from the list of sources, the timeline at [picked] (in the card's section 40 to 20 minutes ago) played. */
    private fun playSdCard(page: LivePreviewActivity, picked: Long): LiveFragment {
        // the entrance ignores taps within half a second of the last, counted from the phone's start
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        page.findViewById<View>(R.id.include_card_play_back).performClick()
        waitWithClock { page.findViewById<View>(R.id.cl_main_container).visibility == View.VISIBLE }
        val live = page.supportFragmentManager.findFragmentById(R.id.fragment_container) as LiveFragment
        val controller = live.mPlayerFunctionController!!
        val timeline = controller.timeline!!
        assertTrue(timeline.isSDCard())
        // unpaid: no cloud side to switch to
        assertEquals(View.GONE, page.findViewById<View>(R.id.btnTimelineChange).visibility)

        // the card's section 40 to 20 minutes ago (Front door's seed); the first tap asks for its day if it is not today's
        timeline.scrollTo(picked)
        tap(timeline)
        waitWithClock { timeline.findRecordByTime(picked) != null }
        tap(timeline)
        waitWithClock { live.mLivePlayerPresenter!!.playerController.playStatus == CLXPlayerController.STATE_PLAYING && !controller.isLive }
        return live
    }

    /** SD card playback shows the card's sections on the timeline; one tapped there plays. */
    @Test
    fun sdCardPlaybackPlaysTheSectionPickedOnTheTimeline() {
        val picked = System.currentTimeMillis() - 30 * 60_000L
        val live = playSdCard(openPlayback(), picked)

        // the recording plays from the time picked, inside the card's section
        assertTrue(live.mLivePlayerPresenter!!.playerController.currentTime in picked until picked + 10 * 60_000L)
    }

    /** The speed control over the player plays the SD card's recording at the speed chosen. */
    @Test
    fun sdCardRecordingPlaysAtTheSpeedChosen() {
        val page = openPlayback()
        val live = playSdCard(page, System.currentTimeMillis() - 30 * 60_000L)
        val speed = page.findViewById<android.widget.TextView>(R.id.txt_speed)
        assertEquals(View.VISIBLE, speed.visibility)
        speed.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        LivePlayerTest.withText(org.robolectric.shadows.ShadowDialog.getLatestDialog().window!!.decorView, "2x").performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("2x", speed.text.toString())

        // a second of the phone's time plays two of the recording
        val player = live.mLivePlayerPresenter!!.playerController
        val before = player.currentTime
        SystemClock.sleep(1000)
        assertEquals(2000L, player.currentTime - before)
    }

    /** A clip of the SD card's recording, saved from the playback page, is downloaded to the phone. */
    @Test
    fun sdCardClipIsSavedToThePhone() {
        val page = openPlayback()
        val picked = System.currentTimeMillis() - 30 * 60_000L
        playSdCard(page, picked)

        page.findViewById<View>(R.id.btnClip).performClick()
        val bar = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        // the clip frame opens one minute long at the play position
        val save = bar.findViewById<View>(R.id.save_clip_button)
        assertTrue(save.isEnabled)
        save.performClick()

        val download = shadowOf(page).nextStartedActivity
        assertEquals(SdCardDownerActivity::class.java.name, download.component!!.className)
        assertEquals("cam-001", download.getStringExtra("extra_camera_info"))
        val start = download.getLongExtra("extra_start_time", 0)
        assertTrue(start in picked - 60_000L..picked + 60_000L)
        assertEquals(60_000L, download.getLongExtra("extra_end_time", 0) - start)
    }

    /**
     * A cloud package the test buys brings the timeline's cloud/SD switch; its cloud side shows the
     * cloud's sections and event parts, whose types (the cloud's codes) the event filter picks.
     */
    @Test
    fun aBoughtPackageSwitchesTheTimelineToTheCloudsSectionsAndEvents() {
        val now = System.currentTimeMillis()
        // the cloud's section 90 to 60 minutes ago (Front door's seed), a motion event (code 1) in it
        val picked = now - 75 * 60_000L
        val events = StandInCloud.state().getAsJsonArray("devices").get(0).asJsonObject.getAsJsonArray("events")
        events.add(JsonParser.parseString("{\"eventId\":\"ev-test\",\"eventType\":1,\"startTime\":${picked - 5_000L},\"endTime\":${picked + 5_000L}}"))
        buyWeekOf("cam-001", "1")
        try {
            ServicePackageManager.refreshFromNetwork(loadSeedCameras().first { it.srcId == "cam-001" }, false)
            waitFor { ServicePackageManager.servicePackageMap.containsKey(ServicePackageManager.getServiceKey("cam-001")) }
            val page = openPlayback()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            page.findViewById<View>(R.id.include_card_play_back).performClick()
            waitWithClock { page.findViewById<View>(R.id.cl_main_container).visibility == View.VISIBLE }
            val timeline = (page.supportFragmentManager.findFragmentById(R.id.fragment_container) as LiveFragment)
                .mPlayerFunctionController!!.timeline!!

            page.findViewById<RadioGroup>(R.id.btnTimelineChange).check(R.id.btnTimelineCloud)
            waitWithClock { !timeline.isSDCard() }
            // a tap asks for the day if it is not today's
            timeline.scrollTo(picked)
            tap(timeline)
            waitWithClock { timeline.findRecordByTime(picked) != null }
            assertEquals(30 * 60_000L, timeline.findRecordByTime(picked)!!.duration)
            val channelNo = TimelineDataManager.getTimelineData()!!.channelNo
            waitWithClock { TimelineDataManager.findRecEventPartByTime(picked, channelNo, false) != null }
            assertEquals(listOf(EventInfo.EventType.Motion),
                TimelineDataManager.searchEventTypes(picked, channelNo, false, timeline.availableEventTypes))

            // the event filter with its "All" row unticked (none chosen) leaves no event there
            // the playback page's filter (the messages page has one too)
            page.findViewById<View>(R.id.cl_main_container).findViewById<View>(R.id.events_filter).performClick()
            val filter = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
            val rows = filter.contentView.findViewById<RecyclerView>(R.id.recycler_view)
            rows.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.AT_MOST))
            rows.layout(0, 0, 320, rows.measuredHeight)
            rows.getChildAt(0).performClick()
            filter.dismiss()
            assertEquals(emptyList<EventType>(), timeline.filterEventTypes)
            assertNull(TimelineDataManager.searchEventTypes(picked, channelNo, false, timeline.availableEventTypes))

            // the event deleted from the event list (AIMessageViewModel) leaves the timeline
            TimelineDataManager.deleteEventInTimelineData(picked - 5_000L, picked + 5_000L, channelNo)
            assertNull(TimelineDataManager.findRecEventPartByTime(picked, channelNo, false))
        } finally {
            events.remove(events.size() - 1)
            StandInCloud.setPackage("device:cam-001", "[]")
            ServicePackageManager.servicePackageMap.clear()
        }
    }
}
