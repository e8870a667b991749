package analytics

import android.content.Context
import android.os.SystemClock
import com.v2.clsdk.common.Logger

/**
 * The app's usage events and how long a page stayed open, written to the log under their names:
 * [startDuration] notes when a page opened, [recordDuration] writes the time since.
 */
class Analytics private constructor() {
    private val durationStarts = HashMap<String, Long>()

    fun trackEvent(context: Context, event: String) {
        Logger.info(TAG, "event: $event")
    }

    /** With [restart] false a running duration keeps its start. */
    fun startDuration(context: Context, event: String, restart: Boolean) {
        if (restart || !durationStarts.containsKey(event)) {
            durationStarts[event] = SystemClock.elapsedRealtime()
        }
    }

    fun recordDuration(event: String) {
        val start = durationStarts.remove(event) ?: return
        Logger.info(TAG, "duration: $event ${SystemClock.elapsedRealtime() - start} ms")
    }

    companion object {
        private const val TAG = "Analytics"
        private val instance = Analytics()

        @JvmStatic
        fun getInstance() = instance
    }
}
