/*
 * Checks that a clone of FirmwareUpdater runs its install phase apart from the original. The
 * thread set is taken before the copy is set to Installing, so any new thread named TestUpdate can
 * be picked out as the copy's progress thread. Completing the copy must end that thread, report
 * completed without an install timeout or a progress of 100, and leave the copy in Installing and
 * the original in NoUpdate. The events are kept in a CopyOnWriteArrayList because the progress
 * thread may add to it while the test reads it.
 */
package com.privarex.devicecomponents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class FirmwareUpdaterTest {

    /** A copy's install is estimated on the copy's own clock and ends when the copy completes. */
    @Test
    public void copyInstallsAndCompletesOnItsOwn() throws Exception {
        List<String> heard = new CopyOnWriteArrayList<>();
        FirmwareUpdater original = new FirmwareUpdater("cam-001", new FirmwareUpdater.UpdateListener() {
            @Override public void onStart(String data) {}
            @Override public void onStartUpdate(String data, int updateType, String remoteFWVer, String updateFWLog) { }
            @Override public void onProgressChanged(String data, int percentage) { heard.add("progress " + percentage); }
            @Override public void onCompleted(String data) { heard.add("completed"); }
            @Override public void onFailed(String data, int reason) { heard.add("failed"); }
            @Override public void onDownloadingTimeout(String data) { heard.add("download timeout"); }
            @Override public void onInstallingTimeout(String data) { heard.add("install timeout"); }
        });
        FirmwareUpdater copy = (FirmwareUpdater) original.clone();
        // A snapshot of live threads, so a thread started by setStatus can be told apart from
        // threads that already existed.
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());

        copy.setStatus(FirmwareUpdater.UpdateStatus.Installing);
        Thread progress = null;
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if ("TestUpdate".equals(thread.getName()) && !before.contains(thread)) {
                progress = thread;
            }
        }
        // Completing right after the install starts is what makes a progress 100 or an install
        // timeout count as a failure.
        copy.complete();
        if (progress != null) {
            // Waits at most 5 s for the progress thread; if it is still alive after that, the
            // assertion fails.
            progress.join(5000);
            assertFalse(progress.isAlive());
        }

        assertTrue(heard.contains("completed"));
        assertFalse(heard.toString(), heard.contains("install timeout"));
        assertFalse(heard.toString(), heard.contains("progress 100"));
        assertEquals(FirmwareUpdater.UpdateStatus.Installing, copy.getStatus());
        // Only the copy's status changed, which shows the clone does not share that state with the
        // original.
        assertEquals(FirmwareUpdater.UpdateStatus.NoUpdate, original.getStatus());
    }
}
