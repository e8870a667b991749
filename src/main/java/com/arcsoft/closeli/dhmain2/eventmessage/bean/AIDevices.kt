/*
 * Gson-mapped record holding a device id, whether that device is shared, and an optional share id.
 */
package com.arcsoft.closeli.dhmain2.eventmessage.bean

import com.google.gson.annotations.SerializedName

data class AIDevices(
    @SerializedName("deviceId") val deviceId: String,
    @SerializedName("shared") val shared: Boolean,
    @SerializedName("shareId") val shareId: String?,
)
