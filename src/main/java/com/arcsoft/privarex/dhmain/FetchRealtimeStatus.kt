/*
 * Asks the device session's command session for the camera's realtime status by source id,
 * returning null when there is no command session.
 */
package com.arcsoft.privarex.dhmain

import com.privarex.devicecomponents.CameraInfo
import com.privarex.devicecomponents.model.CLXDeviceSession

internal fun DeviceListFragment.fetchRealtimeStatus(cloudCamera: CameraInfo, deviceSession: CLXDeviceSession): Int? {
    val cmdSession = deviceSession.getCmdSession()
    return cmdSession?.getRealtimeStatus(cloudCamera.getSrcId())
}
