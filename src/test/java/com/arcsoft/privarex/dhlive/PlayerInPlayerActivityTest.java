/*
 * Drives PlayerInPlayerActivity for cam-001 and reads the camera's saved HDVideo value in
 * StandInCloud's settings to tell which stream is big. After setup both player views must be
 * playing, with the small one on the QVGA channel. A tap at the small view's centre, sent to the
 * DoubleDragView, swaps them, and the quality moves from HD, saved as "1", to SD, saved as "0".
 * Back must start LivePreviewActivity for the same camera and finish the page. Two further tests
 * build a DragView from attributes that name layoutSub as its small view, then check inflation and
 * the first portrait measure.
 */
package com.arcsoft.privarex.dhlive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.arcsoft.closeli.R;
import com.arcsoft.closeli.login.DHLoginActivityTest;
import com.arcsoft.closeli.utils.SystemUtils;
import com.arcsoft.drag.DoubleDragView;
import com.arcsoft.drag.DragView;
import com.blankj.utilcode.util.Utils;
import com.privarex.devicecomponents.CameraInfo;
import com.privarex.devicecomponents.DeviceListManager;
import com.tencent.mmkv.MMKV;
import com.v2.clhttpclient.CloudTestSupport;
import com.v2.clsdk.player.CLXPlayerController;
import com.v2.clsdk.player.CLXPlayerView;

import cloud.CloudManager;
import cloudserver.StandInCloud;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Picture-in-picture: the camera's main stream plays big and its QVGA stream small; a tap on
 * the small view swaps them and saves the big one's quality on the cloud; back goes to the live page.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerInPlayerActivityTest extends CloudTestSupport {

    @Before
    public void loadCameras() throws Exception {
        // The SDK start-up runs before the stores and the cameras, so that the players built at
        // setup find the SDK ready.
        SystemUtils.initSDKAfterAcceptPermission();
        MMKV.initialize(RuntimeEnvironment.getApplication());
        Utils.init(RuntimeEnvironment.getApplication());
        loadSeedCameras();
    }

    @After
    public void releaseList() {
        DeviceListManager.getInstance().release();
        // Both singletons are released so the loaded cameras and cloud state end with this test.
        CloudManager.getInstance().release();
    }

    /**
     * Follows settings, then cam-001, general and HDVideo, to value in the recorded cloud state;
     * any missing level throws instead of returning a value.
     */
    private static String savedHdVideo() {
        return StandInCloud.state().getAsJsonObject("settings").getAsJsonObject("cam-001")
                .getAsJsonObject("general").getAsJsonObject("HDVideo").get("value").getAsString();
    }

    @Test
    public void playsBothStreamsSwapsOnTapAndGoesBackToLive() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerInPlayerActivity.class).putExtra(".src", "cam-001");
        PlayerInPlayerActivity page = Robolectric.buildActivity(PlayerInPlayerActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        CLXPlayerView main = page.findViewById(R.id.playViewMain);
        CLXPlayerView sub = page.findViewById(R.id.playViewSub);
        CameraInfo camera = DeviceListManager.getInstance().findCamera("cam-001", -1);

        assertTrue(camera.isSupportPIP());
        assertEquals(CLXPlayerController.STATE_PLAYING, main.getPlayerController().getPlayStatus());
        assertEquals(CLXPlayerController.STATE_PLAYING, sub.getPlayerController().getPlayStatus());
        // The small view plays the QVGA channel and the big one the main stream.
        assertTrue(sub.isUseQvgaChannel());
        assertFalse(main.isUseQvgaChannel());
        // main big: the camera is asked for HD (1)
        DHLoginActivityTest.waitFor(() -> "HD".equals(camera.getCurrentVideoQuality()));
        assertEquals("1", savedHdVideo());

        DoubleDragView drag = page.findViewById(R.id.dragView);
        View small = page.findViewById(R.id.layoutSub);
        // The small view's centre in the drag view's coordinates; for example, left 700 and width
        // 300 give x = 700 + 150 = 850.
        float x = small.getLeft() + small.getWidth() / 2f, y = small.getTop() + small.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // DOWN and UP at the same point 50 ms apart, with no move between them, make a tap, not a
        // drag.
        drag.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        drag.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Half a second of main-looper time lets the swap's posted work run before the quality is
        // polled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // sub big: SD (0) saved
        DHLoginActivityTest.waitFor(() -> "SD".equals(camera.getCurrentVideoQuality()));
        assertEquals("0", savedHdVideo());

        // The back handler takes the clicked view, which it is not given here.
        page.onBackClick(null);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(LivePreviewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("cam-001", next.getStringExtra(".src"));
        assertTrue(page.isFinishing());
    }

    /** A DragView declared in a layout is made as the inflater makes a layout's views, from the layout's attributes. */
    @Test
    public void aDragViewInALayoutInflates() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // id_small_view names the child, by id, that the DragView treats as the small one.
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.id_small_view, "@id/layoutSub").build();
        // createView builds the view by class name from an attribute set as inflation does, which
        // needs the DragView(Context, AttributeSet) constructor.
        View view = LayoutInflater.from(activity).createView(activity, DragView.class.getName(), null, attrs);
        assertTrue(view instanceof DragView);
    }

    /** In portrait the first measure makes both children half the width tall. */
    @Test
    public void aDragViewSizesItsChildrenOnTheFirstPortraitMeasure() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.id_small_view, "@id/layoutSub").build();
        DragView drag = new DragView(activity, attrs);
        View big = new View(activity), small = new View(activity);
        // The small child carries the id the attribute names, so DragView can tell the two
        // children apart.
        small.setId(R.id.layoutSub);
        drag.addView(big, new android.widget.FrameLayout.LayoutParams(0, 0));
        drag.addView(small, new android.widget.FrameLayout.LayoutParams(0, 0));
        // Measures at exactly 1080 by 1080 in the default portrait configuration; each child must
        // come out 1080 / 2 = 540 tall.
        drag.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY));
        assertEquals(540, big.getMeasuredHeight());
        assertEquals(540, small.getMeasuredHeight());
    }
}
