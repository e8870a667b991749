/*
 * Drives LivePopClipPresenter inside a Robolectric activity. Its callback reports SD-card playback
 * and records whatever onSaveSdCardRaw receives. showBar shows the clip bar as a popup, and bar()
 * reads that popup's content view back from the application. Each test feeds one drag selection
 * over a recording, then checks the bar's views or the saved range. Call showBar before bar(),
 * because bar() only finds the most recent popup the application has shown.
 */
package com.arcsoft.closeli.dhlive.presenter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

import com.arcsoft.closeli.R;
import com.arcsoft.closeli.data.ArchiveRecord;
import com.arcsoft.closeli.widget.NewTimeline;
import com.privarex.devicecomponents.CameraInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * The clip bar under SD-card playback: a range longer than the allowed 10 minutes shows the
 * tip and cannot be saved; a shorter one over a recording saves straight to the phone, the
 * range's start and end (start plus the length in seconds) and its name handed to the page.
 */
@RunWith(RobolectricTestRunner.class)
public class LivePopClipPresenterTest {

    /**
     * Holds the start, end and name from onSaveSdCardRaw, in that order. It stays null until a
     * save reaches the callback, so reading it before the click would throw.
     */
    private Object[] saved;

    private LivePopClipPresenter showBar() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // Because onIsPlayWithSDCard returns true, the presenter takes its SD-card path, so a save
        // arrives at onSaveSdCardRaw. Every other callback is a no-op.
        LivePopClipPresenter presenter = new LivePopClipPresenter(page, new CameraInfo(), new LivePopClipPresenter.OnClipCallback() {
            public boolean onIsPlayWithSDCard() { return true; }
            public void onSaveSdCardRaw(long start, long end, String name) { saved = new Object[]{start, end, name}; }
            public void onClipClick(boolean isSdCard) { }
            public void onDeleteTimeline(long begin, long end) { }
            public void onSaveToAlbumClick(long begin, long end, String title) { }
            public void setSelectedEndTime(long end) { }
            public void updateSelectedTimeByChoose(long start) { }
        });
        // Shows the bar against the decor view, so the popup it creates becomes the latest one
        // bar() looks up.
        presenter.showAsBottom(page.getWindow().getDecorView(), 400);
        return presenter;
    }

    private static View bar() {
        // Robolectric's shadow application remembers popups. The latest one is the bar showBar
        // just opened, since each test builds a single presenter.
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup.getContentView();
    }

    @Test
    public void clipOverTenMinutesCannotBeSaved() {
        LivePopClipPresenter presenter = showBar();
        // The length is in seconds, so 601 is one second over ten minutes (600). The recording
        // runs from 0 to 2,000,000 ms, so it covers the whole range and only the length can stop
        // the save.
        presenter.onSelectedTimeChanged(new NewTimeline.ClipDragInfo(1_000_000L, 601), new ArchiveRecord(0, 2_000_000L, ""));

        assertEquals(View.VISIBLE, bar().findViewById(R.id.tv_make_clip_over_ten_minutes).getVisibility());
        assertFalse(bar().findViewById(R.id.save_clip_button).isEnabled());
    }

    @Test
    public void sdCardClipIsSavedToThePhone() {
        LivePopClipPresenter presenter = showBar();
        // Start is in ms and length in seconds. The end is 1,000,000 + 90 × 1000 = 1,090,000 ms,
        // and 90 s formats as 01:30.
        presenter.onSelectedTimeChanged(new NewTimeline.ClipDragInfo(1_000_000L, 90), new ArchiveRecord(0, 2_000_000L, ""));
        View save = bar().findViewById(R.id.save_clip_button);
        assertTrue(save.isEnabled());
        assertEquals("01:30", presenter.getDurationString());

        save.performClick();

        // The expected array reuses saved[2], so this line pins only start and end. The next line
        // then requires the name to be non-empty.
        assertArrayEquals(new Object[]{1_000_000L, 1_090_000L, saved[2]}, saved);
        assertTrue(((String) saved[2]).length() > 0);
    }
}
