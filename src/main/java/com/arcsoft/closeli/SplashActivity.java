/*
 * Runs the launch screen. It keeps the system splash up until isReady turns true, and it closes
 * early for some deep-link and brought-to-front starts. When stored files must be moved it shows a
 * progress display, then either shows the privacy dialog on a first run or goes straight to the
 * splash-ad step. The ad step waits for the ad's finish listener and calls toNext(true), or calls
 * toNext(false) at once when there is no content. toNext picks the login or main screen from the
 * saved account, copies this intent's extras onto it, starts it and finishes. A handler timeout
 * message and the local switch broadcast share one receiver path, and onResume finishes this
 * screen when a target screen is already on top or the ad has ended.
 */
package com.arcsoft.closeli;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.arcsoft.closeli.dhmain2.ads.AdsManager;
import com.arcsoft.closeli.dhmain2.main.NewMainActivity;
import com.arcsoft.closeli.doorbell.DoorbellCallHelper;
import com.arcsoft.closeli.filepathadapter.FileManager;
import com.arcsoft.closeli.filepathadapter.FileQMoveManager;
import com.arcsoft.closeli.fulllink.CLGPManager;
import com.arcsoft.closeli.fulllink.model.CLGPBaseProperty;
import com.arcsoft.closeli.h5.DHWebActivity;
import com.arcsoft.closeli.login.DHLoginActivity;
import com.arcsoft.closeli.login.country.CountryManager;
import com.arcsoft.privarex.oneclickcall.v2.OneClickCallHelper;
import com.arcsoft.privarex.push.PushManager;
import com.arcsoft.privarex.rn.RnBizManager;
import com.arcsoft.closeli.rn.pages.RnLoginActivity;
import com.arcsoft.privarex.splash.SplashAdsPresenter;
import com.arcsoft.closeli.splash.ThirdAdsConfigManager;
import com.arcsoft.closeli.theme.ThemeConfig;
import com.arcsoft.closeli.utils.BaseFragmentActivity;
import com.arcsoft.privarex.utils.DebugConfigHelper;
import com.arcsoft.privarex.utils.PolicyHelper;
import com.arcsoft.privarex.utils.URLConstant;
import com.arcsoft.closeli.utils.EncryptPreference;
import com.arcsoft.closeli.utils.SystemUtils;
import com.arcsoft.closeli.utils.WeakHandler;
import com.v2.clhttpclient.api.model.AccountInfo;
import com.v2.clsdk.common.Logger;
import com.v3.clsdk.console.CLXSessionConsole;
import com.blankj.utilcode.util.BarUtils;

import androidx.core.splashscreen.SplashScreen;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cloud.CloudManager;
import kotlin.Unit;

public class SplashActivity extends BaseFragmentActivity {
    private static final String TAG = "SplashActivity";

    /**
     * Pushes one progress value to the data-move screen. A single instance is reused, so each run
     * shows whatever percent was stored last, not the value current when it was posted.
     */
    class UpdateRunnable implements Runnable {
        public TextView txtProgress;
        public ProgressBar progressBar;
        public int percent;

        @Override
        public void run() {
            // The fields stay null until onCreate fills them on the data-move path. Only the text
            // view is checked, so progressBar is taken to be set whenever txtProgress is.
            if (txtProgress == null)
                return;

            progressBar.setProgress(percent);
            // %% prints a literal percent sign, so a percent of 37 renders the label followed by
            // (37%).
            txtProgress.setText(String.format("%s(%s%%)", "数据加载中", percent));
        }
    }

    /**
     * Read once in onCreate from the SHOW_PRIVACY_POLICY preference. Agreeing in the dialog does
     * not change it during this activity, so the ad-update check in toNext runs only for users who
     * had agreed on an earlier run.
     */
    private boolean isAcceptPolicy = false;
    /**
     * Drives the keep-on-screen condition installed in onCreate. The system splash stays up while
     * this is false, and it is set true before the privacy dialog or any navigation.
     */
    private boolean isReady = false;
    /**
     * Starts true and is cleared by the switch broadcast, by onCreate when no wait is needed, or
     * by toNext. toNext goes on to navigate whatever its value.
     */
    private boolean interceptNext = true;
    /**
     * Read only by the broadcast receiver, to decide whether the receiver should call toNext
     * itself.
     */
    private boolean toNext = false;
    /**
     * Set when the ad callback reports content, so onResume knows an ad screen may sit above this
     * one.
     */
    private boolean hasLaunchedAdsActivity = false;//是否已经启动了SplashAdsActivity

    /**
     * Five seconds in milliseconds; in this class it is only written to the log.
     */
    private static long TIME_OUT = 5_000;

    /**
     * Message code used with mHandler; removing it cancels a pending timeout.
     */
    private static int TO_NEXT_TIME_OUT_MESSAGE = 1001;

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String tag = TAG;
            String action = intent.getAction();
            Logger.info(tag, "startup_timing BroadcastReceiver received action: " + action);
            if (action.equalsIgnoreCase(".REGISTER_SWITCH")) {
                Logger.info(tag, "startup_timing BroadcastReceiver REGISTER_SWITCH received, removing timeout");
                // Cancels the pending timeout so the handler does not send a second copy of this
                // broadcast.
                mHandler.removeMessages(TO_NEXT_TIME_OUT_MESSAGE);
                interceptNext = false;
                if (toNext) {
                    Logger.info(tag, "startup_timing BroadcastReceiver toNext flag=true, calling toNext(false)");
                    toNext(false);
                } else {
                    Logger.info(tag, "startup_timing BroadcastReceiver toNext flag=false, waiting for ads callback");
                }
            }
        }
    };

    /**
     * Turns the timeout message into the same local broadcast, so a timeout and a real switch
     * signal go through one receiver path.
     */
    private Handler.Callback callback = new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == TO_NEXT_TIME_OUT_MESSAGE) {
                Logger.verbose(TAG, "startup_timing Handler timeout reached, sending REGISTER_SWITCH broadcast");
                LocalBroadcastManager.getInstance(IPCamApplication.getContext()).sendBroadcast(new Intent(".REGISTER_SWITCH"));
            }
            return false;
        }
    };
    /**
     * mHandler carries the timeout message, while handler only posts deferred finish calls on the
     * main thread. onPause clears both.
     */
    private WeakHandler mHandler = new WeakHandler(callback);
    Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 数据移动结束
     */
    private void onDataMoveDone() {
        String tag = TAG;
        Logger.info(tag, "startup_timing onDataMoveDone");
        // Without earlier consent, isReady is set first so the system splash is dismissed and the
        // dialog can be seen. Navigation then waits for the user's choice in the dialog.
        if (!isAcceptPolicy) {
            // first start: the privacy consent comes first; Agree goes on, Disagree closes the app
            isReady = true;
            PolicyHelper.INSTANCE.tryToShowPrivacyDialog(this,
                    () -> { finish(); return Unit.INSTANCE; },
                    () -> { showSplashAds(); return Unit.INSTANCE; });
            return;
        }
        Logger.info(tag, "startup_timing onDataMoveDone calling showSplashAds");
        showSplashAds();
    }

    /**
     * Asks SplashManager whether splash content can be shown. True makes navigation wait for the
     * ad's finish listener; false runs toNext(false) at once.
     */
    private void showSplashAds() {
        String tag = TAG;
        long elapsedFromStart = SystemClock.elapsedRealtime() - IPCamApplication.getAppStartElapsed();
        Logger.info(tag, "startup_timing showSplashAds start duration_from_app_ms=" + elapsedFromStart);
        // The flag is put into the intent before its extras are handed over, and toNext later
        // copies the same extras to the next screen, so that screen also sees it.
        getIntent().putExtra(".IS_FROM_SPLASH", true);
        Logger.info(tag, "startup_timing showSplashAds calling SplashManager.showSplashContent");
        SplashManager.INSTANCE.showSplashContent(this, getIntent().getExtras(), false, (result) -> {
            Logger.info(tag, "startup_timing showSplashAds callback received, result=" + result);
            if (result) {
                // 最佳可见时刻：广告内容可展示
                long elapsedFromStart2 = SystemClock.elapsedRealtime() - IPCamApplication.getAppStartElapsed();
                Logger.info(tag, "startup_timing showSplashAds content_ready duration_from_app_ms=" + elapsedFromStart2);
                hasLaunchedAdsActivity = true;  // 标记已启动SplashAdsActivity（广告展示）
                Logger.info(tag, "startup_timing showSplashAds setting SplashAdFinishListener");
                // The listener clears itself before navigating, so onResume can read a null
                // listener as an ad that has ended.
                AdsManager.INSTANCE.setSplashAdFinishListener(()->{
                    long elapsedFromStart3 = SystemClock.elapsedRealtime() - IPCamApplication.getAppStartElapsed();
                    Logger.info(tag, "startup_timing showSplashAds complete duration_from_app_ms=" + elapsedFromStart3);
                    Logger.info(tag, "startup_timing showSplashAds SplashAdFinishListener triggered");
                    // 清空广告播放完成监听器
                    AdsManager.INSTANCE.setSplashAdFinishListener(null);
                    toNext(true);
                });
            } else {
                Log.d(tag,"AppOpenAdManager showSplashContent=false");
                // 无广告：直接走 splash 流程并结束
                long elapsedFromStart4 = SystemClock.elapsedRealtime() - IPCamApplication.getAppStartElapsed();
                Logger.info(tag, "startup_timing showSplashAds noContent duration_from_app_ms=" + elapsedFromStart4);
                Logger.info(tag, "startup_timing showSplashAds no content, calling toNext(false)");
                toNext(false);
            }
            return null;
        });
        Logger.info(tag, "startup_timing showSplashAds SplashManager.showSplashContent called, waiting for callback");
    }

    @Override
    public void finish() {
        // Early exits in onCreate reach this before the receiver is registered.
        // LocalBroadcastManager ignores a receiver it does not hold, so the unregister here, and
        // the second one in onDestroy, then has no effect.
        super.finish();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        // 清空广告播放完成监听器
        AdsManager.INSTANCE.setSplashAdFinishListener(null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.info(TAG, "startup_timing splash_onCreate start ts=" + System.currentTimeMillis());
        super.onCreate(savedInstanceState);
        // The splash API polls this condition, and it turns false once isReady is set in
        // onDataMoveDone or toNext.
        SplashScreen.installSplashScreen(this).setKeepOnScreenCondition(() -> !isReady);

        BarUtils.setNavBarVisibility(this, false);

        // 使用DebugConfigHelper解析Deep Link
        Uri intentData = this.getIntent().getData();
        
        // 使用DebugConfigHelper解析debug参数
        DebugConfigHelper debugHelper = DebugConfigHelper.Companion.getInstance();
        // Parsing runs before any early exit, so the debug parameters are read even when the link
        // only opens the pay page or closes the app.
        debugHelper.parse(intentData);

        // Both helpers drop their background call records on every launch, before any early exit.
        DoorbellCallHelper.INSTANCE.clearBackgroundCallRecord();
        OneClickCallHelper.INSTANCE.clearBackgroundCallRecord();
        if (intentData != null) {
            String schemeStr = intentData.getScheme();
            String aString = intentData.toString();
            if (!TextUtils.isEmpty(schemeStr) && !TextUtils.isEmpty(aString) && aString.contains("osPayResult")) {
                String url = aString.substring(schemeStr.length() + "://".length(), aString.length()).replace("https//", "https://");
                // only a result page on the app's own web host opens; any other link starts the app as usual
                String ownHost = Uri.parse(URLConstant.INSTANCE.getDomain()).getHost();
                // A null ownHost, or a url without a host, falls through to the normal start.
                if (ownHost != null && ownHost.equalsIgnoreCase(Uri.parse(url).getHost())) {
                    Intent intent = new Intent(this, DHWebActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("..url", url);
                    intent.putExtra("..WebViewIsFromPayResult", true);
                    startActivity(intent);
                    finish();
                    return;
                }
            }
        }
        // Any other link whose host is pay closes the activity without starting anything.
        if (intentData != null && intentData.getHost() != null && intentData.getHost().equalsIgnoreCase("pay")) {
            finish();
            return;
        }

        // A start that only brought an existing task to the front is dropped unless its extras
        // carry .startresult 1. Without extras, the start goes on.
        boolean from_hintcard = (getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0;
        if (from_hintcard && getIntent().getExtras() != null && getIntent().getIntExtra(".startresult", 0) != 1) {
            finish();
            return;
        }

        //huawei
        if (null != getIntent().getExtras() && !TextUtils.isEmpty(getIntent().getExtras().getString("_hw_from"))) {
            getIntent().putExtra(".src", getIntent().getExtras().getString("DeviceID"));
            long evtStartTime = -1L;
            // A missing or non-numeric msgDateTime throws NumberFormatException, which leaves the
            // time at -1.
            try {
                evtStartTime = Long.parseLong(getIntent().getExtras().getString("msgDateTime"));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            getIntent().putExtra(".EventStartTime", evtStartTime);
            getIntent().putExtra(".startresult", 1);
        }

        Logger.debug(TAG, "onCreate BRAND:" + Build.BRAND);

        EncryptPreference encryptPreference = EncryptPreference.getInstance(getApplicationContext(), "GeneralInfo");
        // Consent was given on an earlier run, so the push token is requested now and the policy
        // counts as accepted for this screen.
        if (encryptPreference.getBoolean("SHOW_PRIVACY_POLICY", false)) {
            PushManager.Companion.getInstance().requestToken();
            isAcceptPolicy = true;
        }

        encryptPreference.putLong(".KILL_APP_TIME", -1L).commit();

        CountryManager.getInstance().refreshCountryCodeFromSP();

        CLGPManager.getInstance().send(
                "eventLog",
                new CLGPBaseProperty(),
                "StartPage", "StartPageEnd", "Event",
                ThirdAdsConfigManager.Companion.getInstance().getSplashRequestId()
        );


        // The receiver is registered before the file-move and dialog steps begin, so a switch
        // broadcast sent during them is not missed.
        IntentFilter registerSwitch = new IntentFilter();
        registerSwitch.addAction(".REGISTER_SWITCH");
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, registerSwitch);
        String isForAppStore = encryptPreference.getString("IsForAppStore", "");
        // The wait is kept only when consent was already given and the stored IsForAppStore value
        // is empty or differs from the fixed string. Otherwise interceptNext is cleared at once.
        if(isAcceptPolicy && (TextUtils.isEmpty(isForAppStore) || !isForAppStore.equalsIgnoreCase("6.1091.0.9985")))  {
            // 有值取有值 无值等待开关 or 同意隐私政策
            Logger.info(TAG, "startup_timing registerSwitch need_wait timeout=" + TIME_OUT);
        } else {
            // 无值无需等待开关
            Logger.info(TAG, "startup_timing registerSwitch skip_wait hasCache=" + (!TextUtils.isEmpty(isForAppStore)) + " isAcceptPolicy=" + isAcceptPolicy);
            interceptNext = false;
        }

        // With a pending data move, the flow pauses behind a progress layout and resumes from the
        // move listener. Otherwise it continues at once.
        if (FileManager.isNeedMoveData()) {
            Logger.info(TAG, "startup_timing fileMove start");
            setContentView(R.layout.activity_data_move);
            getWindow().setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
            final TextView txtProgress = findViewById(R.id.txtProgress);
            final ProgressBar progressBar = findViewById(R.id.progressBar);
            final UpdateRunnable updateRunnable = new UpdateRunnable();
            updateRunnable.txtProgress = txtProgress;
            updateRunnable.progressBar = progressBar;
            FileQMoveManager manager = new FileQMoveManager();
            manager.setOnMoveListener(new FileQMoveManager.IMoveProgressListener() {
                @Override
                public void onMoveProgress(int currPos, int total) {
                    // Float division keeps the fraction: currPos 3 of total 8 gives 37.5, which is
                    // cast down to 37. A total of 0 gives NaN, cast to 0, or infinity, cast to
                    // Integer.MAX_VALUE.
                    updateRunnable.percent = (int) (currPos / (float) total * 100F);
                    // runOnUiThread applies the update on the main thread, and runs it at once if
                    // the call is already on that thread.
                    runOnUiThread(updateRunnable);
                }

                @Override
                public void onMoveDone() {
                    Logger.info(TAG, "startup_timing fileMove done");
                    onDataMoveDone();
                }
            });
            manager.check();
        } else {
            Logger.info(TAG, "startup_timing fileMove skipped");
            onDataMoveDone();
        }
    }

    /**
     * Sets isReady, picks the next screen and leaves. It is reached from the switch receiver, the
     * ad finish listener, the no-content callback and the permission result.
     */
    private void toNext(boolean isShowGoogleAd) {
        isReady = true;
        String tag = TAG;
        Logger.info(tag, "startup_timing toNext entry isShowGoogleAd=" + isShowGoogleAd + 
              " intercept=" + interceptNext + " toNextFlag=" + toNext);

        AccountInfo accountInfo = CloudManager.getInstance().getAccountInfo();
        // A null account, status 10 or an empty token all count as logged out. This value is only
        // logged; the same test is repeated below on a fresh read.
        final boolean isLoggedIn = (accountInfo != null && 10 != accountInfo.getStatus() && !TextUtils.isEmpty(accountInfo.getToken()));
        Logger.info(tag, "startup_timing toNext isLoggedIn=" + isLoggedIn);
        
        // Only clears the flag; in either branch the method goes on to navigate.
        if (interceptNext && !isShowGoogleAd) {
            // 只有在不显示广告的情况下才检查interceptNext
            Logger.info(tag, "startup_timing toNext skip interceptNext, isLoggedIn=" + isLoggedIn + " (login page will handle REGISTER_SWITCH dynamically)");
            interceptNext = false;
        }
        
        if (isShowGoogleAd) {
            // 用户已经看完5秒广告，不需要再等待开关
            Logger.info(tag, "startup_timing toNext skip interceptNext check because ad was shown (user waited ~5s)");
        }

        Logger.info(tag, "startup_timing toNext proceeding to next activity");

        EncryptPreference encryptPreference = EncryptPreference.getInstance(getApplicationContext(), "GeneralInfo");
        String isForAppStore = encryptPreference.getString("IsForAppStore", "");
        // Same IsForAppStore test as in onCreate: an empty or different value triggers
        // initIsForAppStore before leaving.
        if (TextUtils.isEmpty(isForAppStore) ||!isForAppStore.equalsIgnoreCase("6.1091.0.9985")) {
            // 没有配置等待版提前拉一次
            Logger.info(tag, "startup_timing toNext calling initIsForAppStore");
            SystemUtils.initIsForAppStore();
        }
        final Intent starter;
        
        // 根据配置选择RN或XML方案
        boolean useRnLoginMode = RnBizManager.INSTANCE.useRnLoginMode();
        // The login screen is the default target, and the account check below may swap it for the
        // main screen.
        if (useRnLoginMode) {
            starter = new Intent(SplashActivity.this, RnLoginActivity.class);
            starter.putExtra("from", "app_login");  // RN登录页标识启动来源
            Logger.info(tag, "startup_timing toLogin_prepare duration_from_app_ms=" + (SystemClock.elapsedRealtime() - IPCamApplication.getAppStartElapsed()));
            Logger.info(tag, "startup_timing toNext target=RnLoginActivity");
        } else {
            starter = new Intent(SplashActivity.this, DHLoginActivity.class);
            Logger.info(tag, "startup_timing toLogin_prepare duration_from_app_ms=" + (SystemClock.elapsedRealtime() - IPCamApplication.getAppStartElapsed()));
            Logger.info(tag, "startup_timing toNext target=DHLoginActivity");
        }
        accountInfo = CloudManager.getInstance().getAccountInfo();
        // A usable saved account keeps the same intent and only retargets it with setClass, so the
        // from extra of the RnLoginActivity path stays alongside the saved token.
        if (accountInfo != null && 10 != accountInfo.getStatus() && !TextUtils.isEmpty(accountInfo.getToken())) {
            Logger.info(tag, "startup_timing toNext found valid account, connecting session");
            CLXSessionConsole.connect(null);
            starter.putExtra(".LOGIN_WITH_SAVED_ACCOUNT_INFO", accountInfo.getToken());
            starter.setClass(SplashActivity.this, NewMainActivity.class);
            ThemeConfig.INSTANCE.updateWeather(null);
            Logger.info(tag, "startup_timing toHome_prepare duration_from_app_ms=" + (SystemClock.elapsedRealtime() - IPCamApplication.getAppStartElapsed()));
            Logger.info(tag, "startup_timing toNext target=NewMainActivity (logged in)");
        }

        // Only users who had consented before this launch trigger the ad-data refresh.
        if (isAcceptPolicy) {
            Logger.info(tag, "startup_timing toNext checking ads update");
            //如果需要，则更新广告
            SplashAdsPresenter.INSTANCE.checkUpdateAsync();
        }


        // putExtras merges the launch extras into starter, so a key already set above, such as the
        // token, is replaced if the launch intent carries the same key.
        if (null != getIntent() && null != getIntent().getExtras()) {
            Bundle myExtras = getIntent().getExtras();
            starter.putExtras(myExtras);
            // This check only logs; .startresult and the other extras reach the next screen
            // through the copy above.
            boolean is_from_oc_fcm = 1 == myExtras.getInt(".startresult", 0);
            if (is_from_oc_fcm) {
                Logger.info(tag, "startup_timing toNext from notification");
            }
        }

        long elapsedFromStart5 = SystemClock.elapsedRealtime() - IPCamApplication.getAppStartElapsed();
        Logger.info(tag, "startup_timing splash_prepare_done duration_from_app_ms=" + elapsedFromStart5);
        Logger.info(tag, "startup_timing toNext starting activity: " + starter.getComponent());
        
        startActivity(starter);
        long elapsedFromStart6 = SystemClock.elapsedRealtime() - IPCamApplication.getAppStartElapsed();
        Logger.info(tag, "startup_timing splash_to_next_complete duration_from_app_ms=" + elapsedFromStart6);
        Logger.info(tag, "startup_timing toNext activity started successfully");
        // The finish override also unregisters the receiver and clears the ad listener.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.debug(TAG, "SplashActivity#onDestroy");
        // Drops any deferred finish that onResume posted but that has not run yet.
        handler.removeCallbacksAndMessages(null);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so Back does not close the splash; the Home key code is
        // matched the same way.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.debug(TAG, "SplashActivity#onPause - clearing handlers");
        // Clearing both handlers drops a pending timeout message and any deferred finish from
        // onResume. The next onResume repeats its checks and posts again.
        handler.removeCallbacksAndMessages(null);
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Navigation goes on whatever was granted or denied; grantResults is not read.
        toNext(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        String tag = TAG;
        long elapsedFromStart7 = SystemClock.elapsedRealtime() - IPCamApplication.getAppStartElapsed();
        Logger.info(tag, "startup_timing splash_onResume duration_from_app_ms=" + elapsedFromStart7);
        
        // ⭐ 防御性检查：如果NewMainActivity、DHLoginActivity或RnLoginActivity已经在前台，直接finish自己
        try {
            // An exception here is logged, and the ad checks below still run.
            Activity topActivity = com.blankj.utilcode.util.ActivityUtils.getTopActivity();
            // If a target screen already covers this one, the splash hides its background and
            // finishes on a later main-thread turn, after onResume has returned.
            if (topActivity != null && topActivity != this) {
                String className = topActivity.getClass().getSimpleName();
                boolean isDHActivity = "NewMainActivity".equals(className) ||
                                     "DHLoginActivity".equals(className) ||
                                     "RnLoginActivity".equals(className);
                if (isDHActivity) {
                    Logger.verbose(tag, "startup_timing splash_onResume detected " + className + " already launched, force finishing");
                    // 设置透明背景
                    getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    });
                    return;
                }
            }
        } catch (Exception e) {
            Logger.error(tag, "startup_timing splash_onResume error checking top activity: " + e.getMessage());
        }
        
        // ⭐ 检测SplashAdsActivity是否还在前台（用户返回的情况）
        // 如果hasLaunchedAdsActivity=true，说明这是在广告窗口返回的情况
        // 需要立即finish SplashActivity
        if (hasLaunchedAdsActivity) {
            // 检查当前前台Activity是否是SplashAdsActivity（用户返回情况）
            Activity topActivity = com.blankj.utilcode.util.ActivityUtils.getTopActivity();
            if (topActivity != null) {
                String className = topActivity.getClass().getSimpleName();
                // The ad screen is back on top after the user returned, so the listener is dropped
                // first; a later ad finish then does not call toNext for this activity.
                if ("SplashAdsActivity".equals(className)) {
                    // 用户从主页返回，SplashAdsActivity仍在前台
                    // 需要立即finish SplashActivity
                    Logger.verbose(tag, "startup_timing splash_onResume detected SplashAdsActivity in foreground (user returned from main page), force finishing both activities");
                    // 清空listener
                    AdsManager.INSTANCE.setSplashAdFinishListener(null);
                    // 设置透明背景
                    getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    });
                    return;
                }
            }
            
            // 检查广告是否还在播放
            if (AdsManager.INSTANCE.getSplashAdFinishListener() != null) {
                // listener还在，说明广告还在播放中，保持SplashActivity存活
                Logger.info(tag, "startup_timing splash_onResume ads still playing (listener!=null), keep SplashActivity alive");
            } else {
                // listener已被清空，说明广告播放完成，但SplashAdsActivity可能还在前台
                // 设置透明背景
                Logger.info(tag, "startup_timing splash_onResume detected ads completed (listener=null), finishing SplashActivity");
                // The finish listener clears itself before calling toNext, which is why a null
                // listener here is read as an ended ad.
                getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Logger.info(tag, "startup_timing splash_onResume finishing SplashActivity to prevent stuck");
                        finish();
                    }
                });
            }
        }
    }

    @Override
    protected void onStop() {
        // Only logs; the handlers were already cleared in onPause.
        super.onStop();
        Logger.debug(TAG, "SplashActivity#onStop");
    }
}
