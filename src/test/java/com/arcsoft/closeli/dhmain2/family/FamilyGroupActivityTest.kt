/*
 * Checks that a camera set up for face recognition receives its face pictures, and that the family
 * group page lists the people the cloud knows. MMKV and Utils are initialised with the application
 * before anything else runs. The test seeds the cameras, runs the face-list update for face-001,
 * then opens the family group page for it and reads the single row. Each page built is kept in
 * screens, so close can pause, stop and destroy it, and the device list is released.
 */
package com.arcsoft.closeli.dhmain2.family

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.arcsoft.closeli.R
import com.arcsoft.closeli.login.DHLoginActivityTest.waitWithClock
import com.arcsoft.privarex.face.DeviceDetectFaceTask
import com.arcsoft.privarex.face.FaceDataManager
import com.blankj.utilcode.util.Utils
import com.privarex.devicecomponents.DeviceListManager
import com.tencent.mmkv.MMKV
import com.v2.clhttpclient.CloudTestSupport
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController

/** A camera the cloud lists with face recognition gets its faces; the family group lists the people the cloud knows. */
@RunWith(RobolectricTestRunner::class)
class FamilyGroupActivityTest : CloudTestSupport() {

    private val screens = ArrayList<ActivityController<*>>()

    @After
    fun close() {
        screens.forEach { it.pause().stop().destroy() }
        DeviceListManager.getInstance().release()
    }

    @Test
    fun faceCameraGetsItsFacesAndTheFamilyGroupListsThePeople() {
        MMKV.initialize(RuntimeEnvironment.getApplication())
        Utils.init(RuntimeEnvironment.getApplication())
        loadSeedCameras()
        // The !! fails the test at once if the seed lists no face-001.
        val room = DeviceListManager.getInstance().findCamera("face-001", Int.MIN_VALUE)!!
        assertTrue(room.whiteListConfig.isFaceRecognition)
        DeviceDetectFaceTask.updateCameraFaceList(listOf(room))
        // Polls until face-001's picture list holds exactly two entries; a null list counts as not
        // ready yet.
        waitWithClock { FaceDataManager.getInstance().getFacePicListBySrcId("face-001")?.size == 2 }

        val page = Robolectric.buildActivity(FamilyGroupActivity::class.java, Intent().putExtra(".src", "face-001"))
            .setup().also { screens.add(it) }.get()
        val people = page.findViewById<RecyclerView>(R.id.rv_family)
        // Rows appear only after the page's data arrives, so the test waits for one child before
        // reading its name.
        waitWithClock { people.childCount == 1 }
        assertTrue(people.getChildAt(0).findViewById<TextView>(R.id.tv_name).text.toString() == "Grandma")
    }
}
