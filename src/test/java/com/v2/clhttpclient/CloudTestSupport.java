package com.v2.clhttpclient;

import com.arcsoft.closeli.account.LoginAccountType;
import com.arcsoft.closeli.cloud.ASCManager;
import com.arcsoft.closeli.utils.SystemUtils;
import com.arcsoft.privarex.Privarex;
import com.privarex.devicecomponents.CameraInfo;
import com.privarex.devicecomponents.DeviceListManager;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clsdk.dns.CLDNS;

import org.junit.After;
import org.junit.Before;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import cloud.CloudManager;
import cloudserver.StandInCloud;

/**
 * Starts the stand-in cloud from the seed, points CLDNS at it, starts the SDK as the program does once
 * the privacy policy is accepted, and signs in as the seed's account through the program's login.
 */
public abstract class CloudTestSupport {
    public static final String SEED = "stubs/server/seed.json";
    /** The token of the seed account's sign-in in this test. */
    public static String TOKEN;

    @Before
    public void startCloud() throws Exception {
        CLDNS.setBaseUrl(StandInCloud.start(SEED));
        if (!Privarex.isInited()) {
            SystemUtils.initSDKAfterAcceptPermission();
        }
        loginAs("demo@example.com", "demo1234");
    }

    /** Signs in through the app's login call (ASCManager, as the native login page does); returns the result code. */
    public static int loginAs(String account, String password) throws Exception {
        CompletableFuture<Integer> result = new CompletableFuture<>();
        ASCManager.login(account, password, LoginAccountType.LOGIN_ACCOUNT_TYPE_EMAIL.getValue(), 0,
                (code, info) -> result.complete(code));
        int code = result.get(15, TimeUnit.SECONDS);
        TOKEN = ASCManager.getToken();
        return code;
    }

    /** Hands the signed-in token to the app's cloud manager and loads the account's cameras through the device list, as the main screen does. */
    public static List<CameraInfo> loadSeedCameras() throws Exception {
        CloudManager.getInstance().getAccountInfo().setToken(TOKEN);
        CompletableFuture<List<CameraInfo>> loaded = new CompletableFuture<>();
        DeviceListManager.getInstance().loadDeviceList(loaded::complete);
        return loaded.get(15, TimeUnit.SECONDS);
    }

    /** The test's own purchase: the given packages (1 cloud recording, 9 time album) for a week of storage, bought a day ago, for 30 days more. */
    public static void buyWeekOf(String deviceId, String... packageTypes) {
        long now = System.currentTimeMillis();
        List<String> goods = new ArrayList<>();
        for (String type : packageTypes) {
            goods.add("{\"packageType\":\"" + type + "\",\"status\":1,\"paymentType\":\"1\",\"autoPayment\":\"1\",\"dvrDay\":\"7\","
                    + "\"startTime\":\"" + (now - 86_400_000L) + "\",\"endTime\":\"" + (now + 30 * 86_400_000L) + "\"}");
        }
        StandInCloud.setPackage("device:" + deviceId, "[" + String.join(",", goods) + "]");
    }

    @After
    public void stopCloud() throws InterruptedException {
        StandInCloud.stop();
        // A camera event that a background collector takes last hands the screens' collectors their turn on the main
        // thread; Robolectric empties that queue after the test, and the app's shared event streams would wait on it.
        for (int pass = 0; pass < 2; pass++) {
            Thread.sleep(50);
            try {
                org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            } catch (RuntimeException closedPage) {
                // a closed screen's own leftover work; the rest of the queue runs on the next pass
            }
        }
        // the SDK is started once per process in the app; the next test's process starts it afresh
        Privarex.uninit();
    }

    /** Makes the call with a lambda callback, as the app's Kotlin callers do, and waits for the reply. */
    public static <T> T reply(Consumer<CLCallback<T>> call) throws Exception {
        CompletableFuture<T> result = new CompletableFuture<>();
        call.accept(result::complete);
        return result.get(15, TimeUnit.SECONDS);
    }

    /** The device-status events (power, Wi-Fi, SD card) the device list reads: no event list shows them. */
    private static final List<Integer> STATUS_EVENTS = java.util.Arrays.asList(1101, 1201, 1202, 1203, 1204, 1205);

    /**
     * {@code ms} (under ten minutes) before now, or, in the first minutes after midnight, as far into today in the
     * same order: the lists show today's events up to now.
     */
    public static long earlierToday(long ms) {
        long now = System.currentTimeMillis();
        long today = SystemUtils.getStartTimeOfDay(now);
        return now - ms >= today ? now - ms : today + (now - today) * (600_000L - ms) / 600_000L;
    }

    /**
     * The camera's events on the stand-in dated today that the event lists show (the seed's are dated minutes
     * before its start), newest first.
     */
    public static List<String> todaysEventsOnTheCloud(String deviceId) {
        List<JsonObject> today = new ArrayList<>();
        for (JsonElement d : StandInCloud.state().getAsJsonArray("devices")) {
            if (deviceId.equals(d.getAsJsonObject().get("deviceid").getAsString())) {
                for (JsonElement e : d.getAsJsonObject().getAsJsonArray("events")) {
                    if (SystemUtils.isToday(e.getAsJsonObject().get("startTime").getAsLong())
                            && !STATUS_EVENTS.contains(e.getAsJsonObject().get("eventType").getAsInt())) {
                        today.add(e.getAsJsonObject());
                    }
                }
            }
        }
        today.sort(Comparator.comparingLong((JsonObject e) -> e.get("startTime").getAsLong()).reversed());
        List<String> ids = new ArrayList<>();
        today.forEach(e -> ids.add(e.get("eventId").getAsString()));
        return ids;
    }
}
