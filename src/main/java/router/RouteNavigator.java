package router;

import android.app.Application;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Group$$arouter;
import com.arcsoft.closeli.dhmain2.multi.DHXMultiPlayerActivity;
import com.arcsoft.closeli.dhmain2.quickentrance.QuickEntranceActivety;

/** The app's page router: a thin wrapper over ARouter. */
public final class RouteNavigator {
    private static final RouteNavigator INSTANCE = new RouteNavigator();
    private static volatile boolean initialized;

    private RouteNavigator() {
    }

    /**
     * The route tables are handed to ARouter before it starts (its own services first, then the
     * {@code @Route} pages in the build): the build makes no annotation-processor tables and ARouter
     * finds none by scanning the APK.
     */
    public static void init(Application application) {
        try {
            LogisticsCenter.addRouteGroupDynamic("arouter", new ARouter$$Group$$arouter());
            LogisticsCenter.addRouteGroupDynamic("video", atlas -> atlas.put("/video/splitScreen",
                    RouteMeta.build(RouteType.ACTIVITY, DHXMultiPlayerActivity.class, "/video/splitScreen", "video", -1, Integer.MIN_VALUE)));
            LogisticsCenter.addRouteGroupDynamic("universal", atlas -> atlas.put("/universal/moreFunction",
                    RouteMeta.build(RouteType.ACTIVITY, QuickEntranceActivety.class, "/universal/moreFunction", "universal", -1, Integer.MIN_VALUE)));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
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
