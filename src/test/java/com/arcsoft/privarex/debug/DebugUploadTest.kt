/*
 * Opens the live page for cam-001, walks the toolbox menu to the message-list upload, confirms
 * both offered times, then reads the state StandInCloud recorded. The feedback entry must carry
 * the camera's name in its text. It must also point, through file_urls, at the path of the first
 * recorded upload, and that upload must hold content. Seed cameras are loaded before each test,
 * and the device list and cloud manager singletons are released after it.
 */
package com.arcsoft.privarex.debug

import android.content.Intent
import android.widget.Button
import cloud.CloudManager
import cloudserver.StandInCloud
import com.arcsoft.closeli.R
import com.arcsoft.closeli.login.DHLoginActivityTest.waitFor
import com.arcsoft.privarex.debug.ToolBoxServiceTest.Companion.idle
import com.arcsoft.privarex.debug.ToolBoxServiceTest.Companion.tap
import com.arcsoft.privarex.dhlive.LivePreviewActivity
import com.privarex.devicecomponents.DeviceListManager
import com.v2.clhttpclient.CloudTestSupport
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings

/**
 * On the live page the toolbox uploads the camera's message list (the cloud's events in the
 * times asked) as an encrypted zip and files it as a feedback ticket naming the upload.
 */
@RunWith(RobolectricTestRunner::class)
class DebugUploadTest : CloudTestSupport() {

    @Before
    fun loadList() {
        // The seed cameras let cam-001 resolve to Front door, whose name the feedback text must
        // contain.
        loadSeedCameras()
    }

    @After
    fun releaseList() {
        DeviceListManager.getInstance().release()
        // CloudManager is also a singleton, and releasing it keeps this test's cloud state from
        // reaching the next test.
        CloudManager.getInstance().release()
    }

    /** Confirms the time the dialog offers. */
    private fun confirmTime() {
        // The dialog may not be up yet when the last tap returns, so this polls until the latest
        // dialog is showing.
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        // The positive button accepts the time already filled in, and idle lets the next step run
        // before the caller continues.
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.btn_common_input_positive).performClick()
        idle()
    }

    @Test
    fun messageListOfTheLiveCameraIsFiledAsFeedback() {
        val intent = Intent(RuntimeEnvironment.getApplication(), LivePreviewActivity::class.java).putExtra(".src", "cam-001")
        Robolectric.buildActivity(LivePreviewActivity::class.java, intent).setup()
        ShadowSettings.setCanDrawOverlays(true)
        Robolectric.buildService(ToolBoxService::class.java).create()
        ToolBoxService.showAndRemember()
        idle()
        tap("Toolbox")
        tap("Uncommon functions")
        tap("Upload message list")
        // The upload asks for a time through two dialogs in turn, and each call accepts the value
        // the dialog offers.
        confirmTime()
        confirmTime()

        // Polls until exactly one feedback entry exists, so a run that filed two tickets at once
        // would time out here.
        waitFor { StandInCloud.state().getAsJsonArray("feedback").size() == 1 }
        val sent = StandInCloud.state().getAsJsonArray("feedback").get(0).asJsonObject
        assertTrue(sent.toString().contains("消息列表数据上报Front door"))
        val upload = StandInCloud.state().getAsJsonArray("uploads").get(0).asJsonObject
        // This links the ticket to the file: the feedback's file_urls string must equal the
        // upload's recorded path.
        assertEquals(upload.get("path").asString, sent.get("file_urls").asString)
        assertTrue(upload.has("content"))
    }
}
