package com.arcsoft.closeli.dhmain2.eventmessage.model

import cloud.CloudManager
import cloudserver.StandInCloud
import com.arcsoft.closeli.dhmain2.eventmessage.bean.AppEventInfo
import com.arcsoft.closeli.dhmain2.eventmessage.homepage.EventType
import com.arcsoft.closeli.utils.SystemUtils
import com.arcsoft.privarex.dhmain2.eventmessage.client.SSEClient
import com.arcsoft.privarex.servicepackage.ServicePackageManager
import com.google.gson.JsonObject
import com.privarex.devicecomponents.CameraInfo
import com.privarex.devicecomponents.DeviceListManager
import com.v2.clhttpclient.CloudTestSupport
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit

/** The live page's event list model over the stand-in cloud: a day's events, the type filter, the AI search, delete. */
@RunWith(RobolectricTestRunner::class)
class AIMessageViewModelTest : CloudTestSupport() {

    @After
    fun releaseList() {
        DeviceListManager.getInstance().release()
        CloudManager.getInstance().release()
        ServicePackageManager.servicePackageMap.clear()
    }

    private val now = System.currentTimeMillis()

    private fun addEvent(id: String, type: Int, start: Long, description: String) {
        val event = JsonObject().apply {
            addProperty("eventId", id)
            addProperty("eventType", type)
            addProperty("startTime", start)
            addProperty("endTime", start + 10_000)
            addProperty("description", description)
        }
        StandInCloud.state().getAsJsonArray("devices").map { it.asJsonObject }
            .first { it.get("deviceid").asString == "cam-001" }.getAsJsonArray("events").add(event)
    }

    /** The front door with a week of cloud recording the test buys, as the live page hands it to the model. */
    private fun frontDoorWithCloud(): CameraInfo {
        buyWeekOf("cam-001", "1")
        val camera = loadSeedCameras().first { it.srcId == "cam-001" }
        // the fire-and-forget form: its refresh event waits on collectors that pages of earlier tests left behind
        ServicePackageManager.servicePackageMap.clear()
        ServicePackageManager.refreshFromNetwork(camera, false)
        waitFor { ServicePackageManager.servicePackageMap.containsKey(ServicePackageManager.getServiceKey(camera.srcId)) }
        return camera
    }

    private fun waitFor(check: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!check()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            ShadowLooper.idleMainLooper()
            Thread.sleep(50)
        }
    }

    private fun AIMessageViewModel.events() =
        getEventDataList().filter { it.itemType == 5 && SystemUtils.isToday(it.startTime) }.map { it.eventId }

    @Test
    fun dayLoadsTypeFiltersSearchesAndDeletes() {
        val today = SystemUtils.getStartTimeOfDay(now)
        addEvent("ev-today-motion", 1, earlierToday(60_000), "a car drove by")
        addEvent("ev-today-people", 4, earlierToday(120_000), "a person at the door")
        val model = AIMessageViewModel(arrayListOf(frontDoorWithCloud()), -1)
        model.updateCamera(-1)

        // the list asks for the visible day: its events (the seed's of the day too) come newest first under its header
        model.clearEventData(true)
        model.refreshHttpEventData(today, "", false)
        waitFor { model.events().isNotEmpty() }
        assertEquals(todaysEventsOnTheCloud("cam-001"), model.events())
        assertEquals(4, model.getEventDataList().first { it.startTime == today && it.itemType != 5 }.itemType)

        // a type picked in the filter: the list asks for its visible days again (answered from the cache)
        model.changeEventType(EventType.EVENT_PEOPLE_DETECTION)
        model.refreshHttpEventData(today, "", false)
        waitFor { model.events() == listOf("ev-today-people") }
        model.changeEventType(EventType.EVENT_ALL)

        // the AI search streams the day's events that match the text
        model.refreshSseAIEventData(true, "person", -1, today)
        waitFor { model.events() == listOf("ev-today-people") }

        // deleting removes the event on the cloud and from the list; a second delete of it fails there
        model.clearEventData(true)
        model.refreshHttpEventData(today, "", false)
        val before = todaysEventsOnTheCloud("cam-001")
        waitFor { model.events() == before }
        val motion: AppEventInfo = model.getEventDataList().first { it.eventId == "ev-today-motion" }
        val result = CompletableFuture<Int>()
        val callback = object : AIMessageViewModel.ViewModelDeleteCallback {
            override fun onSuccess() { result.complete(0) }
            override fun onError(code: Int) { result.complete(code) }
        }
        model.deleteEvents(listOf(motion), callback)
        assertEquals(0, result.get(15, TimeUnit.SECONDS))
        assertEquals(before - "ev-today-motion", todaysEventsOnTheCloud("cam-001"))
        assertEquals(before - "ev-today-motion", model.events())
        val again = CompletableFuture<Int>()
        model.deleteEvents(listOf(motion), object : AIMessageViewModel.ViewModelDeleteCallback {
            override fun onSuccess() { again.complete(0) }
            override fun onError(code: Int) { again.complete(code) }
        })
        assertEquals(1404, again.get(15, TimeUnit.SECONDS))
    }

    /** An AI search whose matches fill more than one read of the stream gets them all. */
    @Test
    fun aiSearchWithManyMatchesListsThemAll() {
        val today = SystemUtils.getStartTimeOfDay(now)
        val ids = (1..60).map { "ev-person-$it" }
        ids.forEachIndexed { i, id -> addEvent(id, 4, earlierToday(1_000L * (i + 1)), "a person at the door") }
        val model = AIMessageViewModel(arrayListOf(frontDoorWithCloud()), -1)
        model.updateCamera(-1)

        model.refreshSseAIEventData(true, "person", -1, today)
        waitFor { model.events().toSet() == ids.toSet() }
    }

    /** A stream the server refuses ends in the callback's failure with the server's code. */
    @Test
    fun refusedStreamReportsTheFailure() {
        frontDoorWithCloud()
        val failure = CompletableFuture<Int>()
        SSEClient(StandInCloud.baseUrl() + "/timeline/event/noSuchStream").refreshEventData(
            "pk", CloudManager.getInstance().getToken(), "[]", now, now, "person",
            object : SSEClient.SSECallback {
                override fun onComplete() { failure.complete(0) }
                override fun onEvent(eventData: SSEClient.EventData) {}
                override fun onFailure(code: Int, message: String) { failure.complete(code) }
            })
        assertEquals(404, failure.get(15, TimeUnit.SECONDS))
    }
}
