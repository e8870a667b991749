/*
 * Reports a named event with source id, uid and memo to CLGPManager as an eventLog "Event" under
 * the APPPlayback module. The constants hold the event names for the storage-card and cloud-replay
 * guides.
 */
package com.arcsoft.closeli.adddevice.utils

import com.arcsoft.closeli.fulllink.CLGPManager
import com.arcsoft.closeli.fulllink.model.CLGPGuideProperty

object StaticGuideUtil {
    private const val MODULE_NAME = "APPPlayback"

    const val TAG = "StaticGuideUtil"
    // 存储卡指引事件
    const val EVENT_SDCARD_BUY = "BuyClick"
    const val EVENT_SDCARD_GUIDE = "CardPlaybackFailedCount"

    // 云回看指引事件
    const val EVENT_CLOUD_CLOSE = "CloudReplayGuideClose"
    const val EVENT_CLOUD_BUY = "CloudReplayGuideClick"
    const val EVENT_CLOUD_GUIDE = "CloudReplayGuideCount"

    fun onClick(eventName: String, srcId: String?, uid: String? = null, memo: String? = null) {
        val properties = CLGPGuideProperty(srcId, uid, memo)
        CLGPManager.getInstance().send("eventLog", properties, MODULE_NAME, eventName, "Event")
    }
}
