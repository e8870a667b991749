package com.privarex.devicecomponents

/**
 * Remembers which doorbell events (device and event time) were already handled, so that an
 * event delivered twice (XMPP and relay) acts once. Only the latest events are kept.
 */
class DoorbellEventTracker private constructor() {
    private val processed = object : LinkedHashMap<String, Boolean>() {
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, Boolean>?) = size > MAX_EVENTS
    }

    @Synchronized
    fun isProcessed(deviceId: String?, timeStamp: String?): Boolean = processed.containsKey("${deviceId}_$timeStamp")

    @Synchronized
    fun markProcessed(deviceId: String?, timeStamp: String?) {
        processed["${deviceId}_$timeStamp"] = true
    }

    companion object {
        private const val MAX_EVENTS = 100
        private val instance = DoorbellEventTracker()

        @JvmStatic
        fun getInstance(): DoorbellEventTracker = instance
    }
}
