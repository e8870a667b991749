package executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The shared background pool for network and disk work. */
public class ExecutorHolder {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static ExecutorService getInstance() {
        return EXECUTOR;
    }
}
