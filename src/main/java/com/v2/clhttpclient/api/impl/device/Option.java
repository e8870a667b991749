/*
 * Builds and sends the account's requests to cloud services: devices, shares, relay lists, events,
 * settings, notices, user and system files, push registration, business-account passwords,
 * feedback, material and faces. Almost every public method passes alternating field names and
 * values to post. post starts from commonParams (client_id, token, timestamp from mConfig), adds
 * the fields, appends sig and hands the text to requestAsync. The host is the cloud server unless
 * a method names the FMS or facebase host. addUserfile instead sends a file with an unsigned body,
 * and every reply arrives only through the callback.
 */
package com.v2.clhttpclient.api.impl.device;

import com.v2.clhttpclient.api.model.BindDeviceCheckResult;
import com.v2.clhttpclient.api.model.BladeQueryDeviceModelResult;
import com.v2.clhttpclient.api.model.GetCheckIdResultInfo;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;

import com.v2.clhttpclient.api.BaseApiClient;
import com.v2.clhttpclient.api.ClientConfig;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IDns;
import com.v2.clhttpclient.api.model.AdsCurrentBalanceResult;
import com.v2.clhttpclient.api.model.BaseResponse;
import com.v2.clhttpclient.api.model.BellWakeUpResult;
import com.v2.clhttpclient.api.model.GBCameraAwakeResult;
import com.v2.clhttpclient.api.model.GetCameraRegionResult;
import com.v2.clhttpclient.api.model.BaseServiceResponse;
import com.v2.clhttpclient.api.model.DeviceFaceInfoList;
import com.v2.clhttpclient.api.model.FaceBaseResult;
import com.v2.clhttpclient.api.model.EsdRequestResult;
import com.v2.clhttpclient.api.model.EventExistBean;
import com.v2.clhttpclient.api.model.EventRecentByDeviceBean;
import com.v2.clhttpclient.api.model.GetDeviceListResult;
import com.v2.clhttpclient.api.model.GetV2RelayIpInfoListResult;
import com.v2.clhttpclient.api.model.MessageTemplateResult;
import com.v2.clhttpclient.api.model.NotifyMessageNewResult;
import com.v2.clhttpclient.api.model.ShareIdToTokenResult;
import com.v2.clhttpclient.api.model.SimCardCompanyResult;
import com.v2.clhttpclient.api.model.TimelineShareFileResult;
import com.v2.clhttpclient.api.model.UpnsMessageCountResult;
import com.v2.clhttpclient.api.model.UpnsRegisterResult;
import com.v2.clhttpclient.api.model.UpnsRequestResult;
import com.v2.clhttpclient.api.model.SMBRequestResult;
import com.v2.clhttpclient.api.model.ChangePasswordResult;
import com.v2.clhttpclient.api.model.store.CommonStringDataResult;
import com.v2.clhttpclient.utils.GsonUtils;
import com.v2.clsdk.common.Logger;
import com.v2.settings.bean.BaseProfile;
import com.v2.settings.bean.BaseSettingAttribute;
import com.v2.settings.bean.Profile;
import com.v2.settings.bean.SettingProfile;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Device client: device list and shares, relay servers, recent events, device settings, the
 * notification centre, user files, push registration and the business-account (smb) calls the
 * façade makes. Each posts the common fields (client_id, token, timestamp) and its own to the cloud
 * server.
 */
public class Option extends BaseApiClient {
    /**
     * Log tag for the errors logged while a request body is being built.
     */
    private static final String TAG = "Option";
    /**
     * Paths on the host that post is given: the cloud server by default, the FMS host for
     * URL_MATERIAL_ADD, and the facebase host for URL_FACE_TOP3 and URL_PERSON_LIST.
     */
    private static final String URL_DEVICE_LIST = "/lecam/service/device/getDeviceList";
    private static final String URL_SHARE_TO_TOKEN = "/lecam/service/share/shareIdToToken";
    private static final String URL_SHARE_TO_TOKEN_V2 = "/lecam/service/share/v2/shareIdToToken";
    private static final String URL_RELAY_IP_LIST_V6 = "/lecam/service/relay/v6/getRelayIpInfoList";
    private static final String URL_EVENT_RECENT_BY_DEVICE = "/timeline/event/recentByDevice";
    private static final String URL_SETTING_GET = "/setting/get";
    private static final String URL_SETTING_MULTI_GET = "/setting/multi/get";
    private static final String URL_SETTING_SAVE = "/setting/save";
    private static final String URL_MESSAGE_LIST_ALL = "/notice/message/listAll";
    private static final String URL_MESSAGE_READ = "/notice/message/read";
    private static final String URL_MESSAGE_READ_ALL = "/notice/message/readAll";
    private static final String URL_MESSAGE_DELETE = "/notice/message/delete";
    private static final String URL_MESSAGE_EXIST_UNREAD = "/notice/message/existUnread";
    private static final String URL_USERFILE_LIST = "/storage/userfile/list";
    private static final String URL_USERFILE_ADD = "/storage/userfile/add";
    private static final String URL_USERFILE_RENAME = "/storage/userfile/rename";
    private static final String URL_USERFILE_DELETE = "/storage/userfile/deleteBatch";
    private static final String URL_UPNS_REGISTER = "/upns/device/register";
    private static final String URL_UPNS_SUBSCRIBE_ALL = "/upns/subscribe/all";
    private static final String URL_UPNS_MESSAGE_COUNT = "/upns/message/count";
    private static final String URL_TRIAL_PACKAGE_OPEN = "/app/order/v1/trial/open";
    private static final String URL_SMB_LOGOUT = "/smb/user/logout";
    private static final String URL_SMB_CHANGE_PASSWORD = "/smb/user/changePassword";
    private static final String URL_SMB_RESET_PASSWORD = "/smb/user/resetPassword";
    private static final String URL_UPDATE_PASSWORD = "/lecam/service/user/updatePwd";
    private static final String URL_MESSAGE_TEMPLATES = "/notice/message/templates";
    private static final String URL_SHARE_CHECK = "/lecam/service/share/check";
    private static final String URL_SHARE_ACCEPT = "/lecam/service/share/accept";
    private static final String URL_SHARE_CANCEL = "/lecam/service/share/cancel";
    private static final String URL_DEVICE_DELETE = "/lecam/service/device/delete";
    private static final String URL_SIM_COMPANY = "/lecam/service/sim/companyInfo";
    private static final String URL_EVENT_EXIST = "/timeline/event/existByDay";
    private static final String URL_SMB_DEVICE_SECOND_LIST = "/smb/device/secondList";
    private static final String URL_CURRENT_BALANCE = "/ads/v1/balance/current";
    private static final String URL_USERFILE_GET_BATCH = "/storage/userfile/getBatch";
    private static final String URL_SYSTEMFILE_LIST = "/storage/systemfile/list";
    private static final String URL_SYSTEMFILE_GET_BATCH = "/storage/systemfile/getBatch";
    private static final String URL_FEEDBACK_ADD = "/feedback/add";
    private static final String URL_MATERIAL_ADD = "/file/material/add";
    private static final String URL_CAMERA_REGION = "/lecam/service/device/region";
    private static final String URL_GB_CAMERA_AWAKE = "/lecam/service/device/gbAwake";
    private static final String URL_BELL_WAKE_UP = "/lecam/service/device/wakeUp";
    private static final String URL_FACE_TOP3 = "/face/device/top3";
    private static final String URL_PERSON_LIST = "/person/list";
    private static final String URL_QUERY_THUMBNAIL = "/lecam/service/device/queryThumbnail";
    private static final String URL_CHECK_ID = "/lecam/service/device/checkId";
    private static final String URL_BIND_CHECK = "/lecam/service/device/bindCheck";
    private static final String URL_SHARE_FILE = "/storage/clip/share";
    private static final String URL_QUERY_DEVICE_MODEL = "/lecam/service/device/queryModel";

    /** The setting paths a device-list request asks the cloud to include for each device. */
    private static final List<String> CAMERA_SUPPORT_SETTING_PATHS = Arrays.asList("profile/general/support");
    /**
     * Handed out by getCameraConfigSettingPaths, so callers can pass it as configPaths to the
     * five-argument getDeviceList.
     */
    private static final List<String> CAMERA_CONFIG_SETTING_PATHS = Arrays.asList("profile/general/status");

    /**
     * Both fields come from BaseApiClient and must be set before any request: post reads mDns for
     * the host and commonParams reads mConfig for product_key and token.
     */
    public Option(@NonNull IDns dns, ClientConfig config) {
        this.mDns = dns;
        this.mConfig = config;
    }

    /**
     * Returns the same Arrays.asList list on every call; it is fixed-size, so add or remove throws
     * UnsupportedOperationException, and set changes what every later caller gets.
     */
    public static List<String> getCameraSupportSettingPaths() {
        return CAMERA_SUPPORT_SETTING_PATHS;
    }

    public static List<String> getCameraConfigSettingPaths() {
        return CAMERA_CONFIG_SETTING_PATHS;
    }

    /** client_id and token of the account, and the time of the request. */
    private JSONObject commonParams() {
        // A fresh object per request, so fields one call adds never leak into the next.
        JSONObject params = new JSONObject();
        try {
            // With org.json, putting a null value removes the key, so a missing product_key or
            // token leaves that field out of the body instead of sending null.
            params.put("client_id", mConfig.get("product_key"));
            params.put("token", mConfig.get("token"));
            params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        } catch (JSONException e) {
            Logger.error(TAG, "commonParams error", e);
        }
        return params;
    }

    /**
     * Default overload: sends to the cloud server that mDns reports at call time.
     */
    private <T> void post(String path, CLCallback<T> callback, Object... fields) {
        post(mDns.getCloudServer(), path, callback, fields);
    }

    /**
     * fields alternate name, value; the loop stops at i + 1 < length, so a trailing name with no
     * value is dropped. For ("device_id", "a1", "ids", [x, y]), i=0 puts device_id, i=2 puts ids
     * as ["x","y"], then i=4 ends the loop. A name that is not a String throws ClassCastException,
     * which the catch does not handle. A field with the same name as a common one, such as token,
     * replaces it.
     */
    private <T> void post(String host, String path, CLCallback<T> callback, Object... fields) {
        JSONObject body = commonParams();
        try {
            for (int i = 0; i + 1 < fields.length; i += 2) {
                // Only List values become JSON arrays; a JSONArray passes through as is, while a
                // Java array is not a List, hence the conversion in queryThumbnail.
                body.put((String) fields[i], fields[i + 1] instanceof List ? new JSONArray((List<?>) fields[i + 1]) : fields[i + 1]);
            }
            // sig is added last so it covers every other field; a field put after this line would
            // sit outside what was signed.
            body.put("sig", signature(body.toString()));
        } catch (JSONException e) {
            // A JSONException here still sends the request, without sig if the failure came before
            // it.
            Logger.error(TAG, path + " params error", e);
        }
        requestAsync(host, path, body.toString(), callback);
    }

    public <T extends GetDeviceListResult> void getDeviceList(String userId, CLCallback<T> callback) {
        post(URL_DEVICE_LIST, callback, "userid", userId);
    }

    public <T extends GetDeviceListResult> void getDeviceList(List<String> supportPaths, List<String> configPaths,
                                                              String srcId, List<String> sorts, CLCallback<T> callback) {
        // Null arguments are simply absent from the body, because put with a null value removes
        // the key.
        post(URL_DEVICE_LIST, callback, "support_paths", supportPaths, "config_paths", configPaths, "device_id", srcId, "sorts", sorts);
    }

    public <T extends ShareIdToTokenResult> void getSharedCameraToken(String shareId, CLCallback<T> callback) {
        post(URL_SHARE_TO_TOKEN, callback, "shareid", shareId);
    }

    public <T extends ShareIdToTokenResult> void getSharedCameraTokenV2(String shareId, CLCallback<T> callback) {
        post(URL_SHARE_TO_TOKEN_V2, callback, "shareid", shareId);
    }

    public <T extends GetV2RelayIpInfoListResult> void getV6RelayIpInfoList(JSONArray devices, CLCallback<T> callback) {
        post(URL_RELAY_IP_LIST_V6, callback, "devices", devices);
    }

    /** The latest events of the given types for each device; token, when given, replaces the account's. */
    public void getTimelineEventRecentByDevice2(List<String> srcIds, String channelNos, String eventTypes, String token,
                                                CLCallback<BaseServiceResponse<EventRecentByDeviceBean>> callback) {
        // Only null falls back to the account token; an empty string is sent as given, whereas
        // subscribeAll also replaces an empty token.
        if (token == null) {
            token = (String) mConfig.get("token");
        }
        // The token field overwrites the one from commonParams, since both use the same key.
        post(URL_EVENT_RECENT_BY_DEVICE, callback, "device_ids", srcIds, "channel_nos", channelNos, "event_types", eventTypes, "token", token);
    }

    public <T extends BaseServiceResponse<SettingProfile>> void getSetting(String srcId, CLCallback<T> callback) {
        post(URL_SETTING_GET, callback, "device_id", srcId);
    }

    /** The device's current setting in the first (V1) form, read from the same profile as getSetting. */
    @SuppressWarnings("unchecked")
    public <T extends BaseProfile> void getCurrentSetting(String srcId, String did, int channelNo, CLCallback<T> callback) {
        // Wraps the caller's callback: the reply is parsed as a Profile response and only its
        // data, cast unchecked to T, is handed on. A T that does not match that data fails with
        // ClassCastException where the caller uses it.
        post(URL_SETTING_GET, new CLCallback<BaseServiceResponse<Profile>>() {
            @Override
            public void onResponse(BaseServiceResponse<Profile> response) {
                // A null reply stays null for the caller instead of throwing.
                callback.onResponse(response == null ? null : (T) response.getData());
            }
        }, "device_id", srcId);
    }

    /**
     * Same request as getMultiSetting; only the name differs.
     */
    public <T extends BaseServiceResponse<Map<String, SettingProfile>>> void getSetting(List<String> srcIds, CLCallback<T> callback) {
        getMultiSetting(srcIds, callback);
    }

    public <T extends BaseServiceResponse<Map<String, SettingProfile>>> void getMultiSetting(List<String> srcIds, CLCallback<T> callback) {
        post(URL_SETTING_MULTI_GET, callback, "device_ids", srcIds);
    }

    /** Writes value under path (e.g. "profile/general/dvc_gblzoom") of the device's profile. */
    public <T extends EsdRequestResult> void saveSettingByPath(String srcId, int channelNo, String path, Object value, CLCallback<T> callback) {
        Object json;
        try {
            // Turns the value into JSON text with Gson and parses it back with JSONTokener, so
            // objects, arrays, numbers and booleans are nested in the body rather than sent as
            // quoted strings. For example, 3 gives "3" and then the Integer 3, while a bean gives
            // a JSONObject.
            json = new JSONTokener(GsonUtils.toJson(value)).nextValue();
        } catch (JSONException e) {
            // Falls back to the value's string form when the Gson text cannot be parsed.
            json = String.valueOf(value);
        }
        post(URL_SETTING_SAVE, callback, "device_id", srcId, "channel_no", channelNo, "path", path, "value", json);
    }

    public <T extends EsdRequestResult, E extends BaseSettingAttribute> void saveSettingByPath(String srcId, int channelNo, E attribute, CLCallback<T> callback) {
        // The attribute supplies its own path and is also the value written there; a null
        // attribute throws NullPointerException at getPath.
        saveSettingByPath(srcId, channelNo, attribute.getPath(), attribute, callback);
    }

    public void getMessageListAll(CLCallback<BaseServiceResponse<NotifyMessageNewResult>> callback) {
        // Only the common fields and sig are sent.
        post(URL_MESSAGE_LIST_ALL, callback);
    }

    public void readBatchMessages(@NonNull List<String> ids, CLCallback<BaseServiceResponse<Boolean>> callback) {
        post(URL_MESSAGE_READ, callback, "ids", ids);
    }

    public void readAllMessages(CLCallback<BaseServiceResponse<Boolean>> callback) {
        post(URL_MESSAGE_READ_ALL, callback);
    }

    public void deleteBatchMessages(@NonNull List<String> ids, CLCallback<BaseServiceResponse<Boolean>> callback) {
        post(URL_MESSAGE_DELETE, callback, "ids", ids);
    }

    public void getMessageExistUnread(CLCallback<BaseServiceResponse<Boolean>> callback) {
        post(URL_MESSAGE_EXIST_UNREAD, callback);
    }

    public <T> void getUserfileList(String lastKey, CLCallback<BaseServiceResponse<T>> callback) {
        // lastKey pages through the list; a null lastKey omits the field.
        post(URL_USERFILE_LIST, callback, "last_key", lastKey);
    }

    /** Uploads the file with its token, type and name; the reply's data holds the new file's id. */
    public <T> void addUserfile(String fileType, String fileName, String description, File file, CLCallback<BaseServiceResponse<T>> callback) {
        // Unlike post, this body gets no sig, and the file travels in a multipart part named
        // "file" next to the JSON text.
        JSONObject body = commonParams();
        try {
            body.put("type", fileType);
            body.put("name", fileName);
            body.put("description", description);
        } catch (JSONException e) {
            Logger.error(TAG, "addUserfile params error", e);
        }
        // Always the cloud server, read from mDns at call time.
        requestAsync(mDns.getCloudServer(), URL_USERFILE_ADD, "file", file, body.toString(), callback);
    }

    /** ids: the file ids joined with commas. */
    public <T> void getuserfileGetBatch(String ids, CLCallback<BaseServiceResponse<T>> callback) {
        // Sent as one string; post does not split it into an array.
        post(URL_USERFILE_GET_BATCH, callback, "ids", ids);
    }

    /** The files the cloud offers everyone (e.g. alarm voices) of a type, in a language. */
    public <T> void getSystemfileList(String type, String language, CLCallback<BaseServiceResponse<T>> callback) {
        post(URL_SYSTEMFILE_LIST, callback, "type", type, "language", language);
    }

    public <T> void getSystemfileGetBatch(String ids, String type, CLCallback<BaseServiceResponse<T>> callback) {
        post(URL_SYSTEMFILE_GET_BATCH, callback, "ids", ids, "type", type);
    }

    public <T> void renameUserfile(String id, String name, CLCallback<BaseServiceResponse<T>> callback) {
        post(URL_USERFILE_RENAME, callback, "id", id, "name", name);
    }

    /** ids: the file ids joined with commas. */
    public <T> void deleteUserfileDeleteBatch(String ids, CLCallback<BaseServiceResponse<T>> callback) {
        post(URL_USERFILE_DELETE, callback, "ids", ids);
    }

    public <T extends UpnsRegisterResult> void registerNotice(String pushToken, int osType, String osVersion, String deviceId,
                                                              String packageName, boolean enable, String model, int appType,
                                                              String platform, String language, String sn, String appVersion,
                                                              String deviceName, String expand, CLCallback<T> callback) {
        // int and boolean arguments stay JSON numbers and booleans. Null strings, such as an
        // absent expand, are left out of the body.
        post(URL_UPNS_REGISTER, callback, "push_token", pushToken, "os_type", osType, "os_version", osVersion,
                "device_id", deviceId, "package_name", packageName, "enable", enable, "model", model, "app_type", appType,
                "platform", platform, "language", language, "sn", sn, "app_version", appVersion, "device_name", deviceName,
                "expand", expand);
    }

    public <T extends UpnsRequestResult> void subscribeAll(String unifiedId, String token, String deviceId,
                                                           int type, String topic, boolean subscribe, CLCallback<T> callback) {
        // A null or empty token is replaced by the account token from mConfig; any other token
        // overrides it.
        post(URL_UPNS_SUBSCRIBE_ALL, callback, "unified_id", unifiedId, "device_id", deviceId, "type", type,
                "topic", topic, "subscribe", subscribe, "token", token == null || token.isEmpty() ? mConfig.get("token") : token);
    }

    public <T extends UpnsMessageCountResult> void getMessageCount(String token, CLCallback<T> callback) {
        // Passed straight through: a null token removes the token key that commonParams added, so
        // the request then carries no token at all.
        post(URL_UPNS_MESSAGE_COUNT, callback, "token", token);
    }

    public void openTrialPackage(String srcId, CLCallback<BaseResponse> callback) {
        post(URL_TRIAL_PACKAGE_OPEN, callback, "device_id", srcId);
    }

    public <T extends SMBRequestResult> void smbLogout(String account, CLCallback<T> callback) {
        post(URL_SMB_LOGOUT, callback, "account", account);
    }

    public <T extends ChangePasswordResult> void smbChangePassword(String oldPassword, String newPassword, CLCallback<T> callback) {
        post(URL_SMB_CHANGE_PASSWORD, callback, "old_password", oldPassword, "new_password", newPassword);
    }

    public <T extends SMBRequestResult> void smbResetPassword(String account, String newPassword, String checkCode, CLCallback<T> callback) {
        // The argument order is account, newPassword, checkCode, while the body puts check_code
        // before new_password; field order in the JSON does not matter.
        post(URL_SMB_RESET_PASSWORD, callback, "account", account, "check_code", checkCode, "new_password", newPassword);
    }

    public <T extends EsdRequestResult> void updatePwd(String newPassword, String oldPassword, String clientParam, CLCallback<T> callback) {
        post(URL_UPDATE_PASSWORD, callback, "new_password", newPassword, "old_password", oldPassword, "client_param", clientParam);
    }

    public void getMessageTemplateList(String language, List<String> templateIds, CLCallback<BaseServiceResponse<MessageTemplateResult>> callback) {
        post(URL_MESSAGE_TEMPLATES, callback, "language", language, "template_ids", templateIds);
    }

    /** A check id for a camera the account is about to add. */
    public <T extends GetCheckIdResultInfo> void getCheckId(String localizeName, String entityId, String clDevKey, CLCallback<T> callback) {
        // dev_key carries clDevKey; a null argument is left out of the body.
        post(URL_CHECK_ID, callback, "localizename", localizeName, "entity_id", entityId, "dev_key", clDevKey);
    }

    /** Whether a camera has bound itself with the check id. */
    public void bindDeviceCheck(String checkId, CLCallback<BaseServiceResponse<BindDeviceCheckResult>> callback) {
        post(URL_BIND_CHECK, callback, "check_id", checkId);
    }

    public void queryDeviceModel(String deviceSn, CLCallback<BladeQueryDeviceModelResult> callback) {
        post(URL_QUERY_DEVICE_MODEL, callback, "device_sn", deviceSn);
    }

    public void checkShare(String shareCode, CLCallback<BaseResponse> callback) {
        post(URL_SHARE_CHECK, callback, "share_code", shareCode);
    }

    public void acceptShare(String shareCode, CLCallback<BaseResponse> callback) {
        post(URL_SHARE_ACCEPT, callback, "share_code", shareCode);
    }

    public <T extends EsdRequestResult> void cancelDeviceShare(String srcId, String shareId, int reason, CLCallback<T> callback) {
        // reason goes out as a JSON number.
        post(URL_SHARE_CANCEL, callback, "device_id", srcId, "shareid", shareId, "reason", reason);
    }

    public <T extends EsdRequestResult> void deleteDevice(String did, String srcId, int channelNo, CLCallback<T> callback) {
        // did and device_id are both sent, with channel_no as a number.
        post(URL_DEVICE_DELETE, callback, "did", did, "device_id", srcId, "channel_no", channelNo);
    }

    public <T extends SimCardCompanyResult> void getSimCardCompanyInfo(String simSp, CLCallback<T> callback) {
        post(URL_SIM_COMPANY, callback, "sim_sp", simSp);
    }

    /** The days (start of day, ms) between startTime and endTime on which the device has events. */
    public void getEventIsExist(String srcId, String shareId, String channelId, String eventTypes, long startTime, long endTime,
                                boolean byDay, String timezone, CLCallback<BaseServiceResponse<EventExistBean>> callback) {
        // startTime and endTime go out as JSON numbers and byDay as a boolean.
        post(URL_EVENT_EXIST, callback, "device_id", srcId, "shareid", shareId, "channel_id", channelId, "event_types", eventTypes,
                "start_time", startTime, "end_time", endTime, "by_day", byDay, "timezone", timezone);
    }

    /** The channel list of the account's NVRs; token is the account's or a share token. */
    public <T extends GetDeviceListResult> void smbGetDeviceSecondList(String token, String srcId, CLCallback<T> callback) {
        // The token given here overrides the account token; a null one removes the field
        // altogether.
        post(URL_SMB_DEVICE_SECOND_LIST, callback, "token", token, "device_id", srcId);
    }

    public <T extends AdsCurrentBalanceResult> void searchCurrentBalance(String uid, CLCallback<T> callback) {
        post(URL_CURRENT_BALANCE, callback, "uid", uid);
    }

    /** Asks the cameras to upload a fresh thumbnail. */
    public <T extends EsdRequestResult> void queryThumbnail(String requestId, String[] srcIds, CLCallback<T> callback) {
        // The array becomes a List so that post turns it into a JSON array; a null srcIds throws
        // NullPointerException in Arrays.asList.
        post(URL_QUERY_THUMBNAIL, callback, "request_id", requestId, "device_ids", Arrays.asList(srcIds));
    }

    public CommonStringDataResult feedbackAdd(String content, String categoryId, String appVersion, String bundleId, String type,
                                              String contact, String fileUrls, String desc, String phoneVersion,
                                              CLCallback<CommonStringDataResult> callback) {
        // Each argument is sent under its snake_case name; fileUrls is a single string, not an
        // array.
        post(URL_FEEDBACK_ADD, callback, "content", content, "category_id", categoryId, "app_version", appVersion,
                "bundle_id", bundleId, "type", type, "contact", contact, "file_urls", fileUrls, "desc", desc,
                "phone_version", phoneVersion);
        // The declared return is always null; the server's answer arrives only through the
        // callback.
        return null;
    }

    /** Records a file uploaded to a pre-signed URL (path) in the account's material library. */
    public <T extends CommonStringDataResult> void addFile2MaterialLibrary(String name, String type, String suffix, String path,
                                                                         String size, String deviceId, String extra, CLCallback<T> callback) {
        // Goes to the FMS host, not the cloud server, but is still signed like every post call.
        post(mDns.getFMSServer(), URL_MATERIAL_ADD, callback, "name", name, "type", type, "suffix", suffix, "path", path,
                "size", size, "device_id", deviceId, "extra", extra);
    }

    public <T extends GetCameraRegionResult> void getCameraRegion(String srcId, CLCallback<T> callback) {
        post(URL_CAMERA_REGION, callback, "device_id", srcId);
    }

    /** Wakes a camera to play back its recording between startTime and endTime; the reply names its relay. */
    public <T extends GBCameraAwakeResult> void gbCameraAwake(String region, String token, String srcId, String streamType,
                                                              String startTime, String endTime, CLCallback<T> callback) {
        post(URL_GB_CAMERA_AWAKE, callback, "region", region, "token", token, "device_id", srcId, "stream_type", streamType,
                "start_time", startTime, "end_time", endTime);
    }

    public <T extends BellWakeUpResult> void bellWakeUp(String channelId, String reason, JsonObject params, boolean keepAlive,
                                                        CLCallback<T> callback) {
        // channelId is sent as device_id, and params as its JSON text, so the server gets a string
        // field, not a nested object. A null params omits the field.
        post(URL_BELL_WAKE_UP, callback, "device_id", channelId, "reason", reason,
                "params", params == null ? null : params.toString(), "keep_alive", keepAlive);
    }

    /** The three faces the camera saw most over the last days (the cloud-storage period). */
    public <T extends DeviceFaceInfoList> void getDeviceFaceTop3Pic(String srcId, String days, CLCallback<T> callback) {
        // Sent to the facebase host; days is a string field, not a number.
        post(mDns.getFacebaseUrl(), URL_FACE_TOP3, callback, "device_id", srcId, "days", days);
    }

    /** The people the account's cameras know by face (the family group), each with a picture. */
    public FaceBaseResult getFaceInfoList(CLCallback<FaceBaseResult> callback) {
        // Fixed personType "1" on the facebase host; the declared return is always null and the
        // list arrives only through the callback.
        post(mDns.getFacebaseUrl(), URL_PERSON_LIST, callback, "personType", "1");
        return null;
    }

    /** A link to a cloud clip, valid for validDays days and, with a password, only with it; the reply holds the link. */
    public <T extends TimelineShareFileResult> void shareFile(String region, String token, String fileId, String password,
                                                              String validDays, CLCallback<T> callback) {
        // A null password is left out of the body, since put with null removes the key.
        post(URL_SHARE_FILE, callback, "region", region, "token", token, "file_id", fileId, "password", password,
                "valid_days", validDays);
    }
}
