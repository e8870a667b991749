package com.arcsoft.closeli.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import com.arcsoft.closeli.R;
import android.os.Looper;
import android.os.Handler;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.arcsoft.closeli.IPCamApplication;
import com.arcsoft.closeli.h5.DHWebActivity;
import com.arcsoft.privarex.AppSetting;
import com.arcsoft.privarex.BuildConfig;
import com.arcsoft.privarex.Privarex;
import com.arcsoft.privarex.utils.Constant;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.arcsoft.closeli.filepathadapter.FileManager;
import com.arcsoft.fullrelayjni.TCPBufferCallback;
import com.arcsoft.p2p.P2PWrapperCallback;
import com.v2.clhttpclient.api.model.GetBootStrapAdvertResult;
import com.v2.clhttpclient.api.model.GetRegisterSwitchInfo;
import com.alibaba.android.arouter.launcher.ARouter;
import com.v2.clhttpclient.api.model.GetV2RelayIpInfoListResult;
import com.v2.clhttpclient.proxy.ApiProxy;
import com.v3.clsdk.model.StreamResultInfo;
import com.v2.clsdk.common.Logger;
import com.v2.clsdk.dns.CLDNS;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.message.MessageProcessor;
import app.tcpbuffer.SessionRouter;
import com.v3.clsdk.model.PetFeederResponse;
import com.v3.clsdk.model.XmppPtzResponse;
import com.v3.clsdk.model.XmppResponse;
import com.v3.clsdk.model.XmppNetInfoResponse;
import com.v3.clsdk.model.XmppSettingsRequest;
import com.v3.clsdk.model.XmppSettingsResponse;
import com.v3.clsdk.model.DownloadProgressInfo;
import com.v3.clsdk.model.XmppUpdateResponse;
import device.CameraListener;
import dispatcher.CameraMessageDispatcher;
import java.util.HashMap;
import java.util.Map;
import stream.XmppRequestFactory;
import common.FlowInfoUtils;
import language.LanguageUtils;

/** App-wide helpers; the SDK start after privacy consent is here. */
public class SystemUtils {
    private static final String TAG = "SystemUtils";

    /** The wall-clock time as text, for logs. */
    public static String getCurrentTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
    }

    /** A message with OK and Cancel. */
    public static void showAlertDialog(Context context, String message, android.content.DialogInterface.OnClickListener ok,
                                       android.content.DialogInterface.OnClickListener cancel) {
        UIApiUtils.createAlertBuilder(context).setMessage(message)
                .setPositiveButton(com.arcsoft.closeli.R.string.common_btn_ok, ok)
                .setNegativeButton(com.arcsoft.closeli.R.string.common_btn_cancel, cancel)
                .create().show();
    }

    /** The wall-clock time as a file name. */
    public static String getCurrentTimeForFileName() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
    }

    public static void initSDKAfterAcceptPermission() {
        initSDKAfterAcceptPermission(0);
    }

    /**
     * Starts the cloud SDK with the product's keys; it must run only once the user has accepted the
     * privacy policy. A failed start is tried again up to retryTime more times. Starting an SDK
     * that runs already does nothing.
     */
    public static void initSDKAfterAcceptPermission(int retryTime) {
        Context context = IPCamApplication.getContext();
        AppSetting appSetting = AppSetting.INSTANCE;
        CLDNS.ServerEnv env = Constant.INSTANCE.isSTGEnv() ? CLDNS.ServerEnv.Stg : CLDNS.ServerEnv.Pro;
        for (int attempt = 0; ; attempt++) {
            try {
                Privarex.init(context, BuildConfig.Key, appSetting.getSecret(), appSetting.getProductKey(),
                        appSetting.getSecret(), env);
                Logger.info(TAG, "initSDKAfterAcceptPermission done, env=" + env);
                FlowInfoUtils.init(context, "Android_SDK", LanguageUtils.getLanguage(), "");
                startSessionRouter(context, appSetting.getProductKey());
                return;
            } catch (RuntimeException e) {
                Logger.error(TAG, "initSDKAfterAcceptPermission attempt " + attempt + " failed", e);
                if (attempt >= retryTime) {
                    return;
                }
            }
        }
    }

    /**
     * Starts the device session layer (relay and P2P libraries) with the SDK's files in the config
     * dir and the lookup server; cameras' stream addresses come from the cloud's relay list.
     */
    private static void startSessionRouter(Context context, String productKey) {
        String configDir = FileManager.getInstance().getConfigDir();
        SessionRouter.getInstance().init(context, productKey, configDir + "LeCam.ini", configDir + "cert.pem", configDir,
                CLDNS.getLookupServer(), SystemUtils::requestStreamInfo, new P2PWrapperCallback() {
                }, new TCPBufferCallback() {
                }, new TCPBufferCallback() {
                    /**
                     * A camera's answer to a command reaches the command's sender with the camera's id (header "deviceId") and result code ("response",
                     * 0 done); a PTZ answer carries the camera's position, a feeder's add-meal answer its feed status, a
                     * network answer its network, a list the camera holds is the answer's text. A camera's own report of
                     * being turned on or off or of a setting changed (its video quality) reaches the device list as a camera message, its firmware update's download
                     * progress and result the device list as the update's events; the messages the relay carries (a
                     * camera's or the account's own, in relay JSON, and a dash cam's GPS message, type 3019) go to
                     * MessageProcessor.
                     */
                    @Override
                    public void onXmppRelayMessage(String deviceId, String message) {
                        JSONObject reply;
                        try {
                            reply = new JSONObject(message);
                        } catch (JSONException e) {
                            Logger.error(TAG, "onXmppRelayMessage", e);
                            return;
                        }
                        if (MessageProcessor.handleJsonMessage(message, "onXmppRelayMessage")) {
                            return;
                        }
                        int request = reply.optInt("request");
                        int subRequest = reply.optInt("subRequest");
                        if (request == XmppRequestFactory.REPORT_TURNED_ON_OFF || request == XmppRequestFactory.REPORT_SETTING) {
                            CameraMessageDispatcher.getInstance().dispatch(CameraListener.CameraEvent.CameraMessage,
                                    new XmppSettingsRequest(deviceId, request, subRequest, reply.opt("requestParams")), new HashMap<>());
                            return;
                        }
                        if (request == XmppRequestFactory.REPORT_DOWNLOAD_PROGRESS) {
                            CameraMessageDispatcher.getInstance().dispatch(CameraListener.CameraEvent.DownloadProgress,
                                    DownloadProgressInfo.parse(deviceId, reply.optLong("current"), reply.optLong("total"), Integer.MIN_VALUE), new HashMap<>());
                            return;
                        }
                        if (request == XmppRequestFactory.REPORT_UPDATE_RESULT) {
                            CameraMessageDispatcher.getInstance().dispatch(CameraListener.CameraEvent.UpdatingCamera,
                                    new XmppUpdateResponse(deviceId, reply.optInt("response")), new HashMap<>());
                            return;
                        }
                        int code = reply.optInt("response");
                        Object params = reply.opt("requestParams");
                        XmppResponse answer = subRequest == XmppRequestFactory.PTZ_POSITION ? new XmppPtzResponse(code, message)
                                : subRequest == XmppRequestFactory.PET_FEEDER_ADD_MEAL ? new PetFeederResponse(code, message)
                                : subRequest == XmppRequestFactory.NET_INFO ? new XmppNetInfoResponse(code, message)
                                : params instanceof JSONArray ? new XmppSettingsResponse(code, params.toString(), message)
                                : new XmppSettingsResponse(code, message);
                        Map<String, String> header = new HashMap<>();
                        header.put("deviceId", deviceId);
                        CameraMessageDispatcher.getInstance().dispatch(CameraListener.CameraEvent.Setting, answer, header);
                    }
                });
    }

    /** The relay entry of the camera's stream in the cloud's relay list; code -1 when there is none. */
    private static void requestStreamInfo(String deviceId, String streamName, String channelName, int channelNo, String shareId,
                                          String token, CLCallback<StreamResultInfo> callback) {
        JSONObject device = new JSONObject();
        try {
            device.put("device_id", deviceId);
            if (channelNo != Integer.MIN_VALUE) {
                device.put("nvr_no", channelNo);
            }
        } catch (JSONException e) {
            Logger.error(TAG, "requestStreamInfo", e);
        }
        ApiProxy.getInstance().getV6RelayIpInfoList(new JSONArray().put(device), (GetV2RelayIpInfoListResult result) -> {
            StreamResultInfo info = new StreamResultInfo();
            List<GetV2RelayIpInfoListResult.RelayIpInfo> relays = result == null || result.getData() == null ? null : result.getData().get(deviceId);
            for (GetV2RelayIpInfoListResult.RelayIpInfo relay : relays == null ? new ArrayList<GetV2RelayIpInfoListResult.RelayIpInfo>() : relays) {
                if (streamName.equalsIgnoreCase(relay.getChannelName())) {
                    info.code = 0;
                    info.host = relay.getPublicIp();
                    info.port = relay.getDownloadPort();
                    info.wssKey = relay.getWss();
                }
            }
            callback.onResponse(info);
        });
    }

    public static void uninitSDK() {
        Privarex.uninit();
    }

    /** True once the SDK runs and the cloud hosts are known. */
    public static boolean isDnsInit() {
        return Privarex.isInited() && !TextUtils.isEmpty(CLDNS.getBaseUrl());
    }

    /**
     * Asks the cloud whether this version is the one under app-store review, keeps the answer
     * (with the version it belongs to) in the preferences and in AppSetting, then tells the splash
     * screen by the local broadcast ".REGISTER_SWITCH".
     */
    public static void initIsForAppStore() {
        if (!Privarex.isInited()) {
            return;
        }
        Privarex.getInstance().getRegisterSwitch(BuildConfig.APPLICATION_ID, BuildConfig.VERSION_NAME,
                Constant.INSTANCE.getPublishChannel().getChannelName(), new CLCallback<GetRegisterSwitchInfo>() {
                    @Override
                    public void onResponse(GetRegisterSwitchInfo result) {
                        Context context = IPCamApplication.getContext();
                        if (result != null && result.isSuccess()) {
                            boolean forAppStore = result.isForAppStore();
                            AppSetting.INSTANCE.setIS_FOR_UPLOAD_APPSTORE(forAppStore);
                            EncryptPreference.getInstance(context, "GeneralInfo")
                                    .putString("IsForAppStore", BuildConfig.VERSION_NAME)
                                    .putBoolean("IsForAppStoreValue", forAppStore).commit();
                        }
                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(".REGISTER_SWITCH"));
                    }
                });
    }

    /**
     * Before privacy consent the SDK does not run: the web pages (policy, agreements) use the
     * plain protocol set, and the flow information starts without a language.
     */
    public static void initWebSimpleProtocol(Context context) {
        FlowInfoUtils.init(context, "Android_SDK", "", "");
    }

    /** After privacy consent: the web pages' protocol set, with the app's language. */
    public static void initWebProtocol(Context context) {
        FlowInfoUtils.init(context, "Android_SDK", LanguageUtils.getLanguage(), "");
    }

    private static ProgressDialog progressCircle;

    /** A modal progress circle over the activity; one at a time. */
    public static void showProgressCircle(Activity activity) {
        showProgressCircle(activity, null);
    }

    public static void showProgressCircle(Activity activity, String message) {
        showProgressCircle(activity, message, false);
    }

    public static void showProgressCircle(Activity activity, String message, boolean cancelable) {
        hideProgressCircle();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        progressCircle = ProgressDialog.show(activity, null, message, true, cancelable);
    }

    public static void hideProgressCircle() {
        if (progressCircle != null) {
            if (progressCircle.isShowing()) {
                try {
                    progressCircle.dismiss();
                } catch (IllegalArgumentException e) {
                    // its window is already gone with the activity
                }
            }
            progressCircle = null;
        }
    }

    /** The app's name as the phone shows it. */
    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /** A phone, not a tablet: the smallest screen side is under 600dp. */
    public static boolean isPhone(Context context) {
        return context != null && context.getResources().getConfiguration().smallestScreenWidthDp < 600;
    }

    /** Writes the bitmap as "<name>.jpg" in the app's cache folder; null when it can't be written. */
    public static java.io.File saveBitmap(android.graphics.Bitmap bitmap, String name) {
        java.io.File file = new java.io.File(FileManager.getInstance().getCacheDir(), name + ".jpg");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 100, out);
            return file;
        } catch (java.io.IOException e) {
            Logger.error("SystemUtils", "saveBitmap failed", e);
            return null;
        }
    }

    /** Opens what a mine-page row links to: its in-app route, else its web page. */
    public static void goToTargetActivityWithPersonItemInfo(Activity activity, com.arcsoft.closeli.dhmain2.person.model.PersonItemInfo info) {
        String url = info == null ? null : info.getClusterInfo().getLinkUrl();
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        String path = getRoutePath(url);
        if (path != null) {
            ARouter.getInstance().build(path).navigation(activity);
        } else {
            activity.startActivity(new Intent(activity, com.arcsoft.closeli.h5.DHWebActivity.class).putExtra("..url", url));
        }
    }

    /** Today as a day text: the day key of the once-a-day tips, banners and ad counters. */
    public static String getCloseServiceExpiredTipDay() {
        return DateTimeHelper.formatDay(System.currentTimeMillis());
    }

    /** Shown on the main thread: callers toast from the cloud's answers, which come on worker threads. */
    /** Tells the user that the camera's first SIM card is missing or not usable (it runs on its second one). */
    public static void showSimCardDialog(Activity activity, String srcId) {
        if (activity == null || activity.isFinishing()) return;
        new android.app.AlertDialog.Builder(activity)
                .setMessage(R.string.sim_card_unusable)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public static void showShortToast(Context context, int resId) {
        if (context != null) {
            UIApiUtils.runOnMainThread(() -> Toast.makeText(context, resId, Toast.LENGTH_SHORT).show());
        }
    }

    public static void showShortToast(Context context, String text) {
        if (context != null) {
            UIApiUtils.runOnMainThread(() -> Toast.makeText(context, text, Toast.LENGTH_SHORT).show());
        }
    }

    public static void showLongToast(Context context, String text) {
        if (context != null) {
            UIApiUtils.runOnMainThread(() -> Toast.makeText(context, text, Toast.LENGTH_LONG).show());
        }
    }

    /** The phone's Android API level. */
    public static int getVersionNO() {
        return android.os.Build.VERSION.SDK_INT;
    }

    /** Marks the start of a cloud-clip share in the log. */
    public static void protoCloudShareStart(String srcId) {
        Logger.info("SystemUtils", "cloud share start: " + srcId);
    }

    /** Shares a cloud clip on the share page (a link made by the cloud). */
    public static void shareCloudAlbum(Context context, String name, String thumbnailUrl, String fileId, String downUrl, String srcId) {
        context.startActivity(new Intent(context, com.arcsoft.closeli.cloudalbum.ui.CloudAlbumShareActivity.class)
                .putExtra(".FILE_NAME", name).putExtra(".FILE_THUMBNAIL", thumbnailUrl).putExtra(".FILE_ID", fileId)
                .putExtra(".src", srcId));
    }

    /** Shares a saved picture or video with another app. */
    public static void shareLocalMedia(Context context, String path, boolean isVideo) {
        Uri uri = androidx.core.content.FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", new java.io.File(path));
        Intent send = new Intent(Intent.ACTION_SEND).setType(isVideo ? "video/*" : "image/*").putExtra(Intent.EXTRA_STREAM, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(send, null));
    }

    /** The screen's full height in pixels, bars included. */
    public static int getDeviceRealHeight(Context context) {
        android.util.DisplayMetrics metrics = new android.util.DisplayMetrics();
        ((android.view.WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(metrics);
        return metrics.heightPixels;
    }

    /** The screen's full width and height in pixels, bars included, into size[0] and size[1]. */
    public static void getRealScreen(Context context, int[] size) {
        android.util.DisplayMetrics metrics = new android.util.DisplayMetrics();
        ((android.view.WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(metrics);
        size[0] = metrics.widthPixels;
        size[1] = metrics.heightPixels;
    }

    public static void hideSoftKeyboard(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private static long sLastClickTime;

    /** True for a second tap within half a second of the last one: callers ignore it. */
    public static synchronized boolean isFastDoubleClick() {
        long now = android.os.SystemClock.elapsedRealtime();
        boolean fast = now - sLastClickTime < 500;
        sLastClickTime = now;
        return fast;
    }

    /** Free space of the phone's shared storage, in MB (records stop below 100). */
    public static long getSDFreeSize() {
        java.io.File dir = android.os.Environment.getExternalStorageDirectory();
        return dir.getFreeSpace() / (1024 * 1024);
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The in-app route an advert or page URL names ("/video/splitScreen" from "app://video/splitScreen"
     * or "/video/splitScreen"), or null for a web address.
     */
    public static String getRoutePath(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if (scheme == null) {
            return url.startsWith("/") ? uri.getPath() : null;
        }
        if (scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https") || uri.getAuthority() == null) {
            return null;
        }
        return "/" + uri.getAuthority() + (uri.getPath() == null ? "" : uri.getPath());
    }

    /** The home page shows at most five entries; with more, four and the "more functions" entry (no image). */
    public static List<GetBootStrapAdvertResult.AdsBean> getHomePageTopEntry(List<GetBootStrapAdvertResult.AdsBean> list) {
        if (list.size() <= 5) {
            return new ArrayList<>(list);
        }
        List<GetBootStrapAdvertResult.AdsBean> entries = new ArrayList<>(list.subList(0, 4));
        entries.add(new GetBootStrapAdvertResult().new AdsBean());
        return entries;
    }

    /** Opens what an advert points at: an in-app route, else its web page. */
    public static void goToTargetActivityWithAds(Activity activity, GetBootStrapAdvertResult.AdsBean adsBean) {
        if (activity == null || adsBean == null || TextUtils.isEmpty(adsBean.getRedirectUrl())) {
            return;
        }
        String path = getRoutePath(adsBean.getRedirectUrl());
        if (path != null) {
            ARouter.getInstance().build(path).navigation(activity);
        } else {
            Intent intent = new Intent(activity, DHWebActivity.class);
            intent.putExtra("..url", adsBean.getRedirectUrl());
            activity.startActivity(intent);
        }
    }

    /** The first millisecond of a time's day (the event lists' day key). */
    public static long getStartTimeOfDay(long time) {
        return DateTimeHelper.getDayStartMark(time);
    }

    /** Whether a time falls on today, on the phone's clock. */
    public static boolean isToday(long time) {
        return getStartTimeOfDay(time) == getStartTimeOfDay(System.currentTimeMillis());
    }

    /** The last millisecond of a time's day. */
    public static long getEndTimeOfDay(long time) {
        return DateTimeHelper.getDayEndMark(time);
    }

    /** Whether the camera keeps events in the cloud: a cloud recording service that is on. */
    public static boolean cameraHasEvent(com.privarex.devicecomponents.CameraInfo camera) {
        return com.arcsoft.closeli.servicepackage.CameraInfoServiceAvailableExKt.hasAvailableCloudService(camera);
    }

    /** The picture of an event on its region's download server. */
    public static String formatDownloadEventUrl(String server, String eventId, String srcId) {
        return server + "/timeline/event/picture?event_id=" + eventId + "&device_id=" + srcId;
    }

    /** The flattened picture of a fish-eye camera's event. */
    public static String formatFishEyeEventUrl(String server, String eventId, String srcId) {
        return formatDownloadEventUrl(server, eventId, srcId) + "&dewarp=1";
    }

    /** The calendar day of a time, as the message lists head each day ("2024-05-31"). */
    public static String formatTime2Day(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(time));
    }

    /** A day as the event lists' date button shows it ("05-31"). */
    public static String formatMonthDayTime(long time) {
        return new SimpleDateFormat("MM-dd", Locale.getDefault()).format(new Date(time));
    }

    /** The day of the week of a time, as the message lists head each day ("Monday"). */
    public static String formatTime2Week(long time, android.content.res.Resources resources) {
        return new SimpleDateFormat("EEEE", resources.getConfiguration().getLocales().get(0)).format(new Date(time));
    }

    /** An event's start time of day in the camera's time zone ("14:05:09"), the phone's when none is given. */
    public static String getFormatEventStartTime(long time, java.util.TimeZone timeZone) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        if (timeZone != null) {
            format.setTimeZone(timeZone);
        }
        return format.format(new Date(time));
    }

    /** Whether the phone is on a 5 GHz Wi-Fi network. */
    public static boolean is5GHz(Context context) {
        if (context == null) {
            return false;
        }
        android.net.wifi.WifiManager wifiManager = (android.net.wifi.WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        android.net.wifi.WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        return info != null && info.getFrequency() > 4900 && info.getFrequency() < 5900;
    }

    public static int getDeviceWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getDeviceHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    private static android.app.Dialog adsDialog;

    /**
     * Builds the pop-up of an ad: its picture, which opens what the ad points at. The dialog is
     * handed to onLoaded once the picture is there; the caller shows it.
     */
    public static void showAdsDialog(Activity activity, GetBootStrapAdvertResult.AdsBean adsBean, kotlin.jvm.functions.Function1<android.app.Dialog, kotlin.Unit> onLoaded) {
        if (activity == null || adsBean == null || activity.isFinishing()) {
            return;
        }
        dismissAdsDialog();
        android.app.Dialog dialog = new android.app.Dialog(activity);
        android.widget.ImageView image = new android.widget.ImageView(activity);
        image.setOnClickListener(v -> {
            dialog.dismiss();
            goToTargetActivityWithAds(activity, adsBean);
        });
        dialog.setContentView(image);
        adsDialog = dialog;
        com.bumptech.glide.Glide.with(activity).load(adsBean.getImageUrl()).into(new com.bumptech.glide.request.target.CustomViewTarget<android.widget.ImageView, android.graphics.drawable.Drawable>(image) {
            @Override
            public void onLoadFailed(android.graphics.drawable.Drawable errorDrawable) {
            }

            @Override
            protected void onResourceCleared(android.graphics.drawable.Drawable placeholder) {
            }

            @Override
            public void onResourceReady(android.graphics.drawable.Drawable resource, com.bumptech.glide.request.transition.Transition<? super android.graphics.drawable.Drawable> transition) {
                image.setImageDrawable(resource);
                onLoaded.invoke(dialog);
            }
        });
    }

    public static void dismissAdsDialog() {
        if (adsDialog != null && adsDialog.isShowing()) {
            adsDialog.dismiss();
        }
        adsDialog = null;
    }

    /** The file a camera's preview picture (by its thumbnail key) is kept in between runs. */
    public static String getImagePath(String key) {
        return FileManager.getInstance().getCacheDir() + key + ".jpg";
    }

    /** The phone shows times on a 24-hour clock. */
    public static boolean is24HourFormat(Context context) {
        return android.text.format.DateFormat.is24HourFormat(context);
    }

    /** The phone's own short date format. */
    public static java.text.DateFormat getDateFormat(Context context) {
        return android.text.format.DateFormat.getDateFormat(context);
    }

    /** The screen is wider than high (landscape, the player full screen). */
    public static boolean isWideScreen(Context context) {
        return context.getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE;
    }

    /** Pixels per dp of the screen. */
    public static float getDeviceDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    /** Whether a scanned code is to be used: true after a toast or dialog was shown instead. */
    public interface ResponseQRScanCallback {
        void onResponse(boolean isToast);
    }

    /**
     * Asks the cloud for the model of the scanned device. A device of another app's model gets a
     * dialog pointing to that app (closing it calls dismissListener); every other case reports false.
     */
    public static void checkNoorioMac(Context context, String code, DialogInterface.OnDismissListener dismissListener,
                                      ResponseQRScanCallback callback) {
        Privarex.getInstance().queryDeviceModel(code, bladeQueryDeviceModelResult -> new Handler(Looper.getMainLooper()).post(() -> {
            if (bladeQueryDeviceModelResult == null || bladeQueryDeviceModelResult.getData() == null) {
                callback.onResponse(false);
                return;
            }
            String model = bladeQueryDeviceModelResult.getData().getModel();
            // The model is compared case-insensitively, so "CL200" and "cl200" are both treated as
            // this app's device.
            if (TextUtils.isEmpty(model) || model.toLowerCase(Locale.getDefault()).equals("cl200")) {
                callback.onResponse(false);
            } else {
                ThemeAlertDialog create = UIApiUtils.createAlertBuilder(context).setMessage((int) R.string.noorio_app_tip).setPositiveButton((int) R.string.dl_confirm, (dialogInterface, which) -> {
                    Uri parse = Uri.parse("market://details?id=com.nooriolife.app");
                    try {
                        // Opening the store may fail, for example when no store app handles the link.
                        // The failure is caught so the dialog click cannot crash.
                        context.startActivity(new Intent("android.intent.action.VIEW", parse));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }).setNegativeButton((int) R.string.common_btn_cancel, (DialogInterface.OnClickListener) null).create();
                create.show();
                // The listener is attached after show(), so it fires when the dialog is closed by
                // either button or by cancelling.
                create.setOnDismissListener(dismissListener::onDismiss);
            }
        }));
    }

    /** A played time or length as hours, minutes and seconds (75000 ms: "00:01:15"). */
    public static String formatEventTime(long timeMs) {
        long seconds = Math.max(timeMs, 0) / 1000;
        return String.format(java.util.Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /** A moment as the camera's wall clock (its time zone; the phone's when none is known). */
    public static String formatEventCurrentTime(long time) {
        return formatEventCurrentTime(time, null);
    }

    public static String formatEventCurrentTime(long time, String timeZone) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.getDefault());
        if (!TextUtils.isEmpty(timeZone)) {
            format.setTimeZone(java.util.TimeZone.getTimeZone(timeZone));
        }
        return format.format(new java.util.Date(time));
    }

    /** What a play report says of the player: the stream's size and the player's state. */
    public static String getPlayExtraInfo(com.v2.clsdk.player.CLXPlayerController controller,
                                          com.v2.clsdk.player.CLXPlayerView playerView, String extra) {
        if (controller == null) {
            return extra;
        }
        return controller.getVideoWidth() + "x" + controller.getVideoHeight() + ",status=" + controller.getPlayStatus()
                + (extra == null ? "" : "," + extra);
    }

    /** The decoding a play report names: hardware or software. */
    public static String getPlayMode(com.v2.clsdk.player.CLXPlayerView playerView) {
        if (playerView == null) {
            return null;
        }
        return playerView.isHardwareMode() ? "hardware" : "software";
    }
}
