/*
 * Sends product and app information queries: product key details, bundle-ID version info, the
 * registration switch and a synchronous server UTC time lookup. Each method builds a JSON body
 * from the stored configuration and its arguments. It then sends the body through an inherited
 * BaseApiClient helper to a server chosen by the DNS source. getUTCTimeSync returns its ApiResult
 * directly; the other queries report through the callback.
 */
package com.v2.clhttpclient.api.impl.common;

import com.v2.clhttpclient.api.BaseApiClient;
import com.v2.clhttpclient.api.ClientConfig;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IDns;
import com.v2.clhttpclient.api.model.GetBundleIdInfoResult;
import com.v2.clhttpclient.api.model.GetProductKeyInfoResult;
import com.v2.clhttpclient.api.model.GetRegisterSwitchInfo;
import com.v2.clhttpclient.api.protocol.common.IInfo;
import com.v2.clsdk.common.Logger;

import http.ApiResult;

import org.json.JSONException;
import org.json.JSONObject;

public class Info extends BaseApiClient implements IInfo {

    private static final String TAG = "Info";

    private static final String URL_GET_PRODUCTKEY_INFO = "/lecam/service/support/getProductkeyInfo";
    private static final String URL_GET_UTC_TIME = "/lecam/service/support/getUtcTime";
    //获取注册开关接口
    private static final String URL_GET_REGISTER_SWITCH = "/oauth/productKey/getRegisterSwitch";
    private static final String URL_GET_BUNDLE_ID_INFO = "/productKey/getBundleIdInfo";

    public Info(IDns dns, ClientConfig config) {
        mDns = dns;
        mConfig = config;
    }

    /**
     * 获取productkey 信息
     */
    @Override
    public <T extends GetProductKeyInfoResult> void getProductKeyInfoT(CLCallback<T> callback) {
        JSONObject mJSON = new JSONObject();
        try {
            mJSON.put("productkey", mConfig.getValue("product_key"));
            mJSON.put("secret", mConfig.getValue("product_secret"));
            // Only the product key is logged; the secret stays in the body, which goes through
            // performWithEncryptText rather than requestAsync.
            Logger.info(TAG, "getProductKeyInfo: productkey is: " + mJSON.optString("productkey"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        performWithEncryptText(mDns.getPurchaseServer(), URL_GET_PRODUCTKEY_INFO, mJSON.toString(), callback);
    }

    /**
     * 获取服务器UTC时间
     */
    @Override
    public ApiResult getUTCTimeSync(String deviceId) {
        JSONObject mJSON = new JSONObject();
        try {
            mJSON.put("deviceid", deviceId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Synchronous: the caller receives the ApiResult from request directly instead of through
        // a callback.
        return request(mDns.getPurchaseServer(), URL_GET_UTC_TIME, mJSON.toString());
    }

    @Override
    public boolean setConfig(String key, String value) {
        return setConfigParams(key, value);
    }

    @Override
    public JSONObject getCommonParams(ClientConfig config) {
        // Returns null for every config; no method in this class calls it.
        return null;
    }

    /**
     * 查询BundleId的版本信息
     */
    @Override
    public <T extends GetBundleIdInfoResult> void getBundleIdInfo(String bundleId, CLCallback<T> callback) {
        JSONObject mJSON = new JSONObject();
        try {
            mJSON.put("client_id", mConfig.getValue("product_key"));
            mJSON.put("bundle_id", bundleId);
            // sig uses signatureWithMD5V1 over client_id and bundle_id, not the signature helper
            // of the gateway calls, and must stay after those two fields.
            mJSON.put("sig", signatureWithMD5V1(mJSON.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestAsync(mDns.getCloudServer(), URL_GET_BUNDLE_ID_INFO, mJSON.toString(), callback);
    }

    @Override
    public <T extends GetRegisterSwitchInfo> void getRegisterSwitch(String bundleId, String appVersion, String appStore, CLCallback<T> callback) {
        JSONObject mJSON = new JSONObject();
        try {
            mJSON.put("productKey", mConfig.getValue("product_key"));
            mJSON.put("bundleId", bundleId);
            mJSON.put("appVersion", appVersion);
            // osType is fixed to "0" for every request from this method.
            mJSON.put("osType", "0");
            // appStore must be non-null: an empty string leaves the field out, while null throws
            // outside the JSONException catch.
            if (!appStore.isEmpty()) {
                mJSON.put("appStore", appStore);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body is sent unsigned to the CAS server address.
        requestAsync(mDns.getCasServer(), URL_GET_REGISTER_SWITCH, mJSON.toString(), callback);
    }

}
