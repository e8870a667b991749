package com.arcsoft.closeli.dhmain2.feedback.viewholder

import com.privarex.devicecomponents.CameraInfo

/** A camera the feedback may be about; at most one is selected. */
data class DeviceItem(val cameraInfo: CameraInfo, var selected: Boolean)
