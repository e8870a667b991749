/*
 * Declares lookups of product-key, bundle-id and register-switch information, each answered
 * through a typed CLCallback.
 */
package com.v2.clhttpclient.api.protocol.common;

import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IBaseConfig;
import com.v2.clhttpclient.api.model.GetBundleIdInfoResult;
import com.v2.clhttpclient.api.model.GetProductKeyInfoResult;
import com.v2.clhttpclient.api.model.GetRegisterSwitchInfo;
import http.ApiResult;

public interface IInfo extends IBaseConfig {
    <T extends GetProductKeyInfoResult> void getProductKeyInfoT(CLCallback<T> callback);
    /**
     * The one call here that gives its ApiResult as the return value rather than through a
     * callback, for the given device id.
     */
    ApiResult getUTCTimeSync(String deviceId);
    <T extends GetBundleIdInfoResult> void getBundleIdInfo(String bundleId, CLCallback<T> callback);
    <T extends GetRegisterSwitchInfo> void getRegisterSwitch(String bundleId, String appVersion, String appStore, CLCallback<T> callback);
}
