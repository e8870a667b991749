package com.arcsoft.closeli.dhlive.nvr;

import static com.arcsoft.closeli.dhlive.LivePlayerTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.arcsoft.closeli.R;
import com.arcsoft.closeli.cloud.TimelineDataManager;
import com.arcsoft.closeli.dhmain2.main.NewMainActivity;
import com.arcsoft.closeli.login.DHLoginActivityTest;
import com.arcsoft.closeli.utils.SystemUtils;
import com.arcsoft.privarex.dhlive.LivePreviewActivity;
import com.privarex.devicecomponents.DeviceListManager;
import com.v2.clhttpclient.CloudTestSupport;
import com.v2.clsdk.player.CLXPlayerController;
import com.v2.clsdk.player.CLXPlayerView;

import cloud.CloudManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The NVR grid: the device row of the seed's NVR opens its page with a tile a channel; with
 * one tile playing at a time (no hardware decoder here) a tap on another tile moves play to it, a
 * tap on the playing tile opens that channel's live page. The timeline's cloud source loads the
 * NVR's sections and, with no cloud package, tips to buy one.
 */
@RunWith(RobolectricTestRunner.class)
public class DHNVRPlayerActivityTest extends CloudTestSupport {
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @After
    public void closeScreens() {
        for (ActivityController<?> screen : screens) {
            // the NVR page lets go of its players, worker and listeners in finish, as back does
            screen.get().finish();
            screen.pause().stop().destroy();
        }
        DeviceListManager.getInstance().release();
        CloudManager.getInstance().release();
    }

    /** Signs in, taps the NVR's row on the device list, and opens the page it starts. */
    private DHNVRPlayerActivity openFromDeviceList() {
        NewMainActivity main = DHLoginActivityTest.signInAndOpenMainScreen(screens);
        View decor = main.getWindow().getDecorView();
        DHLoginActivityTest.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            if (withText(decor, "Shop NVR") != null) return true;
            scrollLists(decor);
            return false;
        });
        View row = withText(decor, "Shop NVR");
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        // the row drops a tap within 500 ms of the last one (on the app's clock, which an earlier test may have left ahead)
        SystemUtils.isFastDoubleClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DHNVRPlayerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("nvr-001", intent.getStringExtra(".src"));
        ActivityController<DHNVRPlayerActivity> page = Robolectric.buildActivity(DHNVRPlayerActivity.class, intent).setup();
        screens.add(page);
        shadowOf(Looper.getMainLooper()).idle();
        return page.get();
    }

    private static void scrollLists(View view) {
        if (view instanceof RecyclerView && view.canScrollVertically(1)) {
            view.scrollBy(0, Math.max(view.getHeight() / 2, 1));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                scrollLists(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static int playStatus(RecyclerView tiles, int position) {
        ViewGroup player = tiles.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.layPlayer);
        return ((CLXPlayerView) player.getChildAt(0)).getPlayerController().getPlayStatus();
    }

    @Test
    public void rowOpensTheChannelsAndATileOpensItsLivePage() {
        DHNVRPlayerActivity page = openFromDeviceList();
        RecyclerView tiles = page.findViewById(R.id.recyclerView);
        View root = page.getWindow().getDecorView();

        assertEquals(2, tiles.getAdapter().getItemCount());
        assertNotNull(withText(root, "Shop entrance"));
        assertNotNull(withText(root, "Shop counter"));
        assertEquals(CLXPlayerController.STATE_PLAYING, playStatus(tiles, 0));

        // the other tile: play moves to it, no page opens
        tiles.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(page).getNextStartedActivity());
        assertEquals(CLXPlayerController.STATE_PLAYING, playStatus(tiles, 1));
        assertEquals(CLXPlayerController.STATE_STOPPED, playStatus(tiles, 0));

        // the playing tile: its channel's live page
        tiles.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent live = shadowOf(page).getNextStartedActivity();
        assertEquals(LivePreviewActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("nvr-001", live.getStringExtra(".src"));
        assertEquals(1, live.getIntExtra(".CHANNEL_NO", -1));
        assertEquals(-1L, live.getLongExtra(".EventStartTime", 0));
        assertTrue(live.getBooleanExtra(".FROM_NVR", false));
    }

    @Test
    public void cloudTimelineLoadsTheSectionsAndTipsToBuyAPackage() {
        DHNVRPlayerActivity page = openFromDeviceList();
        page.findViewById(R.id.btnChange).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.timelineView).getVisibility());
        // SD card first: the NVR reports no usable card
        View tip = page.findViewById(R.id.layTimelineStatusContainer);
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertNotNull(withText(tip, page.getString(R.string.nvr_timeline_sdcard_unusable)));
        assertFalse(page.findViewById(R.id.btnDate).isEnabled());

        page.findViewById(R.id.btnTimelineCloud).performClick();
        DHLoginActivityTest.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            TimelineDataManager.TimelineData channel = TimelineDataManager.INSTANCE.getTimelineData(0);
            return channel != null && !channel.getSectionList(false).isEmpty();
        });
        assertNotNull(withText(tip, page.getString(R.string.nvr_timeline_no_cloud_service)));

        page.findViewById(R.id.btnTimelinePurchase).performClick();
        Intent purchase = shadowOf(page).getNextStartedActivity();
        assertNotNull(purchase);
        assertEquals("nvr-001", purchase.getStringExtra(".src"));
    }
}
