/*
 * Builds the two requests the ads server answers. Each body holds the product key as client_id and
 * the account token, both read from the shared config at call time, plus the call's own fields.
 * The body goes through requestAsync to the host that mDns.getAdsServer() gives. The reply reaches
 * the callback on the executor's thread, parsed into the type the callback itself names
 * (replyType), not the bound on T. A failed or unparsable reply arrives as null.
 */
package com.v2.clhttpclient.api.impl.ads;

import com.v2.clhttpclient.api.BaseApiClient;
import com.v2.clhttpclient.api.ClientConfig;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IDns;
import com.v2.clhttpclient.api.model.AdsCodeConfResult;
import com.v2.clhttpclient.api.model.GetBootStrapAdvertResult;
import com.v2.clsdk.common.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/** Ads client: the app's own ad list of a page and the third-party ad set-up, from the ads server. */
public class Ads extends BaseApiClient {
    private static final String TAG = "Ads";
    private static final String URL_ALL_ADS = "/ads/v1/advert/all";
    private static final String URL_ADS_CODE_CONF = "/ads/v1/code/conf";

    public Ads(IDns dns, ClientConfig config) {
        this.mDns = dns;
        this.mConfig = config;
    }

    /**
     * mConfig must already be set. A token put into the shared config later is picked up by the
     * next request, because nothing is cached here.
     */
    private JSONObject commonParams() throws JSONException {
        JSONObject params = new JSONObject();
        params.put("client_id", mConfig.get("product_key"));
        params.put("token", mConfig.get("token"));
        return params;
    }

    /** The ads of one page type for an account (e.g. the start page), with the app's ad parameters. */
    public <T extends GetBootStrapAdvertResult> void getAllAds(int pageType, String account, String bundleId, JSONObject adParams, CLCallback<T> callback) {
        try {
            JSONObject body = commonParams();
            body.put("page_type", pageType);
            body.put("account", account);
            body.put("bundle_id", bundleId);
            body.put("params", adParams);
            requestAsync(mDns.getAdsServer(), URL_ALL_ADS, body.toString(), callback);
        } catch (JSONException e) {
            // A body that cannot be built is only logged, so the callback is never called for this
            // request.
            Logger.error(TAG, "getAllAds error", e);
        }
    }

    public <T extends AdsCodeConfResult> void getAdsCodeConf(String bundleId, String appVersion, String osVersion, CLCallback<T> callback) {
        try {
            JSONObject body = commonParams();
            body.put("bundle_id", bundleId);
            body.put("app_version", appVersion);
            body.put("os_version", osVersion);
            requestAsync(mDns.getAdsServer(), URL_ADS_CODE_CONF, body.toString(), callback);
        } catch (JSONException e) {
            Logger.error(TAG, "getAdsCodeConf error", e);
        }
    }
}
