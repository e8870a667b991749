// Stand-in for the device SDK's sdk.DeviceManager (the native relay layer's message source): it
// keeps the listeners the app registers. A device is not rebuilt here, so no message arrives
// unless the device layer hands one to the listeners.
package sdk

import java.util.concurrent.CopyOnWriteArrayList

class DeviceManager private constructor() {

    interface Listener {
        fun onAudioTalkStatusChanged(deviceId: String, state: Int)
        fun onCommon(common: String)
        fun onMessage(type: Int, channel: Int, msg: String, msgBytes: ByteArray)
    }

    val listeners = CopyOnWriteArrayList<Listener>()

    fun addListener(listener: Listener) {
        listeners.addIfAbsent(listener)
    }

    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }

    companion object {
        private val instance = DeviceManager()

        @JvmStatic
        fun getInstance(): DeviceManager = instance
    }
}
