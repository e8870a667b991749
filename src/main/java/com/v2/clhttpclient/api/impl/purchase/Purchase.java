/*
 * Builds the JSON request bodies for the purchase service and hands each one to a transport helper
 * from BaseApiClient, with the host taken from the injected IDns. Each call starts from
 * getCommonParams, which supplies the session token, preferring a token stored through
 * setPurchaseParams over the one in the client config. Endpoints under /lecam/ go to
 * getPurchaseServer through performWithEncryptText with no signature. The rest go to
 * getNewPurchaseServer; apart from the two trial-allow checks, they add an MD5 "sig" computed over
 * the body. Some methods answer through a CLCallback, others return an ApiResult.
 */
package com.v2.clhttpclient.api.impl.purchase;

import http.ApiResult;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.v2.clhttpclient.api.ClientConfig;
import com.v2.clhttpclient.api.BaseApiClient;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IDns;
import com.v2.clhttpclient.api.model.AppPayCheckResult;
import com.v2.clhttpclient.api.model.CheckTrialAllowResult;
import com.v2.clhttpclient.api.model.CurrentServiceResult;
import com.v2.clhttpclient.api.model.EsdRequestResult;
import com.v2.clhttpclient.api.model.GetPurchaseInfoListResult;
import com.v2.clhttpclient.api.model.GetServiceInfoListResult;
import com.v2.clhttpclient.api.model.RelevanceDetailResult;
import com.v2.clhttpclient.api.model.SimPackageStatusResult;
import com.v2.clhttpclient.api.protocol.purchase.IPurchase;
import com.v2.clsdk.common.Logger;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Purchase extends BaseApiClient implements IPurchase {
    /**
     * Paths are paired with a host from mDns: the /lecam/ paths are used with getPurchaseServer,
     * and every other path here is used with getNewPurchaseServer.
     */
    private static final String URL_APPPAY_CHECK_ANDROID = "/lecam/service/payment/appPaymentInfo";
    private static final String URL_BASE_CLOUD_ALLOW = "/app/order/v1/cloud/allow";
    private static final String URL_CHECK_TRIAL_ALLOW = "/ms/purchase/order/v1/zeroService/trial/allow";
    private static final String URL_CHECK_TRIAL_ALLOW_V2 = "/ms/purchase/order/v2/zeroService/trial/allow";
    private static final String URL_CURRENT_SERVICE = "/lecam/service/purchase/currentService";
    private static final String URL_GET_PURCHASEINFO_LIST = "/lecam/service/serviceInfo/serviceListInfo";
    private static final String URL_GET_SERVICE_LIST = "/lecam/service/service/serviceList";
    private static final String URL_PRICE_CHECK = "/lecam/service/price/priceCheck";
    private static final String URL_SERVICE_CHECK = "/lecam/service/check/serviceCheck";
    private static final String URL_USER_TRIAL = "/ms/purchase/user/trial";
    private static final String TAG = "Purchase";

    /**
     * Each path in this group is used only with getNewPurchaseServer, and each request to it
     * carries a "sig".
     */
    private static final String URL_APP_PAY_CHECK = "/app/order/v1/inAPP/Paycheck";
    private static final String URL_BATCH_LASTCURRENTGOODSINFO = "/app/order/device/batch/getLastCurrentGoodsInfo";
    private static final String URL_APP_USER_GETCURRENTPACKAGE = "/app/order/user/getCurrentPackage";
    private static final String URL_RELEVANCE_DETAIL = "/ms/purchase/v1/relevance/detail";
    private static final String URL_GET_SIM_PACKAGE_STATUS = "/ms/purchase/sim/package/status";

    /**
     * Static factory and the only way to build an instance, since the constructor is private; dns
     * must not be null because every request asks it for a host.
     */
    public static IPurchase createRequest(@NonNull IDns dns, ClientConfig config) {
        return new Purchase(dns, config);
    }

    private Purchase(IDns dns, ClientConfig config) {
        this.mDns = dns;
        this.mConfig = config;
    }

    @Override
    public <T extends AppPayCheckResult> void appPayCheck(String clientId, String payOrderId, String goodsId, String time, String payChannel, String googlePurchaseToken, CLCallback<T> callback) {
        JSONObject params = getCommonParams(mConfig);
        try {
            params.put("clientId", mConfig.getValue("product_key"));
            params.put("deviceId", clientId);
            params.put("payOrderId", payOrderId);
            params.put("serviceId", goodsId);
            params.put("payTime", time);
            params.put("payChannel", "106");
            params.put("payChannelId", payChannel);
            params.put("receipt", googlePurchaseToken);
            String sign = signatureWithMD5V1(params.toString());
            params.put("sig", sign);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestAsync(mDns.getNewPurchaseServer(), URL_APP_PAY_CHECK, params.toString(), callback);
    }

    @Override
    public <T extends EsdRequestResult> void checkPayment(String clientId, String deviceId, String deviceType, String executionId, int chargeGroup, String payInfo, CLCallback<T> callback) {
        JSONObject params = getCommonParams(mConfig);
        try {
            params.put("did", clientId);
            params.put("useremail", deviceId);
            params.put("appresult", deviceType);
            params.put("billingamount", executionId);
            params.put("serviceid", chargeGroup);
            params.put("orderitem", payInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        performWithEncryptText(mDns.getPurchaseServer(), URL_APPPAY_CHECK_ANDROID, params.toString(), callback);
    }

    @Override
    public <T extends EsdRequestResult> void checkPrice(String clientId, String deviceId, double soundFlag, String deviceKey, String consumerPromiseType, int chargeGroup, CLCallback<T> callback) {
        JSONObject params = getCommonParams(mConfig);
        try {
            params.put("did", clientId);
            params.put("useremail", deviceId);
            params.put("serviceid", chargeGroup);
            params.put("price", soundFlag);
            params.put("coupon1", deviceKey);
            params.put("coupon2", consumerPromiseType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        performWithEncryptText(mDns.getPurchaseServer(), URL_PRICE_CHECK, params.toString(), callback);
    }

    @Override
    public <T extends EsdRequestResult> void checkService(String clientId, String deviceId, int chargeGroup, CLCallback<T> callback) {
        JSONObject params = getCommonParams(mConfig);
        try {
            params.put("did", clientId);
            params.put("useremail", deviceId);
            params.put("serviceid", chargeGroup);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        performWithEncryptText(mDns.getPurchaseServer(), URL_SERVICE_CHECK, params.toString(), callback);
    }

    @Override
    public <T extends CheckTrialAllowResult> void checkTrialAllow(String[] aliasIds, CLCallback<T> callback) {
        JSONObject deviceIds = getCommonParams(mConfig);
        JSONArray deviceIdList = new JSONArray(Arrays.asList(aliasIds));
        try {
            deviceIds.put("deviceIds", deviceIdList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        performWithEncryptText(mDns.getNewPurchaseServer(), URL_CHECK_TRIAL_ALLOW, deviceIds.toString(), callback);
    }

    @Override
    public ApiResult checkTrialAllowV2(String[] aliasIds) {
        JSONObject deviceIds = getCommonParams(mConfig);
        JSONArray deviceIdList = new JSONArray(Arrays.asList(aliasIds));
        try {
            deviceIds.put("deviceIds", deviceIdList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return performWithEncryptText(mDns.getNewPurchaseServer(), URL_CHECK_TRIAL_ALLOW_V2, deviceIds.toString());
    }

    @Override
    public ApiResult checkUserTrialAllow(String type) {
        JSONObject params = getCommonParams(mConfig);
        try {
            params.put("packageType", type);
            params.put("clientId", mConfig.getValue("product_key"));
            params.put("productKey", mConfig.getValue("product_key"));
            String sign = signatureWithMD5V1(params.toString());
            params.put("sig", sign);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestJsonbody(mDns.getNewPurchaseServer(), URL_USER_TRIAL, params.toString());
    }

    @Override
    public ApiResult getBaseCloudAllow(String aliasIds) {
        if (TextUtils.isEmpty(aliasIds)) {
            Logger.warn(TAG, "getBaseCloudAllow error: deviceIds is empty");
            return null;
        }

        JSONObject deviceIds = getCommonParams(mConfig);
        try {
            deviceIds.put("deviceList", aliasIds);
            deviceIds.put("productKey", mConfig.getValue("product_key"));
            String sign = signatureWithMD5V1(deviceIds.toString());
            deviceIds.put("sig", sign);

            return request(mDns.getNewPurchaseServer(), URL_BASE_CLOUD_ALLOW, deviceIds.toString());
        } catch (JSONException e) {
            Logger.error(TAG, "getBaseCloudAllow JSONException", e);
        } catch (Exception e) {
            Logger.error(TAG, "getBaseCloudAllow Exception", e);
        }

        return null;
    }

    @Override
    public ApiResult getBatchLastcurrentgoodsinfo(String deviceList) {
        JSONObject params = getCommonParams(mConfig);
        try {
            params.put("deviceList", deviceList);
            params.put("clientId", mConfig.getValue("product_key"));
            params.put("productKey", mConfig.getValue("product_key"));
            String sign = signatureWithMD5V1(params.toString());
            params.put("sig", sign);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return request(mDns.getNewPurchaseServer(), URL_BATCH_LASTCURRENTGOODSINFO, params.toString());
    }


    /**
     * A null config yields an empty object, so the request carries no token. Example: with config
     * token "a" and a purchase token "b", the body holds "token":"b"; if the purchase token is
     * empty, "a" stays.
     */
    public JSONObject getCommonParams(ClientConfig config) {
        JSONObject params = new JSONObject();
        if (config != null) {
            try {
                params.put("token", config.getValue("token"));
                // Later calls to setPurchaseParams("token", ...) change the token for every later
                // request built here.
                if ((mPurchaseConfig != null)) {
                    String token = (String) mPurchaseConfig.getValue("token");
                    if (!TextUtils.isEmpty(token)) {
                        params.put("token", token);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Logger.info(TAG, "getCommonParams error", e);
            }
        }
        return params;
    }

    @Override
    public <T extends CurrentServiceResult> void getCurrentDeviceService(String clientId, int chargeGroup, CLCallback<T> callback) {
        JSONObject params = getCommonParams(mConfig);
        try {
            params.put("deviceid", clientId);
            params.put("serviceid", chargeGroup);
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.info(TAG, "getCurrentDeviceService error", e);
        }
        performWithEncryptText(mDns.getPurchaseServer(), URL_CURRENT_SERVICE, params.toString(), callback);
    }

    @Override
    public ApiResult getCurrentPackage(String type) {
        JSONObject params = getCommonParams(mConfig);
        try {
            params.put("packageTypes", type);
            params.put("clientId", mConfig.getValue("product_key"));
            params.put("productKey", mConfig.getValue("product_key"));
            String sign = signatureWithMD5V1(params.toString());
            params.put("sig", sign);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return request(mDns.getNewPurchaseServer(), URL_APP_USER_GETCURRENTPACKAGE, params.toString());
    }

    @Override
    public <T extends GetPurchaseInfoListResult> void getPurchaseInfoList(String clientId, String deviceId, CLCallback<T> callback) {
        JSONObject params = getCommonParams(mConfig);
        try {
            params.put("did", clientId);
            params.put("useremail", deviceId);
            params.put("actionflag", "user_service_purchase_info");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        performWithEncryptText(mDns.getPurchaseServer(), URL_GET_PURCHASEINFO_LIST, params.toString(), callback);
    }

    @Override
    public RelevanceDetailResult getRelevanceDetail(String id, CLCallback<RelevanceDetailResult> callback) {
        JSONObject params = getCommonParams(mConfig);
        try {
            params.put("id", id);
            params.put("clientId", mConfig.getValue("product_key"));
            String sign = signatureWithMD5V1(params.toString());
            params.put("sig", sign);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return requestJsonbody(mDns.getNewPurchaseServer(), URL_RELEVANCE_DETAIL, params.toString(), RelevanceDetailResult.class, callback );
    }

    @Override
    public <T extends GetServiceInfoListResult> void getServiceInfoList(int chargeGroup, CLCallback<T> callback) {
        JSONObject params = getCommonParams(mConfig);
        try {
            params.put("serviceid", chargeGroup);
            params.put("actionflag", "user_service_list");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        performWithEncryptText(mDns.getPurchaseServer(), URL_GET_SERVICE_LIST, params.toString(), callback);
    }

    @Override
    public <T extends SimPackageStatusResult> void getSimPackageStatus(String iotIds, CLCallback<T> callback) {

        JSONObject params = getCommonParams(mConfig);
        try {
            params.put("deviceIds", iotIds);
            params.put("clientId", mConfig.getValue("product_key"));
            String sign = signatureWithMD5V1(params.toString());
            params.put("sig", sign);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestAsync(mDns.getNewPurchaseServer(), URL_GET_SIM_PACKAGE_STATUS, params.toString(), callback);
    }

    @Override
    public boolean setConfig(String key, String value) {
        return setConfigParams(key, value);
    }

    @Override
    public boolean setPurchaseParams(String key, String value) {
        synchronized (this) {
            if (mPurchaseConfig == null) {
                mPurchaseConfig = new ClientConfig();
                mPurchaseConfig.putValue(key, value);
            } else {
                mPurchaseConfig.putValue(key, value);
            }
        }
        return true;
    }
}
