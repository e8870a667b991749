/*
 * Sends requests to the cloud-storage service and builds download URLs for it. Every JSON body
 * starts with commonParams (client_id, token, timestamp), and the call's fields are then added as
 * key/value pairs by body(). Requests go either to the host that mDns.getLokiUrl() gives or to a
 * gateway the caller passes, with the path appended. Methods that return a result go through
 * requestJsonbody: they block the calling thread and call the callback on that same thread before
 * returning. The void methods go through requestAsync and call their callback later on the
 * executor's thread. The URL builders only build strings and send no request.
 */
package com.v2.clhttpclient.api.impl.device;

import android.text.TextUtils;

import com.v2.clhttpclient.api.BaseApiClient;
import com.v2.clhttpclient.api.ClientConfig;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IDns;
import com.v2.clhttpclient.api.model.CloudAudioRequestResult;
import com.v2.clhttpclient.api.model.CloudHighlightListResult;
import com.v2.clhttpclient.api.model.CloudRequestResult;
import com.v2.clhttpclient.api.model.DevicesItem;
import com.v2.clhttpclient.api.model.GetClipFileListResult;
import com.v2.clhttpclient.api.model.PetFeederTimelineRegionResult;
import com.v2.clhttpclient.api.model.TimelineClipResult;
import com.v2.clhttpclient.api.model.UserFileDeleteResult;
import com.v2.clhttpclient.api.model.UserFileRequestResult;
import com.v2.clhttpclient.api.model.GetSectionRecentThumbnailResult;
import com.v2.clhttpclient.api.model.GetTimelineEventListV7Result;
import com.v2.clhttpclient.api.model.GetTimelineSectionListV3Result;
import com.v2.clhttpclient.api.model.TimelineRegionResult;
import com.v2.clhttpclient.api.protocol.device.ICdn;
import com.v2.clsdk.common.Logger;
import com.v2.proxy.CLInvocationHandler;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cloud-storage client: the time regions of a device's data and, on the storage server a region
 * names, its events and thumbnails. createRequest hands it out behind the ICdn interface. A device
 * token set with setDeviceDataParams("token", …) replaces the account token (a camera shared with
 * the account).
 */
public class Cdn extends BaseApiClient {
    private static final String TAG = "Cdn";
    private static final String URL_REGION_LIST = "/timeline/region/list";
    private static final String URL_EVENT_LIST_V7 = "/timeline/event/v7/list";
    private static final String URL_SECTION_RECENT_THUMBNAIL = "/timeline/section/recentThumbnail";
    private static final String URL_THUMBNAIL = "/storage/file/thumbnail";
    private static final String URL_FILE = "/storage/file/download";
    private static final String URL_CLIP_MAKE = "/storage/clip/make";
    private static final String URL_CLIP_LIST = "/storage/clip/list";
    private static final String URL_CLIP_RENAME = "/storage/clip/rename";
    private static final String URL_CLIP_DELETE = "/storage/clip/delete";
    private static final String URL_SECTION_DELETE = "/timeline/section/delete";
    private static final String URL_SECTION_LIST = "/timeline/section/list";
    private static final String URL_EVENTS_DELETE = "/timeline/event/delete";
    private static final String URL_HIGHLIGHT_LIST = "/storage/highlight/list";
    private static final String URL_PTZ_FILE_UPLOAD = "/storage/ptz/upload";
    private static final String URL_PTZ_FILE_DELETE = "/storage/ptz/delete";
    private static final String URL_PTZ_FILE = "/storage/ptz/file";
    private static final String URL_VOICE_UPLOAD = "/storage/voice/upload";
    private static final String URL_PET_FEEDER_REGION_LIST = "/timeline/petfeeder/region/list";

    /**
     * The constructor is private, so this factory is the only way to get a Cdn, and it comes typed
     * as ICdn.
     */
    public static ICdn createRequest(IDns dns, ClientConfig config) {
        return CLInvocationHandler.route(ICdn.class, new Cdn(dns, config));
    }

    private Cdn(IDns dns, ClientConfig config) {
        this.mDns = dns;
        this.mConfig = config;
    }

    /**
     * mDeviceConfig is created on first use and belongs to this Cdn alone, unlike mConfig, which
     * is shared. ClientConfig.put drops a key whose value is null, so setDeviceDataParams("token",
     * null) goes back to the account token. A null key is ignored. The method returns true in
     * every case.
     */
    public boolean setDeviceDataParams(String key, String value) {
        if (mDeviceConfig == null) {
            mDeviceConfig = new ClientConfig();
        }
        mDeviceConfig.put(key, value);
        return true;
    }

    /**
     * The device token wins only when it is non-empty: a device token of "" or none falls back to
     * mConfig's "token", which may itself be null.
     */
    private String token() {
        String token = mDeviceConfig == null ? null : (String) mDeviceConfig.get("token");
        return TextUtils.isEmpty(token) ? (String) mConfig.get("token") : token;
    }

    /**
     * The timestamp is the current time in milliseconds, as a string, taken when the body is
     * built. body() adds its fields after these, so a field with the same key replaces the value
     * set here.
     */
    private JSONObject commonParams() throws JSONException {
        JSONObject params = new JSONObject();
        params.put("client_id", mConfig.get("product_key"));
        params.put("token", token());
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        return params;
    }

    /**
     * Blocks until the reply is parsed. Returns null, and the callback gets null, when the request
     * fails or the reply is empty or is not JSON of TimelineRegionResult. If the body cannot be
     * built, the callback is not called at all.
     */
    public TimelineRegionResult getRegionList(String deviceId, String type, CLCallback<TimelineRegionResult> callback) {
        try {
            JSONObject body = commonParams();
            body.put("device_id", deviceId);
            body.put("type", type);
            return requestJsonbody(mDns.getLokiUrl(), URL_REGION_LIST, body.toString(), TimelineRegionResult.class, callback);
        } catch (JSONException e) {
            Logger.error(TAG, "getRegionList error", e);
            return null;
        }
    }

    /** One page of V7 events of deviceId on gateway, from next (the cursor of the page before, "" first). */
    public GetTimelineEventListV7Result getTimelineEventListV7(String gateway, String deviceId, long startTime, long endTime,
                                                               String channelId, String name, String excludeType, int startTimeUs,
                                                               String next, boolean desc, int pageSize, boolean hasSummary,
                                                               String faceId, String transactionId,
                                                               CLCallback<GetTimelineEventListV7Result> callback) {
        try {
            JSONObject body = commonParams();
            body.put("device_id", deviceId);
            body.put("channel_id", channelId);
            body.put("start_time", startTime);
            body.put("end_time", endTime);
            body.put("name", name);
            body.put("exclude_type", excludeType);
            body.put("start_time_us", startTimeUs);
            body.put("next", next);
            body.put("desc", desc);
            body.put("page_size", pageSize);
            body.put("has_summary", hasSummary);
            body.put("face_id", faceId);
            body.put("transaction_id", transactionId);
            // The URL is the gateway followed directly by the path, with no separator added, so
            // the gateway must be a host prefix without a trailing path.
            return requestJsonbody(gateway, URL_EVENT_LIST_V7, body.toString(), GetTimelineEventListV7Result.class, callback);
        } catch (JSONException e) {
            Logger.error(TAG, "getTimelineEventListV7 error", e);
            return null;
        }
    }

    public GetSectionRecentThumbnailResult getSectionRecentThumbnail(String gateway, List<DevicesItem> devices,
                                                                     CLCallback<GetSectionRecentThumbnailResult> callback) {
        try {
            JSONObject body = commonParams();
            JSONArray list = new JSONArray();
            // devices must not be null: the loop would throw a NullPointerException, which the
            // JSONException catch does not take. Each entry becomes {deviceId, channelId}, in
            // camelCase unlike the other bodies.
            for (DevicesItem item : devices) {
                list.put(new JSONObject().put("deviceId", item.getDeviceId()).put("channelId", item.getChannel()));
            }
            body.put("devices", list);
            return requestJsonbody(gateway, URL_SECTION_RECENT_THUMBNAIL, body.toString(), GetSectionRecentThumbnailResult.class, callback);
        } catch (JSONException e) {
            Logger.error(TAG, "getSectionRecentThumbnail error", e);
            return null;
        }
    }

    /** The download URL of a stored thumbnail. */
    public String getThumbnailUrl(String clientId, String id, String deviceId) {
        // The values are appended as given, with no encoding, so they must already fit in a query
        // string. The token is the one in effect when the URL is built, so a URL built before
        // setDeviceDataParams keeps the old token.
        return mDns.getLokiUrl() + URL_THUMBNAIL + "?client_id=" + clientId + "&device_id=" + deviceId + "&id=" + id
                + "&token=" + token();
    }

    /**
     * fields alternate key, value. The loop stops at i + 1 < length, so a trailing unpaired key is
     * dropped. Keys must be Strings, or the cast throws. A List becomes a JSONArray, and any other
     * value goes in as is. With org.json, a null value leaves its key out. Example:
     * body("device_id", "d1", "event_ids", [a, b]) gives client_id, token, timestamp, device_id
     * "d1" and event_ids [a, b].
     */
    private JSONObject body(Object... fields) throws JSONException {
        JSONObject body = commonParams();
        for (int i = 0; i + 1 < fields.length; i += 2) {
            body.put((String) fields[i], fields[i + 1] instanceof List ? new JSONArray((List<?>) fields[i + 1]) : fields[i + 1]);
        }
        return body;
    }

    /**
     * On a body error the failure is logged, null is returned and the callback is not called.
     */
    private <T> T post(String host, String path, Class<T> type, CLCallback<T> callback, Object... fields) {
        try {
            return requestJsonbody(host, path, body(fields).toString(), type, callback);
        } catch (JSONException e) {
            Logger.error(TAG, path + " error", e);
            return null;
        }
    }

    /**
     * On a body error the callback is never called. Otherwise it runs on the executor's thread.
     */
    private <T> void postAsync(String host, String path, CLCallback<T> callback, Object... fields) {
        try {
            requestAsync(host, path, body(fields).toString(), callback);
        } catch (JSONException e) {
            Logger.error(TAG, path + " error", e);
        }
    }

    /**
     * Always sends to the Loki host, with the file under the part name "file". Each body field
     * becomes a form part through String.valueOf, so numbers go as their decimal text and arrays
     * as their JSON text. If the file cannot be read while the request runs, the callback gets
     * null.
     */
    private <T> void upload(String path, File file, CLCallback<T> callback, Object... fields) {
        try {
            requestAsync(mDns.getLokiUrl(), path, "file", file, body(fields).toString(), callback);
        } catch (JSONException e) {
            Logger.error(TAG, path + " error", e);
        }
    }

    /** The download URL of a stored file (a clip or a voice) of a device. */
    public String getVideoUrl(String deviceId, String fileId) {
        return mDns.getLokiUrl() + URL_FILE + "?device_id=" + deviceId + "&id=" + fileId + "&token=" + token();
    }

    /** The same, opened with a share token (a camera shared with the account). */
    public String getVideoUrl(String deviceId, String fileId, String shareToken) {
        // The share token replaces token(), so a device token set on this Cdn plays no part here.
        return mDns.getLokiUrl() + URL_FILE + "?device_id=" + deviceId + "&id=" + fileId + "&token=" + shareToken;
    }

    /**
     * The extra params are appended in the HashMap's iteration order, which is not fixed. This URL
     * has no device_id unless params holds one. Example: {device_id=d1} gives
     * …?id=f&token=t&device_id=d1.
     */
    public String getFileUrlWithParams(String fileId, HashMap<String, String> params) {
        StringBuilder url = new StringBuilder(mDns.getLokiUrl() + URL_FILE + "?id=" + fileId + "&token=" + token());
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                url.append('&').append(e.getKey()).append('=').append(e.getValue());
            }
        }
        return url.toString();
    }

    public TimelineClipResult makeClipNew(String channelId, String deviceId, long startTime, long endTime, boolean motion,
                                          String name, boolean highlight, String gateway, int highlightScore,
                                          CLCallback<TimelineClipResult> callback) {
        // The gateway comes from the caller, while the clip list uses the Loki host. The booleans
        // and highlightScore go into the body as JSON values, not as strings.
        return post(gateway, URL_CLIP_MAKE, TimelineClipResult.class, callback, "device_id", deviceId, "channel_id", channelId,
                "start_time", startTime, "end_time", endTime, "motion", motion, "name", name, "highlight", highlight,
                "highlight_score", highlightScore);
    }

    /** A page of the device's cloud clips, from startTime (0: the newest) on. */
    public GetClipFileListResult getFileListNew(String deviceId, long startTime, int pageSize, CLCallback<GetClipFileListResult> callback) {
        // Uses the Loki host rather than a gateway, and returns null like the other synchronous
        // calls when the reply cannot be had.
        return post(mDns.getLokiUrl(), URL_CLIP_LIST, GetClipFileListResult.class, callback, "device_id", deviceId,
                "start_time", startTime, "page_size", pageSize);
    }

    public <T extends CloudRequestResult> void renameFileNew(String clipId, String name, String gateway, CLCallback<T> callback) {
        postAsync(gateway, URL_CLIP_RENAME, callback, "clip_id", clipId, "name", name);
    }

    /** clipIds: one id or several joined with commas. */
    public <T extends CloudRequestResult> void deleteFileNew(String clipIds, long time, String gateway, CLCallback<T> callback) {
        // clipIds goes to the server as one string and is not split here.
        postAsync(gateway, URL_CLIP_DELETE, callback, "clip_ids", clipIds, "time", time);
    }

    public CloudRequestResult deleteTimelineSectionNewV2(String channelId, String deviceId, boolean allDay, long startTime,
                                                         long endTime, String gateway, CLCallback<CloudRequestResult> callback) {
        // The flag, start and end are sent together, and the body does not resolve any conflict
        // between all_day and the time range.
        return post(gateway, URL_SECTION_DELETE, CloudRequestResult.class, callback, "channel_id", channelId,
                "device_id", deviceId, "all_day", allDay, "start_time", startTime, "end_time", endTime);
    }

    /** One page of deviceId's recorded sections on gateway between startTime and endTime (-1: up to now), newest first. */
    public GetTimelineSectionListV3Result getTimelineSectionListV3(String gateway, String timezone, String regionId, String month,
                                                                   String deviceId, long startTime, long endTime, String classify,
                                                                   String needTruncated, CLCallback<GetTimelineSectionListV3Result> callback) {
        // month and needTruncated are sent as strings. A null timezone, regionId or classify
        // leaves that key out of the body.
        return post(gateway, URL_SECTION_LIST, GetTimelineSectionListV3Result.class, callback, "device_id", deviceId,
                "timezone", timezone, "region_id", regionId, "month", month, "start_time", startTime, "end_time", endTime,
                "classify", classify, "need_truncated", needTruncated);
    }

    public CloudRequestResult deleteTimelineEventsV3(String gateway, String deviceId, List<String> eventIds,
                                                     CLCallback<CloudRequestResult> callback) {
        // eventIds becomes a JSON array through body(). A null list leaves event_ids out of the
        // body rather than sending an empty array.
        return post(gateway, URL_EVENTS_DELETE, CloudRequestResult.class, callback, "device_id", deviceId, "event_ids", eventIds);
    }

    public CloudHighlightListResult getHighlightList(String gateway, String deviceId, long start, long end,
                                                     CLCallback<CloudHighlightListResult> callback) {
        return post(gateway, URL_HIGHLIGHT_LIST, CloudHighlightListResult.class, callback, "device_id", deviceId,
                "start_time", start, "end_time", end);
    }

    public PetFeederTimelineRegionResult getPetFeederRegionList(String deviceId, String type, CLCallback<PetFeederTimelineRegionResult> callback) {
        return post(mDns.getLokiUrl(), URL_PET_FEEDER_REGION_LIST, PetFeederTimelineRegionResult.class, callback,
                "device_id", deviceId, "type", type);
    }

    /** Stores a preset picture of the device; the reply names the file's id and owner. */
    public <T extends UserFileRequestResult> void userPtzFileUpload(String deviceId, String name, File file, CLCallback<T> callback) {
        upload(URL_PTZ_FILE_UPLOAD, file, callback, "device_id", deviceId, "name", name);
    }

    public <T extends UserFileDeleteResult> void userPtzFileDeleted(String uid, String fileId, CLCallback<T> callback) {
        // Asynchronous, on the Loki host. The file is named by uid and fileId rather than by
        // device.
        postAsync(mDns.getLokiUrl(), URL_PTZ_FILE_DELETE, callback, "uid", uid, "file_id", fileId);
    }

    public String getPtzFileUrl(String fileId, String uid) {
        // Unlike the other URL builders, this one carries no token, only fileId and uid, both
        // appended as given.
        return mDns.getLokiUrl() + URL_PTZ_FILE + "?file_id=" + fileId + "&uid=" + uid;
    }

    public <T extends CloudAudioRequestResult> void voiceUpload(String deviceId, String name, File file, CLCallback<T> callback) {
        upload(URL_VOICE_UPLOAD, file, callback, "device_id", deviceId, "name", name);
    }

    /**
     * The same upload as the other voiceUpload, with device_key added as one more form part.
     */
    public <T extends CloudAudioRequestResult> void voiceUpload(String deviceId, String name, String deviceKey, File file, CLCallback<T> callback) {
        upload(URL_VOICE_UPLOAD, file, callback, "device_id", deviceId, "name", name, "device_key", deviceKey);
    }
}
