package com.arcsoft.privarex.dhlive;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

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
import org.robolectric.annotation.Config;

import cloud.CloudManager;

/** J4.1: the live page host; a camera the list does not hold closes it at once. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LivePreviewActivityTest extends CloudTestSupport {

    @Before
    public void startStore() {
        MMKV.initialize(RuntimeEnvironment.getApplication());
        Utils.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void releaseList() {
        DeviceListManager.getInstance().release();
        CloudManager.getInstance().release();
    }

    @Test
    public void unknownCameraClosesThePage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LivePreviewActivity.class)
                .putExtra(".src", "no-such-camera");
        LivePreviewActivity page = Robolectric.buildActivity(LivePreviewActivity.class, intent).setup().get();
        assertTrue(page.isFinishing());
    }
}
