/*
 * Hosts a JavaScript-bridge WebView that shows one camera's settings pages and posts the device
 * id, channel and parent id to them as form data. onCreate reads the intent extras and resolves
 * the camera. It then wires up protocol handlers, a title-bar presenter, a WebViewClient with an
 * offline cache, a chrome client and a default bridge handler, and finally posts to the chosen
 * settings URL. Bridge messages from the page pass through handlerSub to the purchase presenter
 * and the registered protocols, and native events go back to the page through send.
 * mLoadErrorHashMap and mErrorPageUrl together let a failed page be shown and retried, and
 * onDestroy undoes every registration and destroys the WebView.
 */
package com.arcsoft.closeli.dhsetting;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JsResult;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.arcsoft.privarex.ApplicationManager;
import com.arcsoft.closeli.R;
import com.arcsoft.closeli.adddevice.buy.IPurchaseUIListener;
import com.arcsoft.closeli.adddevice.buy.PurchaseH5Presenter;
import com.arcsoft.closeli.adddevice.function.IUIUpdate;
import com.arcsoft.closeli.adddevice.utils.ChoosePictureUtil;
import com.arcsoft.closeli.alarmvoice.AlarmVoiceProtocol;
import com.arcsoft.privarex.devicecomponents.CLDeviceBaseActivity;
import com.arcsoft.privarex.dhsetting.LowPowerSettingProtocol;
import com.arcsoft.privarex.dhsetting.SettingCameraMessageHandler;
import com.arcsoft.closeli.eventbus.DataChangedEvent;
import com.arcsoft.closeli.filepathadapter.FileManager;
import com.arcsoft.closeli.h5.H5UIPresenter;
import com.arcsoft.closeli.h5.SendPresenter;
import com.arcsoft.closeli.h5.WebViewChecker;
import com.arcsoft.closeli.h5.offline.UrlCachePresenter;
import com.arcsoft.closeli.h5.webview.CLMessageHandler;
import com.arcsoft.closeli.h5.webview.CLWebChromeClient;
import com.arcsoft.closeli.h5.webview.HandlerProtocolPresenter;
import com.arcsoft.closeli.h5.webview.JSCLBridgeWebView;
import com.arcsoft.privarex.h5.webview.NormalMessageProtocol;
import com.arcsoft.privarex.utils.URLConstant;
import com.arcsoft.closeli.network.NetworkManager;
import com.arcsoft.closeli.utils.Jump2PayUtil;
import com.arcsoft.closeli.utils.SystemUtils;
import com.arcsoft.closeli.utils.UIApiUtils;
import com.privarex.cljsbridge.BridgeWebView;
import com.privarex.cljsbridge.BridgeWebViewClient;
import com.privarex.cljsbridge.P2PConnector;
import com.privarex.devicecomponents.CameraInfo;
import com.privarex.devicecomponents.DeviceListManager;
import com.v2.clsdk.common.Logger;
import com.v2.clsdk.player.PlayerManager;
import dispatcher.CameraMessageDispatcher;
import json.JsonUtils;
import paymessage.PayResultMessage;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import device.CameraListener;
import device.CameraMessageListener;

public class DHSettingActivity extends CLDeviceBaseActivity {

    /**
     * Value of a bridge message's "activity" field that makes handlerSub open the payment screen,
     * compared without regard to case.
     */
    public static final String ACTION_MESSAGE_PURCHASE = "toPurchase";
    private static final String TAG = "DHSettingActivity";
    private JSCLBridgeWebView bw_doorbell_setting;
    private TextView tv_title;
    private ProgressBar pb_loading;
    /**
     * Holds Integer.MIN_VALUE when the intent has no channel extra; generatePostData then leaves
     * channelNo out of the body.
     */
    private int channelNo;
    private String parentDeviceId;
    private String mac;
    private Dialog alertDialog;
    /**
     * Maps each requested URL to its POST body: POST URLs are stored with their fragment stripped,
     * GET URLs with a null body. The refresh button reads it to choose between re-posting and a
     * plain reload. onDestroy clears it and sets it to null.
     */
    private HashMap<String, String> mLoadErrorHashMap = new HashMap<String, String>();
    private View mNetWorkError;
    /**
     * Local error page with the page to retry appended as an encoded url parameter; while this is
     * null, the bare local error URL is used instead.
     */
    private String mErrorPageUrl;
    private CameraInfo mCameraInfo;
    private ChoosePictureUtil mChoosePictureUtil;
    private MessageChromeClient chromeClient;
    private HandlerProtocolPresenter mProtocolPresenter;
    private String settingUrl;
    private H5UIPresenter mUIPresenter;
    private PurchaseH5Presenter mPurchasePresenter;

    /**
     * Listens for local broadcasts: the close-all action finishes this screen, and the
     * cache-deleted action reloads the settings page so it is fetched again.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                if (action.equalsIgnoreCase(".closeAllWeb")) {
                    finish();
                } else if (action.equalsIgnoreCase(".DELETE_URL_CACHE_SUCCESS")) {
                    reload();
                }
            }
        }
    };

    /**
     * Callbacks from PurchaseH5Presenter: page loads and messages go straight to the WebView, and
     * a missing WeChat install raises the info dialog.
     */
    IPurchaseUIListener mPurchaseListener = new IPurchaseUIListener() {

        @Override
        public void loadPage(String url, String httpMethod, String postData) {
            Logger.info(TAG, String.format("loadPage:class=[%s],url=[%s]", this, url));
            bw_doorbell_setting.loadPage(url, httpMethod, postData);
        }

        @Override
        public void onWeiXinNotInstall() {
            showAlertDialog(getResources().getString(R.string.dvr_plan_weixin_not_install_et));
        }

        @Override
        public void send2H5(String msg) {
            bw_doorbell_setting.send(msg);
        }

        @Override
        public void onTitleBarTheme(int flag) {

        }
    };

    /**
     * Needs mac and channelNo already read from the intent; onCreate calls it only after the first
     * postUrl.
     */
    private void createPurchasePresenter() {
        mPurchasePresenter = new PurchaseH5Presenter(this, mPurchaseListener);
        mPurchasePresenter.setDeviceId(mac, channelNo);
    }

    /**
     * Builds the form body, e.g. mac "AB12", channel 3, parent "P9" gives
     * {"deviceId":"AB12","channelNo":3,"parentDeviceId":"P9"}. putOpt skips null values, so a
     * missing parent id is simply omitted. Returns null if building the JSON throws.
     */
    private String generatePostData() {
        JSONObject object = new JSONObject();
        try {
            object.putOpt("deviceId", mac);
            if (Integer.MIN_VALUE != channelNo) {
                object.putOpt("channelNo", channelNo);
            }
            object.putOpt("parentDeviceId", parentDeviceId);
            return JsonUtils.stringify(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Compares the current URL with the error page without regard to case, so Back closes the
     * screen rather than stepping back past a failed load.
     */
    private boolean isErrorPage() {
        String errorPage = mErrorPageUrl == null ? JSCLBridgeWebView.URL_ERROR_LOCAL : mErrorPageUrl;
        return errorPage.equalsIgnoreCase(bw_doorbell_setting.getUrl());
    }

    private void loadPage(String url, String httpMethod, String postData) {
        if (mErrorPageUrl == null && !url.equalsIgnoreCase("about:blank")) {
            mErrorPageUrl = JSCLBridgeWebView.URL_ERROR_LOCAL + "&url=" + Uri.encode(url);
        }
        if ("post".equalsIgnoreCase(httpMethod)) {
            postUrl(url, postData);
        } else if ("get".equalsIgnoreCase(httpMethod)) {
            loadUrl(url);
        }
    }

    /**
     * GET load; storing a null body makes the refresh button reload this URL rather than post to
     * it.
     */
    private void loadUrl(String url) {
        bw_doorbell_setting.loadUrl(url);
        mLoadErrorHashMap.put(url, null);
    }

    private void postUrl(String url, String postData) {
        if (TextUtils.isEmpty(postData)) {
            postData = generatePostData();
        }
        bw_doorbell_setting.postUrl(url, TextUtils.isEmpty(postData) ? null : postData.getBytes());
        mLoadErrorHashMap.put(url.split("#")[0], postData);
    }

    private void reload() {
        bw_doorbell_setting.loadUrl("about:blank");
        if (!TextUtils.isEmpty(settingUrl) && settingUrl.startsWith("file://")) {
            loadUrl(settingUrl);
        } else {
            postUrl(settingUrl, null);
        }
        // Clears history after 300 ms so that Back cannot return to the blank page or the page
        // shown before the reload.
        this.bw_doorbell_setting.postDelayed(() -> this.bw_doorbell_setting.clearHistory(), 300L);
    }

    /**
     * 显示警告框
     *
     * @param tip
     */
    private void showAlertDialog(String tip) {
        // Keeps at most one dialog open by dismissing the previous one before building a new one.
        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }

        alertDialog = UIApiUtils.createAlertBuilder(this)
            .setTitle(getResources().getString(R.string.common_info_title))
            .setMessage(tip)
            .setPositiveButton(getResources()
                .getString(R.string.common_btn_ok), (dialog, which) -> {
                dialog.dismiss();
                // Confirming the dialog sends a payResult message with code 2 and state 2 to the
                // page, so the page learns the payment did not go ahead.
                PayResultMessage messageBody = new PayResultMessage();
                messageBody.setAction("payResult");
                messageBody.setCode(2);
                messageBody.setState(2);
                bw_doorbell_setting.send(JsonUtils.toMessage("message", messageBody));
            }).create();
        alertDialog.setCancelable(true);
        alertDialog.show();
    }

    private void showNetWorkError() {
        // Shows the error page inside the WebView itself, carrying the URL to retry when
        // mErrorPageUrl is set.
        bw_doorbell_setting.loadUrl(mErrorPageUrl == null ? JSCLBridgeWebView.URL_ERROR_LOCAL : mErrorPageUrl);
    }

    private void showNetworkErrorView(boolean visible) {
        // Null until the layout has been inflated in onCreate.
        if (null == mNetWorkError) {
            return;
        }
        mNetWorkError.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void showWebViewNotInstalledMessage() {
        // The positive button opens the store listing for the system WebView package; the negative
        // button closes this screen.
        SystemUtils.showAlertDialog(this, "Need WebView service", (dialog, which) -> {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details" +
                "?id=com.google.android.webview"));
            startActivity(intent);
        }, (dialog, which) -> {
            finish();
        });
    }

    private void viewAppearUpdateService() {
        // Tells the page it is visible again; the page expects code "0".
        SendPresenter viewAppearPresenter = SendPresenter.create("viewAppear");
        viewAppearPresenter.addSubJson("code", "0");
        bw_doorbell_setting.send(viewAppearPresenter.getSendData());
    }

    @Override
    public void onBackPressed() {
        // No history closes the screen, and so does being on the error page; otherwise the WebView
        // steps back one page.
        if (bw_doorbell_setting != null && bw_doorbell_setting.canGoBack()) {
            if (isErrorPage()) {
                finish();
            } else {
                bw_doorbell_setting.goBack();
            }
        } else {
            finish();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The WebView check here only logs its result; a real missing WebView is caught by the
        // inflate below.
        try {
            if (WebViewChecker.INSTANCE.isWebViewInstalled(getApplicationContext())) {
                Logger.debug(TAG, "WebViewChecker isWebViewInstalled true");
            } else {
                Logger.debug(TAG, "WebViewChecker isWebViewInstalled false");
            }
        } catch (Exception e) {
            Logger.debug(TAG, "WebViewChecker Exception " + e);
        }

        try {
            setContentView(R.layout.activity_dhsetting);
        } catch (Exception e) {
            // no WebView to inflate: the install prompt instead of a crash
            Logger.debug(TAG, "WebViewChecker inflate Exception " + e);
            showWebViewNotInstalledMessage();
            return;
        }
        // Device id, channel and parent id all come from the intent; the channel defaults to
        // Integer.MIN_VALUE when absent.
        mac = getIntent().getStringExtra(".src");
        channelNo = getIntent().getIntExtra(".CHANNEL_NO", Integer.MIN_VALUE);
        parentDeviceId = getIntent().getStringExtra(".PARENT_MAC");
        String webViewThemeData = getIntent().getStringExtra("..WebViewThemeData");

        // A lookup happens only when a device id is present; with no matching camera the screen
        // closes before any receiver, listener or WebView is set up.
        if (!TextUtils.isEmpty(mac)) {
            mCameraInfo = DeviceListManager.getInstance().findCamera(mac, channelNo);
        }
        if (mCameraInfo == null) {
            Logger.debug(TAG, "mCameraInfo == null");
            SystemUtils.showLongToast(this, "Please refresh device list manually.");
            this.finish();
            return;
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(".closeAllWeb");
        intentFilter.addAction(".DELETE_URL_CACHE_SUCCESS");
        // Registered on the local broadcast manager only, and unregistered in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);

        bw_doorbell_setting = findViewById(R.id.bw_doorbell_setting);
        // Protocols registered here receive each bridge message by its activity name through
        // handleMessage in handlerSub.
        mProtocolPresenter = new HandlerProtocolPresenter(bw_doorbell_setting);
        mProtocolPresenter.registerIml(new NormalMessageProtocol(this, mCameraInfo.getSrcId()));
        mProtocolPresenter.registerIml(new AlarmVoiceProtocol(this, mCameraInfo));
        mProtocolPresenter.registerIml(new LowPowerSettingProtocol(this, mCameraInfo));

        mUIPresenter = new H5UIPresenter(this);
        mUIPresenter.setUpTitleBar(bw_doorbell_setting, findViewById(R.id.rl_doorbell_setting_title), findViewById(R.id.layTitleAnchor));
        // The title bar's back action follows the same rules as onBackPressed.
        mUIPresenter.setOnListener(new IUIUpdate() {

            @Override
            public void returnPage() {
                if (bw_doorbell_setting != null && bw_doorbell_setting.canGoBack()) {
                    if (isErrorPage()) {
                        finish();
                    } else {
                        bw_doorbell_setting.goBack();
                    }
                } else {
                    finish();
                }
            }

            @Override
            public void send2H5(String msg) {
                bw_doorbell_setting.send(msg);
            }
        });
        // Applies the theme passed in the intent; the bridge handler's updateTheme later reapplies
        // themes sent by the page.
        mUIPresenter.parseThemeData(webViewThemeData, true);

        tv_title = findViewById(R.id.tv_jsbridge_activity_title);
        pb_loading = findViewById(R.id.pb_loading);
        mNetWorkError = findViewById(R.id.network_error);
        // Steps back off the error page, or marks the history for clearing when there is nothing
        // to go back to. It then looks up the current URL, without its fragment, in
        // mLoadErrorHashMap: a stored body means the page is posted again with that body,
        // otherwise it is reloaded with GET.
        mNetWorkError.findViewById(R.id.refresh_page).setOnClickListener(v -> {
            if (bw_doorbell_setting.canGoBack()) {
                bw_doorbell_setting.goBack();
            } else {
                bw_doorbell_setting.setNeedClearHistory(true);
            }
            String url = bw_doorbell_setting.getUrl().split("#")[0];
            if (mLoadErrorHashMap != null && mLoadErrorHashMap.get(url) != null) {
                postUrl(bw_doorbell_setting.getUrl(), mLoadErrorHashMap.get(url));
            } else {
                loadUrl(bw_doorbell_setting.getUrl());
            }
        });

        WebSettings webSettings = bw_doorbell_setting.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        // JavaScript is turned on here and turned off again in onDestroy just before the WebView
        // is destroyed.
        webSettings.setJavaScriptEnabled(true);
        MessageClient messageClient = new MessageClient(bw_doorbell_setting);
        // The same generated body feeds both the offline cache and the first POST.
        String postData = generatePostData();
        // offline cache entries expire after one day
        messageClient.setOffLineEnable(true, FileManager.getInstance().getH5CacheDir(), 86400000L, postData);
        bw_doorbell_setting.setWebViewClient(messageClient);
        bw_doorbell_setting.setDefaultHandler(new CLMessageHandler(bw_doorbell_setting) {

            @Override
            public boolean handlerSub(JSONObject data, P2PConnector function) {
                // Each message goes first to the purchase presenter, then may open the payment
                // screen, and is then passed to the registered protocols whatever the earlier
                // steps did. Always returns false.
                if (data != null) {
                    if (mPurchasePresenter != null) {
                        mPurchasePresenter.handlerMessage(data, function);
                    }
                    String activity = data.optString("activity");
                    if (ACTION_MESSAGE_PURCHASE.equalsIgnoreCase(activity)) {
                        // The 7 is passed as given to Jump2PayUtil along with this device and
                        // channel.
                        Intent intent = Jump2PayUtil.createIntent(DHSettingActivity.this, mac, channelNo, 7);
                        startActivity(intent);
                    }
                    mProtocolPresenter.handleMessage(activity, data, function);
                }
                return false;
            }

            @Override
            public boolean loadPage(String url, String httpMethod, String postData) {
                if (mErrorPageUrl == null && !url.equalsIgnoreCase("about:blank")) {
                    mErrorPageUrl = JSCLBridgeWebView.URL_ERROR_LOCAL + "&url=" + Uri.encode(url);
                }
                return super.loadPage(url, httpMethod, postData);
            }

            @Override
            public boolean updateTitle(String title) {
                // Routes page titles from the bridge to the title bar and reports them as handled.
                mUIPresenter.updateTitle(title);
                return true;
            }

            @Override
            public String getDeviceId() {
                // Answers the bridge with this screen's device id, the same value as getSrcId.
                return mac;
            }

            @Override
            public void updateTheme(JSONObject themeConfig) {
                // Only low-power cameras post DataChangedEvent 11 once the pages are closed.
                super.updateTheme(themeConfig);
                mUIPresenter.parseThemeData(themeConfig, false);
            }

            @Override
            public void closeAllPages() {
                super.closeAllPages();
                if (mCameraInfo != null && mCameraInfo.isLowPower()) {
                    EventBus.getDefault().post(new DataChangedEvent(11));
                }
            }
        });
        chromeClient = new MessageChromeClient();
        bw_doorbell_setting.setWebChromeClient(chromeClient);

        // URL priority: a non-empty "..url" extra wins over TO_NOTIFY, which wins over TO_SDCARD,
        // which wins over the default settings URL.
        boolean toNotify = getIntent().getBooleanExtra(".TO_NOTIFY", false);
        boolean toSdcard = getIntent().getBooleanExtra(".TO_SDCARD", false);
        settingUrl = URLConstant.INSTANCE.getURL_SETTING();
        if (toNotify) {
            settingUrl = URLConstant.INSTANCE.getURL_SETTING_NOTIFY();
        } else if (toSdcard) {
            settingUrl = URLConstant.INSTANCE.getURL_DEVICE_STORAGE();
        }
        String url = getIntent().getStringExtra("..url");
        if (!TextUtils.isEmpty(url)) {
            settingUrl = url;
        }
        mErrorPageUrl = JSCLBridgeWebView.URL_ERROR_LOCAL + "&url=" + Uri.encode(settingUrl);

        Logger.debug(TAG, "DHSettingActivity#onCreate- settingUrl:" + settingUrl);
        postUrl(settingUrl, postData);
        createPurchasePresenter();
        // This listener forwards camera messages for this camera to the WebView until onDestroy
        // removes it from the dispatcher.
        mOnCameraMessageContainsOriginListener = SettingCameraMessageHandler.INSTANCE
            .createListener(mCameraInfo, bw_doorbell_setting);
        CameraMessageDispatcher.getInstance().addListener(mOnCameraMessageContainsOriginListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (WebViewChecker.INSTANCE.isWebViewInstalled(getApplicationContext())) {
                Logger.debug(TAG, "WebViewChecker isWebViewInstalled true");
            } else {
                Logger.debug(TAG, "WebViewChecker isWebViewInstalled false");
            }
        } catch (Exception e) {
            Logger.debug(TAG, "WebViewChecker isWebViewInstalled Exception " + e);
        }
        // The WebView is still null when onCreate returned early after a failed inflate or a
        // missing camera.
        if (bw_doorbell_setting == null) {
            return;
        }

        // On each resume the page gets three notices in order: reload, needUpdateService and
        // viewAppear, each with code "0".
        SendPresenter reloadPresenter = SendPresenter.create("reload");
        reloadPresenter.addSubJson("code", "0");
        bw_doorbell_setting.send(reloadPresenter.getSendData());

        SendPresenter updateServicePresenter = SendPresenter.create("needUpdateService");
        updateServicePresenter.addSubJson("code", "0");
        bw_doorbell_setting.send(updateServicePresenter.getSendData());

        viewAppearUpdateService();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }
        if (mPurchasePresenter != null) {
            mPurchasePresenter.onDestroy();
        }
        // Removes the camera listener and the broadcast receiver that onCreate added, before the
        // WebView is torn down.
        CameraMessageDispatcher.getInstance().removeListener(mOnCameraMessageContainsOriginListener);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        if (bw_doorbell_setting != null) {
            // Detaches the WebView from its parent, stops loading, disables JavaScript and clears
            // its content, with destroy kept as the final call on it.
            ViewParent parent = bw_doorbell_setting.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(bw_doorbell_setting);
            }
            bw_doorbell_setting.stopLoading();
            WebSettings webSettings = bw_doorbell_setting.getSettings();
            webSettings.setJavaScriptEnabled(false);
            bw_doorbell_setting.clearHistory();
            bw_doorbell_setting.clearView();
            bw_doorbell_setting.removeAllViews();
            bw_doorbell_setting.destroy();
        }
        if (mLoadErrorHashMap != null) {
            mLoadErrorHashMap.clear();
            mLoadErrorHashMap = null;
        }

        // Releases the player manager and hides the shared progress circle once the page is gone.
        PlayerManager.getInstance().release();
        SystemUtils.hideProgressCircle();
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.debug(TAG, "onPause setting isFinishing:" + isFinishing());
        // Posts DataChangedEvent 10 only when the app goes to the background and this screen is
        // not finishing.
        if (!isFinishing() && ApplicationManager.getInstance().isAppBackground()) {
            EventBus.getDefault().post(new DataChangedEvent(10));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only request code 16, and only once both a picture chooser and the chrome client
        // exist; the parsed result goes back to the page's file chooser.
        if (requestCode == 16) {
            if (mChoosePictureUtil != null && chromeClient != null) {
                chromeClient.openFileChooserResult(mChoosePictureUtil.parseChooseResult(requestCode, resultCode, data));
            }
        }
    }

    @Override
    public void onCameraMessage(CameraListener.CameraEvent event, Object cameraMsg, Map<String, String> extra) {

    }

    @Override
    public String getSrcId() {
        return mac;
    }

    /**
     * Assigned at the end of onCreate and removed from the dispatcher in onDestroy.
     */
    private CameraMessageListener mOnCameraMessageContainsOriginListener = null;

    private class MessageChromeClient extends CLWebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Hides the bar when progress reaches 100; below that it only updates the value, and
            // onPageStarted makes the bar visible again.
            if (newProgress >= 100) {
                pb_loading.setVisibility(View.GONE);
            } else {
                pb_loading.setProgress(newProgress);
            }
        }

        @Override
        public void openFileChooser() {
            super.openFileChooser();
            // Created on the first file request and reused afterwards; the chosen picture comes
            // back through onActivityResult.
            if (mChoosePictureUtil == null) {
                mChoosePictureUtil = new ChoosePictureUtil(DHSettingActivity.this);
            }
            mChoosePictureUtil.choose();
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            Log.d(TAG, String.format("onReceivedTitle title = [%s]", title));
            // While offline the previous title stays in place.
            if (!NetworkManager.isNetworkConnected()) {
                return;
            }

            String webTitle = "";
            if (!TextUtils.isEmpty(title)) {
                String trimmedTitle = title.trim();
                if (!TextUtils.isEmpty(trimmedTitle)) {
                    if (TextUtils.isEmpty(view.getUrl()) || !view.getUrl().contains(title)) {
                        webTitle = trimmedTitle;
                    }
                }
            }
            tv_title.setText(webTitle);
        }
    }

    private class MessageClient extends BridgeWebViewClient {

        private UrlCachePresenter mCachePresenter;
        private boolean bOffLineEnalbe;

        MessageClient(BridgeWebView webView) {
            super(webView);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Logger.debug(TAG, String.format("onPageStarted url = [%s]", url));

            super.onPageStarted(view, url, favicon);
            pb_loading.setVisibility(View.VISIBLE);
            showNetworkErrorView(false);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.d(TAG, String.format("onPageFinished url = [%s]", url));
            pb_loading.setVisibility(View.GONE);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Logger.debug(TAG, String.format("onReceivedError failingUrl = [%s], errorCode = [%s]", failingUrl, errorCode));
            // If offline mode is on and the current page, not the failing URL, has a cached copy,
            // the error is ignored. Otherwise the page is blanked and the error page is shown.
            if (bOffLineEnalbe && mCachePresenter.hasCache(view.getUrl())) {
                return;
            }
            view.loadUrl("about:blank");
            showNetWorkError();
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
        }

        /**
         * Must run before the client is used, since interceptRequest returns null while
         * mCachePresenter is unset.
         */
        public void setOffLineEnable(boolean bOffLineEnalbe, String cacheDir, long timeoutMs, String message) {
            this.bOffLineEnalbe = bOffLineEnalbe;
            mCachePresenter = new UrlCachePresenter(cacheDir, timeoutMs);
            // Stores the POST body on the cache presenter; onCreate passes the same body used for
            // the first POST.
            mCachePresenter.setPostData(message);
        }

        @SuppressLint("NewApi")
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // Both overloads send requests to interceptRequest when offline mode is on; otherwise
            // the base client decides.
            if (bOffLineEnalbe) {
                return interceptRequest(request.getUrl().toString());
            } else {
                return super.shouldInterceptRequest(view, request);
            }
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            if (bOffLineEnalbe) {
                return interceptRequest(url);
            } else {
                return super.shouldInterceptRequest(view, url);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Gives the purchase presenter the first chance to take a URL, such as a payment link,
            // before normal bridge handling.
            if (mPurchasePresenter != null && mPurchasePresenter.shouldOverrideUrlLoading(view, url)) {
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        private WebResourceResponse interceptRequest(String url) {
            // Returning null lets the WebView fetch the URL normally; any failure while reading
            // the cache is caught and also gives null.
            if (TextUtils.isEmpty(url)) {
                return null;
            }
            if (mCachePresenter == null) {
                return null;
            }
            try {
                return mCachePresenter.load(url);
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        public void onFormResubmission(WebView view, Message dontResend, Message resend) {
            // Resends a form resubmission straight away instead of asking the user.
            resend.sendToTarget();
        }
    }


    @Override
    public void removeDevice(String srcId, String sourceName, boolean force) {
        Logger.debug(TAG, "removeDevice cameraInfo srcId is " + srcId);
        super.removeDevice(srcId, sourceName, force);
        // Closes this screen only when the removed device's id matches mac, without regard to
        // case.
        if (!TextUtils.isEmpty(srcId) && srcId.equalsIgnoreCase(mac))
            finish();

    }
}
