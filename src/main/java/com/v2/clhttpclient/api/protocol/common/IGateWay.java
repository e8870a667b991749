/*
 * Declares the gateway requests of the HTTP client: country and time-zone lists, e-mail
 * activation, SMS auth codes and file storage. Each asynchronous method hands its answer to a
 * CLCallback typed to a subtype of the named result model, so a caller can receive a subclass it
 * declares. The two sendAuthCode overloads differ only by a trailing thirdPartyType int.
 */
package com.v2.clhttpclient.api.protocol.common;

import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IBaseConfig;
import com.v2.clhttpclient.api.model.CloudRequestResult;
import com.v2.clhttpclient.api.model.GetCaptchaResult;
import com.v2.clhttpclient.api.model.GetCountriesAndTimeZonesResult;
import com.v2.clhttpclient.api.model.SupportMobileCountryResult;
import com.v2.clhttpclient.api.model.store.BaseResult;
import com.v2.clhttpclient.api.model.store.GetLiveFileUploadUrl;

public interface IGateWay extends IBaseConfig {
    <T extends GetCountriesAndTimeZonesResult> void getCountriesAndTimeZones(CLCallback<T> callback);
    <T extends SupportMobileCountryResult> void getSupportCountryList(CLCallback<T> callback);
    <T extends CloudRequestResult> void sendActiveEmail(String email, CLCallback<T> callback);
    <T extends GetCaptchaResult> void sendAuthCode(String mobile, int op, int countryCode, CLCallback<T> callback);
    <T extends GetCaptchaResult> void sendAuthCode(String mobile, int op, int countryCode, int thirdPartyType, CLCallback<T> callback);
    <T extends CloudRequestResult> void verifyAuthCode(String mobile, String code, int op, int countryCode, CLCallback<T> callback);
    /**
     * Gives its outcome as a boolean return value instead of through a callback.
     */
    boolean setCommonServiceParams(String key, String value);
    <T extends BaseResult> void deleteFile(String fileKeys, CLCallback<T> callback);
    <T extends GetLiveFileUploadUrl> void getFileUploadInfo(String type, String filename, Long expiration, CLCallback<T> callback);
    <T extends BaseResult> void uploadFile(String url, String filePath, CLCallback<T> callback);
}
