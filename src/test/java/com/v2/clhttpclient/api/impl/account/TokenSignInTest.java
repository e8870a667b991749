package com.v2.clhttpclient.api.impl.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import com.arcsoft.privarex.Privarex;
import com.v2.clhttpclient.CloudTestSupport;
import com.v2.clhttpclient.api.model.CloudLoginResult;
import com.v2.clsdk.dns.CLDNS;

import cloud.CloudManager;
import cloudserver.StandInCloud;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Sign in with the saved token (as ThirdPartyAccountManager does, with a lambda callback). */
@RunWith(RobolectricTestRunner.class)
public class TokenSignInTest extends CloudTestSupport {

    @Test
    public void tokenSignInFillsTheAccount() throws Exception {
        CloudLoginResult result = CloudTestSupport.<CloudLoginResult>reply(cb -> Privarex.getInstance().login(TOKEN, cb));

        assertEquals(0, result.getCode());
        assertEquals(1001, result.getUid());
        assertEquals(1001, CloudManager.getInstance().getUid());
        assertEquals("u-1001", CloudManager.getInstance().getUnifiedId());
        assertEquals(TOKEN, CloudManager.getInstance().getToken());
    }

    @Test
    public void refusedTokenReachesTheErrorBranchAndKeepsTheAccount() throws Exception {
        // A first good sign-in fills CloudManager with uid 1001, so the later assertion shows that
        // a refused token leaves that account in place rather than merely finding it unset.
        CloudTestSupport.<CloudLoginResult>reply(cb -> Privarex.getInstance().login(TOKEN, cb));

        CloudLoginResult refused = CloudTestSupport.<CloudLoginResult>reply(cb -> Privarex.getInstance().login("stale-token", cb));

        assertNotEquals(0, refused.getCode());
        assertEquals(1001, CloudManager.getInstance().getUid());
    }

    @Test
    public void unreachableServerAnswersNull() throws Exception {
        // reply throws a TimeoutException if the callback never comes, so each assertNull here
        // also proves the callback runs with null when no server answers.
        StandInCloud.stop();

        assertNull(CloudTestSupport.<CloudLoginResult>reply(cb -> Privarex.getInstance().login(TOKEN, cb)));
        // An empty base URL gives the SDK no address at all, a different failure from a stopped
        // server at a known address.
        CLDNS.setBaseUrl("");
        assertNull(CloudTestSupport.<CloudLoginResult>reply(cb -> Privarex.getInstance().login(TOKEN, cb)));
    }
}
