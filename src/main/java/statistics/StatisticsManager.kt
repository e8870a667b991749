package statistics

import android.content.Context
import com.v2.clsdk.common.Logger

/** App event statistics (an event id and its values), written to the app log. */
class StatisticsManager private constructor() {

    fun onEvent(context: Context?, eventId: String, data: Map<String, String>?) {
        Logger.info(TAG, "onEvent $eventId $data")
    }

    companion object {
        private const val TAG = "StatisticsManager"
        private val instance = StatisticsManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
