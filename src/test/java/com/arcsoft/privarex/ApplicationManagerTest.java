/*
 * One test drives ProcessLifecycleOwner by hand. It casts the owner's Lifecycle to
 * LifecycleRegistry so events can be pushed directly, and after each event it checks
 * ApplicationManager's background and suspended flags. A callback appends to a list, so the order
 * of onSuspended and onActivated can be compared at the end. The callback is unregistered in
 * finally, so the singleton keeps no listener from this test, even when an assertion fails.
 */
package com.arcsoft.privarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The app's front/background and "suspended" tracking follows the process lifecycle that
 * the application observes (the events ProcessLifecycleOwner sends when the app's activities come
 * and go).
 */
@RunWith(RobolectricTestRunner.class)
public class ApplicationManagerTest {

    @Test
    public void backgroundSuspendsAndFrontActivates() {
        List<String> events = new ArrayList<>();
        ApplicationManager.IApplicationCallback callback = new ApplicationManager.IApplicationCallback() {
            @Override
            public void onActivated() {
                events.add("activated");
            }

            @Override
            public void onSuspended() {
                events.add("suspended");
            }
        };
        ApplicationManager manager = ApplicationManager.getInstance();
        manager.registerAppListener(callback);
        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        try {
            process.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
            assertFalse(manager.isAppBackground());

            // ON_STOP moves the registry down from RESUMED. The background flag is set at once,
            // but suspended is still false.
            process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
            assertTrue(manager.isAppBackground());
            assertFalse(manager.isAppSuspended());
            // Advances the paused main looper's clock by 10 seconds and runs the delayed tasks
            // that fall due. Suspended turns true only here, so the suspend happens as delayed
            // main-thread work.
            ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS); // the suspend timeout
            assertTrue(manager.isAppSuspended());

            process.handleLifecycleEvent(Lifecycle.Event.ON_START);
            assertFalse(manager.isAppBackground());
            assertFalse(manager.isAppSuspended());
            // There is exactly one callback of each kind, with suspended first. The first
            // ON_RESUME fired no onActivated.
            assertEquals(List.of("suspended", "activated"), events);
        } finally {
            manager.unregisterAppListener(callback);
        }
    }
}
