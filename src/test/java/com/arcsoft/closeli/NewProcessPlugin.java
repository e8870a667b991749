package com.arcsoft.closeli;

import android.app.Activity;
import android.os.Looper;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitor;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import kotlinx.coroutines.flow.MutableStateFlow;

import org.robolectric.Shadows;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Robolectric creates the manifest's application again for every test, in one JVM, where a phone
 * starts a new process. Before each start this clears what a process holds once and the start
 * relies on finding empty: Picasso's singleton (which may not be set twice), the application's
 * context (null until its onCreate, so the language chosen is read from the new app's own
 * preferences, not the last test's), the cloud SDK
 * instance (which only privacy consent may create), the signed-in account (a new process reads it
 * from its saved preferences), the cameras' cloud regions, the cameras linked over their hotspot (kept
 * in memory only), the file folders of the app, the permission
 * requests waiting, the calls that rang or were taken, the time of the last tap (a new process's clock starts again),
 * and the debug control with its toolbox switch, both off until the new process reads its debug file (left on, the
 * toolbox the app starts shows at once and asks to draw over other apps). A class that was never initialised has nothing
 * to clear (and cannot be initialised this early: there is no main looper yet). First the pages
 * the last test left open are destroyed, as a process's pages end with it: else their scopes go on
 * collecting the process-wide flows (a tile's temperature, the camera events) and every later emit
 * waits on them.
 */
public class NewProcessPlugin implements TestEnvironmentLifecyclePlugin {
    private static final String[][] PER_PROCESS = {
            {"com.squareup.picasso.Picasso", "singleton"},
            {"com.arcsoft.closeli.IPCamApplication", "mContext"},
            {"com.arcsoft.privarex.Privarex", "instance"},
            {"cloud.CloudManager", "instance"},
            {"com.v2.cldevicedata.impl.NewDeviceData", "regionMap"},
            {"com.v2.cldevicedata.impl.NewDeviceData", "petFeederRegionMap"},
            {"com.arcsoft.closeli.filepathadapter.FileManager", "sInstance"},
            {"com.arcsoft.closeli.utils.SystemUtils", "sLastClickTime"},
            {"com.arcsoft.privarex.aplink.APDevicesManager", "instance"},
            {"com.arcsoft.closeli.permission.RequestPermissionDialog", "runningDialog"},
            {"com.arcsoft.closeli.permission.RequestPermissionDialog", "requestPermissionQueue"},
            {"com.arcsoft.privarex.call.CallRingManager", "ringRecord"},
            {"com.arcsoft.privarex.oneclickcall.v2.OneClickCallHelper", "callHistory"},
            {"com.arcsoft.privarex.AppSetting", "controlOpen"},
            {"com.arcsoft.privarex.debug.ToolBoxService", "toolBoxSwitch"},
    };

    @Override
    @SuppressWarnings("unchecked")
    public void onSetupApplicationState() {
        closeLeftPages();
        try {
            Field theUnsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
            theUnsafe.setAccessible(true);
            Object unsafe = theUnsafe.get(null);
            Method shouldBeInitialized = unsafe.getClass().getMethod("shouldBeInitialized", Class.class);
            for (String[] entry : PER_PROCESS) {
                Class<?> type = Class.forName(entry[0], false, NewProcessPlugin.class.getClassLoader());
                if ((Boolean) shouldBeInitialized.invoke(unsafe, type)) {
                    continue;
                }
                Field field = type.getDeclaredField(entry[1]);
                field.setAccessible(true);
                if (field.getType() == long.class) {
                    field.setLong(null, 0L);
                } else if (field.getType() == boolean.class) {
                    field.setBoolean(null, false);
                } else if (MutableStateFlow.class.isAssignableFrom(field.getType())) {
                    ((MutableStateFlow<Object>) field.get(null)).setValue(false);
                } else if (java.util.Map.class.isAssignableFrom(field.getType())) {
                    ((java.util.Map<?, ?>) field.get(null)).clear();
                } else if (java.util.Collection.class.isAssignableFrom(field.getType())) {
                    ((java.util.Collection<?>) field.get(null)).clear();
                } else {
                    field.set(null, null);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void closeLeftPages() {
        ActivityLifecycleMonitor monitor;
        try {
            monitor = ActivityLifecycleMonitorRegistry.getInstance();
        } catch (IllegalStateException firstTest) {
            return;
        }
        for (Stage stage : new Stage[]{Stage.RESUMED, Stage.PAUSED, Stage.STARTED, Stage.STOPPED, Stage.CREATED}) {
            for (Activity page : monitor.getActivitiesInStage(stage)) {
                try {
                    InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(page);
                } catch (RuntimeException leftBroken) {
                    // its app is gone: what its onDestroy could not reach stays as the test left it
                }
            }
        }
        // the collections end on the main thread (CloudTestSupport ran the last test's queue before Robolectric emptied it)
        for (int pass = 0; pass < 2; pass++) {
            try {
                Shadows.shadowOf(Looper.getMainLooper()).idle();
            } catch (RuntimeException leftBroken) {
                // a closed page's drawing finds its window gone; the rest of the queue runs on the next pass
            }
        }
    }
}
