/*
 * Gives callers an ICommon by passing the Common class, a DNS source and a client configuration to
 * RequestFactory.create and returning its result. The interface methods implemented in this class
 * do little on their own. setConfig forwards to RequestFactory's static setConfig. getUTCTimeSync
 * yields null and setCommonServiceParams yields false. The callback methods return without calling
 * their callbacks.
 */
package com.v2.clhttpclient.api.impl.common;

import http.ApiResult;

import com.v2.clhttpclient.api.ClientConfig;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IDns;
import com.v2.clhttpclient.api.model.CloudRequestResult;
import com.v2.clhttpclient.api.model.EsdCheckCompatibilityRet;
import com.v2.clhttpclient.api.model.EsdCheckRNResult;
import com.v2.clhttpclient.api.model.GetBundleIdInfoResult;
import com.v2.clhttpclient.api.model.GetCaptchaResult;
import com.v2.clhttpclient.api.model.GetCountriesAndTimeZonesResult;
import com.v2.clhttpclient.api.model.GetProductKeyInfoResult;
import com.v2.clhttpclient.api.model.GetRegisterSwitchInfo;
import com.v2.clhttpclient.api.model.SupportMobileCountryResult;
import com.v2.clhttpclient.api.model.store.BaseResult;
import com.v2.clhttpclient.api.model.store.GetLiveFileUploadUrl;
import com.v2.clhttpclient.api.protocol.common.ICommon;

public class Common implements ICommon {

    /**
     * Returns the factory's result directly; nothing here constructs a Common, and dns and config
     * are passed on as given.
     */
    public static ICommon createRequest(IDns dns, ClientConfig config) {
        return RequestFactory.create(Common.class, dns, config);
    }

    /**
     * 查询支持的国家
     */
    @Override
    public <T extends SupportMobileCountryResult> void getSupportCountryList(CLCallback<T> callback) {
    }

    /**
     * 获取UTC时间
     */
    @Override
    public ApiResult getUTCTimeSync(String deviceId) {
        // Returns null for every deviceId, so a caller holding this class directly must check for
        // a null ApiResult before reading it.
        return null;
    }

    /**
     * 获取验证码
     */
    @Override
    public <T extends GetCaptchaResult> void sendAuthCode(String phone, int op, int countryCode, CLCallback<T> callback) {
    }

    /**
     * 验证验证码
     */
    @Override
    public <T extends CloudRequestResult> void verifyAuthCode(String mobile, String code, int op, int countryCode, CLCallback<T> callback) {
    }

    /**
     * 获取验证码(带第三方类型)
     */
    @Override
    public <T extends GetCaptchaResult> void sendAuthCode(String mobile, int op, int countryCode, int thirdPartyType, CLCallback<T> callback) {
    }

    /**
     * @MethodName: sendActiveEmail
     * @Description: 发送激活邮件
     */
    @Override
    public <T extends CloudRequestResult> void sendActiveEmail(String email, CLCallback<T> callback) {
    }

    /**
     * @MethodName: getBundleIdInfo
     * @Description: 获取bundleId的版本信息
     */
    @Override
    public <T extends GetBundleIdInfoResult> void getBundleIdInfo(String bundleId, CLCallback<T> callback) {
    }

    /**
     * @MethodName: checkCompatibility
     * @Description: 检查并获取固件&RN升级信息
     */
    @Override
    public <T extends EsdCheckCompatibilityRet> void checkCompatibility(String deviceType, String version, String[] productKeys, boolean compatibility, String sign_from, String boundId, CLCallback<T> callback) {
    }

    /**
     * @MethodName: setConfig
     * @Description: 配置参数
     */
    @Override
    public boolean setConfig(String key, String value) {
        // The pair goes to RequestFactory's static setConfig, not to this instance, so both the
        // stored value and the boolean result come from the factory side.
        return RequestFactory.setConfig(key, value);
    }

    /**
     * @MethodName: getCountriesAndTimeZones
     * @Description: 获取国家和时区
     */
    @Override
    public <T extends GetCountriesAndTimeZonesResult> void getCountriesAndTimeZones(CLCallback<T> callback) {
    }

    /**
     * @MethodName: setCommonServiceParams
     * @Description: 配置公共参数
     */
    @Override
    public boolean setCommonServiceParams(String key, String value) {
        // Always reports false; this class stores neither the key nor the value.
        return false;
    }

    /**
     * @MethodName: getProductKeyInfoT
     * @Description: 获取productKey信息
     */
    @Override
    public <T extends GetProductKeyInfoResult> void getProductKeyInfoT(CLCallback<T> callback) {
    }

    /**
     * @MethodName: getRegisterSwitch
     * @Description: 获取注册开关
     */
    @Override
    public <T extends GetRegisterSwitchInfo> void getRegisterSwitch(String bundleId, String appVersion, String appStore, CLCallback<T> callback) {
    }

    /**
     * 获取Rn升级检查
     */
    @Override
    public void checkRNBundle(String boundId, String os, String cameraId, String current_apk_version, String type, CLCallback<EsdCheckRNResult> callback) {
    }

    /**
     * Empty body: the callback is never invoked, so a caller waiting on it gets no reply from this
     * class.
     */
    @Override
    public <T extends GetLiveFileUploadUrl> void getFileUploadInfo(String type, String suffix, Long expiration, CLCallback<T> callback) {
    }

    /**
     * Like the other callback methods here, returns at once without calling the callback.
     */
    @Override
    public <T extends BaseResult> void uploadFile(String object, String filename, CLCallback<T> callback) {}

    @Override
    public <T extends BaseResult> void deleteFile(String fileId, CLCallback<T> callback) {}

}
