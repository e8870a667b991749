package startup;

import android.app.Application;

import com.blankj.utilcode.util.Utils;

/**
 * Work that must be done as soon as the application has its base context, before onCreate: the
 * utility library learns the application (ProcessUtils, ToastUtils and ThreadUtils read it).
 */
public final class BaseContextInitializer {
    private BaseContextInitializer() {
    }

    public static void init(Application application) {
        Utils.init(application);
    }
}
