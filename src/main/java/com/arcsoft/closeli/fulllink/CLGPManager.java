/*
 * Builds analytics event messages that carry shared app, account and device fields, then uploads
 * them as JSON inside a protobuf DeviceAction through ProtoLogManager. Each send overload asks
 * getEventMsg for a freshly filled CLGPBaseMessage and sets the module, event type, event name and
 * properties. It then hands the message to onEvent. onEvent drops the event when the key, value or
 * context is missing or the product does not support full-link log upload. Otherwise it serializes
 * the value with Gson, wraps it in a MapFieldEntry under the key, and passes it on with a request
 * id. The lazily created singleton and one static encrypted preference store are the only shared
 * state; the string constants supply the module, name and type values that callers pass in.
 */
package com.arcsoft.closeli.fulllink;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.arcsoft.privarex.AppSetting;
import com.arcsoft.closeli.IPCamApplication;
import com.arcsoft.privarex.ProductInfoManager;
import com.arcsoft.closeli.fulllink.model.CLGPBaseMessage;
import com.arcsoft.closeli.fulllink.model.CLGPBaseProperty;
import com.arcsoft.closeli.utils.EncryptPreference;
import com.v2.clhttpclient.utils.GsonUtils;
import com.v2.clsdk.common.Logger;
import com.v2.clsdk.elk.DeviceInfoUtils;
import com.v2.clsdk.elk.ProtoLogManager;
import com.v2.clsdk.elk.RelayServerMessage;

import java.util.List;

import org.json.JSONObject;

import cloud.CloudManager;
import util.AppUtils;

/**
 * Singleton that fills and uploads event messages; obtain it through getInstance, since no
 * instance is created anywhere else in this class.
 */
public class CLGPManager {

    /**
     * Default key for an event log entry; newEventMsg passes it to getEventMsg, and onEvent writes
     * the key it receives as the MapFieldEntry key.
     */
    public final static String EVENT_KEY = "eventLog";

    /**
     * Module constants are passed as the module argument of send and stored with setModule; note
     * that several share a text with an event name, for example "Login" and "PreHole".
     */
    public final static String EVENT_MODULE_ADS = "ADS";
    public final static String EVENT_MODULE_AISEARCH = "AISearch";
    public final static String EVENT_MODULE_EVENT_LIST = "EventList";
    public final static String EVENT_MODULE_EVENT_PAGE = "EventPage";
    public final static String EVENT_MODULE_SDCARD_INFO = "SDCardInfo";
    public final static String EVENT_MODULE_SDCARD_STATUS = "SDCardStatus";
    public final static String EVENT_MODULE_APP_PLAY_BACK = "APPPlayback";
    public final static String EVENT_MODULE_APP_LIVE = "APPLIVE";
    public final static String EVENT_MODULE_HOME_PAGE = "HomePage";
    public final static String EVENT_MODULE_AIEVENT = "AIEvent";
    public final static String EVENT_MODULE_AIFACE = "AIFace";
    public final static String EVENT_MODULE_MESSAGE_PUSH = "MessagePush";
    public final static String EVENT_MODULE_DOORBELL_WAKEUP = "DoorbellWakeup";
    public final static String EVENT_MODULE_CLOUD_SERVICE = "CloudService";
    public final static String EVENT_MODULE_CLOUD_ALBUM = "CloudAlbum";
    public final static String EVENT_MODULE_TIME_ALBUM = "TimeAlbum";
    public final static String EVENT_MODULE_REWARD_VIDEO_AD = "RewardVideoAd";
    public final static String EVENT_MODULE_BANNER_AD = "BannerAd";
    public final static String EVENT_MODULE_CARD_STORAGE = "CardStorage";
    public final static String EVENT_MODULE_START_UP = "StartUp";
    public final static String EVENT_MODULE_START_PAGE = "StartPage";
    public final static String EVENT_MODULE_MINE = "Mine";
    public final static String EVENT_MODULE_SHARE = "Share";
    public final static String EVENT_MODULE_PERSONAL_CENTER = "PersonalCenter";
    public final static String EVENT_MODULE_TASK_CENTER = "TaskCenter";
    public final static String EVENT_MODULE_PURCHASE = "Purchase";
    public final static String EVENT_MODULE_ACT = "Act";
    public final static String EVENT_MODULE_ADD_DEVICE = "AddDevice";
    public final static String EVENT_MODULE_APP_LIVE_CYCLE = "APPLiveCycle";
    public final static String EVENT_MODULE_PRE_HOLE = "PreHole";
    public final static String EVENT_MODULE_LOGIN = "Login";
    public final static String EVENT_MODULE_LOGOUT = "Logout";
    public final static String EVENT_MODULE_REGISTER = "Register";
    public final static String EVENT_MODULE_RESET_PASSWORD = "ResetPassword";
    public final static String EVENT_MODULE_SYSTEM_MESSAGE = "SystemMessage";


    /**
     * Event name constants are passed as eventName to send and stored with setEventName; they are
     * plain strings, so any other string is accepted as well.
     */
    public final static String EVENT_NAME_APP_START = "AppStart";
    public final static String EVENT_NAME_START_PAGE_START = "StartPageStart";
    public final static String EVENT_NAME_START_PAGE_END = "StartPageEnd";
    public final static String EVENT_NAME_LOGIN = "Login";
    public final static String EVENT_NAME_AICHAT_PAGE = "AIChatPage";
    public final static String EVENT_NAME_CLOUD_SERVICE_PAGE = "CloudServicePage";
    public final static String EVENT_NAME_PURCHASE_PAGE = "PurchasePage";
    public final static String EVENT_NAME_TASK = "Task";
    public final static String EVENT_NAME_MY_PAGE = "MyPage";
    public final static String EVENT_NAME_FEEDING_RECORD_PAGE = "RNFeedingRecordPage";
    public final static String EVENT_NAME_TIME_ALBUM_CONTENT_COUNT = "ContentCount";
    public final static String EVENT_NAME_TIME_ALBUM_MESSAGE_ACT_COUNT = "MessageActCount";
    public final static String EVENT_NAME_TIME_ALBUM_MESSAGE_ACT_CLICK = "MessageActClick";
    public final static String EVENT_NAME_ADD_DEVICE_SCAN_CODE = "AddDeviceScanCode";
    public final static String EVENT_NAME_ADD_DEVICE_BUTTON = "AddDeviceButton";
    public final static String EVENT_NAME_X_SCAN_THE_CODE = "XScanTheCode";
    public final static String EVENT_NAME_ACCEPT_SCAN_THE_CODE = "AcceptScanTheCode";
    public final static String EVENT_NAME_APP_SCAN_THE_CODE = "APPScanTheCode";

    /**
     * Advertising event names, used in the same way as the names above.
     */
    public final static String EVENT_NAME_AD_START = "ADStart";
    public final static String EVENT_NAME_START_AD_LOADING = "StartADLoading";
    public final static String EVENT_NAME_AD_DOWNLOAD = "ADDownload";
    public final static String EVENT_NAME_START_AD_LOADED = "ADLoaded";
    public final static String EVENT_NAME_AD_CLICK = "ADClick";
    public final static String EVENT_NAME_AD_END = "ADEnd";
    public final static String EVENT_NAME_AD_SETUP = "ADSetup";
    public final static String EVENT_NAME_AD_SHOW = "ADShow";
    public final static String EVENT_NAME_AD_CLOSE = "ADClose";
    public final static String EVENT_NAME_AD_SPLASH_FINISH = "AdSplashFinish";
    public final static String EVENT_NAME_AD_ERROR = "ADError";
    public final static String EVENT_NAME_AD_PLAYER = "ADPlayer";
    public final static String EVENT_NAME_AD_SPLASH_TIMEOUT = "AdSplashTimeout";
    public final static String EVENT_NAME_AD_SPLASH_CREATE = "AdSplashCreate";


    public final static String EVENT_NAME_EVENT_LIST = "EventList";
    public final static String EVENT_NAME_EVENT_PLAYER = "EventPlayer";
    public final static String EVENT_NAME_EVENT_SELECT_CLICK = "EventSelectClick";
    public final static String EVENT_NAME_TIME_ALBUM_GIF_CLICK = "GifClick";
    public final static String EVENT_NAME_TIME_ALBUM_GIF_COUNT = "GifCount";
    public final static String EVENT_NAME_TASK_PAGE = "TaskPage";
    public final static String EVENT_NAME_ACT_PAGE = "ActPage";
    public final static String EVENT_NAME_SDCARD_INFO = "SDCardInfo";
    public final static String EVENT_NAME_SDCARD_STATUS = "SDCardStatus";
    public final static String EVENT_NAME_PLAY_BACK_START = "PlaybackStart";
    public final static String EVENT_NAME_PLAY_BACK_FINISH = "PlaybackFinish";
    public final static String EVENT_NAME_PLAY_BACK_END = "PlaybackEnd";
    public final static String EVENT_NAME_LIVE_START = "LiveStart";
    public final static String EVENT_NAME_LIVE_FINISH = "LiveFinish";
    public final static String EVENT_NAME_LIVE_END = "LiveEnd";
    public final static String EVENT_NAME_DOOTBELL_WAKEUP = "DoorbellWakeup";
    public final static String EVENT_NAME_MESSAGE_LIST = "MessageList";
    public final static String EVENT_NAME_MESSAGE_CLICK = "MessageClick";
    public final static String EVENT_NAME_LIVE_FUNCTION_MESSAGE_PUSH_CLICK = "MessagePushClick";
    public final static String EVENT_NAME_PRE_HOLE = "PreHole";
    public final static String EVENT_NAME_PICTURE_VERIFY = "PictureVerify";
    public final static String EVENT_NAME_CLOUD_ALBUM = "CloudAlbum";
    public final static String EVENT_NAME_PERSONAL_CENTER_WECHAT_PUBLIC_NUMBER_CLICK = "WechatpublicnumberClick";
    public final static String EVENT_NAME_PERSONAL_CENTER_BIND_CLICK = "PersonalCenterThirdBindClick";
    public final static String EVENT_NAME_PERSONAL_CENTER_THIRD_CLICK = "PersonalCenterThirdClick";
    public final static String EVENT_NAME_ADD_DEVICE_WAY = "AddDeviceWay";
    public final static String EVENT_NAME_ADD_DEVICE_WAY_DROPCOO = "AddDeviceWayDropcoo";
    public final static String EVENT_NAME_ADD_DEVICE_STATUS = "AddDeviceStatus";

    public final static String EVENT_NAME_NOT_ADS_BUTTON_SHOW = "NotAdsButtonShow";
    public final static String EVENT_NAME_NOT_ADS_BUTTON_CLICK = "NotAdsButtonClick";
    public final static String EVENT_NAME_ADS_COUNT = "ADS_Count";
    public final static String EVENT_NAME_ADS_CLICK = "ADS_Click";

    public final static String EVENT_NAME_LOGOUT = "Logout";

    public final static String EVENT_NAME_SOS_PKG_PAGE = "RNSOSPkgPage";


    public final static String EVENT_NAME_ADD_DEVICE_SELECT = "AddDeviceSelect";

    public final static String EVENT_NAME_START = "Start";

    public final static String EVENT_NAME_QR_CODE_SHARE_PICTURE = "QRCodeSharePicture";
    public final static String EVENT_NAME_QR_CODE_SHARE_PICTURE_SAVE = "QRCodeSharePictureSave";

    public final static String EVENT_NAME_QR_CODE_SHARE_TO = "QRCodeShareTo";

    public final static String EVENT_NAME_CLOUD_STORAGE_GUIDE = "CloudStorageGuide";

    public final static String EVENT_NAME_SMART_FILTERING_GUIDE = "SmartFilteringGuide";

    public final static String EVENT_NAME_APP_ACTIVE_STATUS = "APPActiveStatus";

    public final static String EVENT_NAME_FEEDBACK = "Feedback";

    public final static String EVENT_NAME_DEVICE_LIST = "DeviceList";

    public final static String EVENT_NAME_CLOUD_MANAGE = "CloudManage";

    public final static String EVENT_NAME_ENTER_MAIN_PAGE = "EnterMainPage";

    public final static String EVENT_NAME_4SCREEN = "4Screen";
    public final static String EVENT_NAME_MAX_COUNT = "MaxCount";


    /**
     * Event type constants are passed as eventListType to send, or as the argument of newEventMsg,
     * and are stored with setEventType.
     */
    public final static String EVENT_TYPE_TIME = "Time";
    public final static String EVENT_TYPE_EVENT = "Event";
    public final static String EVENT_TYPE_TCP_BUFFER = "Tcpbuffer";
    public final static String EVENT_TYPE_P2P = "P2P";
    public final static String EVENT_TYPE_PLAYER = "Player";
    public final static String EVENT_TYPE_ERROR = "Error";


    public final static String EVENT_CAMERALIST_ERROR = "CameraListError";
    public final static String EVENT_EXCEPTION_CATCH = "ExceptionCatch";

    /**
     * Error code constant holding -1.
     */
    public final static int ERROR_NULL_RESPONE = -1;


    /**
     * Event type, module and name for message traffic; EVENT_TYPE_MESSAGE and EVENT_MODULE_MESSAGE
     * have the same text.
     */
    public final static String EVENT_TYPE_API = "API";
    public final static String EVENT_TYPE_MESSAGE = "Message";
    public final static String EVENT_MODULE_MESSAGE = "Message";
    public final static String EVENT_NAME_SEND_OR_RECEIVE = "SendOrReceive";


    private static final String TAG = "CLGPManager";
    public static final String REQUEST_ID = null;


    /**
     * Lazily created in getInstance and never reset afterwards.
     */
    private static CLGPManager INSTANCE;


    /**
     * Double-checked creation: the outer null test skips the lock once the instance exists, and
     * the inner test inside the class lock stops two threads that both saw null from each creating
     * one.
     */
    public static CLGPManager getInstance() {
        if (INSTANCE == null) {
            synchronized (CLGPManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new CLGPManager();
                }
            }
        }
        return INSTANCE;
    }


    /**
     * Static, so it is opened from the application object when the class is first initialized;
     * getEventMsg reads only the SHOW_PRIVACY_POLICY flag from it.
     */
    private static EncryptPreference preferences = EncryptPreference.getInstance(IPCamApplication.getApplication(), "GeneralInfo");


    /**
     * Creates a message of the given class by reflection and fills the fields common to every
     * event. It returns null when the class has no accessible no-argument constructor or cannot be
     * instantiated, so callers that dereference the result depend on that constructor.
     */
    public <T extends CLGPBaseMessage> T getEventMsg(String name, Class<T> clazz) {
        T msg = null;
        try {
            msg = clazz.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
            return null;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return null;
        }
        // A fresh id for each message; the send overloads that take a uuid replace it when the
        // uuid is not empty.
        msg.setEventId(ProtoLogManager.generateRequestId());
        // The uid and the account both come from the CloudManager account info at the moment the
        // message is built.
        msg.setUserId(CloudManager.getInstance().getAccountInfo().getUid());
        msg.setAppAccount(CloudManager.getInstance().getAccountInfo().getAccount());
        // The MAC field is filled only after the SHOW_PRIVACY_POLICY flag has been stored as true;
        // with the default of false the field is left unset.
        if (preferences.getBoolean("SHOW_PRIVACY_POLICY", false)) {
            msg.setAppMac(AppUtils.getMacAddress(IPCamApplication.getContext()));
        }
        // The app version, message version and OS name are literals set here rather than read at
        // runtime; only the OS release is read from Build.
        msg.setAppVersion("6.1091.0.9985");
        msg.setOs("Android");
        msg.setOsVersion(Build.VERSION.RELEASE);
        msg.setVersion("1.0");
        msg.setPk(AppSetting.INSTANCE.getProductKey());
        // Catching Throwable means a failed network lookup leaves the network field unset but
        // still returns a usable message.
        try {
            msg.setNetwork(DeviceInfoUtils.getNetworkType(IPCamApplication.getContext()));
        }catch (Throwable e){
            Logger.error(TAG,"CLGPManager#getEventMsg- getNetworkType error",e);
        }
        msg.setBundleId("com.cloud365.aws");
        // The timestamp is epoch milliseconds taken at build time, so it records when the message
        // was built, not when it is uploaded.
        msg.setTime(System.currentTimeMillis());
        return msg;
    }

    /** A message of the given event type with the shared fields filled. */
    public CLGPBaseMessage newEventMsg(String eventType) {
        // If getEventMsg returns null, the setEventType call below would throw.
        CLGPBaseMessage msg = getEventMsg(EVENT_KEY, CLGPBaseMessage.class);
        msg.setEventType(eventType);
        return msg;
    }

    /** Same as the four-argument overload with the app's context. */
    public <T extends CLGPBaseMessage> void onEvent(String key, T value, String requestId) {
        // Uses the application context, so the context check in onEvent passes whenever the
        // application context is available.
        onEvent(IPCamApplication.getContext(), key, value, requestId);
    }

    public <T extends CLGPBaseMessage> void onEvent(Context context, String key, T value) {

        // An empty request id is what every send overload without a uuid ends up passing to
        // ProtoLogManager.
        onEvent(context, key, value,"");
    }


    /**
     * Serializes the whole list into one JSON array stored under a single property, so N messages
     * become one DeviceAction rather than N. Unlike the single-value overload, it returns without
     * logging when the guard fails.
     */
    public <T extends CLGPBaseMessage> void onEvent(Context context, String key, List<T> values, String requestId) {
        // 仅在支持全链路日志上传时上报
        if (TextUtils.isEmpty(key) || values == null || context == null
                || ProductInfoManager.getInstance().getSupportUploadFullLinkLog() == 0) {
            return;
        }

        String content = "";
        try {
            // A serialization failure sets the content to null, and the isEmpty test below treats
            // null the same as an empty string, so nothing is sent.
            content = GsonUtils.toJson(values);
        } catch (Exception ex) {
            Logger.info(TAG, "GsonUtils.toJson fail:" + ex.getMessage());
            content = null;
        }
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // The key and the JSON become one map entry; for example, key "eventLog" with a serialized
        // ADClick message yields a single property eventLog → {…json…}.
        RelayServerMessage.MapFieldEntry.Builder mapBuilder = RelayServerMessage.MapFieldEntry.newBuilder();
        mapBuilder.setKey(key);
        mapBuilder.setValue(content);
        RelayServerMessage.DeviceAction.Builder builder = RelayServerMessage.DeviceAction.newBuilder();
        // The action type is APP_OPEN for every event, whatever its module or name; the event kind
        // is carried only inside the JSON.
        builder.setActiontype(RelayServerMessage.DeviceAction.ACTIONTYPE.APP_OPEN);
        builder.addProperties(mapBuilder.build());
        // The request id is passed to ProtoLogManager unchanged; it may be empty, or it may be the
        // caller's uuid.
        ProtoLogManager.getInstance().onEvent(builder.build(), requestId);
        Logger.info(TAG, String.format("on events, key = [%s], value=[%s]",key,content));
    }

    /**
     * Single-value form of the upload path. It applies the same guard, serialization and
     * DeviceAction wrapping as the list form but logs a warning when the guard fails.
     */
    public <T extends CLGPBaseMessage> void onEvent(Context context, String key, T value, String requestId) {
        // 仅在支持全链路日志上传时上报
        if (TextUtils.isEmpty(key) || value == null || context == null
                || ProductInfoManager.getInstance().getSupportUploadFullLinkLog() == 0) {
            Logger.warn(TAG,"CLGPManager#onEvent- some wrong");
            return;
        }


        // The initial empty string is always replaced: either by the Gson output or, after an
        // exception, by null.
        String content = "";
        try {
            content = GsonUtils.toJson(value);
        } catch (Exception ex) {
            Logger.info(TAG, "GsonUtils.toJson fail:" + ex.getMessage());
            content = null;
        }
        if (TextUtils.isEmpty(content)) {
            return;
        }
        RelayServerMessage.MapFieldEntry.Builder mapBuilder = RelayServerMessage.MapFieldEntry.newBuilder();
        mapBuilder.setKey(key);
        mapBuilder.setValue(content);
        RelayServerMessage.DeviceAction.Builder builder = RelayServerMessage.DeviceAction.newBuilder();
        builder.setActiontype(RelayServerMessage.DeviceAction.ACTIONTYPE.APP_OPEN);
        builder.addProperties(mapBuilder.build());
        // Serialization and the handoff to ProtoLogManager run on the caller's thread, and nothing
        // in this method waits for the upload to finish.
        ProtoLogManager.getInstance().onEvent(builder.build(), requestId);
        Logger.info(TAG, String.format("on event, key = [%s], value=[%s]",key,content));

    }


    //上传事件日志
    public void send(String key, JSONObject props, String module, String eventName, String eventListType) {
        // The key goes both to getEventMsg and to the upload, where it becomes the map entry key;
        // a null result from getEventMsg would throw on the next line.
        CLGPBaseMessage message = getEventMsg(key, CLGPBaseMessage.class);
        message.setModule(module);
        message.setEventType(eventListType);
        message.setEventName(eventName);
        // The JSONObject is stored as its string form, so props must not be null.
        message.setProperties(props.toString());
        // Goes through the three-argument onEvent, which sends an empty request id.
        CLGPManager.getInstance().onEvent(IPCamApplication.getContext(), key, message);
    }

    //上传事件日志
    public void send(String key, CLGPBaseProperty props, String module, String eventName, String eventListType) {
        // The same as the JSONObject overload, except that the property object goes to the other
        // setProperties overload instead of being turned into a string first.
        CLGPBaseMessage message = getEventMsg(key, CLGPBaseMessage.class);
        message.setModule(module);
        message.setEventType(eventListType);
        message.setEventName(eventName);
        message.setProperties(props);
        CLGPManager.getInstance().onEvent(IPCamApplication.getContext(), key, message);
    }

    //带id的日志上传方法
    public void send(String key, JSONObject props, String module, String eventName, String eventListType, String uuid) {
        // Like the basic JSONObject overload, but lets the caller tie the event id and the upload
        // request id to one uuid.
        CLGPBaseMessage message = getEventMsg(key, CLGPBaseMessage.class);
        message.setModule(module);
        message.setEventType(eventListType);
        message.setEventName(eventName);

        message.setProperties(props.toString());
        // The uuid replaces the generated event id only when it is non-empty; with an empty or
        // null uuid the generated id stays, and that empty or null value is passed on as the
        // request id.
        if (!TextUtils.isEmpty(uuid)) {
            message.setEventId(uuid);
        }

        // Passing the uuid as the request id as well means that, when a uuid is given, the event
        // id inside the JSON matches the request id given to ProtoLogManager.
        CLGPManager.getInstance().onEvent(IPCamApplication.getContext(), key, message,uuid);

    }

    //带id的日志上传方法
    public void send(String key, CLGPBaseProperty props, String module, String eventName, String eventListType, String uuid) {
        // The CLGPBaseProperty counterpart of the uuid overload above.
        CLGPBaseMessage message = getEventMsg(key, CLGPBaseMessage.class);
        message.setModule(module);
        message.setEventType(eventListType);
        message.setEventName(eventName);

        message.setProperties(props);
        // The same rule applies: an empty uuid keeps the id generated by getEventMsg.
        if (!TextUtils.isEmpty(uuid)) {
            message.setEventId(uuid);
        }
        // The uuid is forwarded as the request id even when it is empty, unlike the overloads
        // without a uuid, which always send an empty string.
        CLGPManager.getInstance().onEvent(IPCamApplication.getContext(), key, message,uuid);
    }
}
