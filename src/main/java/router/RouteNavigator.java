package router;

import android.app.Application;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

/** The app's page router: a thin wrapper over ARouter. */
public final class RouteNavigator {
    private static final RouteNavigator INSTANCE = new RouteNavigator();
    private static volatile boolean initialized;

    private RouteNavigator() {
    }

    public static void init(Application application) {
        ARouter.init(application);
        initialized = true;
    }

    public static RouteNavigator getInstance() {
        return INSTANCE;
    }

    public Postcard build(String path) {
        return ARouter.getInstance().build(path);
    }

    /** Releases ARouter; nothing to do when its (background) init never finished. */
    public void destroy() {
        if (!initialized) {
            return;
        }
        initialized = false;
        ARouter.getInstance().destroy();
    }
}
