/*
 * Shows a progress circle, reads the realtime status off the main thread, then reports the result
 * on the main thread.
 */
package com.arcsoft.privarex.dhmain

import com.arcsoft.privarex.utils.SystemUtils
import com.privarex.devicecomponents.CameraInfo
import com.privarex.devicecomponents.model.CLXDeviceSession
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun DeviceListFragment.requestRealtimeStatus(cloudCamera: CameraInfo, srcId: String): Unit {
    // Hiding first keeps a second circle from stacking on one already shown.
    SystemUtils.hideProgressCircle()
    SystemUtils.showProgressCircle(activity)
    // The status call runs on Dispatchers.Default; null here means no command session.
    val result = withContext<Int?>(Dispatchers.Default) { fetchRealtimeStatus(cloudCamera, CLXDeviceSession(cloudCamera)) }
    withContext<Unit>(Dispatchers.Main) { showRealtimeStatusResult(result, srcId) }
}
