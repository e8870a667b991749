package com.arcsoft.privarex.call

import android.app.Activity
import cloud.CloudManager
import com.arcsoft.closeli.utils.SystemUtils
import com.blankj.utilcode.util.Utils
import com.privarex.devicecomponents.CameraInfo
import com.privarex.devicecomponents.DeviceListManager
import com.tencent.mmkv.MMKV
import com.v2.clhttpclient.CloudTestSupport
import org.junit.After
import org.junit.Before
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit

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
        CloudManager.getInstance().accountInfo.token = TOKEN
        val loaded = CompletableFuture<List<CameraInfo>>()
        DeviceListManager.getInstance().loadDeviceList { loaded.complete(it) }
        loaded.get(15, TimeUnit.SECONDS)
    }

    @After
    fun close() {
        screen?.pause()?.stop()?.destroy()
        DeviceListManager.getInstance().release()
        CloudManager.getInstance().release()
    }
}
