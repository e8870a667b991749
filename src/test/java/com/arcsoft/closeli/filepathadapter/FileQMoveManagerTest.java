/*
 * Tests that data in the legacy shared directory moves to the app's own directory. The test writes
 * an ini file under FileManager.getLegacyDir()/config and expects isNeedMoveData to report a move.
 * A listener records each progress call as "current/total" and the end as "done". After check(),
 * the test polls up to 50 times at 100 ms intervals, idling the main looper each round. It then
 * compares the recorded events, the moved file's content in the config directory and the cleared
 * flag.
 */
package com.arcsoft.closeli.filepathadapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Data an older version left in the shared folder moves into the app's own folder. */
@RunWith(RobolectricTestRunner.class)
public class FileQMoveManagerTest {

    @Test
    public void oldDataMovesOnceWithProgress() throws IOException, InterruptedException {
        File old = new File(FileManager.getLegacyDir(), "config/LeCam.ini");
        old.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(old)) {
            writer.write("[ControlDebug]\nControlOpen=1\n");
        }
        assertTrue(FileManager.isNeedMoveData());

        List<String> events = new ArrayList<>();
        FileQMoveManager manager = new FileQMoveManager();
        manager.setOnMoveListener(new FileQMoveManager.IMoveProgressListener() {
            @Override
            public void onMoveProgress(int currPos, int total) {
                events.add(currPos + "/" + total);
            }

            @Override
            public void onMoveDone() {
                events.add("done");
            }
        });
        manager.check();
        // Stops as soon as "done" is recorded; otherwise gives up after about 5 seconds and lets
        // the assertion fail.
        for (int i = 0; i < 50 && !events.contains("done"); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        // Exact list equality: a second progress call or a repeated "done" fails the test, as does
        // any other total.
        assertEquals(List.of("1/1", "done"), events);
        File moved = new File(FileManager.getInstance().getConfigDir(), "LeCam.ini");
        assertEquals("[ControlDebug]\nControlOpen=1\n", new String(Files.readAllBytes(moved.toPath())));
        assertFalse(FileManager.isNeedMoveData());
    }
}
