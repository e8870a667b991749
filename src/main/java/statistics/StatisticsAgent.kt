package statistics

import android.content.Context
import com.v2.clsdk.common.Logger

/** The app's usage counters: an event with one key and value, written to the log. */
class StatisticsAgent private constructor() {
    companion object {
        private val INSTANCE = StatisticsAgent()

        @JvmStatic
        fun getInstance(): StatisticsAgent = INSTANCE
    }

    fun onEvent(context: Context, eventId: String, key: String, value: String) {
        Logger.debug("StatisticsAgent", "$eventId $key=$value")
    }
}
