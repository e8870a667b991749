package com.v2.clhttpclient.api.impl.device;

import android.text.TextUtils;

import com.v2.clhttpclient.api.BaseApiClient;
import com.v2.clhttpclient.api.ClientConfig;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IDns;
import com.v2.clhttpclient.api.model.DevicesItem;
import com.v2.clhttpclient.api.model.GetSectionRecentThumbnailResult;
import com.v2.clhttpclient.api.model.GetTimelineEventListV7Result;
import com.v2.clhttpclient.api.model.TimelineRegionResult;
import com.v2.clhttpclient.api.protocol.device.ICdn;
import com.v2.clsdk.common.Logger;
import com.v2.proxy.CLInvocationHandler;

import java.util.List;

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

    public static ICdn createRequest(IDns dns, ClientConfig config) {
        return CLInvocationHandler.route(ICdn.class, new Cdn(dns, config));
    }

    private Cdn(IDns dns, ClientConfig config) {
        this.mDns = dns;
        this.mConfig = config;
    }

    public boolean setDeviceDataParams(String key, String value) {
        if (mDeviceConfig == null) {
            mDeviceConfig = new ClientConfig();
        }
        mDeviceConfig.put(key, value);
        return true;
    }

    private String token() {
        String token = mDeviceConfig == null ? null : (String) mDeviceConfig.get("token");
        return TextUtils.isEmpty(token) ? (String) mConfig.get("token") : token;
    }

    private JSONObject commonParams() throws JSONException {
        JSONObject params = new JSONObject();
        params.put("client_id", mConfig.get("product_key"));
        params.put("token", token());
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        return params;
    }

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
        return mDns.getLokiUrl() + URL_THUMBNAIL + "?client_id=" + clientId + "&device_id=" + deviceId + "&id=" + id
                + "&token=" + token();
    }
}
