/*
 * Builds JSON request bodies for account operations and sends them asynchronously to hosts chosen
 * through the IDns passed to the constructor: login by password, token, phone-number auth or third
 * party, registration, check codes, third-party binding, login records and user-info sync. Most
 * bodies carry product_key from the shared ClientConfig and end with a "sig" computed by
 * signature() over the body built so far. Gateway calls start from getCommonParamsNew and are
 * signed by signParam instead. Successful login and register responses first pass through
 * processLoginResult or processRegisterResult, which store token and unified_id, log out the
 * CloudManager singleton and refill its AccountInfo, and only then is the caller's callback
 * invoked.
 */
package com.v2.clhttpclient.api.impl.account;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cloud.CloudManager;
import com.v2.clhttpclient.api.BaseApiClient;
import com.v2.clhttpclient.api.ClientConfig;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IDns;
import com.v2.clhttpclient.api.model.AccountInfo;
import com.v2.clhttpclient.api.model.BaseServiceResponse;
import com.v2.clhttpclient.api.model.CloudDeleteUserResult;
import com.v2.clhttpclient.api.model.CloudLoginResult;
import com.v2.clhttpclient.api.model.CloudRegisterResult;
import com.v2.clhttpclient.api.model.CloudRequestResult;
import com.v2.clhttpclient.api.model.CloudThirdPartyUserInfoResult;
import com.v2.clhttpclient.api.model.CloudThirdPartyUserInfoResultV2;
import com.v2.clhttpclient.api.model.CloudWxOfficialAccountStatusResult;
import com.v2.clhttpclient.api.model.LoginRecordInfo;
import com.v2.clhttpclient.api.protocol.account.ISession;
import com.v2.clhttpclient.utils.GsonUtils;
import com.v2.clsdk.common.Logger;
import com.v2.clsdk.dns.CLDNS;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import language.LanguageUtils;

import org.json.JSONException;
import org.json.JSONObject;

import sign.SignUtils;

/**
 * Keeps no fields of its own beyond the path constants: it reads mDns, mConfig and mDeviceConfig
 * and writes mAccountConfig, all of which are declared outside this class.
 */
public class Session extends BaseApiClient implements ISession {
    private static final String TAG = "Session";
    /**
     * Paths are appended to a host returned by mDns. The password-login path is shared by both
     * login overloads with credentials, loginWithPhoneNumberAuth and loginWithThirdParty, which
     * differ only in the body fields they send.
     */
    private final String URL_CLOUD_LOGIN_WITH_PASSWORD = "/core/v1/auth/login";
    private final String URL_CLOUD_LOGIN_WITH_TOKEN = "/oauth/accessToken";
    private final String URL_CLOUD_REGISTER = "/core/v1/auth/register";
    private final String URL_DELETE_USER_BY_UNIFIEDID = "/oauth/deleteUserByUnifiedId";
    private final String URL_LOGIN_RECORD_DELETE = "/quicksilver/casInfo/deleteUserLoginRecord";
    private final String URL_LOGIN_RECORD_GET = "/quicksilver/casInfo/getUserLoginRecord";
    private final String URL_CHECK_CODE_EMAIL_SEND = "/oauth/checkcode/emailSend";
    private final String URL_CHECK_CODE_MOBILE_SEND = "/core/v1/checkcode/send";
    private final String URL_BIND_WECHAT = "/oauth/thirdParty/wechat/bind";
    private final String URL_UNBIND_WECHAT = "/oauth/thirdParty/wechat/unbind";
    private final String URL_BIND_FACEBOOK = "/oauth/thirdParty/facebook/bind";
    private final String URL_UNBIND_FACEBOOK = "/oauth/thirdParty/facebook/unbind";
    private final String URL_THIRD_PARTY_USERINFO = "/oauth/thirdParty/userInfo";
    private final String URL_THIRD_PARTY_USERINFO_V2 = "/oauth/getUserBindings";
    private final String URL_NAMOR_WECHAT_USER = "/namorwechat/message/query/user";
    private final String URL_SET_PASSWORD_FIRST_TIME = "/oauth/setPasswordFirstTime";
    private final String URL_SYNC_USER_INFO = "/oauth/syncUserInfo";

    /**
     * Every request builder calls a getter on mDns and reads mConfig, so both must be set before
     * any request is made.
     */
    public Session(@NonNull IDns dns, ClientConfig config) {
        this.mDns = dns;
        this.mConfig = config;
    }

    /**
     * Gives the anonymous response callbacks, which pass Session.this, a way to reach the private
     * processLoginResult with the credentials the request was made with.
     */
    static void forwardLoginResult(Session icl, CloudLoginResult loginResult, String account, String password, String token) {
        icl.processLoginResult(loginResult, account, password, token);
    }

    /**
     * Same role as forwardLoginResult, for register responses; the response's email becomes the
     * stored account.
     */
    static void forwardRegisterResult(Session icl, CloudRegisterResult registerResult, String password) {
        icl.processRegisterResult(registerResult, password);
    }

    /**
     * Builds the response adapter used by loginWithPhoneNumberAuth and loginWithThirdParty; the
     * login overloads repeat the same steps inline. The reply is read twice from one JSON string:
     * once as CloudLoginResult to update the session, and once as the callback's own result type
     * for the caller. The session is therefore always updated before the caller hears about the
     * reply.
     */
    private <T extends CloudLoginResult> CLCallback<Object> createInnerCallback(final String email, final String password, final String token, final CLCallback<T> callback) {
        return new CLCallback<Object>() {
            @Override
            public void onResponse(Object result) {
                // A null reply skips all session bookkeeping, and the caller receives null.
                if (result == null) {
                    if (callback != null) {
                        callback.onResponse(null);
                    }
                    return;
                }

                // The reply arrives as a plain Object. Serialising it back to JSON lets the same
                // payload be decoded into CloudLoginResult here and into a subclass for the caller
                // below.
                String json = GsonUtils.toJson(result);
                CloudLoginResult loginResult = GsonUtils.fromJson(json, CloudLoginResult.class);
                // An empty account or token makes processLoginResult take the mobile number or the
                // token from the response itself.
                forwardLoginResult(Session.this, loginResult, email, password, token);

                // Without a callback the session has already been updated, so returning here still
                // completes the login.
                if (callback == null) {
                    return;
                }
                // Parse again into the concrete result type the caller's callback declares
                // The type the callback names; a lambda names none and gets CloudLoginResult.
                Type t = replyType(callback, CloudLoginResult.class);
                CloudLoginResult retResult = (CloudLoginResult) GsonUtils.fromJson(json, (Class) t);
                callback.onResponse((T) retResult);
            }
        };
    }

    /**
     * Adds third-party fields only when both the type and the code are non-empty. The type string
     * picks the key that carries the code. For example, type "0" with code "abc" adds
     * thirdPartyType "0" and thirdPartyAccessCode "abc". Type "1" puts the code under thirdPartyID
     * instead. Any other type string adds nothing.
     */
    private void fillThirdPartyCode(JSONObject param, String thirdPartyType, String thirdPartyCode) throws JSONException {
        if (TextUtils.isEmpty(thirdPartyType) || TextUtils.isEmpty(thirdPartyCode)) {
            return;
        }
        switch (thirdPartyType) {
            case "0":
                param.put("thirdPartyType", thirdPartyType);
                param.put("thirdPartyAccessCode", thirdPartyCode);
                break;
            case "1":
                param.put("thirdPartyType", thirdPartyType);
                param.put("thirdPartyID", thirdPartyCode);
                break;
        }
    }

    /**
     * A null result or a non-zero code only produces a log line and leaves the session untouched.
     * On code 0, a non-empty token argument wins over the response's token, and a non-empty
     * account argument wins over the response's mobile. For example, token login passes account ""
     * and token t, so t becomes the session token and the response's mobile becomes the account.
     */
    private void processLoginResult(CloudLoginResult loginResult, String account, String password, String token) {
        if (loginResult == null) {
            return;
        }
        Logger.debug(TAG, String.format("loginT account=[%s], result code=[%s], error=[%s]", account, loginResult.getCode(), loginResult.getError()));
        if (loginResult.getCode() == 0) {
            String tempSid;
            if (!TextUtils.isEmpty(token)) {
                tempSid = token;
            } else {
                tempSid = loginResult.getToken();
            }
            String tempAccount;
            if (!TextUtils.isEmpty(account)) {
                tempAccount = account;
            } else {
                tempAccount = loginResult.getMobile();
            }
            // The token and unified id are written to config before the CloudManager logout and
            // AccountInfo refill, so they are already in place by the time parse runs.
            setConfig("token", tempSid);
            setConfig("unified_id", loginResult.getUnifiedId());

            CloudManager.getInstance().logout();
            AccountInfo accountInfo = CloudManager.getInstance().getAccountInfo();
            // parse receives the chosen account and the caller's password; the token it sets can
            // be overridden just below.
            accountInfo.parse(loginResult, tempAccount, password);
            Logger.info(TAG, "processLoginResult:" + accountInfo.toString());

            // Runs after parse so that an explicit token passed by the caller overrides whatever
            // token parse took from the response.
            if (!TextUtils.isEmpty(token)) {
                accountInfo.setToken(token);
            }
        }
    }

    /**
     * Mirrors processLoginResult for registration. There are no account or token arguments to
     * prefer: the response's email, token and unified id are used as they come, and the caller's
     * password is kept in AccountInfo.
     */
    private void processRegisterResult(CloudRegisterResult registerResult, String password) {
        if (registerResult == null) {
            return;
        }
        Logger.debug(TAG, String.format("Register account=[%s], result code=[%s], error=[%s]", registerResult.getEmail(), registerResult.getCode(), registerResult.getError()));
        if (registerResult.getCode() == 0) {
            setConfig("token", registerResult.getToken());
            setConfig("unified_id", registerResult.getUnifiedId());

            CloudManager.getInstance().logout();
            AccountInfo accountInfo = CloudManager.getInstance().getAccountInfo();
            accountInfo.parse(registerResult, registerResult.getEmail(), password);
            Logger.info(TAG, "processLoginResult:" + accountInfo.toString());
        }
    }

    /**
     * Signs the whole body with the product_secret from mConfig and stores the result under
     * "signature", not "sig". It must run after every other field is put, because fields added
     * later would not be covered. Any exception is printed and swallowed, so the body is then sent
     * without a signature.
     */
    private void signParam(JSONObject param) {
        try {
            String region = "china";
            CLDNS.ServerEnv env = CLDNS.getServerEnv();
            // Only the Pro and Stg environments give "china". Any other value, including null,
            // gives "abroad", and this region string is passed to SignUtils.sign.
            if (env != CLDNS.ServerEnv.Pro && env != CLDNS.ServerEnv.Stg) {
                region = "abroad";
            }
            String sign = SignUtils.sign(param, (String) mConfig.get("product_secret"), "turkey", region, null);
            param.put("signature", sign);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public <T extends CloudRequestResult> void bindFacebook(String bundleId, String userId, String fbId, CLCallback<T> callback) {
        // The signature covers client_id, uid, bundleId and fbId in that order, since sig is
        // computed from the body string before sig itself is added. If a put fails, the partial
        // body is still sent.
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("client_id", mConfig.get("product_key"));
            jsonBody.put("uid", userId);
            jsonBody.put("bundleId", bundleId);
            jsonBody.put("fbId", fbId);
            jsonBody.put("sig", signature(jsonBody.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.error(TAG, "bindFacebook error", e);
        }

        requestAsync(mDns.getCasServer(), URL_BIND_FACEBOOK, jsonBody.toString(), callback);
    }

    @Override
    public <T extends CloudRequestResult> void bindWeChat(String bundleId, String userId, String wechatAccessCode, CLCallback<T> callback) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("client_id", mConfig.get("product_key"));
            jsonBody.put("uid", userId);
            jsonBody.put("bundleId", bundleId);
            jsonBody.put("wechatAccessCode", wechatAccessCode);
            jsonBody.put("sig", signature(jsonBody.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.error(TAG, "bindWeChat error", e);
        }

        requestAsync(mDns.getCasServer(), URL_BIND_WECHAT, jsonBody.toString(), callback);
    }

    @Override
    public <T extends BaseServiceResponse> void deleteLoginRecord(Long loginTime,
                                                                  CLCallback<T> callback) {
        // Starts from getCommonParamsNew, which already holds token, clientId, timestamp and
        // current_region_date. Putting clientId again replaces it with the same config value.
        JSONObject jsonBody = getCommonParamsNew(mConfig);
        try {
            jsonBody.put("clientId", mConfig.get("product_key"));
            jsonBody.put("uid", CloudManager.getInstance().getUid());
            // loginTime must not be null. Its toString would throw a NullPointerException, which
            // the JSONException handler does not catch. The server receives the time as a string.
            jsonBody.put("loginTimeStamp", loginTime.toString());
            // Signing comes last so the signature covers the uid and loginTimeStamp just added.
            signParam(jsonBody);
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.error(TAG, "deleteLoginRecord Param error", e);
        }
        requestAsync(mDns.getGatewayUrl(), URL_LOGIN_RECORD_DELETE, jsonBody.toString(), callback);
    }

    @Override
    public <T extends CloudDeleteUserResult> void deleteUserByUnifiedId(String token,
                                                                        String unifiedId, CLCallback<T> callback) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("client_id", mConfig.get("product_key"));
            jsonBody.put("token", token);
            jsonBody.put("unified_id", unifiedId);
            jsonBody.put("sig", signature(jsonBody.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.error(TAG, "loginWithToken error", e);
        }

        requestAsync(mDns.getCloudServer(), URL_DELETE_USER_BY_UNIFIEDID, jsonBody.toString(), callback);
    }

    @Override
    public <T extends BaseServiceResponse> void getCheckCodeEmail(String address, int type, String extend, CLCallback<T> callback) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("client_id", mConfig.get("product_key"));
            jsonBody.put("email", address);
            jsonBody.put("type", type);
            if (!TextUtils.isEmpty(extend)) {
                jsonBody.put("extend", extend);
            }
            jsonBody.put("local", LanguageUtils.getLocale());
            jsonBody.put("sig", signature(jsonBody.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.error(TAG, "loginWithPassword Param error", e);
        }

        requestAsync(mDns.getGatewayUrl(), URL_CHECK_CODE_EMAIL_SEND, jsonBody.toString(), callback);
    }

    @Override
    public <T extends BaseServiceResponse> void getCheckCodeMobile(String mobile, int countryCode, String url,
                                                                   String content, int codeType, CLCallback<T> callback) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("client_id", mConfig.get("product_key"));
            jsonBody.put("mobile", mobile);
            jsonBody.put("type", countryCode);
            if (!TextUtils.isEmpty(content)) {
                jsonBody.put("extend", content);
            }
            jsonBody.put("local", LanguageUtils.getLocale());
            jsonBody.put("sig", signature(jsonBody.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.error(TAG, "loginWithPassword Param error", e);
        }

        requestAsync(mDns.getGatewayUrl(), URL_CHECK_CODE_MOBILE_SEND, jsonBody.toString(), callback);
    }

    /**
     * Base body for phone-number auth, third-party login and first-time password. device_id and
     * device_name both take the device_uuid value. Any Throwable is logged, and the fields filled
     * so far are still returned.
     */
    public JSONObject getCommonParams(ClientConfig cc) {
        JSONObject params = new JSONObject();
        try {
            params.put("client_id", cc.get("product_key"));
            params.put("device_id", cc.get("device_uuid"));
            params.put("device_name", cc.get("device_uuid"));
            params.put("loc", LanguageUtils.getLocale());
        } catch (Throwable t) {
            Logger.error(TAG, "getCommonParams error", t);
        }
        return params;
    }

    /**
     * cc is only tested for null, which returns an empty object; the values are read from mConfig.
     * The timestamp is the current time in milliseconds, sent as a string.
     */
    public JSONObject getCommonParamsNew(ClientConfig cc) {
        JSONObject params = new JSONObject();
        if (cc == null) {
            return params;
        }
        try {
            params.put("token", mConfig.get("token"));
            params.put("clientId", mConfig.get("product_key"));
            long tx = System.currentTimeMillis();
            params.put("timestamp", String.valueOf(tx));

            // DateFormat.format accepts the long millis as a Number. The date uses the device's
            // default time zone, so near midnight it can differ from the server's date.
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
            String curRegionDate = format.format(tx);
            params.put("current_region_date", curRegionDate);
            // A device token, when present, replaces the account token
            if (mDeviceConfig != null) {
                String device_sid = (String) mDeviceConfig.get("token");
                if (!TextUtils.isEmpty(device_sid)) {
                    params.put("token", device_sid);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.info(TAG, "getCommonParams error");
        }  catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    @Override
    public void getLoginRecord(CLCallback<BaseServiceResponse<List<LoginRecordInfo>>> callback) {
        // Same body as deleteLoginRecord without loginTimeStamp. The uid comes from CloudManager,
        // so a login must have filled it first.
        JSONObject jsonBody = getCommonParamsNew(mConfig);
        try {
            jsonBody.put("clientId", mConfig.get("product_key"));
            jsonBody.put("uid", CloudManager.getInstance().getUid());
            signParam(jsonBody);
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.error(TAG, "getLoginRecord Param error", e);
        }
        requestAsync(mDns.getGatewayUrl(), URL_LOGIN_RECORD_GET, jsonBody.toString(), callback);
    }

    @Override
    public <T extends CloudLoginResult> void login(String emailOrMobile, String password, int loginType, int checkCodeType,
                                                   String checkCode, CLCallback<T> callback) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("client_id", mConfig.get("product_key"));
            jsonBody.put("device_id", mConfig.get("device_uuid"));
            jsonBody.put("device_name", mConfig.get("device_uuid"));
            jsonBody.put("email", emailOrMobile);
            jsonBody.put("password", password);
            if (loginType >= 0) {
                jsonBody.put("login_type", loginType);
            }
            if (-1 != checkCodeType) {
                jsonBody.put("countryCode", checkCodeType);
            }
            jsonBody.put("sig", signature(jsonBody.toString()));
            if (!TextUtils.isEmpty(checkCode)) {
                jsonBody.put("check_code", checkCode);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.error(TAG, "loginWithPassword Param error", e);
        }
        // Uses the same steps as createInnerCallback, written inline with the caller's account and
        // password and an empty token.
        requestAsync(mDns.getCloudServer(), URL_CLOUD_LOGIN_WITH_PASSWORD, jsonBody.toString(), new CLCallback<Object>() {
            @Override
            public void onResponse(Object result) {
                if (result == null) {
                    if (callback != null) {
                        callback.onResponse(null);
                    }
                    return;
                }

                String json = GsonUtils.toJson(result);
                CloudLoginResult loginResult = GsonUtils.fromJson(json, CloudLoginResult.class);
                // An empty token makes the response's token the session token. emailOrMobile is
                // kept as the account unless it is empty.
                forwardLoginResult(Session.this, loginResult, emailOrMobile, password, "");

                if (callback == null) {
                    return;
                }
                Type t = replyType(callback, CloudLoginResult.class);
                CloudLoginResult retResult = (CloudLoginResult) GsonUtils.fromJson(json, (Class) t);
                callback.onResponse((T) retResult);
            }
        });
    }

    @Override
    public <T extends CloudLoginResult> void loginWithPhoneNumberAuth(int loginType, String fastLoginToken, @Nullable String countryCode, CLCallback<T> callback) {
        JSONObject jsonBody = getCommonParams(mConfig);
        try {
            if (loginType >= 0) {
                jsonBody.put("login_type", loginType);
            }
            if (!TextUtils.isEmpty(countryCode)) {
                jsonBody.put("countryCode", countryCode);
            }
            if (!TextUtils.isEmpty(fastLoginToken)) {
                jsonBody.put("password", fastLoginToken);
            }
            jsonBody.put("sig", signature(jsonBody.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.error(TAG, "loginWithWeChat error", e);
        }
        // All three strings are empty, so the stored account and token come entirely from the
        // response, and AccountInfo receives an empty password.
        requestAsync(mDns.getCloudServer(), URL_CLOUD_LOGIN_WITH_PASSWORD, jsonBody.toString(), createInnerCallback("", "","", callback));
    }

    @Override
    public <T extends CloudLoginResult> void loginWithThirdParty(int thirdPartyType, String thirdPartyCode, CLCallback<T> callback) {
        loginWithThirdParty(thirdPartyType, thirdPartyCode, -1, null, null, null, null, callback);
    }

    @Override
    public CloudWxOfficialAccountStatusResult namorWechatUserInfo(String userId, CLCallback<CloudWxOfficialAccountStatusResult> callback) {
        JSONObject jsonBody = getCommonParamsNew(mConfig);
        try {
            jsonBody.put("productKey", mConfig.get("product_key"));
            jsonBody.put("uid", userId);
            signParam(jsonBody);
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.error(TAG, "namorWechatUserInfo error", e);
        }
        return requestJsonbody(mDns.getNamorWechatServer(),
                URL_NAMOR_WECHAT_USER, jsonBody.toString(), CloudWxOfficialAccountStatusResult.class, callback);
    }

    @Override
    public <T extends CloudRegisterResult> void register(String account, String token, String code, int sex, int countryCode, CLCallback<T> callback) {
        register(account, token, code, sex, countryCode, null, null, callback);
    }

    @Override
    public boolean setAccountParams(String key, String value) {
        synchronized (this) {
            if (mAccountConfig == null) {
                mAccountConfig = new ClientConfig();
                mAccountConfig.put(key, value);
            } else {
                mAccountConfig.put(key, value);
            }
        }
        return true;
    }

    @Override
    public boolean setConfig(String key, String value) {
        return setConfigParams(key, value);
    }

    @Override
    public <T extends CloudRequestResult> void setPasswordFirstTime(String uid, String token, String password, CLCallback<T> callback) {
        JSONObject jsonBody = getCommonParams(mConfig);
        try {
            jsonBody.put("unified_id", uid);
            jsonBody.put("token", token);
            jsonBody.put("password", password);
            jsonBody.put("sig", signature(jsonBody.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.error(TAG, "loginWithWeChat error", e);
        }
        requestAsync(mDns.getCloudServer(), URL_SET_PASSWORD_FIRST_TIME, jsonBody.toString(), callback);
    }

    @Override
    public <T extends CloudRequestResult> void syncUserInfo(String locale, String timeZone, CLCallback<T> callback) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("client_id", mConfig.get("product_key"));
            jsonBody.put("unified_id", mConfig.get("unified_id"));
            jsonBody.put("locale", locale);
            jsonBody.put("time_zone", timeZone);
            jsonBody.put("sig", signature(jsonBody.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.error(TAG, "syncUserInfo Param error", e);
        }

        requestAsync(mDns.getCasServer(), URL_SYNC_USER_INFO, jsonBody.toString(), callback);
    }

    @Override
    public <T extends CloudThirdPartyUserInfoResult> void thirdPartyUserInfo(String userId, int thirdPartyType,
                                                                             CLCallback<T> callback) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("client_id", mConfig.get("product_key"));
            jsonBody.put("uid", userId);
            jsonBody.put("thirdPartyType", thirdPartyType);
            jsonBody.put("sig", signature(jsonBody.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.error(TAG, "thirdPartyUserInfo error", e);
        }

        requestAsync(mDns.getCloudServer(), URL_THIRD_PARTY_USERINFO, jsonBody.toString(), callback);
    }

    @Override
    public <T extends CloudThirdPartyUserInfoResultV2> void thirdPartyUserInfoV2(String unifiedId, CLCallback<T> callback) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("client_id", mConfig.get("product_key"));
            jsonBody.put("unified_id", unifiedId);
            jsonBody.put("sig", signature(jsonBody.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.error(TAG, "thirdPartyUserInfo error", e);
        }

        requestAsync(mDns.getCloudServer(), URL_THIRD_PARTY_USERINFO_V2, jsonBody.toString(), callback);
    }

    @Override
    public <T extends CloudRequestResult> void unBindFacebook(String bundleId, String userId, CLCallback<T> callback) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("client_id", mConfig.get("product_key"));
            jsonBody.put("uid", userId);
            jsonBody.put("bundleId", bundleId);
            jsonBody.put("sig", signature(jsonBody.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.error(TAG, "unBindFacebook error", e);
        }

        requestAsync(mDns.getCasServer(), URL_UNBIND_FACEBOOK, jsonBody.toString(), callback);
    }

    @Override
    public <T extends CloudRequestResult> void unBindWeChat(String bundleId, String userId, CLCallback<T> callback) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("client_id", mConfig.get("product_key"));
            jsonBody.put("uid", userId);
            jsonBody.put("bundleId", bundleId);
            jsonBody.put("sig", signature(jsonBody.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.error(TAG, "unBindWeChat error", e);
        }

        requestAsync(mDns.getCasServer(), URL_UNBIND_WECHAT, jsonBody.toString(), callback);
    }

    @Override
    public <T extends CloudLoginResult> void loginWithThirdParty(int thirdPartyType, String openId,
                                                                 int countryCode, @Nullable String bindEmailOrMobile, @Nullable String code,
                                                                 @Nullable String region, @Nullable String bindCheckCodeType, CLCallback<T> callback) {
        JSONObject jsonBody = getCommonParams(mConfig);
        try {
            // The int type becomes a string so that fillThirdPartyCode can match it. For example,
            // 0 sends the code as thirdPartyAccessCode, 1 sends it as thirdPartyID, and 2 sends no
            // third-party fields.
            String type = "" + thirdPartyType;
            fillThirdPartyCode(jsonBody, type, openId);
            if (countryCode >= 0) {
                jsonBody.put("login_type", countryCode);
            }
            if (!TextUtils.isEmpty(bindEmailOrMobile)) {
                jsonBody.put("email", bindEmailOrMobile);
            }
            if (!TextUtils.isEmpty(code)) {
                jsonBody.put("countryCode", code);
            }
            if (!TextUtils.isEmpty(region)) {
                jsonBody.put("check_code", region);
            }
            if (!TextUtils.isEmpty(bindCheckCodeType)) {
                jsonBody.put("password", bindCheckCodeType);
            }
            jsonBody.put("sig", signature(jsonBody.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.error(TAG, "loginWithWeChat error", e);
        }
        requestAsync(mDns.getCloudServer(), URL_CLOUD_LOGIN_WITH_PASSWORD, jsonBody.toString(),
                createInnerCallback(bindEmailOrMobile, bindCheckCodeType, "", callback));
    }

    @Override
    public <T extends CloudRegisterResult> void register(String account, String password, String checkCode, int sex,
                                                         int countryCode, String thirdPartyType, String thirdPartyToken, CLCallback<T> callback) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("client_id", mConfig.get("product_key"));
            jsonBody.put("device_id", mConfig.get("device_uuid"));
            if (TextUtils.isEmpty(checkCode)) {
                jsonBody.put("email", account);
                jsonBody.put("direct_activate", "false");
                jsonBody.put("is_send_email", "1");
            } else {
                jsonBody.put("mobile", account);
                jsonBody.put("check_code", checkCode);
                jsonBody.put("direct_activate", "true");
                jsonBody.put("is_send_email", "0");
            }
            // The username is the account only when it has 2 to 254 characters. For example, "a"
            // becomes "Undefined", while "ab" stays "ab".
            jsonBody.put("username", (account == null || account.length() < 2 || account.length() > 254 ? "Undefined" : account));
            jsonBody.put("password", password);
            jsonBody.put("locale", LanguageUtils.getLocale());
            // sex and countryCode use -1 as the marker for "not sent". Any other value, including
            // other negatives, is put.
            if (-1 != sex) {
                jsonBody.put("person_tag", sex);
            }
            if (-1 != countryCode) {
                jsonBody.put("countryCode", countryCode);
            }
            // Third-party fields are added before sig, so the signature covers them.
            fillThirdPartyCode(jsonBody, thirdPartyType, thirdPartyToken);
            jsonBody.put("sig", signature(jsonBody.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.error(TAG, "registerNotice error", e);
        }
        // The reply arrives already typed as CloudRegisterResult and is passed on with an
        // unchecked cast, without the JSON re-parse used by the login paths.
        requestAsync(mDns.getCloudServer(), URL_CLOUD_REGISTER, jsonBody.toString(), new CLCallback<CloudRegisterResult>() {
            @Override
            public void onResponse(CloudRegisterResult result) {
                if (result != null) {
                    if (result.getCode() == 0) {
                        forwardRegisterResult(Session.this, result, password);
                    }
                }
                // Runs for every reply, including null and non-zero codes. There is no null check,
                // so callback must not be null.
                callback.onResponse((T) result);
            }
        });
    }

    @Override
    public <T extends CloudLoginResult> void login(String server, String emailOrMobile, String password, int loginType, int checkCodeType,
                                                   CLCallback<T> callback) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("client_id", mConfig.get("product_key"));
            jsonBody.put("device_id", mConfig.get("device_uuid"));
            jsonBody.put("device_name", mConfig.get("device_uuid"));
            jsonBody.put("email", emailOrMobile);
            jsonBody.put("password", password);
            if (loginType >= 0) {
                jsonBody.put("login_type", loginType);
            }
            if (-1 != checkCodeType) {
                jsonBody.put("countryCode", checkCodeType);
            }
            jsonBody.put("sig", signature(jsonBody.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.error(TAG, "loginWithPassword Param error", e);
        }
        requestAsync(server, URL_CLOUD_LOGIN_WITH_PASSWORD, jsonBody.toString(), new CLCallback<Object>() {
            @Override
            public void onResponse(Object result) {
                if (result == null) {
                    if (callback != null) {
                        callback.onResponse(null);
                    }
                    return;
                }
                String json = GsonUtils.toJson(result);
                CloudLoginResult loginResult = GsonUtils.fromJson(json, CloudLoginResult.class);
                forwardLoginResult(Session.this, loginResult, emailOrMobile, password, "");

                if (callback == null) {
                    return;
                }
                Type t = replyType(callback, CloudLoginResult.class);
                CloudLoginResult retResult = (CloudLoginResult) GsonUtils.fromJson(json, (Class) t);
                callback.onResponse((T) retResult);
            }
        });
    }

    @Override
    public <T extends CloudLoginResult> void login(String token, CLCallback<T> callback) {
        // Exchanges an access token for a login on the token path. The body carries the locale
        // under loc.
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("client_id", mConfig.get("product_key"));
            jsonBody.put("access_token", token);
            jsonBody.put("device_id", mConfig.get("device_uuid"));
            jsonBody.put("loc", LanguageUtils.getLocale());
            jsonBody.put("sig", signature(jsonBody.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.error(TAG, "loginWithToken error", e);
        }

        requestAsync(mDns.getCloudServer(), URL_CLOUD_LOGIN_WITH_TOKEN, jsonBody.toString(), new CLCallback<Object>() {
            @Override
            public void onResponse(Object result) {
                if (result == null) {
                    if (callback != null) {
                        callback.onResponse(null);
                    }
                    return;
                }
                String json = GsonUtils.toJson(result);
                CloudLoginResult loginResult = GsonUtils.fromJson(json, CloudLoginResult.class);
                // The account and password are empty, so the account comes from the response's
                // mobile. The passed token becomes the session token and also overrides the
                // AccountInfo token.
                forwardLoginResult(Session.this, loginResult, "", "", token);
                if (callback == null) {
                    return;
                }
                Type t = replyType(callback, CloudLoginResult.class);
                CloudLoginResult retResult = (CloudLoginResult) GsonUtils.fromJson(json, (Class) t);
                callback.onResponse((T) retResult);
            }
        });
    }
}
