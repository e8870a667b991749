package com.arcsoft.closeli.dhlive.functionfrag

import android.content.Intent
import android.view.View
import cloud.CloudManager
import com.arcsoft.closeli.R
import com.arcsoft.closeli.login.DHLoginActivityTest.waitWithClock
import com.arcsoft.privarex.dhlive.LivePreviewActivity
import com.blankj.utilcode.util.Utils
import com.privarex.devicecomponents.CameraInfo
import com.privarex.devicecomponents.DeviceListManager
import com.tencent.mmkv.MMKV
import com.v2.clhttpclient.CloudTestSupport
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * J6.1: the live page's playback tab opens on its list of playback sources; in the app-store build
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

    @Test
    fun playbackTabOpensOnItsSources() {
        MMKV.initialize(RuntimeEnvironment.getApplication())
        Utils.init(RuntimeEnvironment.getApplication())
        CloudManager.getInstance().accountInfo.token = TOKEN
        val loaded = CompletableFuture<List<CameraInfo>>()
        DeviceListManager.getInstance().loadDeviceList { loaded.complete(it) }
        loaded.get(15, TimeUnit.SECONDS)
        val intent = Intent(RuntimeEnvironment.getApplication(), LivePreviewActivity::class.java).putExtra(".src", "cam-001")
        val page = Robolectric.buildActivity(LivePreviewActivity::class.java, intent).setup().get()

        page.findViewById<View>(R.id.tv_playback).performClick()
        waitWithClock { page.findViewById<View>(R.id.ll_play_back_entrance_container)?.visibility == View.VISIBLE }

        assertEquals(View.INVISIBLE, page.findViewById<View>(R.id.cl_main_container).visibility)
        assertEquals(View.GONE, page.findViewById<View>(R.id.include_cloud_play_back).visibility)
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.include_card_play_back).visibility)
    }
}
