package com.v2.cldevicedata.impl

import com.arcsoft.privarex.Privarex
import com.google.gson.JsonObject
import com.v2.clhttpclient.CloudTestSupport
import com.v2.clhttpclient.api.model.DevicesItem
import com.v2.clhttpclient.api.model.EventInfoV7
import com.v2.clhttpclient.api.model.GetSectionRecentThumbnailResult
import com.v2.clhttpclient.api.model.GetTimelineEventListV7Result
import com.v2.clhttpclient.api.model.SummaryResult
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import timeline.DataCallback
import timeline.TimeQuery
import java.net.URL
import java.util.Base64
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit

/** The event timeline and thumbnails of a camera, through the device data createDeviceData gives. */
@RunWith(RobolectricTestRunner::class)
class NewDeviceDataTimelineTest : CloudTestSupport() {

    private class Collect<T>(val maxPages: Int = Int.MAX_VALUE) : DataCallback<T> {
        val pages = ArrayList<T>()
        val done = CompletableFuture<Int>()
        /**
         * The page size each request asks for, which is why the timeline arrives in several pages.
         */
        override fun getPageSize() = 2
        /**
         * Answers false once maxPages pages are held; the default, Int.MAX_VALUE, never stops
         * paging.
         */
        override fun isContinue() = pages.size < maxPages
        override fun onDataChanged(result: T) { pages.add(result) }
        override fun onDataComplete(startTime: Long, endTime: Long) { done.complete(0) }
        /**
         * An error completes the same future with its code, so a test fails on a non-zero value
         * rather than timing out.
         */
        override fun onDataError(errorCode: Int) { done.complete(errorCode) }
    }

    @Test
    fun eventTimelineAndThumbnails() {
        val deviceData = Privarex.getInstance().createDeviceData()

        val events = Collect<GetTimelineEventListV7Result>()
        deviceData.getTimelineEventListV7(null, "cam-001", TimeQuery(0, System.currentTimeMillis(), 0), "", "", 0, false, 3, true, events)
        assertEquals(0, events.done.get(15, TimeUnit.SECONDS))
        val list: List<EventInfoV7> = events.pages.flatMap { it.data.list }
        assertEquals(listOf("ev-001-3", "ev-001-4", "ev-001-1", "ev-001-2"), list.map { it.eventId })

        val thumbs = Collect<GetSectionRecentThumbnailResult>()
        deviceData.getSectionRecentThumbnail(listOf(DevicesItem("cam-001", "0")), thumbs)
        val picUrl = CompletableFuture.supplyAsync {
            // Polls on another thread until a page arrives or the callback ends; the 15 s get
            // bounds the wait.
            while (thumbs.pages.isEmpty() && !thumbs.done.isDone) Thread.sleep(20)
            // single() also checks that exactly one page and one device came back.
            thumbs.pages.single().data.devices.single().picUrl
        }.get(15, TimeUnit.SECONDS)
        val seedPng = Base64.getDecoder().decode(
            cloudserver.StandInCloud.state().getAsJsonArray("devices")[0].asJsonObject["thumbnail"].asString)
        assertArrayEquals(seedPng, URL(picUrl).readBytes())
        // The latest thumbnail URL for the same camera has to serve the same seeded bytes.
        assertArrayEquals(seedPng, URL(deviceData.getThumbnailUrl(com.arcsoft.privarex.AppSetting.getProductKey(), "latest", "cam-001")).readBytes())
    }

    @Test
    fun petFeederEventsPageOnPastTheFirstPage() {
        val now = System.currentTimeMillis()
        val seedEvents = cloudserver.StandInCloud.state().getAsJsonArray("devices")[0].asJsonObject.getAsJsonArray("events")
        // Adds twenty events one second apart, each older than the last, so there are more than
        // one page holds.
        for (i in 1..20) {
            seedEvents.add(JsonObject().apply {
                addProperty("eventId", "ev-feed-$i")
                addProperty("eventType", 1)
                addProperty("startTime", now - i * 1000L)
            })
        }

        val events = Collect<GetTimelineEventListV7Result>(maxPages = 5)
        Privarex.getInstance().createDeviceData().getPetFeederTimelineEventList("cam-001", TimeQuery(0, now + 1), "", events)
        assertEquals(0, events.done.get(15, TimeUnit.SECONDS))
        val ids = events.pages.flatMap { it.data.list }.map { it.eventId }
        // 24 is the twenty added events plus the four seeded ones the first test lists; the set
        // check shows that no event repeats across pages.
        assertEquals(24, ids.size)
        assertEquals(24, ids.toSet().size)
    }

    @Test
    fun sectionSummaryForAZoneNameCompletes() {
        val summary = Collect<SummaryResult>()
        // A zone name such as Asia/Shanghai is passed instead of an offset, and the call has to
        // end with code 0.
        Privarex.getInstance().createDeviceData().getSectionSummary("cam-001", "Asia/Shanghai", summary)
        assertEquals(0, summary.done.get(15, TimeUnit.SECONDS))
    }
}
