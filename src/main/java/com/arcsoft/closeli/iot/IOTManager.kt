package com.arcsoft.closeli.iot

/**
 * The IoT gateways of the account known on this phone, with their arming state.
 */
class IOTManager private constructor() {

    class GateWayInfo(val gwMac: String) {
        /** 0 armed, 1 disarmed. */
        var defense: Int = 1
            private set

        fun setDefense(defense: Int) {
            this.defense = defense
        }
    }

    val localGateWayList: MutableList<GateWayInfo> = java.util.concurrent.CopyOnWriteArrayList()

    companion object {
        private val instance = IOTManager()

        @JvmStatic
        fun getInstance(): IOTManager = instance
    }
}
