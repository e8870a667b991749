package com.arcsoft.closeli.dhmain2.eventmessage.detail

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.arcsoft.closeli.R
import com.arcsoft.closeli.rn.bridge.RNActionModule
import com.arcsoft.closeli.rn.pages.RnLoginActivity
import com.facebook.react.ReactRootView
import com.facebook.react.bridge.Promise
import com.privarex.devicecomponents.CameraInfo
import com.privarex.devicecomponents.DeviceListManager
import cloud.CloudManager
import com.v2.clhttpclient.CloudTestSupport
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit

/** J8.1 (detail): a picture event the React Native event page routes to opens its detail page under the camera's name. */
@RunWith(RobolectricTestRunner::class)
class MessageDetailImageActivityTest : CloudTestSupport() {

    @After
    fun releaseList() {
        DeviceListManager.getInstance().release()
        CloudManager.getInstance().release()
    }

    @Test
    fun pictureEventRouteOpensItsDetailPage() {
        CloudManager.getInstance().accountInfo.token = TOKEN
        val loaded = CompletableFuture<List<CameraInfo>>()
        DeviceListManager.getInstance().loadDeviceList { loaded.complete(it) }
        loaded.get(15, TimeUnit.SECONDS)
        val page = Robolectric.buildActivity(RnLoginActivity::class.java).setup().get()
        val rootView = page.findViewById<ViewGroup>(R.id.fl_root).getChildAt(0) as ReactRootView
        val module = rootView.reactInstanceManager!!.currentReactContext!!.getNativeModule(RNActionModule::class.java)!!

        module.routeAction(
            "privarex.routes/event/playback",
            """{"deviceId":"cam-001","channelNo":-1,"startTime":1765796400000,"endTime":1765796410000,"eventThumbnail":"file:///event.jpg","extraField":"{\"tag\":\"1\"}"}""",
            object : Promise {
                override fun resolve(value: Any?) {}
                override fun reject(code: String?, message: String?) = throw AssertionError(message)
                override fun reject(message: String?) = throw AssertionError(message)
                override fun reject(code: String?, message: String?, throwable: Throwable?) = throw AssertionError(message)
            })

        val detail = shadowOf(page).nextStartedActivity
        assertEquals(MessageDetailImageActivity::class.java.name, detail.component!!.className)
        assertEquals(1765796400000L, detail.getLongExtra(".starttime", 0))
        val shown = Robolectric.buildActivity(MessageDetailImageActivity::class.java, detail).setup().get()
        assertEquals("Front door", shown.findViewById<TextView>(R.id.tv_title).text.toString())
        shown.findViewById<View>(R.id.iv_back).performClick()
        assertTrue(shown.isFinishing)
    }
}
