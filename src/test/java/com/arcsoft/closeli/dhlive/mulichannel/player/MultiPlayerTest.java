/*
 * Each test opens LivePreviewActivity for one seeded device id, runs the main looper's pending
 * work, and takes the MultiChannelPlayerController from the MultiChannelLiveFragment in
 * fragment_container. It then checks which player binder class the controller chose for the
 * device, and that the players it reports are in STATE_PLAYING. The three-lens, merged and
 * four-to-two devices are expected to have three, one and two players. Seeded cameras load before
 * each test, and the device list and CloudManager are released after it.
 */
package com.arcsoft.closeli.dhlive.mulichannel.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.arcsoft.closeli.R;
import com.arcsoft.closeli.dhlive.mulichannel.MultiChannelPlayerController;
import com.arcsoft.privarex.dhlive.LivePreviewActivity;
import com.arcsoft.privarex.dhlive.common.MultiPlayerWrapper;
import com.arcsoft.privarex.dhlive.mulichannel.MultiChannelLiveFragment;
import com.privarex.devicecomponents.DeviceListManager;
import com.v2.clhttpclient.CloudTestSupport;
import com.v2.clsdk.player.CLXPlayerController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import cloud.CloudManager;

/** The seed's three-lens camera opens the multi-channel page with one player a lens, each playing. */
@RunWith(RobolectricTestRunner.class)
public class MultiPlayerTest extends CloudTestSupport {

    @Before
    public void startStore() throws Exception {
        loadSeedCameras();
    }

    @After
    public void releaseList() {
        DeviceListManager.getInstance().release();
        CloudManager.getInstance().release();
    }

    private static MultiChannelPlayerController open(String srcId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LivePreviewActivity.class).putExtra(".src", srcId);
        LivePreviewActivity page = Robolectric.buildActivity(LivePreviewActivity.class, intent).setup().get();
        // idle runs the tasks queued on the main looper, so work posted while the activity was set
        // up has run before the fragment is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // The cast throws ClassCastException if another fragment fills fragment_container. A null
        // lookup fails with NullPointerException on getController. Either way, a device that opens
        // a different page fails here.
        return ((MultiChannelLiveFragment) page.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).getController();
    }

    @Test
    public void threeLensCameraPlaysEachLens() {
        MultiChannelPlayerController controller = open("cam-006");

        assertTrue(controller.getPlayerBinder() instanceof MultiPlayer);
        List<MultiPlayerWrapper> players = controller.getMultiPlayerList();
        assertEquals(3, players.size());
        for (MultiPlayerWrapper player : players) {
            // The lens config's name is the assertion message, so a failure tells which lens is
            // not playing.
            assertEquals(player.getConfig().getName(), CLXPlayerController.STATE_PLAYING, player.getPlayerController().getPlayStatus());
        }
    }

    /** The merged camera's three lenses come in one stream: one player shows it, playing. */
    @Test
    public void mergedCameraPlaysOneMergedStream() {
        MultiChannelPlayerController controller = open("cam-008");

        assertTrue(controller.getPlayerBinder() instanceof RealChannel3MergedPlayer);
        assertEquals(1, controller.getPlayerBinder().getPlayersCount());
        assertEquals(CLXPlayerController.STATE_PLAYING, controller.getPlayerBinder().getPlayerController().getPlayStatus());
    }

    /** The four-lens camera sends its lenses merged in two streams: two players show them, both playing. */
    @Test
    public void fourToTwoCameraPlaysBothMergedStreams() {
        MultiChannelPlayerController controller = open("cam-009");

        assertTrue(controller.getPlayerBinder() instanceof Merged4To2channelPlayer);
        assertEquals(2, controller.getPlayerBinder().getPlayersCount());
        // The merged streams are checked through the controller map rather than a wrapper list,
        // and each value in it must report STATE_PLAYING.
        for (CLXPlayerController player : controller.getPlayerControllers().values()) {
            assertEquals(CLXPlayerController.STATE_PLAYING, player.getPlayStatus());
        }
    }

    /** The portrait doorbell opens the multi-channel page, where its one tall player plays. */
    @Test
    public void portraitDoorbellPlaysItsPlayer() {
        MultiChannelPlayerController controller = open("bell-002");

        assertTrue(controller.getPlayerBinder() instanceof PortraitDoorbellPlayer);
        assertEquals(CLXPlayerController.STATE_PLAYING, controller.getPlayerController().getPlayStatus());
    }
}
