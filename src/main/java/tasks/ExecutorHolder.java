/*
 * Runs work on the executor of executor.ExecutorHolder, then posts onMain, given null, to the main
 * looper.
 */
package tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

/** Background work with its result handed back on the main thread. */
public class ExecutorHolder {
    private static final ExecutorHolder INSTANCE = new ExecutorHolder();

    public static ExecutorHolder getInstance() {
        return INSTANCE;
    }

    public void runAsync(Runnable work, Consumer<Void> onMain) {
        executor.ExecutorHolder.getInstance().execute(() -> {
            // If work throws, onMain is never posted.
            work.run();
            new Handler(Looper.getMainLooper()).post(() -> onMain.accept(null));
        });
    }
}
