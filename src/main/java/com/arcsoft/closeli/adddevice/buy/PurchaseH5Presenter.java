/*
 * Connects a purchase web page to native payment and device state. WebView URL loads pass through
 * shouldOverrideUrlLoading, which hands WeChat links to WeChatHelper and other payment links to
 * PayManager. JSON messages from the page reach handlerMessage and are dispatched on their
 * "activity" field. WeChat results arrive as a local broadcast that each constructor registers and
 * onDestroy unregisters; PayManager results arrive through a listener. Both either open a result
 * page, reload the web view, or send a payResult message to the page. mDeviceId and channelNo
 * choose which camera updates apply to.
 */
package com.arcsoft.closeli.adddevice.buy;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.arcsoft.closeli.h5.DHWebActivity;
import com.arcsoft.closeli.h5.SendPresenter;
import com.arcsoft.closeli.purchase.IPayPresenter;
import com.arcsoft.closeli.rn.pages.RnSOSActivity;
import com.arcsoft.privarex.servicepackage.ServicePackageManager;
import com.arcsoft.closeli.utils.WebViewDialogNew;
import com.privarex.cljsbridge.P2PConnector;
import com.privarex.devicecomponents.CameraInfo;
import com.privarex.devicecomponents.DeviceListManager;
import com.v2.clsdk.common.Logger;
import wechat.WeChatHelper;
import pay.PayManager;

import stats.UsageTracker;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

import json.JsonUtils;
import paymessage.PayResultMessage;

/**
 * Purchase&Renewals JS通信
 *
 */
public class PurchaseH5Presenter {

    private static final String TAG = "PurchaseH5Presenter";

    /**
     * Cast to Activity in many paths (WeChat, PayManager, result activities), so callers must pass
     * an Activity for payment handling to work.
     */
    private Context mContext;
    // 解决微信支付后再回到web界面时候，微信返回的回调结果多次触发返回结果
    private boolean isWeChatPay = false;
    // 私有action,表示在web层当前页面付款某台摄像头，，设备id由此获取
    private static final String GET_APP_PAY_RESULT = "getAppPayResult";
    // 系统action
    private static final String CHANGE_SERVICE = "changeService";
    // 私有action,解绑某台设备后，需要刷新DeviceListManager中该设备的参数
    private static final String UNBIND_SUCCESS = "unbindSuccess";
    // 私有action,通知响应的action和相关参数给原生层
    private static final String PAGE_WEB_STATISTICS = "webStatistics";
	/**
	 * Receives page messages, theme changes and missing-WeChat notices; every use is guarded by a
	 * null check, so it may be null.
	 */
	private IPurchaseUIListener mUIListener;
    /** 当前的deviceId */
    private String mDeviceId;
    /** 是否是H5触发购买服务成功 **/
    private boolean isCurrentPurchaseSuccess;
    private static final String OPEN_URL = "openUrl"; // 尝试直接打开url
    private static final String OPEN_RN_NOONLIGHT = "openRnPageNoonlightSet"; // 打开RN的Noonlight设置页面
    /** 在Custom Tabs中打开链接 */
    private static final String GOTO_CUSTOM_TABLE = "osPayLinkUrl";
    private static final String AliPay_Return_Code_9000 = "9000";
    private static final String AliPay_Return_Code_8000 = "8000";
    private static final String AliPay_Return_Code_4000 = "4000";
    private static final String AliPay_Return_Code_5000 = "5000";
    private static final String AliPay_Return_Code_6001 = "6001";
    private static final String AliPay_Return_Code_6002 = "6002";
    /**
     * Channel passed with mDeviceId to the camera lookup on unbind; stays 0 until setDeviceId is
     * called.
     */
    private int channelNo;

    public PurchaseH5Presenter(Context context, IPurchaseUIListener uiListener) {
        mContext = context;
        mUIListener = uiListener;
        registerBroadcast();
    }

    /**
     * 对webView动作进行拦截,根据不同的手段进行不同的处理
     * 
     * @return true表示以上特定处理完毕，不需要进行通用跳转。false表示通用跳转
     */
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Any URL containing "weixin" is consumed here whether or not WeChat is installed, so the
        // WebView never loads it itself.
        if (url.contains("weixin")) {
            if (!WeChatHelper.getInstance((Activity) mContext).isInstalled()) {
                if (mUIListener != null) {
                    mUIListener.onWeiXinNotInstall();
                }
            } else {
                // The URL is split on '&' and the pieces are handed to WeChatHelper as the pay
                // arguments.
                String[] wxArray = url.split("&");
                WeChatHelper.getInstance((Activity) mContext).pay(wxArray);
            }
            // Set even when WeChat is missing; the pay receiver only reloads the page while this
            // is true and clears it after each result.
            isWeChatPay = true;
            return true;
        } else if (PayManager.getInstance().payInterceptorWithUrl((Activity) mContext, url, new IPayPresenter.IAliPayListener() {

            @Override
            public void onPayResult(final String resultCode, final String returnUrl) {
                final Activity activity = (Activity) mContext;
                // A result arriving after the activity started finishing is dropped, since there
                // is no UI left to update.
                if (activity.isFinishing()) {
                    return;
                }
                // Dialog, WebView and listener calls below are posted to the UI thread because
                // Android requires view work there.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Logger.info(TAG, String.format("result = %s", resultCode));
                        // Only code "9000" with a non-empty return URL counts as success; every
                        // other code, including "9000" without a URL, goes to the page as a
                        // payResult message.
                        if ((AliPay_Return_Code_9000.equalsIgnoreCase(resultCode))
                                && !TextUtils.isEmpty(returnUrl)) {
                            // With a purchase dialog, the return page opens as a new DHWebActivity
                            // started for result with request code 4096. Without one, it loads in
                            // the same WebView and the hosting activity is marked RESULT_OK.
                            if (null != purchaseDialog) {
                                purchaseDialog.dismiss();
                                // 作为新的页面显示
                                Intent intent = new Intent(mContext, DHWebActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("..url", returnUrl);
                                intent.putExtra(".PURCHASE_SUCCESS", true);
                                ((Activity) mContext).startActivityForResult(intent,
                                        4096);
                            } else {
                                view.loadUrl(returnUrl);
                                activity.setResult(Activity.RESULT_OK);
                            }
                        } else {
                            PayResultMessage message = new PayResultMessage();
                            message.setAction("payResult");
                            try {
                                // A non-numeric code leaves the message's code unset instead of
                                // failing the whole report.
                                message.setCode(Integer.valueOf(resultCode));
                            } catch (Exception e) {
                            }
                            // Origin 1 marks a result from this PayManager listener; the WeChat
                            // receiver sends the same message with origin 2.
                            message.setOrigin(1);
                            // 发送结果给H5
                            if (mUIListener != null) {
                                mUIListener.send2H5(JsonUtils.toJson("message", message));
                            }
                        }
                    }
                });
            }

            // Left empty here; results with an order id come through the native pay request in
            // handlerMessage.
            @Override
            public void onPayResultWithOrderId(String result, String orderId) {
            }
        })) {
            return true;
        }
        // False lets the WebView load the URL normally.
        return false;
    }

    /**
     * 检查title主题
     */
    public void checkTitleBarTheme(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // 从url参数themeconf中读取主题
        if (!TextUtils.isEmpty(url) && url.contains("themeconf")) {
            String[] str = url.split("#");
            String first = str[0];
            int startIndex = first.indexOf("themeconf=");
            if (startIndex < 0) {
                return;
            }
            int equalIndex = first.indexOf("=", startIndex);
            int endIndex = first.indexOf("&", startIndex);
            String themeStr = first.substring(equalIndex + 1, -1 == endIndex ? first.length() : endIndex);
            // A missing or non-numeric value falls back to theme 0, which is still reported to the
            // listener.
            int themeConf = 0;
            try {
                themeConf = Integer.valueOf(themeStr);
            } catch (Exception e) {
            }
            if (mUIListener != null) {
                mUIListener.onTitleBarTheme(themeConf);
            }
        }
    }

    /**
     * Treats the text "null" like empty, since optString can turn a JSON null into that string.
     */
    private boolean isJsonStringEmpty(String jsonStr) {
        return TextUtils.isEmpty(jsonStr) || jsonStr.equalsIgnoreCase("null");
    }

    /**
     * Dispatches one page message on its "activity" value, compared case-insensitively; function
     * is only used to answer a getAppPayResult request.
     */
    public void handlerMessage(JSONObject jsonObject, final P2PConnector function) {
        String message = jsonObject.optString("activity");
        String statisticsName = jsonObject.optString("action");
        // 需要埋点的页面
        if (PAGE_WEB_STATISTICS.equalsIgnoreCase(message) && !TextUtils.isEmpty(statisticsName)) {
            // Statistics are checked apart from the chain below, so a webStatistics message with
            // an "action" is tracked and then matches no other branch.
            UsageTracker.getInstance().onEvent(mContext, statisticsName);
        }
        if (UNBIND_SUCCESS.equalsIgnoreCase(message)) {
            // 该action的作用只是刷新页面，需要更新当前的service状态。
            String deviceId = jsonObject.optString("deviceId");
            // Stored even when empty, so later changeService comparisons use it.
            mDeviceId = deviceId;
            if (!TextUtils.isEmpty(deviceId)) {
                // 获得service状态
                CameraInfo camInfo = DeviceListManager.getInstance().findCamera(mDeviceId, channelNo);
                // The cached camera for this id and channelNo is given fixed service values and
                // written back, so native screens see the change without a network refresh.
                if (camInfo != null) {
                    camInfo.setServiceStatusNew(3);
                    camInfo.setServiceDays(-1);
                    camInfo.setServiceRelayNumbs("0");
                    DeviceListManager.getInstance().updateDevice(camInfo);
                }
            }
        } else if (CHANGE_SERVICE.equalsIgnoreCase(message)) {
            String changeDeviceId = jsonObject.optString("deviceId");
            // 同一设备再次返回changeService时视为当前购买成功
            if (TextUtils.equals(changeDeviceId, mDeviceId)) {
                // A changeService naming the device already held in mDeviceId, whether set by
                // setDeviceId or an earlier message, marks the purchase as successful.
                isCurrentPurchaseSuccess = true;
            }
            // Recorded before refreshing, so the next changeService compares against this device.
            mDeviceId = changeDeviceId;
            checkServerInStatus(changeDeviceId);
        } else if (OPEN_RN_NOONLIGHT.equalsIgnoreCase(message)) {
            // 打开RN的Noonlight设置页面
            String deviceId = jsonObject.optString("deviceId");
            RnSOSActivity.Companion.openPage(mContext, deviceId);
        } else if (GET_APP_PAY_RESULT.equalsIgnoreCase(message)) {
            // getAppPayResult starts a native payment; mDeviceId is overwritten with the page's
            // device id even if the request is then rejected.
            final IPayPresenter payPresenter = PayManager.getInstance();
            mDeviceId = jsonObject.optString("deviceId");
            String serviceId = jsonObject.optString("serviceId");
            String productId = jsonObject.optString("productId");
            String payChannelId = jsonObject.optString("payChannelId");
            // Only onPayResultWithOrderId is used. It answers the page through function with a
            // getAppPayResult message holding result and orderId under "data" and code "0".
            IPayPresenter.IAliPayListener listener = new IPayPresenter.IAliPayListener() {

                @Override
                public void onPayResult(String resultCode, String returnUrl) {

                }

                @Override
                public void onPayResultWithOrderId(String result, String orderId) {
                    SendPresenter presenter = SendPresenter.create(GET_APP_PAY_RESULT);
                    try {
                        JSONObject dataObj = new JSONObject();
                        dataObj.put("result", result);
                        dataObj.put("orderId", orderId);
                        presenter.addSubJson("data", dataObj);
                        presenter.getContentJson().putOpt("code", "0");
                    } catch (JSONException e) {
                    }
                    // A JSONException while filling the data still lets the callback fire with
                    // whatever was built.
                    function.onCallBack(presenter.getSendData());
                }

            };

            // If any of the four fields is empty or "null", the page gets result "0" with an empty
            // orderId at once and no payment starts.
            if (isJsonStringEmpty(mDeviceId) || isJsonStringEmpty(serviceId) || isJsonStringEmpty(productId)
                    || isJsonStringEmpty(payChannelId)) {
                listener.onPayResultWithOrderId("0", "");
                return;
            }
            payPresenter.payByNative((Activity) mContext, mDeviceId, productId, serviceId, payChannelId, listener);
        } else if (OPEN_URL.equalsIgnoreCase(message)) {
            String url = jsonObject.optString("url");
            try {
                // The url may use the intent: scheme. Adding BROWSABLE and clearing component and
                // selector limits the launch to activities that accept browsable links. NEW_TASK
                // lets a non-Activity context start it. Any parse or launch failure is only
                // logged.
                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (GOTO_CUSTOM_TABLE.equalsIgnoreCase(message)) {
            String url = jsonObject.optString("url");
            Uri uri = Uri.parse(url);
            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
            CustomTabsIntent customTabsIntent = builder.build();
            // A freshly built CustomTabsIntent has no package, so a Custom Tabs provider is looked
            // up. With none available, the link opens through a plain ACTION_VIEW instead.
            String packageName = customTabsIntent.intent.getPackage();
            if (packageName == null) {
                packageName = CustomTabsClient.getPackageName(mContext, null);
            }
            if (packageName != null) {
                customTabsIntent.intent.setPackage(packageName);
                customTabsIntent.launchUrl(mContext, uri);
            } else {
                final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                mContext.startActivity(intent);
            }
            // The hosting activity closes after handing the link off, whichever way it was opened.
            if (mContext instanceof Activity) {
                Activity activity = (Activity) mContext;
                activity.finish();
            }
        }
    }

    /**
     * Refreshes service data from the network: for a camera found in the list, only its package;
     * otherwise the user-level service data.
     */
    private void checkServerInStatus(String deviceId) {
        CameraInfo cam = DeviceListManager.getInstance().findCamera(deviceId, Integer.MIN_VALUE);
        if (cam != null) {
            ServicePackageManager.INSTANCE.refreshFromNetwork(cam, false);
        } else {
            ServicePackageManager.INSTANCE.refreshUserServiceFromNetwork();
        }
    }

    /**
     * True once a changeService for the current device has been seen; nothing in this class resets
     * it.
     */
    public boolean isCurrentPurchaseSuccess() {
        return isCurrentPurchaseSuccess;
    }

    // 注册广播
    private void registerBroadcast() {
        // Listens only on the in-process LocalBroadcastManager. payReceiver is already set here
        // because field initializers run before constructor bodies.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(".WEIXIN_PAY_ACTION");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(payReceiver, intentFilter);
    }

    /**
     * Must be called when the owner is destroyed, or the receiver stays registered with the local
     * broadcast manager.
     */
    public void onDestroy() {
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver((payReceiver));
    }

    /**
     * Optional dialog hosting the purchase page. When present, successful payments dismiss it and
     * open the result in DHWebActivity instead of the current WebView.
     */
    private WebViewDialogNew purchaseDialog = null;

    private BroadcastReceiver payReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(".WEIXIN_PAY_ACTION")) {
                // A missing result code reads as -1 and is reported to the page as a failure, like
                // any non-zero code.
                final int wenxinPayResultCode = intent.getIntExtra(".WENXIN_PAY_RESULT_CODE", -1);
                if (wenxinPayResultCode == 0) {
                    final String payTag = JsonUtils.getPayTag();
                    String returnUrl = null;
                    try {
                        // A null return URL from WeChatHelper makes decoding throw
                        // NullPointerException, which is caught along with the encoding error, so
                        // nothing is loaded.
                        returnUrl = URLDecoder.decode(
                                WeChatHelper.getInstance((Activity) mContext).getReturnUrl(),
                                "utf-8");
                        // With a purchase dialog and a return URL, the result opens in a new
                        // DHWebActivity, as in the PayManager path. Otherwise the page is reloaded
                        // by POST with the pay tag, but only for a payment this presenter
                        // intercepted.
                        if (null != purchaseDialog && !TextUtils.isEmpty(returnUrl)) {
                            purchaseDialog.dismiss();
                            // 作为新的页面显示
                            Intent url = new Intent(mContext, DHWebActivity.class);
                            url.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            url.putExtra("..url", returnUrl);
                            url.putExtra(".PURCHASE_SUCCESS", true);
                            ((Activity) mContext).startActivityForResult(url,
                                    4096);
                        } else if (mUIListener != null && isWeChatPay) {
                            mUIListener.loadPage(returnUrl, "post", payTag);
                        }
                    } catch (UnsupportedEncodingException | NullPointerException ignore) {
                        ignore.printStackTrace();
                    }
                } else {
                    PayResultMessage message = new PayResultMessage();
                    message.setAction("payResult");
                    message.setCode(wenxinPayResultCode);
                    message.setOrigin(2);
                    // 发送结果给H5
                    if (mUIListener != null) {
                        mUIListener.send2H5(JsonUtils.toJson("message", message));
                    }
                }
                // Cleared after every WeChat result, so a repeated broadcast cannot reload the
                // page again.
                isWeChatPay = false;
            }
        }
    };
    
    /**
     * 重要构造函数
     */
    public PurchaseH5Presenter(Context context,IPurchaseUIListener uiListener, WebViewDialogNew purchaseDialog) {
        // Same as the two-argument constructor, but also keeps the purchase dialog, which switches
        // successful payments to opening a new DHWebActivity.
        mContext = context;
        mUIListener = uiListener;
        this.purchaseDialog = purchaseDialog;
        registerBroadcast();
    }

    /**
     * 设置当前的摄像头的信息
     */
    public void setDeviceId(String deviceId2, int channelNo2) {
        // Sets the device and channel that unbind handling looks up and that changeService
        // compares against.
        mDeviceId = deviceId2;
        channelNo = channelNo2;
    }
}
