package com.arcsoft.closeli.aplink.business

import android.os.Handler
import android.os.Looper
import device.CameraSession
import java.util.concurrent.Executors

/**
 * Settings of a camera linked over its own hotspot, sent on its stream session (no cloud is reached
 * there): the camera's answer code, -1 without an answer, comes back on the main thread.
 */
object ApSettingTask {
    /** The setting the light is saved under (the same id as the cloud's light setting). */
    private const val LIGHT_SETTING = 99
    private val executor = Executors.newSingleThreadExecutor()

    /** Sets the light: 0 off, 1 on, 2 automatic. */
    @JvmStatic
    fun setLightMode(session: CameraSession?, srcId: String, level: Int, channelNo: Int, callback: (Int) -> Unit) {
        executor.execute {
            val code = session?.sendMessageTo(srcId, 1793, LIGHT_SETTING, level)?.response ?: -1
            Handler(Looper.getMainLooper()).post { callback(code) }
        }
    }
}
