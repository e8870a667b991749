/*
 * Uses reflection to replace the IActivityManager that ActivityManager's singleton hands out with
 * a dynamic proxy around it. init reads the cached instance through Singleton.get, wraps it, and
 * writes the proxy back into mInstance, so later calls in this process go through the handler.
 */
package com.arcsoft.closeli;

import com.v2.clsdk.common.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Android 9 (API 28) only: wraps the process's IActivityManager so that the platform's
 * "reportSizeConfigurations: ActivityRecord not found" failure is logged instead of crashing the
 * app. Every other call passes through unchanged. If the hook cannot be installed, nothing changes.
 */
public class HookActivityManager {
    private static final String TAG = "HookActivityManager";

    public void init() {
        try {
            Class<?> activityManager = Class.forName("android.app.ActivityManager");
            Field singletonField = activityManager.getDeclaredField("IActivityManagerSingleton");
            singletonField.setAccessible(true);
            Object singleton = singletonField.get(null);
            Class<?> singletonClass = Class.forName("android.util.Singleton");
            Method get = singletonClass.getDeclaredMethod("get");
            get.setAccessible(true);
            // Calling get makes the singleton create its instance if it has none yet, so the value
            // wrapped here is the real one.
            final Object original = get.invoke(singleton);
            Class<?> iActivityManager = Class.forName("android.app.IActivityManager");
            Object proxy = Proxy.newProxyInstance(iActivityManager.getClassLoader(), new Class<?>[]{iActivityManager},
                    new InvocationHandler() {
                        @Override
                        public Object invoke(Object p, Method method, Object[] args) throws Throwable {
                            try {
                                return method.invoke(original, args);
                            } catch (InvocationTargetException e) {
                                if ("reportSizeConfigurations".equals(method.getName())) {
                                    Logger.warn(TAG, "reportSizeConfigurations failed", e.getCause());
                                    // Only this one method name is absorbed; every other failure
                                    // is rethrown just below.
                                    return null;
                                }
                                throw e.getCause();
                            }
                        }
                    });
            Field instanceField = singletonClass.getDeclaredField("mInstance");
            instanceField.setAccessible(true);
            instanceField.set(singleton, proxy);
        } catch (Throwable t) {
            Logger.warn(TAG, "hook not installed", t);
        }
    }
}
