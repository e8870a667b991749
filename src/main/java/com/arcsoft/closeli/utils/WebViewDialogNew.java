/*
 * Shows a bottom-anchored dialog that hosts a bridge-enabled WebView and loads its page by POST.
 * onCreate inflates the layout, wires the WebView client and the message handler, posts mUrl with
 * mPostData, sizes the window, and only then creates the purchase presenter. WeChat and Alipay
 * scheme URLs are handed to external apps; when no app can open them, an alert reports a payment
 * result back to the page. Bridge messages from the page can close the dialog, open a web
 * activity, or forward tracking events, and the presenter's listener lets it load pages and push
 * messages into the WebView.
 */
package com.arcsoft.closeli.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.arcsoft.closeli.R;
import com.arcsoft.closeli.adddevice.buy.IPurchaseUIListener;
import com.arcsoft.closeli.adddevice.buy.PurchaseH5Presenter;
import com.arcsoft.closeli.fulllink.CLGPManager;
import com.arcsoft.closeli.fulllink.model.CLGPActProperty;
import com.arcsoft.closeli.fulllink.model.CLGPTaskProperty;
import com.arcsoft.closeli.h5.DHWebActivity;
import com.arcsoft.closeli.h5.webview.CLMessageHandler;
import com.arcsoft.closeli.h5.webview.CLWebViewClient;
import com.arcsoft.closeli.h5.webview.JSCLBridgeWebView;
import com.blankj.utilcode.util.BarUtils;
import com.privarex.cljsbridge.P2PConnector;
import com.v2.clsdk.common.Logger;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import bridge.BridgeMessage;
import json.JsonUtils;
import paymessage.PayResultMessage;

public class WebViewDialogNew extends Dialog {

    private String TAG = "WebViewDialogNew";
    private final Context mContext;
    private JSCLBridgeWebView jsclBridgeWebView;
    private final String mUrl;
    private final String mPostData;

    /**
     * Stays null until the end of onCreate, so any URL override before then skips the presenter
     * through the null check.
     */
    private PurchaseH5Presenter mPurchasePresenter;

    /**
     * Only stores the arguments; no view work happens until onCreate runs.
     */
    public WebViewDialogNew(@NonNull Context context, String url, String postData) {
        super(context, R.style.ActionSheetDialogStyle);
        this.mUrl = url;
        this.mPostData = postData;
        this.mContext = context;
    }

    /**
     * Hands over both the listener and the dialog itself, so the presenter can drive page loads
     * and bridge messages back into this WebView.
     */
    private void createPurchasePresenter() {
        mPurchasePresenter = new PurchaseH5Presenter(mContext, this.mPurchaseListener, this);
    }

    private void initView() {
        jsclBridgeWebView = findViewById(R.id.dialog_content);
        jsclBridgeWebView.setBackgroundColor(Color.TRANSPARENT);
        jsclBridgeWebView.getBackground().setAlpha(0);
        jsclBridgeWebView.setWebViewClient(new CLWebViewClient(jsclBridgeWebView) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The presenter gets the first say, and a URL it consumes never reaches the scheme
                // checks below.
                if (mPurchasePresenter != null && mPurchasePresenter.shouldOverrideUrlLoading(view, url)) {
                    return true;
                }
                // Matched anywhere in the URL, not only as a prefix.
                if (url.contains("weixin://")) {
                    try
                    {
                        // If no app handles the scheme, startActivity throws and the catch shows
                        // the not-installed alert; either way true is returned, so the WebView
                        // never tries to load the scheme itself.
                        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                    catch (Exception e)
                    {
                        showAlertDialog(mContext.getResources().getString(R.string.dvr_plan_weixin_not_install_et));
                    }
                    return true;
                }
                else if (url.startsWith("alipays:") || url.startsWith("alipay")) {

                    // Any URL starting with "alipay" lands here, which already covers "alipays:",
                    // and a launch failure gets the same alert treatment.
                    try
                    {
                        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                    catch (Exception e)
                    {
                        showAlertDialog("未检测到支付宝客户端，请安装后重试。");
                    }
                    return true;

                }
                // Ordinary web URLs fall through to the CLWebViewClient behaviour.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        jsclBridgeWebView.setDefaultHandler(new CLMessageHandler(jsclBridgeWebView){
            @Override
            public boolean handlerSub(JSONObject jsonObject, P2PConnector p2pConnector) {
                Logger.i(TAG, "jsclBridgeWebView userData is " + jsonObject);
                return false;
            }

            @Override
            public void handler(String s, P2PConnector p2pConnector) {
                Logger.i(TAG, "jsclBridgeWebView handler is " + s);
                BridgeMessage bridgeMessage = JsonUtils.parse(s);
                // A message that JsonUtils.parse turns into null is ignored.
                if (bridgeMessage != null) {
                    String action = bridgeMessage.getMessageType();
                    if ("closePage".equalsIgnoreCase(action)) {
                        dismiss();

                    } else if ("newPage".equalsIgnoreCase(action)) {
                        // The dialog closes before the activity starts, and FLAG_ACTIVITY_NEW_TASK
                        // lets the start succeed even when mContext is not an Activity.
                        dismiss();
                        String url = bridgeMessage.getUrl();
                        Intent intent = new Intent(mContext, DHWebActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("..url", url);
                        mContext.startActivity(intent);
                    } else if ("webEventTracking".equalsIgnoreCase(action)) {
                        try {
                            JSONObject params = bridgeMessage.getJsonObject();
                            JSONObject properties = params.optJSONObject("properties");
                            if (properties == null) {
                                // Defaulting to an empty object keeps the lookups below from
                                // failing on a null properties object, and gives a categoryId of
                                // 0.
                                properties = new JSONObject();
                            }
                            String eventName = params.optString("eventName");
                            int categoryId = properties.optInt("value");
                            switch (eventName) {
                                case "Task":
                                    // getString throws when taskId or module is missing, and the
                                    // catch below then drops the event with a log. Example:
                                    // {"eventName":"Task","module":"m","properties":{"value":3,"taskId":"t1"}}
                                    // sends CLGPTaskProperty(3, "t1") under module "m".
                                    String taskId = properties.getString("taskId");
                                    CLGPTaskProperty taskProperty = new CLGPTaskProperty(categoryId, taskId);
                                    CLGPManager.getInstance().send("eventLog", taskProperty, params.getString("module"), eventName, "Event");
                                    break;
                                case "ActPage":
                                    String actId = properties.getString("actId");
                                    // ActPage ignores "value" and always passes 0.
                                    CLGPActProperty actProperty = new CLGPActProperty(0, actId);
                                    CLGPManager.getInstance().send("eventLog", actProperty, params.getString("module"), eventName, "Event");
                                    break;
                                default:
                                    // Any other name, including the empty string from a missing
                                    // eventName, forwards the raw properties object.
                                    CLGPManager.getInstance().send("eventLog", properties, params.getString("module"), eventName, "Event");
                                    break;
                            }
                        }catch (JSONException e) {
                            Logger.e(TAG, "webEventTracking json error");
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public boolean updateTitle(String s) {
                return false;
            }
        });
        findViewById(R.id.dialog_close).setOnClickListener(v -> {
            dismiss();
        });
    }

    /**
     * Holds at most one alert, because showAlertDialog dismisses any previous one before building
     * the next.
     */
    private Dialog alertDialog;
    private void showAlertDialog(String msg) {
        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }
        alertDialog = UIApiUtils.createAlertBuilder(mContext)
                .setTitle(mContext.getResources().getString(R.string.common_info_title))//设置标题
                .setMessage(msg)//设置提示语
                .setPositiveButton(mContext.getResources().getString(R.string.common_btn_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        // Only the OK button reaches this point, so dismissing the alert with back
                        // sends the page nothing. Here the page receives a payResult message with
                        // code 2 and type 2.
                        PayResultMessage bridgeMessage = new PayResultMessage();
                        bridgeMessage.setAction("payResult");
                        bridgeMessage.setCode(2);
                        bridgeMessage.setType(2);
                        jsclBridgeWebView.send(JsonUtils.buildMessage("message", bridgeMessage));
                    }
                })
                .create();
        alertDialog.setCancelable(true);
        alertDialog.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Runs on every close path, including the close button, closePage and newPage, so the
        // presenter is torn down each time the dialog goes away.
        mPurchasePresenter.onDestroy();
    }

    public void initData() {
        // Sends a POST whose body is mPostData encoded in the platform default charset. mPostData
        // must be non-null, or getBytes throws.
        jsclBridgeWebView.postUrl(mUrl, mPostData.getBytes());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_dialog_new);
        // Taps outside do not close the dialog, which leaves only back, the close button or a page
        // message.
        setCanceledOnTouchOutside(false);
        // initView must run first, because initData uses the WebView that initView looks up.
        initView();
        initData();
        // Window size is set after setContentView. Example: a 1080x2400 screen with BarUtils.getStatusBarHeight() of 80
        // gives a 1080x2270 window; bottom gravity leaves the top strip uncovered.
        WindowManager.LayoutParams layoutParams = Objects.requireNonNull(getWindow()).getAttributes();
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        layoutParams.width = dm.widthPixels;
        layoutParams.height = dm.heightPixels - BarUtils.getStatusBarHeight() - 50;
        getWindow().setAttributes(layoutParams);
        getWindow().setGravity(Gravity.BOTTOM);
        // Created after the page load has already started, so early URL overrides run without the
        // presenter.
        createPurchasePresenter();
    }

    public void showWebDialog() {
        // Plain show; the WebView setup itself happens in onCreate the first time the dialog is
        // shown.
        super.show();
    }

    /**
     * Assigned when the dialog is constructed, so it exists before createPurchasePresenter passes
     * it on.
     */
    IPurchaseUIListener mPurchaseListener = new IPurchaseUIListener() {
        @Override
        public void loadPage(String url, String tracker, String channel) {
            Logger.d(TAG, String.format("loadPage:class=[%s],url=[%s]", this, url));
            // Forwards tracker and channel unchanged to the WebView's own loadPage.
            jsclBridgeWebView.loadPage(url, tracker, channel);
        }

        @Override
        public void onTitleBarTheme(int theme) {
        }

        @Override
        public void onWeiXinNotInstall() {
            showAlertDialog(mContext.getResources().getString(R.string.dvr_plan_weixin_not_install_et));
        }

        @Override
        public void send2H5(String msg) {
            // Passes the message string to the page unchanged.
            jsclBridgeWebView.send(msg);
        }
    };
}
