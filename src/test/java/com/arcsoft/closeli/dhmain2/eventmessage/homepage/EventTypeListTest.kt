/*
 * Checks which event types a camera offers for filtering, how an event code maps to its type, and
 * how the AI accuracy dialog reports a choice. The camera helper builds a CameraInfo in memory
 * with a device type and a profile whose motion-detect support flag is set. The feeder test
 * instead edits the settings that StandInCloud holds for pet-001 and builds a camera with only an
 * id and a type. The dialog test shows AiAccuracyDialog in a bare FragmentActivity and reads the
 * answer the confirm listener receives.
 */
package com.arcsoft.closeli.dhmain2.eventmessage.homepage

import android.widget.Button
import android.widget.CheckBox
import androidx.fragment.app.FragmentActivity
import cloudserver.StandInCloud
import com.arcsoft.closeli.R
import com.arcsoft.privarex.dialog.AiAccuracyDialog
import com.google.gson.JsonObject
import com.privarex.devicecomponents.CameraInfo
import com.v2.clhttpclient.CloudTestSupport
import com.v2.settings.bean.GeneralBean
import com.v2.settings.bean.SettingProfile
import com.v2.settings.bean.SupportValue
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The event lists' type filter by the camera's kind and settings, and the AI accuracy feedback. */
@RunWith(RobolectricTestRunner::class)
class EventTypeListTest : CloudTestSupport() {

    /**
     * Only motionDetectStatus.support is set, so it is the one profile value these cases vary: 1
     * for motion supported, 0 for not.
     */
    private fun camera(deviceType: String, motion: Int): CameraInfo = CameraInfo().apply {
        setDeviceType(deviceType)
        setSettingProfile(SettingProfile().apply {
            general = GeneralBean().apply { motionDetectStatus = SupportValue<String>().apply { support = motion } }
        })
    }

    @Test
    fun filterListFollowsTheCameraKindAndItsSettings() {
        // assertEquals on a list checks order as well as members, so a DrivingRecorder must return
        // exactly these five types, starting with EVENT_ALL, even with motion support at 1.
        assertEquals(
            listOf(EventType.EVENT_ALL, EventType.EVENT_TYPE_AI, EventType.EVENT_TYPE_ABNORMAL_LENS,
                EventType.EVENT_TYPE_STORAGE_EXCEPTION, EventType.EVENT_TYPE_COLLISION_ALARM),
            camera("DrivingRecorder", 1).getEventTypeList()
        )
        // For an IPC the motion entry follows the profile: support 1 includes EVENT_MOTION, and
        // support 0 leaves it out.
        assertTrue(camera("IPC", 1).getEventTypeList().contains(EventType.EVENT_MOTION))
        assertFalse(camera("IPC", 0).getEventTypeList().contains(EventType.EVENT_MOTION))
        // An event's code finds its kind; the connect/disconnect notices open no detail page.
        assertEquals(EventType.EVENT_MOTION, EventType.findEventType(1))
        assertFalse(EventType.findEventType(38)!!.hasDetail)
    }

    /** A pet feeder's list, as handed back, holds the feeding alerts its profile on the cloud switches on. */
    @Test
    fun feederListHoldsItsFeedingAlerts() {
        // Each getAsJsonObject step is dereferenced, so pet-001 must already have a general
        // settings block; manualFeedingAlert is added to it with support "1" and value 1 before
        // the camera reads its list.
        StandInCloud.state().getAsJsonObject("settings").getAsJsonObject("pet-001").getAsJsonObject("general")
            .add("manualFeedingAlert", JsonObject().apply { addProperty("support", "1"); addProperty("value", 1) })
        val feeder = CameraInfo().apply { setSrcId("pet-001"); setDeviceType("PetFeeder2") }

        val types = feeder.getEventTypeList()
        assertTrue(types.contains(EventType.EVENT_TYPE_MANUAL_FEED))
        // EVENT_TYPE_FOOD_STUCK staying out shows that the list holds the alerts the profile
        // enables, not every feeder alert.
        assertFalse(types.contains(EventType.EVENT_TYPE_FOOD_STUCK))
    }

    @Test
    fun accuracyDialogReportsTheCheckedAnswer() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        var answer: Boolean? = null
        // answer starts as null, so the final check against false shows that the listener ran with
        // a value and was not simply skipped.
        val dialog = AiAccuracyDialog().apply { setOnConfirmListener { answer = it } }
        dialog.show(activity.supportFragmentManager, "AiAccuracyDialog")
        // show only commits the fragment transaction; running it now attaches the dialog, so
        // requireView has a view to return.
        activity.supportFragmentManager.executePendingTransactions()
        val view = dialog.requireView()
        // Checking inaccurate leaves accurate unchecked, so the two boxes behave as a single
        // choice.
        view.findViewById<CheckBox>(R.id.cb_inaccurate).performClick()
        assertFalse(view.findViewById<CheckBox>(R.id.cb_accurate).isChecked)
        view.findViewById<Button>(R.id.btn_confirm).performClick()
        // The main looper is drained before answer and isAdded are read, so confirm's work has run
        // and the dialog has been removed.
        ShadowLooper.idleMainLooper()
        assertEquals(false, answer)
        assertFalse(dialog.isAdded)
    }
}
