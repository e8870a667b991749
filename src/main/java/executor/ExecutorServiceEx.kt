package executor

import android.os.Handler
import android.os.Looper
import java.util.concurrent.ExecutorService

/** Runs task on the pool, then hands its result to callback on the main thread. */
fun <T> ExecutorService.execute(task: () -> T, callback: (T) -> Unit) {
    execute {
        val result = task()
        Handler(Looper.getMainLooper()).post { callback(result) }
    }
}
