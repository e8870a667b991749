package com.arcsoft.closeli.rn.data

import org.json.JSONException
import org.json.JSONObject

/**
 * The extra of the JS route "event/playback": the event's camera, time span, storage region,
 * thumbnail and its extraField JSON.
 */
data class RouteEventExtraData(
    val deviceId: String = "",
    val channelNo: Int = 0,
    val channelId: String? = null,
    val startTime: Long = 0,
    val endTime: Long = 0,
    val downloadServer: String? = null,
    val eventThumbnail: String? = null,
    val extraField: String? = null,
)

/**
 * A picture event carries "tag" 1 in its extraField, as the cloud's event info reads it.
 */
fun RouteEventExtraData.isImageEvent(): Boolean {
    if (extraField.isNullOrEmpty()) return false
    return try {
        JSONObject(extraField).optString("tag", "").equals("1", true)
    } catch (e: JSONException) {
        false
    }
}
