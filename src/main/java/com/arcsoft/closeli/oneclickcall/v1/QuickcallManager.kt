package com.arcsoft.closeli.oneclickcall.v1

/**
 * One-button calls: the calls still ringing, each with its task, and until when the last call's
 * page stays on (a newer call within that time is not shown again).
 */
class QuickcallManager private constructor() {

    /** A ringing call: its push extras (DeviceID, msgDateTime) and whether it already timed out. */
    class QuickcallInfo(val extraMap: Map<String, String>, var isCallTimeout: Boolean = false)

    val taskMap: MutableMap<QuickcallInfo, QuickcallTask?> = LinkedHashMap()

    @Volatile
    var lastEndTime: Long = 0
        private set

    fun refreshLastEndTime(endTime: Long) {
        lastEndTime = endTime
    }

    companion object {
        private val instance = QuickcallManager()

        @JvmStatic
        fun getInstance(): QuickcallManager = instance
    }
}
