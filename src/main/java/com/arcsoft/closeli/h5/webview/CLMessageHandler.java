/*
 * Receives JSON messages sent from an H5 page over the JS bridge, parses each into a BridgeMessage
 * and dispatches on its message type. A "message" is routed by its "activity" field, either to
 * built-in handlers (page params, loading spinner, basic cloud storage switch) or to the
 * subclass's handlerSub and then to the reflective HandlerProtocolPresenter. Navigation types
 * (push, new, open, return, close and pop to root) first offer the request to an overridable hook
 * and act themselves only when the hook returns false. "webEventTracking" messages become
 * CLGPManager event logs, and deviceType carries state from an AddDeviceWay event to later
 * AddDeviceStatus events.
 */
package com.arcsoft.closeli.h5.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;
import android.view.ContextThemeWrapper;

import com.arcsoft.closeli.IPCamApplication;
import com.arcsoft.closeli.dhmain2.main.NewMainActivity;
import com.arcsoft.closeli.fulllink.CLGPManager;
import com.arcsoft.closeli.fulllink.model.CLGPActProperty;
import com.arcsoft.closeli.fulllink.model.CLGPAddDeviceStatusProperty;
import com.arcsoft.closeli.fulllink.model.CLGPBaseProperty;
import com.arcsoft.closeli.fulllink.model.CLGPDSetupMessage;
import com.arcsoft.closeli.fulllink.model.CLGPTaskProperty;
import com.arcsoft.closeli.h5.SendPresenter;
import com.arcsoft.privarex.h5.webview.NormalMessageProtocol;
import com.arcsoft.privarex.servicepackage.ServicePackageManager;
import com.arcsoft.closeli.splash.ThirdAdsConfigManager;
import com.arcsoft.closeli.utils.EncryptPreference;
import com.arcsoft.closeli.utils.JumpUitl;
import com.arcsoft.closeli.utils.SystemUtils;
import com.arcsoft.privarex.utils.URLConstant;
import com.privarex.cljsbridge.MessageHandler;
import com.privarex.cljsbridge.P2PConnector;
import com.privarex.devicecomponents.CameraInfo;
import com.privarex.devicecomponents.DeviceListManager;
import com.v2.clsdk.common.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import json.JsonUtils;
import bridge.BridgeMessage;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public abstract class CLMessageHandler extends MessageHandler {
    private static final String TAG = "CLMessageHandler";

    public static final String MESSAGE_GO_WX_AUTHORIZATION = "goWXAuthorization";

    private static final String MESSAGE_HIDE_LOADING = "hideLoading";
    private static final String MESSAGE_SHOW_LOADING = "showLoading";

    /**
     * GET_PARAM and BASIC_CLOUD_STORAGE_SWITCH are matched against the "activity" field of a
     * "message"; WEB_EVENT_TRACKING, CLOSE_ALL_PAGE, POP_TO_ROOTPAGE and CANCELLATION are matched
     * against the message type itself, all case-insensitively.
     */
    private final String GET_PARAM = "getPageParams";
    private final String WEB_MTA = "webMTA";
    private final String WEB_EVENT_TRACKING = "webEventTracking";
    private final String CLOSE_ALL_PAGE = "closeAllPages";
    private final String POP_TO_ROOTPAGE = "popToRootPage";
    private final String CANCELLATION = "cancellation";
    private final String BASIC_CLOUD_STORAGE_SWITCH = "basicCloudStorageSwitch";

    /**
     * Read only while building tracking events: the request id and the stored "currentWifi",
     * "getQrcodeStr" and "qrcodeScan" strings.
     */
    private EncryptPreference preferences = EncryptPreference.getInstance(IPCamApplication.getContext(), "GeneralInfo");

    // 打开兑吧页面时使用的 requestCode
    public static int ACTIVITY_DUIBA_RESULT_UPDATE = 8000;
    /**
     * Request code for every other H5 page opened through the generic openPage path.
     */
    public static int ACTIVITY_RESULT_UPDATE = 9000;
    /**
     * Starts at 0 and is set from the step value of an "AddDeviceWay" event. It is kept for the
     * life of this handler and picks which stored string a later "AddDeviceStatus" event reports.
     */
    private int deviceType = 0;
    /**
     * When set, a closePage message that no subclass handles restarts NewMainActivity before
     * finishing the current activity.
     */
    private boolean mIsFromOsPayResult = false;

    private JSCLBridgeWebView mBridgeWebView;
    private Context mContext;
    private HandlerProtocolPresenter mProtocolPresenter;

    /**
     * getDeviceId is called while this constructor runs, before a subclass's own field
     * initializers have run, so an override must not depend on subclass fields.
     * NormalMessageProtocol is registered whenever there is a context. NormalDeviceSettingProtocol
     * is added only when a device id exists, so a handler without a device never answers
     * device-setting activities.
     */
    public CLMessageHandler(JSCLBridgeWebView webView) {
        mContext = webView.getContext();
        mBridgeWebView = webView;
        mProtocolPresenter = new HandlerProtocolPresenter(mBridgeWebView);
        if (mContext != null) {
            NormalMessageProtocol normalMessageProtocol = new NormalMessageProtocol(mContext, getDeviceId());
            mProtocolPresenter.registerIml(normalMessageProtocol);
            if (!TextUtils.isEmpty(getDeviceId())) {
                CameraInfo cameraInfo = DeviceListManager.getInstance().findCamera(getDeviceId(),
                        Integer.MIN_VALUE);
                NormalDeviceSettingProtocol normalDeviceSettingProtocol = new NormalDeviceSettingProtocol(mContext, cameraInfo);
                mProtocolPresenter.registerIml(normalDeviceSettingProtocol);

            }
        }
    }

    /**
     * Copies the themeconf query value from the "url" inside the raw message onto the target url.
     * Example: data {"url":"h/p?a=1&themeconf=2&b=3#x"} and url "h/q" give subNewUrl
     * "h/p?a=1&themeconf=2&b=3", themeString "2" and the result "h/q?themeconf=2". If data does
     * not parse or has no url, the url comes back unchanged.
     */
    private String checkTitleBarTheme(String url, String data) {
        String newUrl;
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(data);
            newUrl = jsonObject.optString("url");
        } catch (JSONException e) {
            e.printStackTrace();
            newUrl = null;
        }
        if (TextUtils.isEmpty(newUrl)) {
            return url;
        } else if (!TextUtils.isEmpty(newUrl) && newUrl.contains("themeconf")) {
            int themeConf = -1;
            int index = -1;
            String themeString = "";
            // Dropping the fragment first keeps a "#..." suffix out of the parsed value.
            String subNewUrl = newUrl.split("#")[0];
            index = subNewUrl.indexOf("themeconf=");
            // Searching for "=" from the start of "themeconf=" lands on its own "=", so index
            // points at the first character of the value.
            index = subNewUrl.indexOf("=", index) + 1;
            // The value ends at the next "&", or at the end of the string when indexOf returns -1;
            // index is reassigned inside the expression for that check.
            themeString = subNewUrl.substring(index, -1 == (index = subNewUrl.indexOf("&", index)) ? subNewUrl.length() : index);
            try {
                // A non-numeric value leaves themeConf at -1, and "themeconf=-1" is still
                // appended.
                themeConf = Integer.valueOf(themeString);
            } catch (Exception e) {

            }
            url += (url.contains("?") ? "&" : "?") + "themeconf=" + themeConf;
        }
        return url;
    }

    /**
     * Hook for the "cancellation" message type; the base version does nothing.
     */
    public void cancellClick() {
    }

    /**
     * 返回页面参数 deviceId 和 channelNo
     *
     * @param callBackFunction
     */
    private void getParams(P2PConnector callBackFunction) {
        SendPresenter sendPresenter = SendPresenter.create(GET_PARAM);
        Pair[] pairs = new Pair[2];
        pairs[0] = new Pair<>("deviceId", getDeviceId());
        // channelNo 无效时传 null
        if (Integer.MIN_VALUE != getChannelNo()) {
            pairs[1] = new Pair<>("channelNo", String.valueOf(getChannelNo()));
        } else {
            pairs[1] = new Pair<>("channelNo", null);
        }
        JSONObject jsonObject = JsonUtils.toJsonObject(pairs);
        sendPresenter.addSubJson("data", jsonObject);
        callBackFunction.onCallBack(sendPresenter.getSendData());
    }

    /**
     * Integer.MIN_VALUE is the sentinel that getParams treats as no channel; subclasses override
     * to supply a real one.
     */
    public int getChannelNo() {
        return Integer.MIN_VALUE;
    }

    /**
     * A null or empty id skips the device-setting protocol in the constructor and makes
     * handleBasicCloudStorageSwitch return without replying.
     */
    public String getDeviceId() {
        return null;
    }

    public String getParentMac() {
        return null;
    }

    /**
     * Called for every "message" activity the built-ins do not claim. Its return value is ignored
     * and the protocol presenter is still invoked afterwards, so both can act on the same message.
     */
    public abstract boolean handlerSub(JSONObject jsonObject, P2PConnector callBackFunction);

    public boolean isSubDevice() {
        return false;
    }

    /**
     * 处理 js message 请求
     *
     * @param data
     * @param callBackFunction
     */
    @Override
    public void handler(String data, final P2PConnector callBackFunction) {
        Logger.debug(TAG, String.format("MessageHandler receive data = [%s]", data));
        // If parsing yields null, the message is dropped with no reply.
        BridgeMessage sendEntity = JsonUtils.parse(data);
        if (sendEntity != null) {
            String messageType = sendEntity.getMessageType();
            if ("message".equalsIgnoreCase(messageType)) {
                JSONObject jsonObject = sendEntity.getJsonObject();
                Logger.debug(TAG, jsonObject.toString());
                String activityTag = jsonObject.optString("activity");
                if (GET_PARAM.equalsIgnoreCase(activityTag)) {
                    getParams(callBackFunction);
                } else if (MESSAGE_SHOW_LOADING.equalsIgnoreCase(activityTag)) {
                    showLoading(jsonObject);
                } else if (MESSAGE_HIDE_LOADING.equalsIgnoreCase(activityTag)) {
                    hideLoading();
                } else if (BASIC_CLOUD_STORAGE_SWITCH.equalsIgnoreCase(activityTag)) {
                    // 处理基础云存储开关控制
                    handleBasicCloudStorageSwitch(jsonObject, callBackFunction);
                } else {
                    // handlerSub runs before the reflective protocol handlers.
                    handlerSub(jsonObject, callBackFunction);
                    mProtocolPresenter.handleMessage(activityTag, jsonObject, callBackFunction);
                }
                return;
            } else if (CANCELLATION.equalsIgnoreCase(messageType)) {
                // No reply is sent; only the subclass hook runs.
                cancellClick();
            } else if (CLOSE_ALL_PAGE.equalsIgnoreCase(messageType)) {
                // 关闭所有H5页面
                closeAllPages();
                return;
            } else if (POP_TO_ROOTPAGE.equalsIgnoreCase(messageType)) {// 返回主页
                popToRootPage();
            } else if ("closePage".equalsIgnoreCase(messageType)) {
                // closePage returns false by default, so the base class closes the page itself.
                // Here mContext must be an Activity itself, unlike the openPage branch, which also
                // accepts a ContextThemeWrapper around one.
                if (!closePage()) {// 子类未处理关闭页面时主动关闭
                    if (mIsFromOsPayResult) {
                        Intent intent = new Intent(mContext, NewMainActivity.class);
                        intent.putExtra(".UPDATE_LANGUAGE", true);
                        mContext.startActivity(intent);
                    }
                    // The ".AddDeviceFinish" local broadcast is sent before finish.
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent(".AddDeviceFinish"));
                    ((Activity) mContext).finish();
                }
                return;
            } else if ("pushPage".equalsIgnoreCase(messageType)) {
                // pushPage loads in the same web view and keeps its history, unlike newPage below.
                if (!loadPage(sendEntity.getUrl(), sendEntity.getTitle(), sendEntity.getExtra())) {
                    mBridgeWebView.loadPage(sendEntity.getUrl(), sendEntity.getTitle(), sendEntity.getExtra());
                }
                // The theme is applied whether the subclass hook or the web view loaded the page.
                if (sendEntity.getThemeJson() != null) {
                    updateTheme(sendEntity.getThemeJson());
                }
                return;
            } else if ("newPage".equalsIgnoreCase(messageType)) {
                if (!loadPage(sendEntity.getUrl(), sendEntity.getTitle(), sendEntity.getExtra())) {
                    // 清除历史记录
                    mBridgeWebView.clearHistory();
                    // Besides clearing history now, newPage sets the web view's need-clear-history
                    // flag before loading, so the new page starts without back history.
                    mBridgeWebView.setNeedClearHistory(true);
                    mBridgeWebView.loadPage(sendEntity.getUrl(), sendEntity.getTitle(), sendEntity.getExtra());
                }
                if (sendEntity.getThemeJson() != null) {
                    updateTheme(sendEntity.getThemeJson());
                }
                return;
            } else if ("setPageTitle".equalsIgnoreCase(messageType)) {
                JSONObject jsonObject = sendEntity.getJsonObject();
                if (jsonObject != null) {
                    // A missing title gives "" from optString, so updateTitle is still called,
                    // with an empty string.
                    String title = jsonObject.optString("title");
                    updateTitle(title);
                }
                return;
            } else if ("returnPage".equalsIgnoreCase(messageType)) {
                returnPage();
                return;
            } else if ("openPage".equalsIgnoreCase(messageType) && !SystemUtils.isFastDoubleClick()) {
                String targetUrl = sendEntity.getUrl();
                // The theme is passed on as a JSON string, or null when absent.
                String themeJson = sendEntity.getThemeJson() == null ? null : sendEntity.getThemeJson().toString();
                String title = sendEntity.getTitle();
                // 子类未处理时由此打开页面
                if (!openPage(targetUrl, themeJson, sendEntity.getExtra())) {
                    // 从原始数据的 url 中取出 themeconf 拼接到目标 url
                    targetUrl = checkTitleBarTheme(targetUrl, data);
                    // Routes are tried in order: Duiba urls first (with their own request code),
                    // then app-download urls opened by an ACTION_VIEW intent, then the native
                    // add-device route, then any other url as a new H5 activity.
                    if (URLConstant.INSTANCE.isDuiBaUrl(targetUrl)) {
                        Intent duibaIntent = JumpUitl.createH5OpenPageIntent(mContext, targetUrl, title, themeJson, sendEntity.getExtra());
                        ((Activity) mContext).startActivityForResult(duibaIntent, ACTIVITY_DUIBA_RESULT_UPDATE);
                    } else if (URLConstant.INSTANCE.isAppDownloadUrl(targetUrl)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(targetUrl));
                        mContext.startActivity(intent);
                    }
                    //  "rn/deviceAddV3/addModeList" h5返回该路由时，跳入本地添加设备页面
                    else if (targetUrl.contains("rn/deviceAddV3/addModeList")) {
                        Intent intent = JumpUitl.createAddDeviceListIntentChangeWifi(mContext, getDeviceId()
                                , Integer.MIN_VALUE);
                        // A null intent means the add-device screen cannot be built, so nothing
                        // opens.
                        if (intent == null) {
                            return;
                        }
                        mContext.startActivity(intent);
                    } else {
                        Activity activity = null;

                        // The context may be the Activity or a ContextThemeWrapper wrapping one;
                        // any other context only logs an error.
                        if (mContext instanceof Activity) {
                            activity = (Activity) mContext;
                        } else if (mContext instanceof ContextThemeWrapper && ((ContextThemeWrapper) mContext).getBaseContext() instanceof Activity) {
                            activity = (Activity) ((ContextThemeWrapper) (mContext)).getBaseContext();
                        }
                        if (activity != null) {
                            Intent intent1 = JumpUitl.createH5OpenPageIntent(mContext, targetUrl, title, themeJson,
                                    sendEntity.getExtra());
                            activity.startActivityForResult(intent1, ACTIVITY_RESULT_UPDATE);
                        } else {
                            Logger.error("CLMessageHandler", "activity is null");
                        }
                    }
                }
            } else if ("setTheme".equalsIgnoreCase(messageType)) {
                JSONObject jsonObject = sendEntity.getJsonObject();
                // The JSON is forwarded even when null; the base updateTheme ignores it.
                updateTheme(jsonObject);
                return;
            } else if (WEB_EVENT_TRACKING.equalsIgnoreCase(messageType)) {
                JSONObject jsonObject = sendEntity.getJsonObject();
                // An empty request id is used when none has been stored.
                String requestId = preferences.getString(CLGPDSetupMessage.requestId, "");
                try {
                    JSONObject properties = jsonObject.optJSONObject("properties");
                    // With no "properties" object, an empty one is used, so step falls back to 0
                    // and message strings to "".
                    if (properties == null) {
                        properties = new JSONObject();
                    }
                    String evenName = jsonObject.optString("eventName");
                    int step = properties.optInt("value");
                    // optString returns "" for a missing eventName, so the switch never sees null
                    // and goes to default.
                    switch (evenName) {
                        case "AddDeviceSelect"://添加设备step 1
                            CLGPBaseProperty clgpBaseProperty0 = new CLGPBaseProperty(step);
                            clgpBaseProperty0.setMessage(properties.optString("message"));
                            CLGPManager.getInstance().send("eventLog", clgpBaseProperty0, "AddDevice",
                                    "AddDeviceSelect", "Event", requestId);
                            break;
                        case "AddDeviceWay"://添加方式step2
                            deviceType = step;
                            CLGPBaseProperty clgpBaseProperty1 = new CLGPBaseProperty(step);
                            clgpBaseProperty1.setMessage(properties.optString("message"));
                            CLGPManager.getInstance().send("eventLog", clgpBaseProperty1, "AddDevice",
                                    "AddDeviceWay", "Event", requestId);
                            break;
                        case "AddDeviceStatus"://添加设备状态step3
                            String deviceMac = properties.optString("deviceMAC");
                            CLGPAddDeviceStatusProperty addDeviceStatusProperty = new
                                    CLGPAddDeviceStatusProperty(step, deviceMac);
                            String wifiName = preferences.getString("currentWifi", null);
                            addDeviceStatusProperty.setAddDeviceWay(deviceType);
                            // deviceType 2 or 3 reports the stored Wi-Fi name, 1 reports
                            // "getQrcodeStr" and 4 reports "qrcodeScan"; any other value,
                            // including the initial 0, leaves the message unset.
                            switch (deviceType) {
                                case 2:
                                case 3:
                                    addDeviceStatusProperty.setMessage(wifiName);// 记录当前wifi
                                    break;
                                case 1:
                                    addDeviceStatusProperty.setMessage(preferences.getString("getQrcodeStr", null));
                                    break;
                                case 4:
                                    // 二维码扫描时候记录二维码
                                    addDeviceStatusProperty.setMessage(preferences.getString("qrcodeScan", null));
                                    break;
                            }
                            CLGPManager.getInstance().send("eventLog", addDeviceStatusProperty, "AddDevice",
                                    "AddDeviceStatus", "Event", requestId);
                            break;
                        case "Task":
                            // getString throws JSONException when taskId or module is missing; the
                            // catch below logs it and no event is sent.
                            String taskId = properties.getString("taskId");
                            CLGPTaskProperty taskProperty = new CLGPTaskProperty(step, taskId);
                            CLGPManager.getInstance().send("eventLog", taskProperty, jsonObject.getString("module")
                                    , evenName, "Event");
                            break;
                        case "ActPage":
                            String actId = properties.getString("actId");
                            // ActPage events always send step 0, whatever "value" holds.
                            CLGPActProperty property = new CLGPActProperty(0, actId);
                            CLGPManager.getInstance().send("eventLog", property, jsonObject.getString("module")
                                    , evenName, "Event");
                            break;
                        default:
                            // 其他情况直接上传字段
                            CLGPManager.getInstance().send("eventLog", properties, jsonObject.getString("module")
                                    , evenName, "Event", ThirdAdsConfigManager.Companion.getInstance()
                                            .getRewardVideoRequestId());
                            break;
                    }
                } catch (JSONException e) {
                    Logger.error("CLMessageHandler", "webEventTracking json error");
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Return true to take over pushPage and newPage loading; false lets the web view load the url
     * itself.
     */
    public boolean loadPage(String url, String data, String param) {
        return false;
    }

    /**
     * Return true to handle openPage entirely; false lets the base class route the url.
     */
    public boolean openPage(String url, String data, String extra) {
        return false;
    }

    public void closeAllPages() {
        // Sends only a local broadcast and does not finish this activity.
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent(".closeAllWeb"));
    }

    /**
     * Return true to stop the default finish; used by the closePage message and by returnPage when
     * web history is empty.
     */
    public boolean closePage() {
        return false;
    }

    /**
     * 返回主页：关闭所有H5页面后启动 NewMainActivity
     */
    public void popToRootPage() {
        Logger.debug(TAG, "popToRootPage: 开始执行返回主页流程");
        try {
            Logger.debug(TAG, "popToRootPage: 发送 CLOSE_ALL_WEB 广播，关闭所有H5页面");
            Intent intent = new Intent(".closeAllWeb");
            // The broadcast is sent first, then NewMainActivity is started.
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);

            Logger.debug(TAG, "popToRootPage: 启动 NewMainActivity，清除栈顶所有Activity");
            Intent in = new Intent(mContext, NewMainActivity.class);
            // With CLEAR_TOP and SINGLE_TOP, an existing NewMainActivity in the task has the
            // activities above it finished and receives the intent without being recreated.
            in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            mContext.startActivity(in);
            Logger.info(TAG, "popToRootPage: 返回主页流程执行完成");
        } catch (Exception e) {
            // Any exception is logged, not rethrown, so the JS side sees no failure.
            Logger.errorWithCause(TAG, "popToRootPage: 执行失败 - " + e.getMessage(), e);
        }
    }

    public void updateTheme(JSONObject jsonObject) {
        // 默认不处理，由子类重写
    }

    /**
     * The handler ignores the returned boolean.
     */
    public abstract boolean updateTitle(String title);

    /**
     * 返回上一页操作
     */
    public void returnPage() {
        // Web history is unwound first; the activity is finished only when there is nothing left
        // to go back to. Unlike the closePage message, this path never restarts NewMainActivity.
        if (mBridgeWebView.canGoBack()) {
            mBridgeWebView.goBack();
        } else {
            if (!closePage()) {
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent(".AddDeviceFinish"));
                ((Activity) mContext).finish();
            }
        }

    }

    /**
     * 显示loading动画
     */
    public void showLoading(JSONObject jsonObject) {
        String desc = jsonObject.optString("desc");
        // A missing or empty "desc" shows the spinner without text. Both calls require mContext to
        // be an Activity.
        if (TextUtils.isEmpty(desc)) {
            SystemUtils.showProgressCircle((Activity) mContext);
        } else {
            SystemUtils.showProgressCircle((Activity) mContext, desc);
        }
    }

    /**
     * 移除loading动画
     */
    public void hideLoading() {
        SystemUtils.hideProgressCircle();
    }

    /**
     * 基础云存储开关控制
     */
    private void handleBasicCloudStorageSwitch(JSONObject jsonObject, P2PConnector callBackFunction) {
        try {
            String deviceId = getDeviceId();
            // Without a device id the method returns before replying, so the page receives no
            // callback.
            if (TextUtils.isEmpty(deviceId)) {
                Logger.error(TAG, "handleBasicCloudStorageSwitch: deviceId is empty");
                return;
            }
            // A missing "value" is taken as false, which turns basic cloud storage off.
            boolean value = jsonObject.optBoolean("value", false);
            Logger.debug(TAG, "handleBasicCloudStorageSwitch: deviceId=" + deviceId + ", value=" + value);
            ServicePackageManager.INSTANCE.updateBaseCloudOpened(deviceId, value);
            // 返回成功
            if (callBackFunction != null) {
                SendPresenter sendPresenter = SendPresenter.create(BASIC_CLOUD_STORAGE_SWITCH);
                // Codes are sent as strings: "0" on success and "-1" with the exception text on
                // failure.
                sendPresenter.addSubJson("code", "0");
                sendPresenter.addSubJson("message", "success");
                callBackFunction.onCallBack(sendPresenter.getSendData());
            }
        } catch (Exception e) {
            Logger.error(TAG, "handleBasicCloudStorageSwitch error: " + e.getMessage());
            e.printStackTrace();
            // 返回错误
            if (callBackFunction != null) {
                SendPresenter sendPresenter = SendPresenter.create(BASIC_CLOUD_STORAGE_SWITCH);
                sendPresenter.addSubJson("code", "-1");
                sendPresenter.addSubJson("message", "error: " + e.getMessage());
                callBackFunction.onCallBack(sendPresenter.getSendData());
            }
        }
    }

    public void registerProtocolIml(Object object) {
        // Objects added here are tried after those registered in the constructor, in the order
        // added.
        mProtocolPresenter.registerIml(object);
    }

    /**
     * 标记是否来自 os 支付结果页，关闭页面时会重新启动主页
     */
    public void setIsFromOsPayResult(boolean isFromOsPayResult) {
        mIsFromOsPayResult = isFromOsPayResult;
    }

}
