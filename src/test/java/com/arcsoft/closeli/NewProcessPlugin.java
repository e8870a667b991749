package com.arcsoft.closeli;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Robolectric creates the manifest's application again for every test, in one JVM, where a phone
 * starts a new process. Before each start this clears what a process holds once and the start
 * relies on finding empty: Picasso's singleton (which may not be set twice), the cloud SDK
 * instance (which only privacy consent may create), the signed-in account (a new process reads it
 * from its saved preferences), the cameras' cloud regions, the file folders of the app, the permission
 * requests waiting, the calls that rang or were taken and the time of the last tap (a new process's clock starts again). A class that was never initialised has nothing
 * to clear (and cannot be initialised this early: there is no main looper yet).
 */
public class NewProcessPlugin implements TestEnvironmentLifecyclePlugin {
    private static final String[][] PER_PROCESS = {
            {"com.squareup.picasso.Picasso", "singleton"},
            {"com.arcsoft.privarex.Privarex", "instance"},
            {"cloud.CloudManager", "instance"},
            {"com.v2.cldevicedata.impl.NewDeviceData", "regionMap"},
            {"com.v2.cldevicedata.impl.NewDeviceData", "petFeederRegionMap"},
            {"com.arcsoft.closeli.filepathadapter.FileManager", "sInstance"},
            {"com.arcsoft.closeli.utils.SystemUtils", "sLastClickTime"},
            {"com.arcsoft.closeli.permission.RequestPermissionDialog", "runningDialog"},
            {"com.arcsoft.closeli.permission.RequestPermissionDialog", "requestPermissionQueue"},
            {"com.arcsoft.privarex.call.CallRingManager", "ringRecord"},
            {"com.arcsoft.privarex.oneclickcall.v2.OneClickCallHelper", "callHistory"},
    };

    @Override
    public void onSetupApplicationState() {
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
}
