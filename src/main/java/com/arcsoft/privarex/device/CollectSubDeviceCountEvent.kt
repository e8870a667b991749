/*
 * Feeds any flow of string-int pairs into the callback's sub-device count update.
 */
package com.arcsoft.privarex.device

import com.privarex.devicecomponents.DeviceCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext

suspend fun Flow<Pair<String, Int>>.collectSubDeviceCountEvent(callBack: DeviceCallback) {
    collect { countData ->
        withContext(Dispatchers.Default) {
            callBack.updateSubDeviceCount(countData.first, countData.second)
        }
    }
}
