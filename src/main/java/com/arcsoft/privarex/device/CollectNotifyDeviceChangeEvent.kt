/*
 * Relays device-change notifications from the dispatcher to the callback, logging each one first.
 */
package com.arcsoft.privarex.device

import com.privarex.devicecomponents.DeviceCallback
import com.v2.clsdk.common.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun collectNotifyDeviceChangeEvent(callBack: DeviceCallback){
    DeviceEventDispatcher.notifyDeviceChangeEvent.collect { notifyData ->
        Logger.log("DeviceEventDispatcher","DeviceEventDispatcher#collectAllEvent- notifyDeviceChangeEvent")
        withContext(Dispatchers.Default) {
            // The pair is unpacked into the callback's two arguments, and collection waits for
            // this Default-thread call.
            callBack.notifyDeviceChange(notifyData.first, notifyData.second)
        }
    }
}
