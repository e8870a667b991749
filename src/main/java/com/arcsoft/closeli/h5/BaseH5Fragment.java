/*
 * Hosts a JavaScript-bridge WebView page inside a fragment, usually within DHWebActivity, which
 * many decisions and messages are handed to. onCreateView inflates the layout and, unless
 * delayInitView defers it, initViewsNow reads the arguments and builds the title and purchase
 * presenters; initViews then installs the WebView clients, chooses GET or POST for the first load
 * and registers a handler that routes H5 messages by their "activity" field. Each load records its
 * URL and POST body in mLoadErrorHashMap so the network-error refresh button can repeat it the
 * same way. Native results such as picked files and service updates go back to the page through
 * mBridgeWebView.send, and onDestroy detaches and destroys the WebView.
 */
package com.arcsoft.closeli.h5;

import host.FragmentHost;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.arcsoft.privarex.Privarex;
import com.arcsoft.closeli.CrashReport;
import com.arcsoft.closeli.IPCamApplication;
import com.arcsoft.closeli.R;
import com.arcsoft.closeli.ThirdPartyLoginModel;
import com.arcsoft.closeli.adddevice.buy.IPurchaseUIListener;
import com.arcsoft.closeli.adddevice.buy.PurchaseH5Presenter;
import com.arcsoft.closeli.adddevice.function.IUIUpdate;
import com.arcsoft.closeli.adddevice.utils.ChoosePictureUtil;
import com.arcsoft.closeli.h5.webview.CLMessageHandler;
import com.arcsoft.closeli.h5.webview.CLWebChromeClient;
import com.arcsoft.closeli.h5.webview.CLWebViewClient;
import com.arcsoft.closeli.h5.webview.JSCLBridgeWebView;
import com.arcsoft.closeli.network.NetworkManager;
import com.arcsoft.privarex.servicepackage.ServicePackageManager;
import com.arcsoft.privarex.servicepackage.rule.ServicePackageType;
import com.arcsoft.closeli.utils.EncryptPreference;
import com.arcsoft.closeli.utils.Jump2PayUtil;
import com.arcsoft.closeli.utils.JumpUitl;
import com.arcsoft.closeli.utils.ScreenUtils;
import com.arcsoft.closeli.utils.SystemUtils;
import com.arcsoft.closeli.utils.UIApiUtils;
import com.arcsoft.privarex.utils.URLConstant;
import com.blankj.utilcode.util.ToastUtils;
import com.privarex.cljsbridge.P2PConnector;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.model.CloudLoginResult;
import com.v2.clhttpclient.api.model.CloudRequestResult;
import com.v2.clsdk.common.Logger;

import java.util.HashMap;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import cloud.CloudManager;
import json.JsonUtils;
import json.ResultMessage;

public class BaseH5Fragment extends Fragment {
    private static final String TAG = "BaseH5Fragment";
    /**
     * Set at the start of initViewsNow, so subclasses that defer initialization can tell whether
     * the WebView and presenters exist yet.
     */
    protected boolean isInit = false;
    protected JSCLBridgeWebView mBridgeWebView;
    private H5UIPresenter mUIPresenter;
    private ProgressBar progressBar;
    /**
     * Holds arguments that super.setArguments rejected because the fragment state was already
     * saved; onResume applies them again.
     */
    private Bundle privateBundle;
    /**
     * Reset when a page starts loading and set by showNetworkError; onPageFinished uses it to keep
     * the error view visible if a client reported an error during that load.
     */
    private boolean mLoadPageError;
    /**
     * Last POST body sent by postUrl; a non-null value lets shouldOverrideUrlLoading re-post
     * navigation that starts from the error page.
     */
    private String mPostData;
    private View mContentView;
    /**
     * Kept so that a view passed to setCustomView before initViewsNow can still be attached once
     * layCustom has been found.
     */
    private View mCustomView;
    private View mNetWorkError;
    private CLMessageHandler messageHandler;
    private ChoosePictureUtil mChoosePictureUtil;
    private ViewGroup layCustom;
    private AddDeviceWebViewChromeClient mAddDeviceWebViewChromeClient;

    /**
     * Only the last login account is read and written in this store, to decide when the WebView
     * cache must be cleared.
     */
    private EncryptPreference preferences = EncryptPreference.getInstance(IPCamApplication.getContext(), "GeneralInfo");
    private boolean onResumeNeedUpdate = false; // webView 更新服务的时机控制，如果为 true 就只再 onResume 中更新， false 会在 view 出现的回调中更新；
    private PurchaseH5Presenter mPurchasePresenter;

    /* 主动关闭页面*/
    private static final String MESSAGE_GO_BACK_TOP = "goBackTop";
    /* 放弃配置，取消添加设备 */
    private static final String MESSAGE_ADD_DEVICE_CANCEL = "addDeviceCancel";
    /* 点击购买 */
    private static final String ACTIVITY_PURCHASE = "purchaseStart";
    /* 设置滑动区域 */
    private static final String ACTIVITY_SWIPE_AREA = "swipeArea";
    /* 跳转到微信并打开应用指定小程序界面*/
    private static final String MESSAGE_GO_WX_MINI_PROGRAM = "goWXProgram";
    /* 使用系统默认浏览器打开指定url链接*/
    private static final String MESSAGE_OPEN_SYSTEM_BROWSER = "openSystemBrowser";
    /* 激活免费服务 */
    private static final String MESSAGE_ACTIVE_FREE_SERVICE = "activeFreeService";
    /* 0 元购 */
    private static final String MESSAGE_GO_FREE_PURCHASE = "goZeroPage";

    private NormalProtocolPresenter mProtocolPresenter;
    /**
     * Lets the purchase presenter drive the page: it sends bridge messages, loads content, and
     * reports a missing WeChat install through the OK dialog, whose button sends a payResult back
     * to the page.
     */
    IPurchaseUIListener mPurchaseListener = new IPurchaseUIListener() {
        @Override
        public void send2H5(String data) {
            mBridgeWebView.send(data);
        }

        @Override
        public void loadPage(String url,String mime,String encoding) {
            Logger.info(TAG,String.format("loadPage:class=[%s],url=[%s]",this,url));
            mBridgeWebView.loadPage(url,mime,encoding);
        }

        @Override
        public void onWeiXinNotInstall() {
            showAlertDialog(getResources().getString(R.string.dvr_plan_weixin_not_install_et));
        }

        @Override
        public void onTitleBarTheme(int theme) {

        }
    };
    /**
     * Maps a loaded page to the POST body used for it, or to null for GET loads; created in
     * onCreateView, cleared and nulled in onDestroy.
     */
    private HashMap<String, String> mLoadErrorHashMap;

    /**
     * Replaces any existing presenter with one bound to the device id and channel from the
     * arguments, so getArguments must be non-null here. Called from initViewsNow and again
     * whenever the page sends purchaseStart.
     */
    private void createPurchasePresenter() {
        mPurchasePresenter = new PurchaseH5Presenter(getActivity(),mPurchaseListener);
        mPurchasePresenter.setDeviceId(getArguments().getString(".src"),getArguments().getInt(".CHANNEL_NO", Integer.MIN_VALUE));
    }

    /**
     * The protocol implementation comes only from DHWebActivity; initViews registers it with the
     * message handler when it is non-null.
     */
    public Object getProtocolIml(){
        if (getActivity() != null && getActivity() instanceof DHWebActivity) {
            return ((DHWebActivity) getActivity()).getProtocolIml() ;
        }
        return null ;
    }

    /**
     * Outside DHWebActivity the network check defaults to on; the value is pushed into both the
     * WebView and the chrome client.
     */
    public boolean needCheckNetWork() {
        if (getActivity() != null && getActivity() instanceof DHWebActivity) {
            return ((DHWebActivity) getActivity()).needCheckNetWork() ;
        }
        return true ;
    }

    /**
     * Chrome client that maps error reporting onto the native error view, feeds the progress bar,
     * filters page titles and opens the picture chooser for file inputs.
     */
    class AddDeviceWebViewChromeClient extends CLWebChromeClient {
        @Override
        public boolean showNativeErrorPage() {
            showNetworkError(true);
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            progressBar.setProgress(newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            Logger.info(TAG,String.format("onReceivedTitle:class=[%s],title=[%s]",this,title));
            super.onReceivedTitle(view, title);
            if (!NetworkManager.isNetworkConnected()) {
                return;
            }
            // When a page has no usable title the WebView may report part of its URL instead; such
            // titles become an empty string. Example: a page at .../help.html reporting the title
            // help.html is contained in the URL, so the bar is cleared, while the title Settings
            // is trimmed and shown. The contains test uses the untrimmed title.
            String realTitle = "";
            if (!TextUtils.isEmpty(title)) {
                String temTitle = title.trim();
                if (!TextUtils.isEmpty(temTitle)
                        && (TextUtils.isEmpty(mBridgeWebView.getUrl()) || !mBridgeWebView.getUrl().contains(title)))
                    realTitle = temTitle;
            }
            if (mUIPresenter != null) {
                mUIPresenter.updateTitle(realTitle);
            }
        }

        @Override
        public void openFileChooser() {
            super.openFileChooser();
            // The chooser helper is created lazily and reused; onActivityResult parses its result
            // and hands it back to this client.
            if (null == mChoosePictureUtil){
                mChoosePictureUtil = new ChoosePictureUtil(getActivity());
            }
            mChoosePictureUtil.choose();
        }
    }

    /**
     * Web client that shows the progress view during each load and shows the native error view
     * when the load ended with an error.
     */
    class AddDeviceWebViewClient extends CLWebViewClient {
        View progressView;

        AddDeviceWebViewClient(View view, JSCLBridgeWebView bridgeWebView) {
            super(bridgeWebView);
            progressView = view;
        }

        @Override
        public boolean showNativeErrorPage() {
            showNetworkError(true);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressView.setVisibility(View.GONE);
            // mLoadPageError was reset in onPageStarted, so the error view stays only if
            // showNativeErrorPage fired during this load.
            showNetworkError(mLoadPageError);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            progressView.setVisibility(View.VISIBLE);
            mLoadPageError = false;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // While the bridge shows its error page and a POST body was recorded, a followed link
            // is re-posted with that body and history is marked for clearing; otherwise the
            // purchase presenter may claim the URL before default handling.
            if (mBridgeWebView.isErrorPage() && mPostData != null) {
                mBridgeWebView.setNeedClearHistory(true);
                mBridgeWebView.postUrl(url, mPostData.getBytes());
                return true;
            } else if (mPurchasePresenter != null && mPurchasePresenter.shouldOverrideUrlLoading(view,url)) {
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    /**
     * Order matters: both clients are installed before the first load so its progress and errors
     * are seen, and the message handler becomes the default handler afterwards.
     */
    private void initViews(boolean enableOffLineCache, String url, String mWebViewLoadType, String mWebViewPostData) {
        mBridgeWebView.setWebViewClient(new AddDeviceWebViewClient(progressBar, mBridgeWebView));
        mAddDeviceWebViewChromeClient = new AddDeviceWebViewChromeClient();
        mAddDeviceWebViewChromeClient.setNeedCheckNetWork(needCheckNetWork());
        mBridgeWebView.setWebChromeClient(mAddDeviceWebViewChromeClient);
        mBridgeWebView.getSettings().setMediaPlaybackRequiresUserGesture(true);
        // Offline cache lifetime is 1000 * 60 * 60 * 24 ms = 86,400,000 ms, one day.
        mBridgeWebView.setOffLineEnable(enableOffLineCache, 1000 * 60 * 60 * 24L, mWebViewPostData);

        if (TextUtils.isEmpty(url) || (!url.startsWith("file://") && !url.contains(".html")) &&
                !url.contains("https://downloads.example/app/privacyPolicy") &&
                !(!TextUtils.isEmpty(mWebViewLoadType) && mWebViewLoadType.equalsIgnoreCase("get"))) {
            postUrl(url, mWebViewPostData);
        } else {
            loadUrl(url);
        }
        // Device id, parent MAC and channel requests from the bridge resolve through this
        // fragment's getters; handlerSub dispatches incoming H5 messages.
        messageHandler = new CLMessageHandler(mBridgeWebView) {
            @Override
            public String getDeviceId() {
                return BaseH5Fragment.this.getDeviceId();
            }

            @Override
            public String getParentMac() {
                return BaseH5Fragment.this.getParentMac();
            }

            @Override
            public int getChannelNo() {
                return BaseH5Fragment.this.getChannelNo();
            }

            @Override
            public boolean handlerSub(JSONObject jsonObject, P2PConnector backListener) {
                // Every message is offered to the purchase presenter first, whatever its activity
                // value, before the dispatch below.
                if (mPurchasePresenter != null) {
                    mPurchasePresenter.handlerMessage(jsonObject, backListener);
                }
                // Only the first matching branch runs; a message that matches none goes to the
                // host activity and, if it does not handle it, to the protocol presenter.
                // handlerSub returns false on every path.
                String des = jsonObject.optString("activity");
                if ("goWXAuthorization".equalsIgnoreCase(des)) {
                    Logger.debug(TAG,"BaseH5Fragment#handlerSub- MESSAGE_GO_WX_AUTHORIZATION");
                    bindWeChat();
                } else if (MESSAGE_GO_WX_MINI_PROGRAM.equalsIgnoreCase(des)) {
                    Logger.debug(TAG,"BaseH5Fragment#handlerSub- MESSAGE_GO_WX_MINI_PROGRAM");
                    String appletId = jsonObject.optString("appletId");
                    String path = jsonObject.optString("path");
                    p2p.P2PConnector.Companion.getWeChatHelper().launchWeChatMiniProgram(appletId,path);
                }  else if (MESSAGE_OPEN_SYSTEM_BROWSER.equalsIgnoreCase(des)){
                    try {
                        String urlStr = jsonObject.optString("url");
                        Logger.debug(TAG,"BaseH5Fragment#handlerSub- MESSAGE_OPEN_SYSTEM_BROWSER, url = " + urlStr);
                        // Any failure, such as no installed app able to view the URI, is logged
                        // and the message is dropped.
                        Uri uri = Uri.parse(urlStr);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    } catch (Throwable e) {
                        Logger.warn(TAG,"#handlerSub- MESSAGE_OPEN_SYSTEM_BROWSER",e);
                    }
                } else if (MESSAGE_ACTIVE_FREE_SERVICE.equalsIgnoreCase(des)) {
                    try {
                        String deviceId = jsonObject.optString("deviceId");
                        String packageTypeStr = jsonObject.optString("packageType");
                        ServicePackageType packageType = ServicePackageType.Companion.convert(packageTypeStr);
                        Logger.debug(TAG,"#activeFreeService- deviceId=" + deviceId + " , packageTypeStr=" + packageTypeStr+ " , servicePackageType=" + packageType);
                        // The free-service notification is sent only for a non-empty device id and
                        // a package type that converts to something other than Undefined.
                        if (!TextUtils.isEmpty(deviceId) && packageType != ServicePackageType.Undefined) {
                            ServicePackageManager.INSTANCE.notifyFreeServiceReceived(deviceId,packageType);
                        }
                    } catch (Throwable e) {
                        Logger.warn(TAG,"#handlerSub- activeFreeService",e);
                    }
                }
                else if ("toPurchase".equalsIgnoreCase(des)) {
                    String value = jsonObject.optString("value");
                    int type = jsonObject.optInt("trial");
                    Intent intent = Jump2PayUtil.createIntent(getActivity(),value,-1,type);
                    startActivity(intent);
                }
                else if (ACTIVITY_PURCHASE.equals(des)) {
                    // Replaces the current purchase presenter with a new one for the same device
                    // and channel.
                    createPurchasePresenter();
                }
                else if (ACTIVITY_SWIPE_AREA.equals(des)) {
                    // Page coordinates are scaled by display density into pixels; for left 20 at
                    // density 2.75 the WebView receives 55. Missing keys read as 0.
                    DisplayMetrics dm = getResources().getDisplayMetrics();
                    int left = (int) (jsonObject.optInt("left") * dm.density);
                    int top = (int) (jsonObject.optInt("top") * dm.density);
                    int right = (int) (jsonObject.optInt("right") * dm.density);
                    int bottom = (int) (jsonObject.optInt("bottom") * dm.density);
                    mBridgeWebView.setIgnoreSwipeArea(left, top, right, bottom);
                } else if (MESSAGE_GO_BACK_TOP.equalsIgnoreCase(des) || MESSAGE_ADD_DEVICE_CANCEL.equalsIgnoreCase(des)) {
                    // Going back to the top or cancelling setup releases the screen-on flag,
                    // reloads the start page and clears history 300 ms later, so pages left behind
                    // cannot be reached with back.
                    if (mProtocolPresenter != null) {
                        mProtocolPresenter.keepScreenOn(false);
                    }
                    reloadPage();
                    mBridgeWebView.postDelayed(new Runnable() {
                        public void run() {
                            mBridgeWebView.clearHistory();
                        }
                    }, 300);
                } else if (MESSAGE_GO_FREE_PURCHASE.equalsIgnoreCase(des)) {
                    // Zero-price purchase: a local broadcast announces completion, a success toast
                    // is shown, and a progress circle is shown when the WebView sits in an
                    // activity.
                    LocalBroadcastManager.getInstance(IPCamApplication.getContext()).sendBroadcast(new Intent(".ADD_DEVICE_PURCHASE_DONE"));
                    ToastUtils.showShort(R.string.setting_monitor_save_success);
                    if (mBridgeWebView.getContext() instanceof Activity)
                    {
                        SystemUtils.showProgressCircle((Activity) mBridgeWebView.getContext());
                    }
                } else if (handleH5Message(jsonObject, backListener)) {
                    return false;
                } else if (null != mProtocolPresenter) {
                    mProtocolPresenter.handleMessage(jsonObject, backListener);
                }
                return false;
            }

            @Override
            public boolean closePage() {
                return false;
            }

            @Override
            public boolean openPage(String url, String type, String extra) {
                Logger.info(TAG,String.format("openPage:class=[%s],url=[%s]",this,url));
                if (url.contains("rn/deviceAddV3/addModeList")) {
                    if (getActivity() != null) {
                        Intent addListIntent = JumpUitl.createAddDeviceListIntentChangeWifi(
                                getActivity(), getDeviceId(), getChannelNo());
                        if (addListIntent == null) {
                            return true;
                        }
                        getActivity().startActivity(addListIntent);
                        return true;
                    }
                }
                if (getActivity() != null && getActivity() instanceof DHWebActivity)
                    return ((DHWebActivity) getActivity()).openPage(url, type, extra);
                return super.openPage(url, type, extra);
            }

            @Override
            public boolean updateTitle(String title) {
                mUIPresenter.updateTitle(title);
                return false;
            }

            @Override
            public void cancellClick() {
                super.cancellClick();
                if (mUIPresenter != null) mUIPresenter.cancellClick();
            }

            @Override
            public void updateTheme(JSONObject themeJson) {
                super.updateTheme(themeJson);
                mUIPresenter.parseThemeData(themeJson,false);
            }
        };
        // Tells the handler whether this page was opened from a payment result, false unless the
        // argument says otherwise.
        if (null != getArguments()){
            boolean bIsFromPayResult = getArguments().getBoolean("..WebViewIsFromPayResult", false);
            messageHandler.setIsFromOsPayResult(bIsFromPayResult);
        }

        if (getProtocolIml() != null) {
            messageHandler.registerProtocolIml(getProtocolIml());
        }
        mBridgeWebView.setDefaultHandler(messageHandler);

        setWebViewClientActivity(getActivity());
    }

    /**
     * Uses the part before the first #, so URLs differing only in fragment share one entry:
     * ...page?id=1#tab maps to ...page?id=1. Null or empty input is returned unchanged.
     */
    private String getPostKey(String url) {
        return !TextUtils.isEmpty(url) ? url.split("#")[0] : url;
    }

    /**
     * Records the URL with a null body so the refresh button repeats it as GET.
     */
    private void loadUrl(String url) {
        Logger.info(TAG,"get:" + url);
        mBridgeWebView.loadUrl(url);
        mLoadErrorHashMap.put(url, null);
    }

    /**
     * An empty body is replaced by the JSON of an empty object before posting, and the body is
     * remembered under the fragment-free URL so refresh can post it again.
     */
    private void postUrl(String url, String mWebViewPostData) {
        Logger.info(TAG,"post:" + url);
        mPostData = !TextUtils.isEmpty(mWebViewPostData) ? mWebViewPostData : JsonUtils.toJson(new JSONObject());
        mBridgeWebView.postUrl(url, mPostData.getBytes());
        if (!TextUtils.isEmpty(getPostKey(url))) {
            mLoadErrorHashMap.put(getPostKey(url), mPostData);
        }
    }

    /**
     * 关闭当前页面，交由所在的 DHWebActivity 处理
     */
    public void closePage() {
        if (getActivity() != null && getActivity() instanceof DHWebActivity)
            ((DHWebActivity) getActivity()).closePage();
    }

    /**
     * False outside DHWebActivity, in which case onCreateView skips inflation and returns the
     * superclass view.
     */
    public boolean useParentView() {
        if (getActivity() != null && getActivity() instanceof DHWebActivity)
            return ((DHWebActivity) getActivity()).useParentView();
        return false;
    }

    /**
     * Subclasses returning true get the inflated view without initialization and must call
     * initViewsNow themselves; until then mBridgeWebView and mUIPresenter are null and isInit is
     * false.
     */
    public boolean delayInitView() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Created before any early return so loadUrl and postUrl always find the map.
        mLoadErrorHashMap = new HashMap<>();
        if (!useParentView()) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        mProtocolPresenter = new NormalProtocolPresenter(getActivity());
        // The WebView presence check only logs; an exception while inflating the WebView layout
        // falls back to the superclass view.
        try {
            Context context = getContext();
            Objects.requireNonNull(context);
            if (WebViewChecker.INSTANCE.isWebViewInstalled(context)) {
                Logger.debug(TAG,"WebViewChecker isWebViewInstalled true");
            } else {
                Logger.debug(TAG,"WebViewChecker isWebViewInstalled false");
            }
            mContentView = inflater.inflate(R.layout.jsbridge_activity_h5, null);
        } catch (Exception e) {
            Logger.debug(TAG,"WebViewChecker isWebViewInstalled Exception " + e);
            return super.onCreateView(inflater, container, savedInstanceState);
        }

        if (mContentView == null) {
            return null;
        }
        mNetWorkError = mContentView.findViewById(R.id.network_error);
        // Refresh for the error view: step back when history allows, otherwise mark history for
        // clearing, then repeat the current URL with its recorded POST body if one exists, else as
        // GET.
        mNetWorkError.findViewById(R.id.refresh_page).setOnClickListener((view) -> {
            if (mBridgeWebView.canGoBack()) {
                mBridgeWebView.goBack();
            } else {
                mBridgeWebView.setNeedClearHistory(true);
            }
            String currentUrl = getPostKey(mBridgeWebView.getUrl());
            if (null != mLoadErrorHashMap && !TextUtils.isEmpty(currentUrl) && null != mLoadErrorHashMap.get(currentUrl)) {
                postUrl(mBridgeWebView.getUrl(), mLoadErrorHashMap.get(currentUrl));
            } else {
                loadUrl(mBridgeWebView.getUrl());
            }
        });
        if (delayInitView()) {
            return mContentView;
        }
        initViewsNow();
        return mContentView;
    }

    public CLMessageHandler getMessageHandler() {
        return messageHandler;
    }

    /**
     * 在父类创建的 view 中查找控件
     */
    public <T extends View> T findViewById(int resId) {
        if (mContentView != null) {
            return mContentView.findViewById(resId);
        }
        return null;
    }

    /**
     * DHWebActivity's camera device id takes precedence; otherwise the ".src" argument, or null
     * without arguments.
     */
    public String getDeviceId() {
        if (getActivity() != null && getActivity() instanceof DHWebActivity)
            return ((DHWebActivity) getActivity()).getCameraDeviceId();
        return getArguments() != null ? getArguments().getString(".src") : null;
    }

    public String getParentMac() {
        return getArguments() != null ? getArguments().getString(".PARENT_MAC") : null;
    }

    /**
     * Integer.MIN_VALUE marks a missing channel number, both here and in createPurchasePresenter.
     */
    public int getChannelNo() {
        return getArguments() != null ? getArguments().getInt(".CHANNEL_NO", Integer.MIN_VALUE) : Integer.MIN_VALUE;
    }

    /**
     * 交由所在的 DHWebActivity 处理 H5 消息，已处理时返回 true
     */
    public boolean handleH5Message(JSONObject jsonObject, P2PConnector backListener) {
        if (getActivity() != null && getActivity() instanceof DHWebActivity) {
            return ((DHWebActivity) getActivity()).handleH5Message(jsonObject, backListener);
        }
        return false;
    }

    protected void initViewsNow() {
        isInit = true;
        // layCustom has to be found before setCustomView is replayed, so a custom view supplied
        // earlier gets attached here.
        layCustom = (ViewGroup) mContentView.findViewById(R.id.layCustom);
        if (null != mCustomView) {
            setCustomView(mCustomView);
        }
        mBridgeWebView = mContentView.findViewById(R.id.js_webview_bwv_content);
        mBridgeWebView.setNeedCheckNetWork(needCheckNetWork());
        // The comparison ignores case; a null current account never matches, so the cache is
        // cleared and the stored account rewritten in that case too.
        String lastLoginAccount = preferences.getString(".lastLoginAccount", "");
        String currentAccount = CloudManager.getInstance().getAccount();
        if (!lastLoginAccount.equalsIgnoreCase(currentAccount)) {//如果本地存的登陆账号与当前账号不一致，则清Webview缓存，并更新登陆账号
            mBridgeWebView.clearCache(true);
            preferences.putString(".lastLoginAccount", CloudManager.getInstance().getAccount());
            preferences.commit();
        }
        progressBar = mContentView.findViewById(R.id.pb_loading);
        // The title presenter owns the top bar; its back callback steps through WebView history
        // first and closes the page when none is left.
        mUIPresenter = new H5UIPresenter(getActivity());
        View mTitleView = mContentView.findViewById(R.id.rl_top_bar);
        View titleAnchor = mContentView.findViewById(R.id.layTitleAnchor);
        mUIPresenter.setUpTitleBar(mBridgeWebView, mTitleView,titleAnchor);
        //WebView 内部控制的返回按钮回调
        mUIPresenter.setOnListener(new IUIUpdate() {
            @Override
            public void send2H5(String msg) {
                mBridgeWebView.send(msg);
            }

            @Override
            public void returnPage() {
                if (mBridgeWebView.canGoBack()) {
                    mBridgeWebView.goBack();
                } else {
                    closePage();
                }

            }
        });
        if (getArguments() != null) {
            // If rewriting the URL's domain throws, the local error URL is loaded with the
            // original URL encoded as its url parameter, and the exception is reported.
            String url = getArguments().getString("..url");
            try {
                url = URLConstant.INSTANCE.preDomainReplace(url);
            } catch (Throwable throwable) {
                url = JSCLBridgeWebView.URL_ERROR_LOCAL + "&url=" + Uri.encode(url);
                CrashReport.INSTANCE.postCatchedException(throwable);
            }
            // Status bar height padding is applied to both the top bar and the content unless the
            // arguments turn it off.
            if (getArguments().getBoolean("..TopBarPadding", true)) {
                mContentView.findViewById(R.id.rl_top_bar)
                        .setPadding(0, ScreenUtils.getStatusBarHeight(getActivity()), 0, 0);
                mContentView.findViewById(R.id.layContent)
                        .setPadding(0, ScreenUtils.getStatusBarHeight(getActivity()), 0, 0);
            }
            // Created before initViews so the web client can consult the presenter from the first
            // navigation on.
            createPurchasePresenter();
            // When true, service updates are pushed from onResume and viewAppear messages are not
            // sent.
            onResumeNeedUpdate = getArguments().getBoolean("..OnResumeNeedUpdate", false);
            String postData = getArguments().getString("..WebViewPostData");
            String type = getArguments().getString("..WebViewLoadType");
            initViews(
                    getArguments().getBoolean("..WebViewOffLineCache", false),
                    url,
                    type,
                    postData);
            // Title and theme from the arguments are applied after the load has started; invalid
            // theme JSON is only printed.
            String title = getArguments().getString("..title");
            mUIPresenter.updateTitle(title);
            String themeJson = getArguments().getString("..WebViewThemeData");
            if(!TextUtils.isEmpty(themeJson)){
                try {
                    mUIPresenter.parseThemeData(new JSONObject(themeJson), true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getProcessName(getContext());
            if (!TextUtils.isEmpty(processName)) {
                if ("com.cloud365.aws".equals(processName)) {

                }
            }
        }
    }

    private void showBindWeChatFail() {
        Context ctx = getContext();
        if (ctx != null) {
            String tipString = ctx.getResources().getString(R.string.bind_fail);
            Toast.makeText(getContext(), tipString, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Needs a live activity and WeChat installed. It shows progress, logs in with the cloud token,
     * fetches a WeChat authorization code, then binds that code to the login uid; a missing login
     * result, failed authorization or non-zero bind code shows the failure toast.
     */
    private void bindWeChat() {
        if (null == getActivity() || getActivity().isFinishing() || getActivity().isDestroyed()) {
            return;
        }
        boolean success = p2p.P2PConnector.Companion.getWeChatHelper().isWeChatInstalled(new FragmentHost(this));
        if (!success) {
            SystemUtils.showShortToast(getContext(), R.string.wechat_is_not_installed);
            return;
        }
        String privarexT = CloudManager.getInstance().getToken();
        SystemUtils.showProgressCircle(getActivity());
        Privarex.getInstance().login(privarexT, new CLCallback<CloudLoginResult>() {
            @Override
            public void onResponse(CloudLoginResult cloudLoginResult) {
                Logger.debug(TAG,"#bindWeChat-onResponse- cloudLoginResult=" + cloudLoginResult);
                SystemUtils.hideProgressCircle();
                ThirdPartyLoginModel.INSTANCE.refreshWeChatCode(new FragmentHost(BaseH5Fragment.this), authResult -> {
                    if (cloudLoginResult == null || authResult.getState() != ThirdPartyLoginModel.AuthResultState.SUCCESS) {
                        showBindWeChatFail();
                        return null;
                    }
                    SystemUtils.showProgressCircle(getActivity());
                    Privarex.getInstance().bindWeChat("com.cloud365.aws",
                            cloudLoginResult.getUid() + "", authResult.getCode(), new CLCallback<CloudRequestResult>() {
                                @Override
                                public void onResponse(CloudRequestResult cloudRequestResult) {
                                    Logger.debug(TAG,"BaseH5Fragment#bindWeChat- cloudRequestResult="+cloudRequestResult);
                                    SystemUtils.hideProgressCircle();
                                    if (cloudRequestResult.getCode() != 0) {
                                        showBindWeChatFail();
                                    }
                                }
                            });
                    return null;
                });
            }
        });
    }

    /**
     * 显示自定义Error提示
     */
    private void showNetworkError(boolean showError) {
        // Does nothing before onCreateView has found the error view; otherwise mLoadPageError and
        // the view's visibility change together.
        if (mNetWorkError == null) {
            return;
        }
        mLoadPageError = showError;
        mNetWorkError.setVisibility(showError ? View.VISIBLE : View.GONE);
    }

    /**
     * Not a Fragment callback, so the host activity must forward key presses. Back is consumed
     * whenever the title presenter exists, leaving the presenter to choose between page handling
     * and closing.
     */
    protected boolean onKeyDown(int keyCode, KeyEvent event) {
        // 处理返回键
        if (keyCode == KeyEvent.KEYCODE_BACK && mUIPresenter != null) {
            mUIPresenter.onBackClick();
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPurchasePresenter != null){
            mPurchasePresenter.onDestroy();
        }
        // After destroy the refresh handler's null check finds no map and falls back to GET.
        if (mLoadErrorHashMap != null) {
            mLoadErrorHashMap.clear();
            mLoadErrorHashMap = null;
        }
        // 删除JSCLBridgeWebView，以及其内部的父子关系
        if (mBridgeWebView != null) {
            // The WebView is detached from its parent before it is stopped, stripped of
            // JavaScript, cleared and destroyed.
            ViewParent vp = mBridgeWebView.getParent();
            if (vp != null) {
                ((ViewGroup) vp).removeView(mBridgeWebView);
            }
            mBridgeWebView.stopLoading();
            mBridgeWebView.getSettings().setJavaScriptEnabled(false);
            mBridgeWebView.clearHistory();
            mBridgeWebView.clearView();
            mBridgeWebView.removeAllViews();
            mBridgeWebView.destroy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            Context context = getContext();
            Objects.requireNonNull(context);
            if (WebViewChecker.INSTANCE.isWebViewInstalled(context)) {
                Logger.debug(TAG,"WebViewChecker isWebViewInstalled true");
            } else {
                Logger.debug(TAG,"WebViewChecker isWebViewInstalled false");
            }
        } catch (Exception e) {
            Logger.debug(TAG,"WebViewChecker isWebViewInstalled Exception " + e);
        }
        // Arguments rejected earlier by setArguments are applied again now.
        if (privateBundle != null) {
            setArguments(privateBundle);
        }
        if (onResumeNeedUpdate) {
            updateService();
        }
        // Re-applies the current visibility so a visible page is redrawn on resume.
        setUserVisibleHint(getUserVisibleHint());
    }

    /**
     * Fragment.setArguments throws IllegalStateException once state is saved; the bundle is then
     * kept in privateBundle for onResume instead of being lost, and a later successful call drops
     * it.
     */
    @Override
    public void setArguments(Bundle args) {
        try {
            super.setArguments(args);
            privateBundle = null;
        } catch (IllegalStateException ex) {
            Logger.error(TAG,ex.getMessage());
            privateBundle = args;
        }
    }

    /**
     * May be called before views exist; the view is stored and initViewsNow attaches it to
     * layCustom, replacing any earlier child.
     */
    public void setCustomView(View view) {
        mCustomView = view;
        if (layCustom == null) {
            return;
        }
        layCustom.removeAllViews();
        layCustom.addView(mCustomView);
    }

    /**
     * Ignored without arguments or WebView. DHWebActivity resets first, then the page and title
     * are blanked and the argument URL is reloaded with the same GET/POST choice as initViews.
     */
    public void reloadPage() {
        if (getArguments() != null && null != mBridgeWebView) {
            if (getActivity() != null && getActivity() instanceof DHWebActivity)
                ((DHWebActivity) getActivity()).reloadPage();
            mBridgeWebView.loadUrl("about:blank");
            mUIPresenter.updateTitle("");
            String url = URLConstant.INSTANCE.preDomainReplace(getArguments().getString("..url"));
            String postData = getArguments().getString("..WebViewPostData");
            String type = getArguments().getString("..WebViewLoadType");
            if (!TextUtils.isEmpty(url) && (url.startsWith("file://")
                    || url.contains(".html")
                    || url.contains("https://downloads.example/app/privacyPolicy")
                    || (!TextUtils.isEmpty(type) && type.equalsIgnoreCase("get")))) {
                loadUrl(url);
            }else {
                postUrl(url, postData);
            }
        }
    }

    public void setWebViewClientActivity(Activity act) {
        if (mBridgeWebView != null) {
            mBridgeWebView.setWebClientActivity(act);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for request code 16 go to the chrome client's file chooser once both the helper
        // and the client exist.
        if (requestCode == 16) {
            if (mChoosePictureUtil != null && mAddDeviceWebViewChromeClient != null) {
                mAddDeviceWebViewChromeClient.openFileChooserResult(
                        mChoosePictureUtil.parseChooseResult(requestCode, resultCode, data));
            }
        }
        // ACTIVITY_DUIBA_RESULT_UPDATE results trigger needUpdateService; ACTIVITY_RESULT_UPDATE
        // results trigger viewAppear, which is skipped when onResumeNeedUpdate is set.
        if (CLMessageHandler.ACTIVITY_DUIBA_RESULT_UPDATE == requestCode) {
            updateService();
        }
        if (CLMessageHandler.ACTIVITY_RESULT_UPDATE == requestCode) {
            viewAppearUpdateService();
        }
    }

    /**
     * Sends a needUpdateService message with code "0"; nothing is sent before the WebView exists.
     */
    public void updateService() {
        if (null != mBridgeWebView) {
            SendPresenter presenter = SendPresenter.create("needUpdateService");
            presenter.addSubJson("code", "0");
            mBridgeWebView.send(presenter.getSendData());
        }
    }

    /**
     * Sends viewAppear with code "0" only when updates are not moved to onResume, so the page is
     * not told twice.
     */
    public void viewAppearUpdateService() {
        if (null != mBridgeWebView && !onResumeNeedUpdate) {
            SendPresenter presenter = SendPresenter.create("viewAppear");
            presenter.addSubJson("code", "0");
            mBridgeWebView.send(presenter.getSendData());
        }
    }

    /**
     * A page becoming visible is redrawn with postInvalidate.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (mBridgeWebView != null){
                mBridgeWebView.postInvalidate();
            }
        }
    }

    public boolean isCurrentPurchaseSuccess() {
        return mPurchasePresenter != null && mPurchasePresenter.isCurrentPurchaseSuccess();
    }

    public void sendMsg2H5(String msg) {
        if (mBridgeWebView != null){
            mBridgeWebView.send(msg);
        }
    }

    /**
     * Relies on initViewsNow having run; sends the presenter's back command so the page can handle
     * back itself.
     */
    public void sendBackCmd2H5(){
        mBridgeWebView.send(mUIPresenter.getBackCmdStr());
    }
    /**
     * Finds this process's name by matching its pid among running app processes; returns null for
     * a null context, no match or any exception.
     */
    public String getProcessName(Context context) {
        if (context == null) return null;
        try {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (manager != null && manager.getRunningAppProcesses() != null) {
                for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
                    if (processInfo != null && processInfo.pid == android.os.Process.myPid()) {
                        return processInfo.processName;
                    }
                }
            }
        }  catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private Dialog alertDialog;
    /**
     * Only one dialog is kept, so an earlier one is dismissed first. Pressing OK sends a payResult
     * message with status 2 and result 2 to the page.
     */
    private void showAlertDialog(String msg) {
        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }
        alertDialog = UIApiUtils.createAlertBuilder(getActivity())
                .setTitle(getResources().getString(R.string.common_info_title))
                .setMessage(msg)
                .setPositiveButton(getResources().getString(R.string.common_btn_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        ResultMessage callbackObj = new ResultMessage();
                        callbackObj.setMessage("payResult");
                        callbackObj.setStatus(2);
                        callbackObj.setResult(2);
                        mBridgeWebView.send(JsonUtils.wrapJson("message", callbackObj));
                    }
                }).create();
        alertDialog.setCancelable(true);
        alertDialog.show();
    }
}
