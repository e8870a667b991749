package com.arcsoft.privarex.call

import android.app.Activity
import cloud.CloudManager
import com.arcsoft.closeli.login.DHLoginActivityTest.waitWithClock
import com.arcsoft.closeli.utils.SystemUtils
import com.blankj.utilcode.util.Utils
import com.privarex.devicecomponents.DeviceListManager
import com.tencent.mmkv.MMKV
import com.v2.clhttpclient.CloudTestSupport
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The call pages' tests: signed in with the device list loaded; the call page they open is closed after each. */
abstract class CallTestSupport<A : Activity> : CloudTestSupport() {
    protected val app = RuntimeEnvironment.getApplication()
    protected var screen: ActivityController<A>? = null

    @Before
    fun loadList() {
        // the consent's SDK start, which also starts the device session layer the player opens its stream on
        SystemUtils.initSDKAfterAcceptPermission()
        MMKV.initialize(app)
        Utils.init(app)
        loadSeedCameras()
    }

    /** Allows the one permission the page asked the system for (on the request page the app started), as the user does. */
    protected fun allowRequested(permission: String) {
        waitWithClock { shadowOf(app).peekNextStartedActivity() != null }
        val request = shadowOf(app).nextStartedActivity
        val system = Robolectric.buildActivity(Class.forName(request.component!!.className).asSubclass(Activity::class.java), request).setup().get()
        val asked = shadowOf(system).lastRequestedPermission
        assertEquals(listOf(permission), asked.requestedPermissions.toList())
        shadowOf(app).grantPermissions(permission)
        system.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(1))
        // the request page's own hand-over to the system's permission screen
        shadowOf(app).clearNextStartedActivities()
    }

    @After
    fun close() {
        screen?.pause()?.stop()?.destroy()
        DeviceListManager.getInstance().release()
        CloudManager.getInstance().release()
    }
}
