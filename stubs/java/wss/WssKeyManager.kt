// Stand-in for the stream-key service client (the cloud key fetch of the start, and the refresh the
// session router runs while connected). The key service is not part of this machine: a fetch only
// records which region the key was asked for, start/stop only whether refreshing is on.
package wss

class WssKeyManager private constructor() {
    var requestedOemLocation: Boolean? = null
        private set

    var refreshing = false
        private set

    fun fetchKey(oemLocation: Boolean, refresh: Boolean, juhuiyan: Boolean) {
        requestedOemLocation = oemLocation
    }

    fun start() {
        refreshing = true
    }

    fun stop() {
        refreshing = false
    }

    companion object {
        private val instance = WssKeyManager()

        /** The key the API client is built with; the application stores it once it has fetched it. */
        @JvmField
        @Volatile
        var key: String? = null

        @JvmStatic
        fun getInstance(): WssKeyManager = instance
    }
}
