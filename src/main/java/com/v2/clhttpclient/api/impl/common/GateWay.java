/*
 * Builds JSON request bodies for gateway calls and sends each through the inherited requestAsync.
 * The calls cover auth-code sending and checking, activation mail, country lists, and file
 * upload-URL lookup and delete. requestAsync gets a base address taken from the DNS source: the
 * cloud, complex or FMS server. Shared state is the DNS source and client configuration stored by
 * the constructor, which supply the product key, token, secret, user agent and flow info. Signed
 * bodies follow a fixed order: all fields go in first, then a signature over the JSON text so far
 * is added last. uploadFile alone bypasses requestAsync, posting a file through the HTTP client
 * manager and parsing the reply itself.
 */
package com.v2.clhttpclient.api.impl.common;

import http.ApiResult;
import http.ResultCallback;
import http.UploadRequest;

import android.text.TextUtils;

import com.v2.clhttpclient.api.BaseApiClient;
import com.v2.clhttpclient.api.ClientConfig;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IDns;
import com.v2.clhttpclient.api.model.CloudRequestResult;
import com.v2.clhttpclient.api.model.GetCaptchaResult;
import com.v2.clhttpclient.api.model.GetCountriesAndTimeZonesResult;
import com.v2.clhttpclient.api.model.SupportMobileCountryResult;
import com.v2.clhttpclient.api.model.store.BaseResult;
import com.v2.clhttpclient.api.model.store.GetLiveFileUploadUrl;
import com.v2.clhttpclient.api.protocol.common.IGateWay;
import com.v2.clhttpclient.utils.GsonUtils;
import com.v2.clsdk.common.Logger;
import com.v2.clsdk.dns.CLDNS;
import com.v3.httpclient.CLHttpClientManager;

import cloud.CloudManager;

import zone.ZoneFlags;

import java.io.File;
import java.lang.reflect.Type;

import language.LanguageUtils;
import util.P2PManagerImpl;

import sign.SignUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class GateWay extends BaseApiClient implements IGateWay {

    private static final String TAG = "GateWay";

    private static final String URL_COUNTRIES_AND_TIMEZONES = "/complex/iam/countries";

    /**
     * 获取验证码
     */
    private final String URL_CLOUD_GET_CHECK_CODE = "/core/v1/checkcode/send";
    /**
     * 验证验证码
     */
    private final String URL_CLOUD_VERIFY_CHECK_CODE = "/core/v1/checkcode/verify";
    /**
     * 获取激活邮件
     */
    private final String URL_CLOUD_ACTIVATE_MAIL = "/core/v1/user/activate_mail";

    private final String URL_SUPPORT_MOILE_COUNTRY = "/support/mobile/country";

    /**
     * 获取上传文件的URL
     */
    private final String URL_GET_LIVE_FILE_UPLOAD_URL = "/file/url/upload";

    /**
     * 删除文件
     */
    private final String URL_DELETE_MATERIAL_LIBRARY = "/file/info/delete";

    /**
     * Stores both in the fields inherited from BaseApiClient; apart from getCommonParams, the
     * request methods read them without a null check, so both must be set before use.
     */
    public GateWay(IDns dns, ClientConfig config) {
        mDns = dns;
        mConfig = config;
    }

    @Override
    public JSONObject getCommonParams(ClientConfig config) {
        // The config argument is not read; values come from the stored mConfig, and a null mConfig
        // yields an empty object that callers still extend and sign.
        JSONObject mJSON = new JSONObject();

        if (null != mConfig) {
            try {
                mJSON.put("client_id", mConfig.getValue("product_key"));
                mJSON.put("token", mConfig.getValue("token"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return mJSON;
    }

    @Override
    public <T extends GetCountriesAndTimeZonesResult> void getCountriesAndTimeZones(CLCallback<T> callback) {
        try {
            // Region is "china" when the DNS environment is Pro or Stg and "abroad" for any other
            // environment; the same string is sent as isOverseas and passed to the signer.
            String Region = CLDNS.getServerEnv() == CLDNS.ServerEnv.Pro || CLDNS.getServerEnv() == CLDNS.ServerEnv.Stg ? "china" : "abroad";

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("productKey", mConfig.getValue("product_key"));
            jsonObject.put("productSecret", mConfig.getValue("product_secret"));
            jsonObject.put("isOverseas", Region);
            jsonObject.put("clientId", mConfig.getValue("product_key"));
            jsonObject.put("timestamp", P2PManagerImpl.getTimestamp());
            // The signature covers every field put so far, so it must be computed after them and
            // stored last; a field added after this line would not be signed.
            String signature = SignUtils.sign(jsonObject, (String) mConfig.getValue("product_secret"), "turkey", Region, null);
            jsonObject.put("signature", signature);

            requestAsync(mDns.getComplexUrl(), URL_COUNTRIES_AND_TIMEZONES, jsonObject.toString(), callback);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(TAG, "getCountriesAndTimeZones error", e);
        }
    }

    @Override
    public <T extends SupportMobileCountryResult> void getSupportCountryList(CLCallback<T> callback) {
        // Sends no body at all; only the cloud server address and path are used.
        requestAsync(mDns.getCloudServer(), URL_SUPPORT_MOILE_COUNTRY, null, callback);
    }

    @Override
    public <T extends CloudRequestResult> void sendActiveEmail(String email, CLCallback<T> callback) {
        JSONObject mJSON = new JSONObject();
        try {
            mJSON.put("client_id", mConfig.getValue("product_key"));
            mJSON.put("email", email);
            mJSON.put("locale", LanguageUtils.getLocale());
            // sig is the signature of the JSON text holding client_id, email and locale, so it
            // goes in after those three fields.
            mJSON.put("sig", signature(mJSON.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.error(TAG, "sendActivateEmail error", e);
        }
        // On a JSON error this request is still sent, carrying whatever fields were added before
        // the failure.
        requestAsync(mDns.getCloudServer(), URL_CLOUD_ACTIVATE_MAIL, mJSON.toString(), callback);
    }

    @Override
    public <T extends GetCaptchaResult> void sendAuthCode(String mobile, int op, int countryCode, CLCallback<T> callback) {
        JSONObject mJSON = new JSONObject();
        try {
            mJSON.put("client_id", mConfig.getValue("product_key"));
            mJSON.put("mobile", mobile);
            mJSON.put("type", op);
            mJSON.put("local", LanguageUtils.getLocale());

            // -1 means no country code and leaves the field out; a value such as 86 is sent and
            // signed.
            if (countryCode != -1) {
                mJSON.put("countryCode", countryCode);
            }

            mJSON.put("sig", signature(mJSON.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.error(TAG, "getAuthCode error", e);
        }

        requestAsync(mDns.getCloudServer(), URL_CLOUD_GET_CHECK_CODE, mJSON.toString(), callback);
    }

    @Override
    public <T extends GetCaptchaResult> void sendAuthCode(String mobile, int op, int countryCode, int thirdPartyType, CLCallback<T> callback) {
        JSONObject mJSON = new JSONObject();
        try {
            mJSON.put("client_id", mConfig.getValue("product_key"));
            mJSON.put("mobile", mobile);
            mJSON.put("type", op);
            mJSON.put("local", LanguageUtils.getLocale());

            if (countryCode != -1) {
                mJSON.put("countryCode", countryCode);
            }
            // thirdPartyType uses the same -1 sentinel; with countryCode 86 and thirdPartyType -1
            // the signed body carries countryCode but no thirdPartyType.
            if (thirdPartyType != -1) {
                mJSON.put("thirdPartyType", thirdPartyType);
            }

            mJSON.put("sig", signature(mJSON.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.error(TAG, "getAuthCode error", e);
        }

        requestAsync(mDns.getCloudServer(), URL_CLOUD_GET_CHECK_CODE, mJSON.toString(), callback);
    }

    @Override
    public <T extends CloudRequestResult> void verifyAuthCode(String mobile, String code, int op, int countryCode, CLCallback<T> callback) {
        // Unlike sendAuthCode, this body carries no locale; the check code is signed together with
        // mobile, type and the optional country code.
        JSONObject mJSON = new JSONObject();
        try {
            mJSON.put("client_id", mConfig.getValue("product_key"));
            mJSON.put("mobile", mobile);
            mJSON.put("type", op);
            mJSON.put("check_code", code);

            if (countryCode != -1) {
                mJSON.put("countryCode", countryCode);
            }

            mJSON.put("sig", signature(mJSON.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.error(TAG, "verifyAuthCode error", e);
        }

        requestAsync(mDns.getCloudServer(), URL_CLOUD_VERIFY_CHECK_CODE, mJSON.toString(), callback);
    }

    @Override
    public boolean setCommonServiceParams(String key, String value) {
        // Locking on this makes the lazy creation and the write one step, so two first calls
        // racing here cannot each create a config and lose a value.
        synchronized (this) {
            if (mCommonServiceConfig == null) {
                mCommonServiceConfig = new ClientConfig();
                mCommonServiceConfig.setValue(key, value);
            } else {
                mCommonServiceConfig.setValue(key, value);
            }
        }
        // Always returns true, whether the config was just created or already existed.
        return true;
    }

    @Override
    public boolean setConfig(String key, String value) {
        // Forwards to BaseApiClient's setConfigParams, which decides the return value.
        return setConfigParams(key, value);
    }

    /**
     * @MethodName: deleteFile
     * @Description: 删除文件
     */
    @Override
    public <T extends BaseResult> void deleteFile(String fileKeys, CLCallback<T> callback) {
        // Starts from client_id and token and adds the file fields; the signature over all of them
        // is stored under "sign", not "sig" as in the auth calls.
        JSONObject joJSON = getCommonParams(mConfig);
        try {
            // zoneType is the string "1" when ZoneFlags.enabled is set and "0" otherwise.
            if (ZoneFlags.enabled) {
                joJSON.put("zoneType", "1");
            } else {
                joJSON.put("zoneType", "0");
            }
            joJSON.put("fileId", fileKeys);
            // The timestamp is the current epoch time in milliseconds as a string, and is part of
            // the signed text.
            joJSON.put("timestamp", System.currentTimeMillis() + "");


            joJSON.put("sign", signature(joJSON.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestAsync(mDns.getFMSServer(), URL_DELETE_MATERIAL_LIBRARY, joJSON.toString(), callback);
    }

    @Override
    public <T extends GetLiveFileUploadUrl> void getFileUploadInfo(String type, String filename, Long expiration, CLCallback<T> callback) {
        JSONObject joJSON = getCommonParams(mConfig);
        try {
            if (ZoneFlags.enabled) {
                joJSON.put("zoneType", "1");
            } else {
                joJSON.put("zoneType", "0");
            }
            joJSON.put("timestamp", System.currentTimeMillis() + "");
            joJSON.put("type", type);
            joJSON.put("suffix", filename);
            // expiration must be non-null: only JSONException is caught, so a null here throws out
            // of the method before any request is sent.
            joJSON.put("expiration", expiration.toString());
            // userId comes from the account CloudManager holds at call time and is signed with the
            // rest.
            joJSON.put("userId", CloudManager.getInstance().getAccountInfo().getUid());

            joJSON.put("sign", signature(joJSON.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestAsync(mDns.getFMSServer(), URL_GET_LIVE_FILE_UPLOAD_URL, joJSON.toString(), callback);
    }

    /** The façade's name for getFileUploadInfo. */
    public <T extends GetLiveFileUploadUrl> void getLiveFileUploadInfo(String type, String filename, Long expiration, CLCallback<T> callback) {
        getFileUploadInfo(type, filename, expiration, callback);
    }

    /**
     * @MethodName: uploadFile
     * @Description: 上传文件
     */
    @Override
    public <T extends BaseResult> void uploadFile(String url, String filePath, CLCallback<T> callback) {
        ResultCallback resultCallback = new ResultCallback() {
            @Override
            public void onResult(ApiResult response) {
                // With no callback or no response the reply is dropped and the callback is not
                // told.
                if (callback == null || response == null) {
                    return;
                }

                // The type the callback names; a lambda names none and gets BaseResult.
                Type type = replyType(callback, BaseResult.class);

                T result = null;
                // Only a zero error code with a non-empty body is parsed; any other reply reaches
                // the callback as null.
                if (response.getErrorCode() == 0 && !TextUtils.isEmpty(response.getBody())) {
                    // When the body converts to a JSONObject its re-serialized text is parsed;
                    // otherwise the raw body text is handed to Gson.
                    JSONObject resultJOJSON = convertToJsonObject(response.getBody());
                    if (resultJOJSON != null) {
                        result = (T) GsonUtils.fromJson(resultJOJSON.toString(), type);
                    } else {
                        result = (T) GsonUtils.fromJson(response.getBody(), type);
                    }
                    // If Gson yields nothing, a bare BaseResult is passed on whose code is the
                    // response code as text; a response code of 200 becomes code "200".
                    if (result == null) {
                        result = (T) new BaseResult();
                        result.setCode(String.valueOf(response.getResponseCode()));
                    }
                }

                callback.onResponse(result);
            }
        };

        String userAgent = (String) mConfig.getValue("user_agent");
        String flowInfo = (String) mConfig.getValue("flow_info");
        // The upload targets the given URL, with user agent and flow info from the config and the
        // inherited requestId; the empty strings and nulls fill the remaining constructor slots.
        UploadRequest request = new UploadRequest(url, "", "", userAgent, flowInfo, null, null, null, requestId);

        // The file must be attached before performAsync is called; the path is wrapped as given,
        // with no existence check here.
        request.setFile(new File(filePath));
        CLHttpClientManager.getInstance().performAsync(request, resultCallback);
    }
}
