package com.arcsoft.closeli.oneclickcall.v1;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Tracks the app's live activities (and whether each is resumed) once the application registers
 * it, so that a call can tell which page is in front.
 */
public class LifecycleManager {
    private static final LifecycleManager INSTANCE = new LifecycleManager();
    private ActivityLifecycleCallbacks lifecycleCallbacks;

    public static LifecycleManager getInstance() {
        return INSTANCE;
    }

    /** The purchase page's entry code for the album's buy tip (0: the plain purchase page). */
    public int getCloudAblumBuyClickWebPage() {
        return 0;
    }

    public ActivityLifecycleCallbacks getLifecycleCallbacks() {
        return lifecycleCallbacks;
    }

    public void registerLifecycleCallbacks(Application application) {
        if (lifecycleCallbacks == null) {
            lifecycleCallbacks = new ActivityLifecycleCallbacks();
            application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }

    public void unregisterLifecycleCallbacks(Application application) {
        if (lifecycleCallbacks != null) {
            application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
            lifecycleCallbacks = null;
        }
    }

    /** Each live activity, in creation order, with the name of its last lifecycle callback ("onActivityResumed" while it is in front). */
    public static class ActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
        private final Map<Activity, String> activityMap = new LinkedHashMap<>();

        public Map<Activity, String> getActivityMap() {
            return activityMap;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            activityMap.put(activity, "onActivityCreated");
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            activityMap.put(activity, "onActivityResumed");
        }

        @Override
        public void onActivityPaused(Activity activity) {
            activityMap.put(activity, "onActivityPaused");
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            activityMap.remove(activity);
        }
    }
}
