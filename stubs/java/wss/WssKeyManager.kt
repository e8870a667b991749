// Stand-in for the stream-key service client (the cloud key fetch of the start). The key service
// is not part of this machine: a fetch only records which region the key was asked for.
package wss

class WssKeyManager private constructor() {
    var requestedOemLocation: Boolean? = null
        private set

    fun fetchKey(oemLocation: Boolean, refresh: Boolean, juhuiyan: Boolean) {
        requestedOemLocation = oemLocation
    }

    companion object {
        private val instance = WssKeyManager()

        fun getInstance(): WssKeyManager = instance
    }
}
