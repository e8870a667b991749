/*
 * These Robolectric tests run against the JSON state that StandInCloud keeps. Each test takes a
 * camera from DeviceListManager, runs a suspending switch from CameraInfoExKt to completion with
 * runBlocking, and then checks two things: the camera's in-memory SettingProfile and the matching
 * entry under settings in StandInCloud.state(). MMKV is initialized before every test. The device
 * list and the CloudManager session are released after every test, so the next test starts from an
 * empty list and signed out. The refused case edits the cloud state between building the camera
 * and flipping the switch.
 */
package com.arcsoft.closeli.utils.ex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.fragment.app.FragmentActivity;

import com.privarex.devicecomponents.CameraInfo;
import com.privarex.devicecomponents.DeviceListManager;
import com.tencent.mmkv.MMKV;
import com.v2.clhttpclient.CloudTestSupport;
import com.v2.settings.bean.GeneralBean;
import com.v2.settings.bean.SettingProfile;
import com.v2.settings.bean.SupportValue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import cloud.CloudManager;
import cloudserver.StandInCloud;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

/**
 * A tile's smoke-detection switch saves the flipped value in the camera's profile on the
 * cloud and keeps it on the camera; a save the cloud refuses changes nothing; the seed camera's
 * siren, off, turns on at the first tap.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraSwitchTest extends CloudTestSupport {

    @Before
    public void startStore() {
        // the app starts MMKV in IPCamApplication.onCreate
        MMKV.initialize(RuntimeEnvironment.getApplication());
    }

    /**
     * Both managers are singletons, so whatever one test leaves in them would otherwise still be
     * there when the next test starts.
     */
    @After
    public void releaseList() {
        DeviceListManager.getInstance().release();
        // signed out for the next test
        CloudManager.getInstance().release();
    }

    /**
     * Looks up the seed camera by srcId and replaces its whole setting profile with one whose
     * general block holds only dvc_smkdtc, marked supported (support = 1) with value "Off". Every
     * switch in these tests therefore starts from Off, and a successful flip is Off to On. All
     * other general settings in this profile are null.
     */
    private static CameraInfo camera(String srcId) throws Exception {
        loadSeedCameras();
        CameraInfo camera = DeviceListManager.getInstance().findCamera(srcId, Integer.MIN_VALUE);
        SupportValue<String> smoke = new SupportValue<>();
        smoke.support = 1;
        smoke.value = "Off";
        SettingProfile profile = new SettingProfile();
        profile.general = new GeneralBean();
        profile.general.dvc_smkdtc = smoke;
        camera.setSettingProfile(profile);
        return camera;
    }

    /**
     * Java calls a Kotlin suspend function by passing the coroutine's continuation as the last
     * argument. runBlocking with an empty context runs it on the calling thread until it returns.
     * The boxed result is cast and unboxed, so a null result would throw.
     */
    private static boolean switchSmoke(CameraInfo camera) throws Exception {
        return (Boolean) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> CameraInfoExKt.switchSmkdtc(camera, continuation));
    }

    @Test
    public void smokeSwitchIsSavedOnTheCloud() throws Exception {
        CameraInfo front = camera("cam-001");

        // true means the cloud accepted the save.
        assertTrue(switchSmoke(front));

        assertEquals("On", front.getSettingProfile().general.dvc_smkdtc.value);
        // The saved value is read at settings, then cam-001, then general, then dvc_smkdtc, then
        // value in the cloud's JSON.
        assertEquals("On", StandInCloud.state().getAsJsonObject("settings").getAsJsonObject("cam-001")
                .getAsJsonObject("general").getAsJsonObject("dvc_smkdtc").get("value").getAsString());
    }

    /**
     * Keeps the seed camera's own profile instead of the helper's, so the siren's starting value
     * comes from the seed data. switchSiren needs an activity, so a FragmentActivity is built and
     * taken through setup first.
     */
    @Test
    public void sirenTurnsOnAtTheFirstTap() throws Exception {
        loadSeedCameras();
        CameraInfo front = DeviceListManager.getInstance().findCamera("cam-001", Integer.MIN_VALUE);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        assertTrue((Boolean) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> CameraInfoExKt.switchSiren(front, activity, continuation)));

        assertEquals("On", front.getSettingProfile().general.dvc_siren.value);
        assertEquals("On", StandInCloud.state().getAsJsonObject("settings").getAsJsonObject("cam-001")
                .getAsJsonObject("general").getAsJsonObject("dvc_siren").get("value").getAsString());
    }

    @Test
    public void refusedSaveKeepsTheSwitch() throws Exception {
        CameraInfo front = camera("cam-001");
        // the camera left the account on the cloud meanwhile
        StandInCloud.state().getAsJsonArray("devices").remove(0);

        // false is how switchSmkdtc reports the refused save.
        assertFalse(switchSmoke(front));

        // The in-memory value stays at the helper's "Off", so a refused save leaves the camera
        // untouched.
        assertEquals("Off", front.getSettingProfile().general.dvc_smkdtc.value);
    }
}
