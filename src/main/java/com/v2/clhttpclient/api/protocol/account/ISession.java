/*
 * Declares the client's account operations: login by password and check code, by token, by
 * phone-number auth or through a third party; registration; email and mobile check codes; binding
 * and unbinding third-party accounts and reading their user info; login records; first password
 * setup, user-info sync and deleting a user. Every method but two returns void and reports through
 * a CLCallback. setAccountParams answers at once with a boolean, and namorWechatUserInfo both
 * returns its result type and takes a callback for it.
 */
package com.v2.clhttpclient.api.protocol.account;

import androidx.annotation.Nullable;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IBaseConfig;
import com.v2.clhttpclient.api.model.BaseServiceResponse;
import com.v2.clhttpclient.api.model.CloudDeleteUserResult;
import com.v2.clhttpclient.api.model.CloudLoginResult;
import com.v2.clhttpclient.api.model.CloudRegisterResult;
import com.v2.clhttpclient.api.model.CloudRequestResult;
import com.v2.clhttpclient.api.model.CloudThirdPartyUserInfoResult;
import com.v2.clhttpclient.api.model.CloudThirdPartyUserInfoResultV2;
import com.v2.clhttpclient.api.model.CloudWxOfficialAccountStatusResult;
import com.v2.clhttpclient.api.model.LoginRecordInfo;
import java.util.List;

public interface ISession extends IBaseConfig {
    <T extends CloudRequestResult> void bindFacebook(String bundleId, String userId, String fbId, CLCallback<T> callback);
    <T extends CloudRequestResult> void bindWeChat(String bundleId, String userId, String wechatAccessCode, CLCallback<T> callback);
    <T extends BaseServiceResponse> void deleteLoginRecord(Long loginTime, CLCallback<T> callback);
    <T extends CloudDeleteUserResult> void deleteUserByUnifiedId(String token, String unifiedId, CLCallback<T> callback);
    <T extends BaseServiceResponse> void getCheckCodeEmail(String address, int type, String extend, CLCallback<T> callback);
    <T extends BaseServiceResponse> void getCheckCodeMobile(String mobile, int countryCode, String url, String content, int codeType, CLCallback<T> callback);
    /**
     * Not generic: the callback type is fixed to a BaseServiceResponse carrying a List of
     * LoginRecordInfo, so callers cannot substitute a subtype.
     */
    void getLoginRecord(CLCallback<BaseServiceResponse<List<LoginRecordInfo>>> callback);
    <T extends CloudLoginResult> void login(String emailOrMobile, String password, int loginType, int checkCodeType, String checkCode, CLCallback<T> callback);
    <T extends CloudLoginResult> void loginWithPhoneNumberAuth(int loginType, String fastLoginToken, @Nullable String countryCode, CLCallback<T> callback);
    <T extends CloudLoginResult> void loginWithThirdParty(int thirdPartyType, String thirdPartyCode, CLCallback<T> callback);
    /**
     * Returns a CloudWxOfficialAccountStatusResult and also takes a callback of the same type; the
     * declaration does not tie the return value to what the callback receives.
     */
    CloudWxOfficialAccountStatusResult namorWechatUserInfo(String userId, CLCallback<CloudWxOfficialAccountStatusResult> callback);
    <T extends CloudRegisterResult> void register(String account, String token, String code, int sex, int countryCode, CLCallback<T> callback);
    /**
     * Takes a key and a value and answers synchronously with a boolean, with no callback and no
     * result model.
     */
    boolean setAccountParams(String key, String value);
    <T extends CloudRequestResult> void setPasswordFirstTime(String uid, String token, String password, CLCallback<T> callback);
    <T extends CloudRequestResult> void syncUserInfo(String locale, String timeZone, CLCallback<T> callback);
    <T extends CloudThirdPartyUserInfoResult> void thirdPartyUserInfo(String userId, int thirdPartyType, CLCallback<T> callback);
    <T extends CloudThirdPartyUserInfoResultV2> void thirdPartyUserInfoV2(String unifiedId, CLCallback<T> callback);
    <T extends CloudRequestResult> void unBindFacebook(String bundleId, String userId, CLCallback<T> callback);
    <T extends CloudRequestResult> void unBindWeChat(String bundleId, String userId, CLCallback<T> callback);
    <T extends CloudLoginResult> void loginWithThirdParty(int thirdPartyType, String openId, int countryCode, @Nullable String bindEmailOrMobile, @Nullable String code, @Nullable String region, @Nullable String bindCheckCodeType, CLCallback<T> callback);
    <T extends CloudRegisterResult> void register(String account, String password, String checkCode, int sex, int countryCode, String thirdPartyType, String thirdPartyToken, CLCallback<T> callback);
    <T extends CloudLoginResult> void login(String server, String emailOrMobile, String password, int loginType, int checkCodeType, CLCallback<T> callback);
    <T extends CloudLoginResult> void login(String token, CLCallback<T> callback);
}
