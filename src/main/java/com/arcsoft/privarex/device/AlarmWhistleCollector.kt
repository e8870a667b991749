package com.arcsoft.privarex.device

import com.privarex.devicecomponents.CameraInfo
import com.privarex.devicecomponents.DeviceCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector

/**
 * FlowCollector that forwards alarm events to a DeviceCallback on the main thread.
 *
 * Receives pairs of CameraInfo and a String describing the alarm whistle status and
 * delivers them to the supplied callback via withContext(Dispatchers.Main).
 *
 * @param callBack the DeviceCallback receiving the alarm update.
 */
internal class AlarmWhistleCollector(private val callBack: DeviceCallback) :
    FlowCollector<Pair<CameraInfo, String>> {
    override suspend fun emit(value: Pair<CameraInfo, String>) {
        // The producer stays suspended until updateAlarmStatus returns on Main; an exception
        // thrown there escapes emit and stops collection.
        withContext(Dispatchers.Main) {
            // The camera and the status string are passed through unchanged.
            callBack.updateAlarmStatus(value.first, value.second)
        }
    }
}
