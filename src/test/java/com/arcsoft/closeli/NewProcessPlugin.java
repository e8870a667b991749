package com.arcsoft.closeli;

import com.squareup.picasso.Picasso;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Robolectric creates the manifest's application again for every test, in one JVM, where a phone
 * starts a new process. Before each start this clears what the app sets once per process and may
 * not set twice (Picasso's singleton), so every start runs as on a phone. A Picasso class that was
 * never initialised has nothing to clear (and cannot be initialised this early: no main looper yet).
 */
public class NewProcessPlugin implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        try {
            Field theUnsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
            theUnsafe.setAccessible(true);
            Object unsafe = theUnsafe.get(null);
            Method shouldBeInitialized = unsafe.getClass().getMethod("shouldBeInitialized", Class.class);
            if ((Boolean) shouldBeInitialized.invoke(unsafe, Picasso.class)) {
                return;
            }
            Field singleton = Picasso.class.getDeclaredField("singleton");
            singleton.setAccessible(true);
            singleton.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
