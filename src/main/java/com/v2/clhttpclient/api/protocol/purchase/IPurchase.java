/*
 * Declares the purchase, trial and service-plan requests. Most methods hand a result model to a
 * CLCallback bound to a subtype of that model. checkTrialAllowV2, checkUserTrialAllow,
 * getBaseCloudAllow, getBatchLastcurrentgoodsinfo and getCurrentPackage instead return an
 * ApiResult as their value, and setPurchaseParams returns a boolean. Several calls also take a
 * chargeGroup int.
 */
package com.v2.clhttpclient.api.protocol.purchase;

import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IBaseConfig;
import com.v2.clhttpclient.api.model.AppPayCheckResult;
import com.v2.clhttpclient.api.model.CheckTrialAllowResult;
import com.v2.clhttpclient.api.model.CurrentServiceResult;
import com.v2.clhttpclient.api.model.EsdRequestResult;
import com.v2.clhttpclient.api.model.GetPurchaseInfoListResult;
import com.v2.clhttpclient.api.model.GetServiceInfoListResult;
import com.v2.clhttpclient.api.model.RelevanceDetailResult;
import com.v2.clhttpclient.api.model.SimPackageStatusResult;
import http.ApiResult;

public interface IPurchase extends IBaseConfig {
    <T extends AppPayCheckResult> void appPayCheck(String clientId, String payOrderId, String goodsId, String time, String payChannel, String googlePurchaseToken, CLCallback<T> callback);
    <T extends EsdRequestResult> void checkPayment(String clientId, String deviceId, String deviceType, String executionId, int chargeGroup, String payInfo, CLCallback<T> callback);
    <T extends EsdRequestResult> void checkPrice(String clientId, String deviceId, double soundFlag, String deviceKey, String consumerPromiseType, int chargeGroup, CLCallback<T> callback);
    <T extends EsdRequestResult> void checkService(String clientId, String deviceId, int chargeGroup, CLCallback<T> callback);
    <T extends CheckTrialAllowResult> void checkTrialAllow(String[] aliasIds, CLCallback<T> callback);
    /**
     * Takes the same aliasIds array as checkTrialAllow, but gives the answer as its return value
     * instead of through a callback.
     */
    ApiResult checkTrialAllowV2(String[] aliasIds);
    ApiResult checkUserTrialAllow(String type);
    ApiResult getBaseCloudAllow(String aliasIds);
    ApiResult getBatchLastcurrentgoodsinfo(String deviceList);
    <T extends CurrentServiceResult> void getCurrentDeviceService(String clientId, int chargeGroup, CLCallback<T> callback);
    ApiResult getCurrentPackage(String type);
    <T extends GetPurchaseInfoListResult> void getPurchaseInfoList(String clientId, String deviceId, CLCallback<T> callback);
    /**
     * Both returns a RelevanceDetailResult and takes a callback fixed to that type. Which of the
     * two carries the answer is set by the implementation.
     */
    RelevanceDetailResult getRelevanceDetail(String id, CLCallback<RelevanceDetailResult> callback);
    <T extends GetServiceInfoListResult> void getServiceInfoList(int chargeGroup, CLCallback<T> callback);
    <T extends SimPackageStatusResult> void getSimPackageStatus(String iotIds, CLCallback<T> callback);
    /**
     * A key-value setter like setCommonServiceParams in IGateWay. The boolean reports the outcome.
     */
    boolean setPurchaseParams(String key, String value);
}
