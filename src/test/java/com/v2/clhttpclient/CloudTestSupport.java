package com.v2.clhttpclient;

import com.arcsoft.privarex.Privarex;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clsdk.dns.CLDNS;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import cloudserver.StandInCloud;

/** Starts the stand-in cloud from the seed, points CLDNS at it and signs the SDK in as the seed's account. */
public abstract class CloudTestSupport {
    public static final String SEED = "stubs/server/seed.json";
    public static final String TOKEN = "tok-1001-demo";

    @Before
    public void startCloud() throws Exception {
        CLDNS.setBaseUrl(StandInCloud.start(SEED));
        if (!Privarex.isInited()) {
            Privarex.init(RuntimeEnvironment.getApplication(), "app-key", "app-secret", "pk-demo", "ps-demo", CLDNS.ServerEnv.Pro);
        }
        Privarex.setAPIConfig("token", TOKEN);
    }

    @After
    public void stopCloud() {
        StandInCloud.stop();
        // the SDK is started once per process in the app; the next test's process starts it afresh
        Privarex.uninit();
    }

    /** Makes the call with a lambda callback, as the app's Kotlin callers do, and waits for the reply. */
    public static <T> T reply(Consumer<CLCallback<T>> call) throws Exception {
        CompletableFuture<T> result = new CompletableFuture<>();
        call.accept(result::complete);
        return result.get(15, TimeUnit.SECONDS);
    }
}
