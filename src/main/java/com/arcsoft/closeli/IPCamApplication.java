/*
 * Application subclass that sets up each app process. attachBaseContext wraps the base context in
 * a language context, then applies device and WebView workarounds before anything else runs.
 * onCreate then works in stages: work for every process, work for the main process only, and work
 * that needs stored privacy consent, with a playback-support check that can end it early. It fills
 * static fields (instance, context, sync thread) that the static getters expose to the rest of the
 * app. It also builds the Picasso HTTP client, reacts to network broadcasts and configuration
 * changes, and pins the font scale at 1.0.
 */
package com.arcsoft.closeli;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.arcsoft.privarex.debug.ToolBoxService;
import com.arcsoft.closeli.cloud.ASCManager;
import com.arcsoft.privarex.AppSetting;
import com.arcsoft.privarex.Privarex;
import com.arcsoft.closeli.filepathadapter.FileManager;
import com.arcsoft.closeli.fulllink.CLGPManager;
import com.arcsoft.closeli.fulllink.model.CLGPBaseProperty;
import com.arcsoft.privarex.languageswitch.LanguageManager;
import com.arcsoft.closeli.network.NetworkManager;
import com.arcsoft.closeli.oneclickcall.v1.LifecycleManager;
import com.arcsoft.privarex.push.PushManager;
import com.arcsoft.privarex.upns.IPushManager;
import com.arcsoft.closeli.rn.utils.JSBundleFileManager;
import com.arcsoft.closeli.splash.ThirdAdsConfigManager;
import com.arcsoft.closeli.statistic.StatisticUtils;
import com.arcsoft.closeli.update.UpdateManager;
import com.arcsoft.privarex.utils.Constant;
import com.arcsoft.closeli.utils.EncryptPreference;
import com.arcsoft.closeli.utils.IniReader;
import com.arcsoft.closeli.utils.NotificationUtils;
import com.arcsoft.closeli.utils.OSUtil;
import com.arcsoft.closeli.utils.SystemUtils;
import com.arcsoft.privarex.utils.coroutine.GlobalCoroutineExceptionHandler;
import com.blankj.utilcode.util.ProcessUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.facebook.soloader.SoLoader;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;
import com.tencent.mmkv.MMKV;
import com.v2.clsdk.common.Logger;
import com.v2.clsdk.dns.CLDNS;
import com.v2.clsdk.liboldp2p.LogonSessionImpl;

import app.provider.CameraContract;

import cloud.CloudManager;

import common.FlowInfoUtils;

import executor.ExecutorHolder;

import language.LanguageUtils;

import device.support.PlaybackSupport;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.channels.FileLock;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

import okhttp3.Call;
import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;

import p2p.P2PConnector;
import p2p.P2PService;

import router.RouteNavigator;

import service.ServiceProvider;

import wss.WssKeyManager;

/**
 * application, mContext and mSyncThread are assigned only in onCreate, so in any process
 * getApplication and getContext return null before that point, and getOtherThreadHandler fails
 * because the thread does not exist yet.
 */
public class IPCamApplication extends Application {
    private final String TAG = IPCamApplication.class.getSimpleName();
    private static Handler sMainThreadHandler;
    private static Handler sOtherThreadHandler;
    private static Context mContext;
    private static HandlerThread mSyncThread;
    /**
     * The encrypted "GeneralInfo" store opened in onCreate; its SHOW_PRIVACY_POLICY flag decides
     * which startup branch runs.
     */
    private EncryptPreference preferences;
    private static IPCamApplication application;
    public static boolean sPauseApplication = false;
    /** The last firmware-update status each camera (by srcId) reported. */
    public final java.util.Map<String, Integer> deviceUpdateStatusMap = new java.util.HashMap<>();
    /**
     * Elapsed-realtime milliseconds set once in onCreate: the process start time on API 24 and
     * later, and the moment onCreate ran on older releases.
     */
    private static long appStartElapsed;
    /**
     * Assigned as a side effect of createSSLSocketFactory and read by getInsecureClient, which
     * passes it to OkHttp alongside the factory built from it.
     */
    private CLTrustManager mCLTrustManager;

    public static IPCamApplication getApplication() {
        return application;
    }

    public static void AppWillStart() {


    }

    public static void AppWillClose() {

    }

    public IPCamApplication() {

    }


    public static Context getContext() {
        return mContext;
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Runs before onCreate. super.attachBaseContext must run before any step that needs a base
        // context, which is why the WebView and initializer steps follow it.
        Logger.log(TAG,  "launcher---- : IPCamApplication attachBaseContext Start = " + SystemUtils.getCurrentTime());
        // 1. 先获取语言 Context（用于后续资源访问）
        Logger.log(TAG, "language_flow attachBaseContext - API level: " + Build.VERSION.SDK_INT);
        // The returned context wraps base. Once passed to super it becomes the base context, so
        // resources resolved through this application use the selected language.
        Context langContext = LanguageManager.getInstance().attachBaseContext(base);
        Logger.log(TAG, "language_flow attachBaseContext - language context updated");

        // 2. 使用 langContext 调用父类
        super.attachBaseContext(langContext);

        // 3. 后续初始化使用 langContext
        fixWebViewMultiProcessError(langContext);
        // Runs after super, so the base context is already attached when the initializer receives
        // this application.
        startup.BaseContextInitializer.init(this);
        // Runs last in attachBaseContext, so the brand-specific steps come after the WebView lock
        // repair.
        fixOppoAssetManager();
        Logger.log(TAG,  "launcher---- : IPCamApplication attachBaseContext End = " + SystemUtils.getCurrentTime());
    }

    /**
     * Does anything only when Build.BRAND matches the brand string below, ignoring case; an empty
     * or null brand skips both steps.
     */
    private void fixOppoAssetManager() {
        String deviceBrand = Build.BRAND;
        if (!TextUtils.isEmpty(deviceBrand)&&deviceBrand.equalsIgnoreCase("oppo")) {
            try {
                //这段代码是为了避免oppo手机上bug崩溃
                Class<?> FinalizerWatchdogDaemon = Class.forName("java.lang.Daemons$FinalizerWatchdogDaemon");
                // stop is declared on the daemon's superclass, so it is looked up there and
                // invoked on the singleton read from the static INSTANCE field; any reflection
                // failure is caught and only printed.
                Method method = FinalizerWatchdogDaemon.getSuperclass().getDeclaredMethod("stop");
                method.setAccessible(true);
                Field field = FinalizerWatchdogDaemon.getDeclaredField("INSTANCE");
                field.setAccessible(true);
                Object obj = field.get(null);
                method.invoke(obj);
            } catch (Throwable t) {
                t.printStackTrace();
            }
            // Runs whether or not the watchdog step succeeded, and still only for the matched
            // brand.
            fixAndrodPActivityManager();
        }
    }

    private void fixAndrodPActivityManager(){
        // Only API 28 exactly installs the HookActivityManager; other API levels are left
        // unchanged.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
            new HookActivityManager().init();
        }
    }

    /*** fix webview data dir  Multi-process error*/
    private void fixWebViewMultiProcessError(Context context) {
        // Applies only on API 28 and later. Any exception is printed and startup continues.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                String processName = getProcessName(context);
                String appPackName = context.getPackageName();
                String suffix = "";
                // A process whose name differs from the package name is a secondary process and
                // gets its own WebView data directory suffix.
                if (!TextUtils.equals(appPackName, processName)) {
                    if (TextUtils.isEmpty(processName)) {
                        // A null or empty name never equals the package name, so it lands here and
                        // the package name becomes the suffix, e.g. suffix "_" plus the package
                        // name.
                        processName = appPackName;
                    }
                    // WebView requires this suffix to be set before the process first uses
                    // WebView, which is why it happens during attachBaseContext.
                    WebView.setDataDirectorySuffix(processName);
                    suffix = "_" + processName;
                }
                // The main process passes an empty suffix and so checks the default app_webview
                // directory.
                tryLockOrRecreateFile(context, suffix);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 或者文件锁定，否则删除并重新创建
     * WebView 多进程初始化 data directory 因为多进程锁定同一个目录，导致的崩溃
     */
    @TargetApi(Build.VERSION_CODES.P)
    private void tryLockOrRecreateFile(Context context, String suffix) {
        // For the main process the path is dataDir/app_webview/webview_data.lock; for a process
        // named "pkg:remote" it is dataDir/app_webview_pkg:remote/webview_data.lock.
        String path = context.getDataDir().getAbsolutePath() + "/app_webview" + suffix + "/webview_data.lock";
        File lockFile = new File(path);
        // With no lock file there is nothing stale to repair.
        if (!lockFile.exists()) return;
        if (lockFile.exists()) {
            try (RandomAccessFile randomAccessFile = new RandomAccessFile(lockFile, "rw")) {
                // tryLock returns null when another program holds an overlapping lock; a non-null
                // result means the file is free.
                FileLock fixLock = randomAccessFile.getChannel().tryLock();
                if (fixLock != null) {
                    // The lock is only a probe, so it is released at once and WebView can take it
                    // later.
                    fixLock.close();
                } else {
                    // The file is recreated only if the delete succeeded; createFile gets false
                    // otherwise and does nothing.
                    createFile(lockFile, lockFile.delete());
                }
            } catch (Exception e) {
                e.printStackTrace();
                // 文件锁定捕获到异常后，删除文件，并重新创建
                createFile(lockFile, lockFile.exists() ? lockFile.delete() : false);
            }
        }
    }

    /**
     * Creates the lock file only when the caller's delete succeeded and the file is still absent.
     * Failures are printed, never thrown.
     */
    private static void createFile(File lockFile, boolean isNeedCreateNewFile) {
        try {
            if (isNeedCreateNewFile && !lockFile.exists()) {
                lockFile.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds the current process name by matching android.os.Process.myPid() against the running
     * app processes. Returns null for a null context, a missing ActivityManager or process list,
     * no match, or an exception.
     */
    public String getProcessName(Context context) {
        try {
            if (context == null) {
                return null;
            }
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (manager == null || manager.getRunningAppProcesses() == null) {
                return null;
            }
            for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
                // Null entries in the list are skipped rather than failing the whole lookup.
                if (process != null && process.pid == android.os.Process.myPid()) {
                    return process.processName;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    public static void initBugly(Context context) {
    }


    private void initUncaughtExceptionHandler() {
    }

    /**
     * 全局协程异常处理器初始化。
     */
    private void initGlobalCoroutineExceptionHandler() {
        // Registers one callback for coroutine exceptions routed to the global handler; each one
        // is reported through the event log and CrashReport.
        GlobalCoroutineExceptionHandler.INSTANCE.setExceptionLoudspeaker(new Function2<CoroutineContext, Throwable, Unit>() {
            @Override
            public Unit invoke(CoroutineContext coroutineContext, Throwable throwable) {
                // 在安全的位置输出异常信息，方便排查
                if (AppSetting.INSTANCE.getControlOpen()) {
                    // The toast appears only when debug control is open, which initParamsSync may
                    // set from the ini file or the default config.
                    ToastUtils.showShort("出大问题了，带上日志找研发吧！信息是" + throwable);
                }
                CLGPBaseProperty clgpBaseProperty= new CLGPBaseProperty();
                clgpBaseProperty.setMessage(throwable.toString());
                // Each caught throwable is sent as an "ExceptionCatch" event carrying
                // throwable.toString() as its message.
                CLGPManager.getInstance().send("eventLog",clgpBaseProperty,"ExceptionCatch","ExceptionCatch","Event");
                CrashReport.INSTANCE.postCatchedException(throwable);
                // The callback's declared Unit result is returned as null from Java.
                return null;
            }
        });
    }


    private void initRouter() {
        Logger.debug("IPCamApplication", "IPCamApplication#initRouter- start async init");
        // RouteNavigator.init runs on an IO pool thread, so onCreate does not wait for it; the
        // time it really takes is logged from doInBackground.
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Void>() {
            @Override
            public Void doInBackground() throws Throwable {
                long st = System.currentTimeMillis();
                RouteNavigator.init(IPCamApplication.this);
                Logger.debug("IPCamApplication", "IPCamApplication#initRouter- async init completed, cost=" + (System.currentTimeMillis() - st) + "ms");
                return null;
            }

            @Override
            public void onSuccess(Void result) {
                Logger.log("IPCamApplication", "IPCamApplication#initRouter- ARouter ready for use");
            }
        });
    }

    private void initSDKS() {
        // Registers this application's receiver for connectivity and Wi-Fi state broadcasts so
        // NetworkManager is refreshed on each change, then hands NotificationUtils the application
        // context.
        NetworkManager.init(getBaseContext());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        registerReceiver(receiver, intentFilter);
        //notification初始化

        NotificationUtils.setContext(this.getApplicationContext());
    }

    private void initToolBox() {
        // Depends on initParamsSync having run first, because that is where ControlOpen is set
        // from the ini file or the default config.
        if (!AppSetting.INSTANCE.getControlOpen()) {
            return;
        }
        // The toolbox starts only when control is open and ProcessUtils.isMainProcess() holds.
        if (!ProcessUtils.isMainProcess()) {
            return;
        }
        Logger.debug("IPCamApplication", "IPCamApplication#onCreate- start ToolBoxService");
        // new Handler() binds to the calling thread's looper, the main thread when called from
        // onCreate, and the start is delayed by 1000 ms.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                try {
                    Intent intent = new Intent(getContext(), ToolBoxService.class);
                    startService(intent);
                } catch (Exception exceptionClient) {
                    // startService can throw when the platform refuses a background service start;
                    // that is logged and the toolbox simply does not start.
                    Logger.debug("IPCamApplication", "BackgroundServiceStartNotAllowedException " + exceptionClient.getMessage());
                }
            }
        }, 1000);
    }

    public final static long getAppStartElapsed() {
        return appStartElapsed;
    }

    @Override
    public void onCreate() {
        // Set before super.onCreate so getApplication() already returns this instance during the
        // rest of startup.
        application = this;
        super.onCreate();

        // 记录app启动到onCreate开始的时长
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // On API 24 and later the process start time is used, so time spent before onCreate is
            // included.
            appStartElapsed = android.os.Process.getStartElapsedRealtime();
        } else {
            appStartElapsed = SystemClock.elapsedRealtime();
        }
        Logger.debug("IPCamApplication", "startup_timing app_onCreate start ts=" + System.currentTimeMillis() + " api=" + Build.VERSION.SDK_INT);
        mContext = getApplicationContext();

        Constant.INSTANCE.initConfig();
        // Observes the whole process lifecycle through ProcessLifecycleOwner, not any single
        // activity.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(ApplicationObserver.Companion.get());
        long readLanguageStartTime = System.currentTimeMillis();
        Logger.debug("IPCamApplication", "init:" + getProcessName(this) + ("," + (System.currentTimeMillis() - readLanguageStartTime)));

        initUncaughtExceptionHandler();
        initGlobalCoroutineExceptionHandler();

        try {
            // Referencing the class inside a Throwable catch keeps a class-loading error from
            // stopping startup; it is only logged when the class loads.
            Logger.debug("IPCamApplication", "incloud oldp2p"+String.valueOf(LogonSessionImpl.class));
        } catch (Throwable t) {
        }
        // Only the main process initializes the settings, fetches the key and loads the secret.
        // fetchKey and initSecret come after appSetting.init() because they use values that init
        // sets.
        if (ProcessUtils.isMainProcess()) {
            Privarex.enableWF(this, true);
            AppCountryManager.INSTANCE.initAsync();
            AppSetting appSetting = AppSetting.INSTANCE;
            appSetting.init();
            WssKeyManager.Companion.getInstance().fetchKey(appSetting.getOemLocation(), false, appSetting.getUSE_JUHUIYAN());
            Logger.debug("IPCamApplication", "[EnvConfig] onCreate: AppSetting.init done, oemLocation=" + appSetting.getOemLocation() + ", useDomesticConfig=" + appSetting.getUseDomesticConfig());
            appSetting.initSecret(this);
        }
        // Background thread whose looper backs getOtherThreadHandler; it must be started before
        // that handler is first requested.
        mSyncThread = new HandlerThread("IPCamSyncThread");
        mSyncThread.setPriority(Thread.MAX_PRIORITY);
        mSyncThread.start();
        preferences = EncryptPreference.getInstance(this.getApplicationContext(), "GeneralInfo");
        // In the staging environment the Environment flag is committed to true on every start.
        if (Constant.INSTANCE.isSTGEnv()) {
            preferences.putBoolean("Environment", true).commit();
        }
        CameraContract.setPackageName("com.cloud365.aws");

        // Runs before initSDKS and initToolBox so that log levels and the ControlOpen flag are set
        // before anything reads them.
        initParamsSync();
        long initSdkStartTime = System.currentTimeMillis();
        initSDKS();
        Logger.debug("IPCamApplication", "startup_timing initSDKS cost=" + (System.currentTimeMillis() - initSdkStartTime));

        long initRouterStartTime = System.currentTimeMillis();
        // This timing covers only submitting the async task; the router itself finishes later on
        // the IO pool.
        initRouter();
        Logger.debug("IPCamApplication", "startup_timing initRouter cost=" + (System.currentTimeMillis() - initRouterStartTime));

        long initMMKVStartTime = System.currentTimeMillis();
        // MMKV.initialize sets up the global MMKV root directory, so it must run before any MMKV
        // instance is opened.
        initMMKV();
        Logger.debug("IPCamApplication", "startup_timing initMMKV cost=" + (System.currentTimeMillis() - initMMKVStartTime));

        //初始化工具箱
        initToolBox();

        //增加Soload so文件加载方式控制
        Privarex.enableSoLoader(true);
        // The second argument false passes SoLoader no extra init flags.
        SoLoader.init(getApplicationContext(), false);
        OSUtil.bIsUseFullGeTui = preferences.getBoolean("GETUI_PUSH", true);

        AppSetting appSetting = AppSetting.INSTANCE;
        Logger.debug("IPCamApplication", "productKey is " + appSetting.getProductKey());
        // 不输出密钥明文
        Logger.debug("IPCamApplication", "productSecret is " + (TextUtils.isEmpty(appSetting.getSecret()) ? "empty" : "******"));
        // The staging environment, compared below with CLDNS.getServerEnv() to choose the Picasso
        // downloader.
        CLDNS.ServerEnv env = CLDNS.ServerEnv.Stg;
        Logger.debug("IPCamApplication", "ServerEnv.Stg is " + env);
        ASCManager.loadDefaultParams(getApplicationContext());
        // 不输出token明文
        Logger.log("IPCamApplication", String.format("createConfig:token=[%s]，UnifiedId=[%s]，CloudManager=[%s]",
                TextUtils.isEmpty(CloudManager.getInstance().getToken()) ? "" : "******", CloudManager.getInstance().getUnifiedId(), CloudManager.getInstance()));


        // When playback support is reported, onCreate ends here, skipping the consent-based init,
        // Picasso, lifecycle callbacks, language refresh and P2P setup below.
        boolean isPlaybackSupported = PlaybackSupport.isPlaybackSupported(this);
        if (isPlaybackSupported) {
            return;
        }
        Logger.info("IPCamApplication", "IPCamApplication starts");
        //只有隐私协议同意之后才初始化
        if (ProcessUtils.isMainProcess() && preferences != null && preferences.getBoolean("SHOW_PRIVACY_POLICY", false)) {
            // Reached only in the main process with SHOW_PRIVACY_POLICY true. Secondary processes
            // and processes without consent take the else branch.
            Logger.info("IPCamApplication", "IPCamApplication starts" + " in initSDKAfterAcceptPermission" + ProcessUtils.getCurrentProcessName());
            long initSDKAfterAcceptPermissionStart = System.currentTimeMillis();
            SystemUtils.initSDKAfterAcceptPermission();
            Logger.debug("IPCamApplication", "startup_timing initSDKAfterAcceptPermission cost=" + (System.currentTimeMillis() - initSDKAfterAcceptPermissionStart));
            // Sends the start events, then marks first start, after the consent-gated SDK init.
            protoFirstStart();
            // With consent, push authorization is set to true; the else branch sets it to false.
            if (AppSetting.INSTANCE.getSUPPORT_IPC()) {
                PushManager.Companion pushManager = PushManager.Companion;
                IPushManager instance = pushManager.getInstance();
                Context context = this.getContext();
                instance.setAuth(context, true);
            }

            // 检测是否有RN离线JS包更新并下载
            ExecutorHolder.getInstance().execute(() -> {
                // Runs on the shared executor so the JS bundle check and download keep the main
                // thread free.
                JSBundleFileManager.checkAndDownlode(getContext());
            });
            //异步获取应用市场标识
            ThreadUtils.getIoPool().submit(new Runnable() {
                @Override
                public void run() {
                    SystemUtils.initIsForAppStore();
                }
            });

            // Restores IS_FOR_UPLOAD_APPSTORE from the cached IsForAppStoreValue (default true).
            // IsForAppStore holds the version name the value was cached for.
            ExecutorHolder.getInstance().execute(() -> {
                // 检查当前版本是否与缓存的版本一致
                String forAppStoreVersion = preferences.getString("IsForAppStore","");
                Logger.debug("IPCamApplication", "BOTTOM_TAB_DEBUG ThreadManager forAppStoreVersion="+forAppStoreVersion+", VERSION_NAME=6.1091.0.9985");
                boolean needRequest = true;
                // Example: a cached version equal to the hard-coded name with a cached false gives
                // IS_FOR_UPLOAD_APPSTORE false and needRequest false.
                if (!TextUtils.isEmpty(forAppStoreVersion) && forAppStoreVersion.equalsIgnoreCase("6.1091.0.9985")) {
                    // 版本匹配，从缓存恢复策略
                    boolean lastConfirmedValue = preferences.getBoolean("IsForAppStoreValue", true);
                    needRequest = lastConfirmedValue;
                    AppSetting.INSTANCE.setIS_FOR_UPLOAD_APPSTORE(lastConfirmedValue);
                    Logger.debug("IPCamApplication", "BOTTOM_TAB_DEBUG 从缓存恢复策略状态: IS_FOR_UPLOAD_APPSTORE=" + lastConfirmedValue);
                } else {
                    // Example: nothing cached gives "" for the version and true for the value, so
                    // IS_FOR_UPLOAD_APPSTORE becomes true and needRequest stays true.
                    boolean lastConfirmedValue = preferences.getBoolean("IsForAppStoreValue", true);
                    AppSetting.INSTANCE.setIS_FOR_UPLOAD_APPSTORE(lastConfirmedValue);
                    if (!lastConfirmedValue) {
                        // 历史确认为非AppStore版本，无需再请求
                        Logger.debug("IPCamApplication", "BOTTOM_TAB_DEBUG 版本不匹配，但历史已确认为非AppStore版本，无需请求");
                        needRequest = false;
                    } else {
                        Logger.debug("IPCamApplication", "BOTTOM_TAB_DEBUG 版本不匹配或无缓存，需要重新请求");
                    }
                }

                // needRequest affects only the debug line below; the separate task on the IO pool
                // is the one that runs initIsForAppStore.
                if (needRequest) {
                    Logger.debug("IPCamApplication", "BOTTOM_TAB_DEBUG 调用initIsForAppStore()");
                }
            });
        } else {
//          如果没有同意协议就使用默认的
            SystemUtils.initWebSimpleProtocol(getContext());
            // Without consent the default web protocol is used and push authorization is set to
            // false.
            if (AppSetting.INSTANCE.getSUPPORT_IPC()) {
                PushManager.Companion pushManager = PushManager.Companion;
                IPushManager instance = pushManager.getInstance();
                Context context = this.getContext();
                instance.setAuth(context, false);
            }
        }
        if (ProcessUtils.isMainProcess()) {
            // In staging, Picasso downloads through getInsecureClient; otherwise an
            // OkHttp3Downloader caches in the FileManager cache directory.
            if (env == CLDNS.getServerEnv()) {
                Picasso weatherImageLoader = new Picasso.Builder(this)
                        .downloader(new OkHttp3Downloader((Call.Factory) getInsecureClient()))
                        .build();
                // 初始化picasso的图片加载
                Picasso.setSingletonInstance(weatherImageLoader);
            } else {
                // Picasso.setSingletonInstance throws if a singleton already exists, so each
                // process sets it only once, here.
                Picasso weatherImageLoader = new Picasso.Builder(this)
                        .downloader(new OkHttp3Downloader(new File(FileManager.getInstance().getCacheDir())))
                        .build();
                // 初始化picasso的图片加载
                Picasso.setSingletonInstance(weatherImageLoader);
            }
            // 注册 Activity 生命周期回调
            LifecycleManager.getInstance().registerLifecycleCallbacks(this);

            LanguageManager.getInstance().updateCurrentLanguage();
            LanguageManager.getInstance().updateAppLanguage(this);

            // The provider must be initialized with the context before get() returns the P2P
            // service on which the third-party SDK init is called.
            ServiceProvider p2pProvider = P2PConnector.provider;

            // 初始化P2P实现
            p2pProvider.init(getContext());

            // 初始化第三方SDK
            ((P2PService) p2pProvider.get()).initThirdPartySdk();
        }
    }

    /**
     * Sends the StartPage and StartUp events on every call. The .APP_FIRST_START flag only decides
     * whether the first-start log runs.
     */
    private void protoFirstStart() {
        CLGPBaseProperty clgpBaseProperty= new CLGPBaseProperty();
        CLGPManager.getInstance().send("eventLog",clgpBaseProperty,"StartPage","StartPageStart","Event", ThirdAdsConfigManager.Companion.getInstance().getSplashRequestId());
        CLGPManager.getInstance().send("eventLog",new CLGPBaseProperty(),"StartUp","Start","Event");
        EncryptPreference preference = EncryptPreference.getInstance(this.getApplicationContext(), "GeneralInfo");
        // A missing flag reads as true, so only the first call after a fresh install gets past
        // this check.
        boolean appFirstStart = preference.getBoolean(".APP_FIRST_START", true);
        if (!appFirstStart) {
            return;
        }
        // commit writes the flag synchronously, so the next start sees false even if the process
        // dies right after.
        preference.putBoolean(".APP_FIRST_START", false).commit();
        Logger.info("ProtoLog", "protoFirstStart");
    }

    /**
     * The returned root directory is only logged.
     */
    private void initMMKV() {
        // 初始化 MMKV 全局管理类
        String mmkvRootDir = MMKV.initialize(this);
        Logger.debug("IPCamApplication", "IPCamApplication#initMMKV- rootDir=" + mmkvRootDir);
    }

    /**
     * Lifecycle callbacks are unregistered before super.onTerminate, and the router is destroyed
     * after it.
     */
    @Override
    public void onTerminate() {
        //卸载Activity 生命周期回调
        LifecycleManager.getInstance().unregisterLifecycleCallbacks(this);
        super.onTerminate();
        RouteNavigator.getInstance().destroy();
    }

    // Named apart from Context.getMainThreadHandler(), a hidden framework method the build's
    // android-all exposes; a static method cannot hide it.
    public static Handler getAppMainThreadHandler() {
        // Created lazily on first use and bound to the main looper, so posted work runs on the UI
        // thread whichever thread calls this.
        if (sMainThreadHandler == null) {
            sMainThreadHandler = new Handler(Looper.getMainLooper());
        }
        return sMainThreadHandler;
    }

    public static Handler getOtherThreadHandler() {
        if (sOtherThreadHandler == null) {
            // Requires onCreate to have started mSyncThread; HandlerThread.getLooper blocks until
            // that thread's looper is ready.
            sOtherThreadHandler = new Handler(mSyncThread.getLooper());
        }
        return sOtherThreadHandler;
    }

    /**
     * When the config is not the default, each key from LeCam.ini is applied only if present and
     * non-empty. A value that fails to parse is logged and leaves that setting unchanged, and the
     * other keys are still read.
     */
    private void initParamsSync() {
        if (!Constant.INSTANCE.isDefaultConfig()) {
            String dirPath = FileManager.getInstance().getConfigDir();
            // The file name is appended directly, so the path is right only when getConfigDir ends
            // with a separator.
            String filePath = dirPath + "LeCam.ini";
            IniReader reader = new IniReader(filePath);
            //log level
            String log_level = reader.getValue("LogLevel", "LeCam");
            if (!TextUtils.isEmpty(log_level)) {
                try {
                    // Byte.parseByte accepts only -128 to 127; a value such as "200" throws, is
                    // caught and logged, and the log level stays as it was.
                    byte logLevel = Byte.parseByte(log_level);
                    Logger.setLogLevel(logLevel);
                } catch (Throwable e) {
                    Logger.log("IPCamApplication", "Read LeCam CLLog Level Failed: " + e.getMessage());
                    e.printStackTrace();
                }
            }

            String control_open = reader.getValue("ControlDebug", "ControlOpen");

            if (!TextUtils.isEmpty(control_open)) {
                try {
                    byte controlOpen = Byte.parseByte(control_open);
                    // Only the value 1 opens control; 0 or any other byte closes it.
                    AppSetting.INSTANCE.setControlOpen(controlOpen == 1);
                } catch (Throwable e) {
                    Logger.log("IPCamApplication", "Read LeCam ControlDebug ControlOpen Failed: " + e.getMessage());
                    e.printStackTrace();
                }
            }
            String ap_start = reader.getValue("ControlDebug", "apStart");
            if (!TextUtils.isEmpty(ap_start)) {
                try {
                    AppSetting.INSTANCE.setApStartIni(ap_start);
                } catch (Throwable e) {
                    Logger.log("IPCamApplication", "Read LeCam ControlDebug apStart Failed: " + e.getMessage());
                    e.printStackTrace();
                }
            }
            String decode_mode = reader.getValue("ControlDebug", "decodeMode");
            if (!TextUtils.isEmpty(decode_mode)) {
                try {
                    AppSetting.INSTANCE.setDecodeModeIni(Integer.parseInt(decode_mode));
                } catch (Throwable e) {
                    Logger.log("IPCamApplication", "Read LeCam ControlDebug ControlOpen Failed: " + e.getMessage());
                    e.printStackTrace();
                }
            }
            String net_check = reader.getValue("ControlDebug", "collectIFrameNetCheck");
            if (!TextUtils.isEmpty(net_check)) {
                // Only the exact string "1" enables the check; any other non-empty value disables
                // it.
                AppSetting.INSTANCE.setCollectIFrameNetCheck("1".equals(net_check));
            }
            String statistic_level = reader.getValue("LogLevel", "Statistic");
            if (!TextUtils.isEmpty(statistic_level)) {
                try {
                    byte logLevel = Byte.parseByte(statistic_level);
                    // Any positive byte turns the statistics SDK's own logging on, and zero or
                    // negative turns it off.
                    StatisticUtils.setLogLevel(logLevel > 0); // 统计SDK本身的日志开关
                } catch (Exception e) {
                    Logger.log("IPCamApplication", "Read Statistic CLLog Level Failed: " + e.getMessage());
                    e.printStackTrace();
                }
            }
            String p2p_level = reader.getValue("LogLevel", "P2P");
            if (!TextUtils.isEmpty(p2p_level)) {
                try {
                    int logLevel = Integer.parseInt(p2p_level);
                    Logger.log("IPCamApplication", "Read P2P CLLog Level: " + logLevel);
                    // "1" only enables debug logging; "256", above 0xff, also passes 256 as the
                    // debug log level; zero or negative leaves both unchanged.
                    if (logLevel > 0) {
                        Privarex.enableDebugLog(true);
                        if (logLevel > 0xff) {
                            Privarex.setDebugLogLevel(logLevel);
                        }
                    }
                } catch (Exception e) {
                    Logger.log("IPCamApplication", "Read P2P CLLog Level Failed: " + e.getMessage());
                    e.printStackTrace();
                }
            }
            String player_level = reader.getValue("LogLevel", "Player");
            if (!TextUtils.isEmpty(player_level)) {
                try {
                    int logLevel = Integer.parseInt(player_level);
                    Logger.setPlayerLogLevel(logLevel);
                    Logger.log("IPCamApplication", "Read player CLLog Level: " + logLevel);
                } catch (Exception e) {
                    Logger.log("IPCamApplication", "Read player CLLog Level Failed: " + e.getMessage());
                    e.printStackTrace();
                }
            }

            String disable_update = reader.getValue("Server", "DisabledUpdate");
            if (!TextUtils.isEmpty(disable_update)) {
                try {
                    int disabledUpdate = Integer.parseInt(disable_update);
                    // Only 1 disables update checks; other integers and unparsable values are
                    // ignored.
                    if (disabledUpdate == 1) {
                        UpdateManager.setCheckDisabledUpdating();
                    }
                } catch (Exception e) {
                }
            }

        } else {
            // The default config turns on the verbose setup: log level 6, control open, statistics
            // logging, P2P debug logging and player log level 2.
            Logger.setLogLevel(6);
            AppSetting.INSTANCE.setControlOpen(true);
            StatisticUtils.setLogLevel(true); // 统计SDK本身的日志开关
            Privarex.enableDebugLog(true);
            Logger.setPlayerLogLevel(2);
        }
    }


    /**
     * 初始化SSL相关的
     */
    private SSLSocketFactory createSSLSocketFactory() {
        // Returns null when any step throws; the exception is only printed.
        SSLSocketFactory ssfFactory = null;
        try {
            // Assigning the field here is what gives getInsecureClient the trust manager matching
            // the factory.
            mCLTrustManager = new CLTrustManager();
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // A null key manager array means the client presents no certificate, and the single
            // trust manager decides server trust.
            sslContext.init(null, new TrustManager[]{mCLTrustManager}, new SecureRandom());
            ssfFactory = sslContext.getSocketFactory();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ssfFactory;
    }

    /**
     * Delegates every call to the first X509TrustManager that the platform's default
     * TrustManagerFactory provides.
     */
    private class CLTrustManager implements X509TrustManager {
        private final X509TrustManager mDefaultTrustManager;

        CLTrustManager() throws GeneralSecurityException {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // Initializing with a null KeyStore makes the factory use the platform's default trust
            // store.
            factory.init((KeyStore) null);
            X509TrustManager found = null;
            for (TrustManager tm : factory.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    found = (X509TrustManager) tm;
                    break;
                }
            }
            // Failing here, inside createSSLSocketFactory, makes that method return null instead
            // of a factory.
            if (found == null) {
                throw new KeyStoreException("No X509TrustManager available");
            }
            mDefaultTrustManager = found;
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            mDefaultTrustManager.checkClientTrusted(chain, authType);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            // Server chains are checked by the default trust manager, which throws
            // CertificateException for a chain it rejects.
            mDefaultTrustManager.checkServerTrusted(chain, authType);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return mDefaultTrustManager.getAcceptedIssuers();
        }
    }

    /**
     * Each hostname check is passed to the HttpsURLConnection default verifier and its result
     * returned unchanged.
     */
    private class TrustAllHostnameVerifier implements HostnameVerifier {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    }

    private OkHttpClient getInsecureClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Java evaluates arguments left to right, so createSSLSocketFactory runs and sets
        // mCLTrustManager before the field is read as the second argument.
        builder.sslSocketFactory(createSSLSocketFactory(), mCLTrustManager)
                .hostnameVerifier(new TrustAllHostnameVerifier())
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .connectionPool(new ConnectionPool(0, 5, TimeUnit.MINUTES));
        // A pool with zero idle connections evicts each connection once idle, so connections are
        // not kept for reuse; connect, read and write each time out after 15 s.
        return builder.build();
    }

    @Override
    public void unbindService(ServiceConnection conn) {
        // super.unbindService throws IllegalArgumentException for a connection that is not bound;
        // it is printed instead of crashing the caller.
        try {
            super.unbindService(conn);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the app language after every configuration change. The flow info is
        // re-initialized with the current language only when privacy consent is stored.
        LanguageManager.getInstance().updateAppLanguage(getContext());
        Logger.log("IPCamApplication", "IPCamApplication.onConfigurationChanged()");
        EncryptPreference sharepPreference = EncryptPreference.getInstance(getApplicationContext(), "GeneralInfo");
        if (sharepPreference.getBoolean("SHOW_PRIVACY_POLICY", false)) {
            FlowInfoUtils.init(this, "Android_SDK", LanguageUtils.getLanguage(), "");
        }
    }

    /**
     * Field initializer, so the receiver exists before initSDKS registers it.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A null action fails both equalsIgnoreCase checks and is ignored.
            if (ConnectivityManager.CONNECTIVITY_ACTION.equalsIgnoreCase(action)
                    || WifiManager.NETWORK_STATE_CHANGED_ACTION.equalsIgnoreCase(action)) {

                Logger.log(TAG, "received network action: " + action);
                // Both actions lead to the same refresh of the network state from the base
                // context.
                NetworkManager.updateNetworkState(getBaseContext());
            }
        }
    };

    @Override
    public Resources getResources() {
        // Keeps text at scale 1.0 whatever the system font size setting is.
        Resources resources = super.getResources();
        
        if (resources != null && resources.getConfiguration() != null) {
            float fontScale = resources.getConfiguration().fontScale;
            // Example: a system scale of 1.3 is rewritten to 1.0 and pushed back through
            // updateConfiguration; at 1.0 nothing is updated, so repeated calls skip that work.
            if (fontScale != 1.0f) {
                // 强制设置 fontScale 为 1.0F
                android.content.res.Configuration config = resources.getConfiguration();
                config.fontScale = 1.0f;
                resources.updateConfiguration(config, resources.getDisplayMetrics());
            }
        }
        
        return resources;
    }

}
