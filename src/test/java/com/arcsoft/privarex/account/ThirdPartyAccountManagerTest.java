/*
 * The test signs in to the cloud with TOKEN and then uses ThirdPartyAccountManager's callback API
 * to read the account's bindings and to unbind. Each callback completes a CompletableFuture.
 * status() waits with waitFor, because its answer comes on the main thread. unbind() blocks on get
 * for at most 15 seconds and throws a TimeoutException if no answer arrives in time. The sign-in
 * must finish before either call.
 */
package com.arcsoft.privarex.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.arcsoft.closeli.login.DHLoginActivityTest.waitFor;

import com.arcsoft.privarex.Privarex;
import com.v2.clhttpclient.CloudTestSupport;
import com.v2.clhttpclient.api.model.CloudLoginResult;
import com.v2.clhttpclient.api.model.CloudThirdPartyUserInfoResultV2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/** The account's sign-in bindings, and unbinding Facebook, on the stand-in cloud. */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyAccountManagerTest extends CloudTestSupport {

    private static List<? extends CloudThirdPartyUserInfoResultV2.UserInfo> status() throws Exception {
        CompletableFuture<List<? extends CloudThirdPartyUserInfoResultV2.UserInfo>> result = new CompletableFuture<>();
        // The lambda returns null to satisfy the return type of the Kotlin function it implements.
        ThirdPartyAccountManager.INSTANCE.getAccountStatus(list -> { result.complete(list); return null; });
        // the answer comes on the main thread
        waitFor(result::isDone);
        return result.get();
    }

    private static boolean unbind() throws Exception {
        CompletableFuture<Boolean> result = new CompletableFuture<>();
        ThirdPartyAccountManager.INSTANCE.unBindThirdAccount(ok -> { result.complete(ok); return null; });
        return result.get(15, TimeUnit.SECONDS);
    }

    @Test
    public void bindingStatusThenUnbindFacebook() throws Exception {
        CloudTestSupport.<CloudLoginResult>reply(cb -> Privarex.getInstance().login(TOKEN, cb));

        List<? extends CloudThirdPartyUserInfoResultV2.UserInfo> bound = status();
        // the account's own e-mail sign-in, then its Facebook binding
        assertEquals(2, bound.size());
        // The first entry has type "1"; the second entry is identified by its idp, "facebook".
        assertEquals("1", bound.get(0).getType());
        assertEquals("facebook", bound.get(1).getIdp());

        assertTrue(unbind());
        // After the unbind, one of the two entries remains.
        assertEquals(1, status().size());
        // nothing left to unbind: the server refuses and the manager says so
        assertFalse(unbind());
    }
}
