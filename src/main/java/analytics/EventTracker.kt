package analytics

import android.content.Context
import com.v2.clsdk.common.Logger

/** The app's usage events (a page opened, a button used), written to the log under their names. */
class EventTracker private constructor() {

    fun onEvent(context: Context, event: String) {
        Logger.info("EventTracker", "event: $event")
    }

    companion object {
        private val instance = EventTracker()

        @JvmStatic
        fun getInstance() = instance
    }
}
