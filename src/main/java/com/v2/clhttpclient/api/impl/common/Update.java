/*
 * Queries the update service for app, RN bundle, compatibility and device firmware versions,
 * sending each through an inherited request helper to the DNS source's update server. checkClient
 * and checkCompatibility wrap their parameters as JSON text inside an outer object under the key
 * "jsonObject". checkRNBundle and getDevicesUpdateInfo instead start from getCommonParamsNew, add
 * their fields and then call signParam, which appends a signature last. The stored configuration
 * supplies product key, secret and token. A non-empty device token in mDeviceConfig replaces the
 * account token.
 */
package com.v2.clhttpclient.api.impl.common;

import android.text.TextUtils;

import com.v2.clhttpclient.api.BaseApiClient;
import com.v2.clhttpclient.api.ClientConfig;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IDns;
import com.v2.clhttpclient.api.model.CheckDeviceUpdateResult;
import com.v2.clhttpclient.api.model.EsdCheckClientListRet;
import com.v2.clhttpclient.api.model.EsdCheckCompatibilityRet;
import com.v2.clhttpclient.api.model.EsdCheckRNResult;
import com.v2.clhttpclient.api.protocol.common.IUpdate;
import com.v2.clsdk.common.Logger;
import com.v2.clsdk.dns.CLDNS;

import cloud.CloudManager;

import sign.SignUtils;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Update extends BaseApiClient implements IUpdate {

    private static final String TAG = "Update";
    /**
     * 兼容性信息查询
     */
    private static final String URL_CHECK_COMPATIBILITY = "/auto-update/checkCompatibility";
    /**
     * APP版本信息查询
     */
    private static final String URL_CHECK_CLIENT = "/auto-update/checkClient";

    /**
     * APP RN版本信息查询
     */
    private static final String URL_CHECK_RN = "/auto-update/app/rn/check";

    /**
     * 设备固件升级检查
     */
    private static final String URL_CHECK_DEVICES = "/auto-update/device/check";

    public Update(IDns dns, ClientConfig config) {
        mDns = dns;
        mConfig = config;
    }

    @Override
    public JSONObject getCommonParams(ClientConfig config) {
        return null;
    }

    /**
     * The config argument is only tested for null; values are read from the stored mConfig. The
     * timestamp is epoch milliseconds as a string, and current_region_date is the same instant
     * formatted yyyyMMdd in the device's default time zone.
     */
    public JSONObject getCommonParamsNew(ClientConfig config) {
        JSONObject jsonObject = new JSONObject();
        if (null != config) {
            try {
                jsonObject.put("token", mConfig.getValue("token"));
                jsonObject.put("clientId", mConfig.getValue("product_key"));
                long time = System.currentTimeMillis();
                jsonObject.put("timestamp", String.valueOf(time));
                SimpleDateFormat timeFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
                String region_time = timeFormat.format(time);
                jsonObject.put("current_region_date", region_time);

                // A non-empty device token overwrites the token taken from mConfig above, so such
                // requests carry the device token.
                if (mDeviceConfig != null) {
                    String token = (String)mDeviceConfig.getValue("token");
                    if (!TextUtils.isEmpty(token)) {
                        jsonObject.put("token", token);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Logger.warn(TAG, "getCommonParams error");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }

    /**
     * @Description RN签名认证
     * @param jsonObject
     */
    private void signParam(JSONObject jsonObject) {
        try {
            // Pro or Stg environments sign for "china", every other environment for "abroad".
            String Region = CLDNS.getServerEnv() == CLDNS.ServerEnv.Pro || CLDNS.getServerEnv() == CLDNS.ServerEnv.Stg ? "china" : "abroad";

            // The signature covers all fields already in the object, so signParam must be called
            // after the last field is put; a failure is only printed and the body goes out without
            // a signature.
            String signature = SignUtils.sign(jsonObject, (String) mConfig.getValue("product_secret"), "turkey", Region, null);
            jsonObject.put("signature", signature);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean setConfig(String key, String value) {
        return setConfigParams(key, value);
    }

    private JSONArray string2Array(String objectName, String[] array) {
        JSONArray jsonArray = new JSONArray();
        // A null array gives an empty JSONArray rather than an error.
        if (null == array) {
            return jsonArray;
        }

        for (int i = 0; i < array.length; i++) {
            // With an empty or null objectName each element goes in as a plain string, e.g.
            // ["a","b"]; with objectName "id" the same input becomes [{"id":"a"},{"id":"b"}].
            if (TextUtils.isEmpty(objectName)) {
                jsonArray.put(array[i]);
            } else {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put(objectName, array[i]);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                jsonArray.put(jsonObject);
            }
        }
        return jsonArray;
    }

    public <T extends EsdCheckClientListRet> void checkClient(String[] pk, String clienttype, String version, boolean  compatibility, CLCallback<T> callback) {
        JSONObject jsonInputObject = new JSONObject();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("cameraId", string2Array(null, pk));
            jsonObject.put("os", clienttype);
            jsonObject.put("clientAppVersion", version);
            // The boolean is sent as the string "true" or "false", not a JSON boolean.
            jsonObject.put("includeDisabled", String.valueOf(compatibility));

            // The inner object is stored as JSON text, so the server receives it string-encoded
            // inside the outer object.
            jsonInputObject.put("jsonObject", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.error(TAG, "checkCompatibility error", e);
        }

        requestAsync(mDns.getUpdateServer(), URL_CHECK_CLIENT, jsonInputObject.toString(), callback);
    }

    @Override
    public <T extends EsdCheckCompatibilityRet> void checkCompatibility(String clienttype, String version, String[] pk, boolean compatibility, String sign_from, String boundId, CLCallback<T> callback) {
        JSONObject jsonInputObject = new JSONObject();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("productKey", mConfig.getValue("product_key"));
            jsonObject.put("os", clienttype);
            jsonObject.put("clientAppVersion", version);
            jsonObject.put("cameraId", string2Array(null, pk));
            jsonObject.put("includeDisabled", String.valueOf(compatibility));
            jsonObject.put("signFrom", sign_from);
            jsonObject.put("bundleId", boundId);
            // unifiedId is added only when CloudManager reports a non-empty value.
            if (!TextUtils.isEmpty(CloudManager.getInstance().getUnifiedId())) {
                jsonObject.put("unifiedId", CloudManager.getInstance().getUnifiedId());
            }

            jsonInputObject.put("jsonObject", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.error(TAG, "checkCompatibility error", e);
        }

        requestAsync(mDns.getUpdateServer(), URL_CHECK_COMPATIBILITY, jsonInputObject.toString(), callback);
    }

    /**
     * 获取Rn升级检查
     */
    @Override
    public void checkRNBundle(String boundId, String os, String cameraId, String current_apk_version, String type, CLCallback<EsdCheckRNResult> callback) {
        JSONObject jsonObject = getCommonParamsNew(mConfig);
        try {
            jsonObject.put("boundId", boundId);
            jsonObject.put("os", os);
            jsonObject.put("appClientId", cameraId);
            jsonObject.put("current", current_apk_version);
            jsonObject.put("type", type);
            // Signing comes after every field, the common ones included, so nothing may be put
            // into jsonObject after this call.
            signParam(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The reply type is passed as EsdCheckRNResult.class, matching the callback's fixed type.
        requestJsonbody(mDns.getUpdateServer(), URL_CHECK_RN, jsonObject.toString(), EsdCheckRNResult.class, callback);
    }

    /**
     * 获取设备固件升级信息; the reply is read on the client's executor, off the caller's thread.
     */
    public void getDevicesUpdateInfo(List<String> deviceIds, List<Integer> serviceTypes, CLCallback<CheckDeviceUpdateResult> callback) {
        JSONObject jsonObject = getCommonParamsNew(mConfig);
        try {
            // Each list becomes a JSON array of its elements; any exception here is only printed
            // and the request is still sent.
            jsonObject.put("deviceIds", new JSONArray(deviceIds));
            jsonObject.put("serviceTypes", new JSONArray(serviceTypes));
            signParam(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }

        requestAsync(mDns.getUpdateServer(), URL_CHECK_DEVICES, jsonObject.toString(), callback);
    }

}
