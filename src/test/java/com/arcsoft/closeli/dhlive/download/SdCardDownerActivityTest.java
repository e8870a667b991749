/*
 * Runs SdCardDownerActivity end to end under Robolectric. The setup initialises the SDK, MMKV and
 * Utils and loads the seed cameras. download() launches the page from a bare activity, advances
 * the main looper one second and returns the first progress row's state label. waitFor then
 * alternates looper time with short real sleeps until that label shows the expected text. For an
 * online camera, the test checks the MediaStore insert and the empty download folder. For an
 * offline one, it checks the error state.
 */
package com.arcsoft.closeli.dhlive.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;

import com.arcsoft.closeli.R;
import com.arcsoft.closeli.cloudalbum.GetLocalAlbumTask;
import com.arcsoft.closeli.filepathadapter.FileManager;
import com.arcsoft.closeli.utils.SystemUtils;
import com.blankj.utilcode.util.Utils;
import com.privarex.devicecomponents.DeviceListManager;
import com.tencent.mmkv.MMKV;
import com.v2.clhttpclient.CloudTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.time.Duration;


/**
 * An SD-card recording of a camera downloads as an MP4 through the camera's session
 * (PlaybackRecorder and the muxer) with its progress row; a camera whose session does not open
 * reports nothing, and the row fails when the 30 s without progress run out.
 */
@RunWith(RobolectricTestRunner.class)
public class SdCardDownerActivityTest extends CloudTestSupport {

    /**
     * Held so that close() can tear down whichever activity the test built; it stays null if setup
     * failed before download ran.
     */
    private ActivityController<SdCardDownerActivity> screen;

    @Before
    public void signIn() throws Exception {
        // These initialisers run before loadSeedCameras, which loads the cameras the download page
        // later looks up by id.
        SystemUtils.initSDKAfterAcceptPermission();
        MMKV.initialize(RuntimeEnvironment.getApplication());
        Utils.init(RuntimeEnvironment.getApplication());
        loadSeedCameras();
    }

    @After
    public void close() {
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        DeviceListManager.getInstance().release();
    }

    /**
     * The window runs from start to end in epoch milliseconds and is passed unchanged to
     * SdCardDownerActivity's start.
     */
    private TextView download(String srcId, long start, long end) {
        // the playback page that opens it
        android.app.Activity playback = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        SdCardDownerActivity.Companion.start(playback, srcId, start, end, "porch", 1);
        Intent started = shadowOf(playback).getNextStartedActivity();
        screen = Robolectric.buildActivity(SdCardDownerActivity.class, started).setup();
        // the page starts the download a second after it opens
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The row tagged "state_0" is the first progress row's state label; it is the only one,
        // since one recording is requested.
        return screen.get().findViewById(R.id.container_progress).findViewWithTag("state_0");
    }

    /**
     * Fails after 15 s of wall-clock time. Each pass advances the looper by step and sleeps 20 ms,
     * so worker threads can post back. With a 5 s step, six passes move the looper past 30 s.
     */
    private static void waitFor(TextView state, String text, Duration step) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!text.equals(state.getText().toString())) {
            if (System.currentTimeMillis() > end) throw new AssertionError("still " + state.getText());
            shadowOf(Looper.getMainLooper()).idleFor(step);
            Thread.sleep(20);
        }
    }

    @Test
    public void onlineCamerasRecordingIsDownloaded() throws Exception {
        // The window is one minute long and ends a minute ago, so it lies wholly in the past.
        long end = System.currentTimeMillis() - 60_000;
        TextView state = download("cam-001", end - 60_000, end);

        waitFor(state, RuntimeEnvironment.getApplication().getString(R.string.sdcard_downing_complete), Duration.ofMillis(50));
        assertTrue(screen.get().findViewById(R.id.btn_review).isEnabled());
        // listFiles returns null when the folder does not exist, which is counted as zero files.
        File[] written = new File(FileManager.getInstance().getCloudDownloadDir()).listFiles();
        // in FV mode the file goes to the phone's video collection, in the local album's folder, and leaves the app's folder
        assertEquals(0, written == null ? 0 : written.length);
        // The first insert recorded on the shadow resolver is taken as the saved video.
        ShadowContentResolver.InsertStatement saved =
                shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).getInsertStatements().get(0);
        assertEquals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, saved.getUri());
        assertEquals("DCIM/" + GetLocalAlbumTask.FOLDER, saved.getContentValues().getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
    }

    @Test
    public void offlineCameraTimesOut() throws Exception {
        long end = System.currentTimeMillis() - 60_000;
        TextView state = download("cam-002", end - 60_000, end);

        waitFor(state, RuntimeEnvironment.getApplication().getString(R.string.sdcard_downing_error), Duration.ofSeconds(5));
        // The review button is enabled after a failure as well as after a completed download.
        assertTrue(screen.get().findViewById(R.id.btn_review).isEnabled());
    }
}
