/*
 * Serves a device's cloud data (timeline events and sections, clips, albums, images, summaries,
 * edits and deletions) by working out which storage regions hold the device's data and calling the
 * ICdn request object in mCdn against each region's server. Region lists per device key are kept
 * in two static concurrent maps, filled lazily from the server by getRegionListSync and
 * getPetFeederRegionListSync, and getSelectRegionList or its variants cut a time window into
 * per-region pieces. Many public methods hand their work to ExecutorHolder's executor, call mCdn
 * with a null callback and use the returned result, then report through CLCallback.onResponse or
 * DataCallback's onDataChanged, onDataError and onDataComplete. Paging loops follow the server's
 * has-more flag and stop early when DataCallback.isContinue returns false. Converter methods stamp
 * each returned event or section with the server it came from, so later deletes and downloads can
 * reach it.
 */
package com.v2.cldevicedata.impl;

import android.text.TextUtils;
import android.util.Log;

import cloud.CloudManager;
import cloud.RegionConfigManager;

import com.v2.cldevicedata.protocol.IDeviceData;
import com.v2.clhttpclient.api.BaseApiClient;
import com.v2.clhttpclient.api.ClientConfig;
import com.v2.clhttpclient.api.impl.device.Cdn;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.CLRunningCallback;
import com.v2.clhttpclient.api.interfaces.IBaseConfig;
import com.v2.clhttpclient.api.interfaces.IDns;
import com.v2.clhttpclient.api.model.AiSummaryResult;
import com.v2.clhttpclient.api.model.CheckNewAlbumResult;
import com.v2.clhttpclient.api.model.ClipStorageResult;
import com.v2.clhttpclient.api.model.ClipStorageUsedTime;
import com.v2.clhttpclient.api.model.ClipSumResult;
import com.v2.clhttpclient.api.model.CloudAudioRequestResult;
import com.v2.clhttpclient.api.model.CloudFileInfo;
import com.v2.clhttpclient.api.model.CloudHighlightListResult;
import com.v2.clhttpclient.api.model.CloudRequestResult;
import com.v2.clhttpclient.api.model.CollectAlbumResult;
import com.v2.clhttpclient.api.model.DeviceWithShare;
import com.v2.clhttpclient.api.model.DevicesItem;
import com.v2.clhttpclient.api.model.EventInfo;
import com.v2.clhttpclient.api.model.EventInfoV7;
import com.v2.clhttpclient.api.model.GetAlbumListResult;
import com.v2.clhttpclient.api.model.GetAlbumPicListResult;
import com.v2.clhttpclient.api.model.GetClipFileListResult;
import com.v2.clhttpclient.api.model.GetEventSummaryResult;
import com.v2.clhttpclient.api.model.GetFrSummaryResult;
import com.v2.clhttpclient.api.model.GetImageListResult;
import com.v2.clhttpclient.api.model.GetRecentEventListResult;
import com.v2.clhttpclient.api.model.GetSectionRecentThumbnailResult;
import com.v2.clhttpclient.api.model.GetTimelineDataListResult;
import com.v2.clhttpclient.api.model.GetTimelineEventListV5Result;
import com.v2.clhttpclient.api.model.GetTimelineEventListV7Result;
import com.v2.clhttpclient.api.model.GetTimelineSectionListV3Result;
import com.v2.clhttpclient.api.model.PetFeederTimelineRegionResult;
import com.v2.clhttpclient.api.model.RecentDeviceList;
import com.v2.clhttpclient.api.model.RegionInfo;
import com.v2.clhttpclient.api.model.SectionInfo;
import com.v2.clhttpclient.api.model.SummaryResult;
import com.v2.clhttpclient.api.model.TimelineClipResult;
import com.v2.clhttpclient.api.model.TimelineEventCountResult;
import com.v2.clhttpclient.api.model.TimelineRegionResult;
import com.v2.clhttpclient.api.model.UserFileDeleteResult;
import com.v2.clhttpclient.api.model.UserFileRequestResult;
import com.v2.clhttpclient.api.model.util.FormatUtil;
import com.v2.clhttpclient.api.model.util.SectionUtil;
import com.v2.clhttpclient.api.protocol.device.ICdn;
import com.v2.clsdk.common.Logger;
import com.v2.clsdk.dns.CLDNS;

import java.io.File;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import executor.ExecutorHolder;

import org.json.JSONException;
import org.json.JSONObject;

import timeline.DataCallback;
import timeline.P2PConnector;
import timeline.TimeQuery;

/**
 * Instance state is mCdn plus the inherited mDns, mConfig and mDeviceConfig fields. The region
 * caches are static, so all instances read and fill the same maps, and clearing them affects every
 * instance.
 */
public class NewDeviceData extends BaseApiClient implements IDeviceData, IBaseConfig {
    private static final String TAG = "NewDeviceData";
    /**
     * Region list per device key, which is a device id or channel. Only getRegionListSync fills
     * it, and only with non-empty lists, so a key whose server answer was empty is fetched again
     * on its next lookup. It is static and concurrent because clearRegionCache and getRegionMap
     * reach it without the instance lock that guards the lookup methods.
     */
    public static Map<String, List<RegionInfo>> regionMap = new ConcurrentHashMap<>();
    /**
     * Same kind of cache as regionMap, but for lists from getPetFeederRegionList. Only
     * getPetFeederRegionListSync fills it, and the clearRegionCache methods leave it untouched.
     */
    public static Map<String, List<RegionInfo>> petFeederRegionMap = new ConcurrentHashMap<>();
    /**
     * Request object built once in the constructor from the DNS and client config. The calls below
     * use it for their server requests.
     */
    public ICdn mCdn;

    /**
     * Drops every cached region list, so the next lookup for any device goes back to the server.
     * petFeederRegionMap keeps its entries.
     */
    public static void clearRegionCache() {
        regionMap.clear();
    }

    /**
     * Drops one device's cached list and leaves the other devices' lists in place. A key that was
     * never cached changes nothing.
     */
    public static void clearRegionCache(String deviceId) {
        regionMap.remove(deviceId);
    }

    /**
     * Returns the live static map, not a copy, so a caller's changes show up in later region
     * lookups.
     */
    public static Map<String, List<RegionInfo>> getRegionMap() {
        return regionMap;
    }

    /**
     * Hands CloudManager the static regionMap before building mCdn. mDns and mConfig are stored in
     * inherited fields that getHighlightList and supplyDownloadUrl read later.
     */
    public NewDeviceData(IDns dns, ClientConfig config) {
        CloudManager.getInstance().setRegionMap(regionMap);
        this.mCdn = Cdn.createRequest(dns, config);
        this.mDns = dns;
        this.mConfig = config;
    }

    /**
     * Builds the URL straight away through mCdn with no region lookup, unlike getEventThumnailUrl,
     * which must first find the region that held the event.
     */
    @Override
    public String getImageUrl(String clientID, String id, String deviceId) {
        return this.mCdn.getPhotoUrl(clientID, id, deviceId);
    }

    @Override
    public String getThumbnailUrl(String clientID, String id, String deviceId) {
        return this.mCdn.getThumbnailUrl(clientID, id, deviceId);
    }

    /**
     * There are two overloads. This one takes a client id and file id, and the next takes a
     * product key and secret with a clip id; both only forward to mCdn.
     */
    @Override
    public String getVideoUrl(String clientID, String id) {
        return this.mCdn.getVideoUrl(clientID, id);
    }

    @Override
    public String getVideoUrl(String product_key, String secret, String clip_id) {
        return this.mCdn.getVideoUrl(product_key, secret, clip_id);
    }

    /**
     * Forwards its four arguments, in order, to mCdn.getPlayUrlV6 and returns that URL unchanged.
     */
    @Override
    public String getRawUrl(String product_key, String secret, String device_id, String clip_id) {
        return this.mCdn.getPlayUrlV6(product_key, secret, device_id, clip_id);
    }

    /**
     * The params map is passed on as given; nothing here adds to it or checks it.
     */
    @Override
    public String getFileUrlWithParams(String fileId, HashMap<String, String> params) {
        return this.mCdn.getFileUrlWithParams(fileId, params);
    }

    /**
     * Returns nothing itself; the URL arrives on the callback after the region lookup. With an
     * empty event id, a start time of zero or less, or a null callback, it only logs and the
     * callback is never called.
     */
    @Override
    public void getEventThumnailUrl(final String deviceId, final String eventId, final long startTime, final CLCallback<String> callback) {
        if (TextUtils.isEmpty(eventId) || startTime <= 0 || callback == null) {
            Logger.error(TAG, "getEventThumnailUrl, params is error");
        } else {
            ExecutorHolder.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    // A one-millisecond window selects the region holding startTime. The +1 is
                    // needed because getSelectRegionList rejects windows whose start is not below
                    // their end; for startTime 1000 the window is 1000 to 1001.
                    List<RegionInfo> filterRegionMap = NewDeviceData.this.getSelectRegionList(deviceId, startTime, startTime + 1);
                    if (filterRegionMap == null || filterRegionMap.size() <= 0) {
                        // No region covers the time, so the callback gets the string -1 in place
                        // of a URL.
                        callback.onResponse(String.valueOf(-1));
                        Logger.error(NewDeviceData.TAG, "Selected time not in regions");
                        return;
                    }
                    // Only the first region's cds url is used to build the thumbnail URL.
                    callback.onResponse(NewDeviceData.this.mCdn.getEventThumbnailUrl(filterRegionMap.get(0).getCds_url(), eventId));
                }
            });
        }
    }

    /**
     * Deletes one event on the server of the region that held its start time. A null callback
     * stops the call before any work, since every outcome is reported through it.
     */
    @Override
    public void deleteTimelineEvent(final String deviceId, final String eventId, final String eventType, final String channel, final long startTime, final CLCallback<CloudRequestResult> callback) {
        // Built up front and shared by every failure path of the task below, each of which reports
        // code -1.
        final CloudRequestResult failedResult = new CloudRequestResult();
        failedResult.setCode(-1);
        if (callback == null) {
            Logger.error(TAG, "deleteTimelineEvent, callback is null");
            return;
        }
        ExecutorHolder.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Uses the same one-millisecond window as getEventThumnailUrl, so the delete goes
                // to the server that stored data at startTime.
                List<RegionInfo> filterRegionMap = NewDeviceData.this.getSelectRegionList(deviceId, startTime, startTime + 1);
                if (filterRegionMap != null && filterRegionMap.size() > 0) {
                    for (RegionInfo region : filterRegionMap) {
                        // Called with a null callback, so the returned result is used directly; a
                        // null result means the request gave no answer.
                        CloudRequestResult result = NewDeviceData.this.mCdn.deleteTimelineEvent(eventId, deviceId, eventType, channel, startTime, region.getCds_url(), null);
                        // The first null result reports failure and ends the loop, so later
                        // regions are not tried. Each non-null result is passed on, so the
                        // callback may be called once per region.
                        if (result == null) {
                            callback.onResponse(failedResult);
                            return;
                        }
                        callback.onResponse(result);
                    }
                    return;
                }
                // No region held startTime, so the prepared code -1 result is sent.
                callback.onResponse(failedResult);
                Logger.error(NewDeviceData.TAG, "Selected time not in regions");
            }
        });
    }

    /**
     * Deletes recorded sections between startTime and endTime on each region that covers part of
     * the window. It needs a callback and a startTime below endTime; otherwise code 4097 is
     * reported, when a callback exists, and no request is sent.
     */
    @Override
    public void deleteTimelineSection(final String deviceId, final String productKey, final boolean allDay, final long startTime, final long endTime, final CLCallback<CloudRequestResult> callback) {
        final CloudRequestResult failedResult = new CloudRequestResult();
        failedResult.setCode(-1);
        if (callback != null && startTime < endTime) {
            ExecutorHolder.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    // A window that spans a region switch yields several regions. Each gets its
                    // own delete request for the whole window, not for the region's slice of it.
                    List<RegionInfo> filterRegionMap = NewDeviceData.this.getSelectRegionList(deviceId, startTime, endTime);
                    if (filterRegionMap != null && filterRegionMap.size() > 0) {
                        for (RegionInfo region : filterRegionMap) {
                            CloudRequestResult result = NewDeviceData.this.mCdn.deleteTimelineSectionNewV2(productKey, deviceId, allDay, startTime, endTime, region.getCds_url(), null);
                            // Unlike deleteTimelineEvent, a null result here reports failure and
                            // moves on to the next region. The callback therefore gets one
                            // response per region, whatever each outcome is.
                            if (result == null) {
                                callback.onResponse(failedResult);
                                continue;
                            }
                            callback.onResponse(result);
                        }
                        return;
                    }
                    callback.onResponse(failedResult);
                    Logger.error(NewDeviceData.TAG, "Selected time not in regions");
                }
            });
            // The task has been handed off; returning here keeps the 4097 code below for the
            // parameter failure only.
            return;
        }
        // failedResult is the same object the task captures, but this line runs only on the path
        // where no task was started.
        failedResult.setCode(4097);
        if (callback != null) {
            callback.onResponse(failedResult);
        }
        Logger.error(TAG, "deleteTimelineSection, Params error");
    }

    /**
     * Lists cloud clips page by page, sending each page to onDataChanged. A failed page is also
     * sent to onDataChanged with that result, which may be null, followed by onDataError(-1) and
     * onDataComplete(-1, -1). Success also ends with onDataComplete(-1, -1), so the completion
     * times carry no range.
     */
    @Override
    public void getClipList(final String deviceId, final long listType, final DataCallback<GetClipFileListResult> callback) {
        if (callback == null) {
            return;
        }
        ExecutorHolder.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The first request puts listType in the position where later requests put the
                // previous page's last clip time; the page size comes from the callback.
                GetClipFileListResult result = NewDeviceData.this.mCdn.getFileListNew(deviceId, listType, callback.getPageSize(), null);
                if (callback == null) {
                    return;
                }
                // A non-zero code counts as a failure, just like a null result.
                if (result == null || result.getCode() != 0) {
                    callback.onDataChanged(result);
                    callback.onDataError(-1);
                    callback.onDataComplete(-1L, -1L);
                    return;
                }
                callback.onDataChanged(result);
                // has_more is read only when data is present, so a page without data ends the
                // paging.
                boolean hasMore = result.getData() != null && result.getData().isHas_more();
                // page on from the last clip time until the server has no more or the caller stops
                while (hasMore && callback.isContinue()) {
                    // Uses the last clip time of the page just read as the cursor for the next
                    // request. result is replaced each time, so only the newest page is held.
                    result = NewDeviceData.this.mCdn.getFileListNew(deviceId, result.getData().getLast_clip_time(), callback.getPageSize(), null);
                    if (result == null || result.getCode() != 0) {
                        callback.onDataChanged(result);
                        callback.onDataError(-1);
                        callback.onDataComplete(-1L, -1L);
                        return;
                    }
                    callback.onDataChanged(result);
                    hasMore = result.getData() != null && result.getData().isHas_more();
                }
                // Reached when the server has no more pages or isContinue returned false; both
                // cases end the same way.
                callback.onDataComplete(-1L, -1L);
            }
        });
    }

    /**
     * Passes mCdn's result on unchanged, including null. A null callback is tolerated and the
     * result is dropped.
     */
    @Override
    public void getClipSum(String deviceId, final CLCallback<ClipSumResult> callback) {
        this.mCdn.getClipSum(deviceId, new CLCallback<ClipSumResult>() {
            @Override
            public void onResponse(ClipSumResult result) {
                if (result != null) {
                    if (callback != null) {
                        callback.onResponse(result);
                    }
                } else if (callback != null) {
                    callback.onResponse(null);
                }
            }
        });
    }

    /**
     * Converts the storage time returned by mCdn into a ClipStorageResult with toClipStorageResult
     * before passing it on. A null answer is passed on as null.
     */
    @Override
    public void getClipStorage(String deviceId, final CLCallback<ClipStorageResult> callback) {
        this.mCdn.getClipStorageNew(deviceId, new CLCallback<ClipStorageUsedTime>() {
            @Override
            public void onResponse(ClipStorageUsedTime result) {
                if (result != null) {
                    if (callback != null) {
                        callback.onResponse(result.toClipStorageResult());
                    }
                } else {
                    callback.onResponse(null);
                }
            }
        });
    }

    /**
     * Builds the client_id and token fields from the given config. A non-empty token in the
     * inherited mDeviceConfig replaces the config's token, so config token a with device token b
     * gives token b. A null config gives an empty object.
     */
    public JSONObject getCommonParams(ClientConfig config) {
        JSONObject object = new JSONObject();
        if (config != null) {
            try {
                object.put("client_id", config.get("product_key"));
                object.put("token", config.get("token"));
                ClientConfig deviceConfig = this.mDeviceConfig;
                if (deviceConfig != null) {
                    String deviceToken = (String) deviceConfig.get("token");
                    if (!TextUtils.isEmpty(deviceToken)) {
                        object.put("token", deviceToken);
                    }
                }
            } catch (JSONException e) {
                // A JSON error is logged, and the object is returned as far as it had been filled.
                e.printStackTrace();
                Logger.exception(TAG, "getCommonParams error", e);
            }
        }
        return object;
    }

    /**
     * Forwarded to mCdn with no region lookup; the album id and time range go through unchanged.
     */
    @Override
    public void collectAlbum(String deviceId, String albumId, long startTime, long endTime, CLCallback<CollectAlbumResult> callback) {
        this.mCdn.collectAlbum(deviceId, albumId, startTime, endTime, callback);
    }

    /**
     * Asks each region covering the window for its albums. Each region's result goes to
     * onDataChanged, and a final onDataComplete carries the requested window. A null result
     * reports onDataError(-1) and ends the task without onDataComplete, as does a window that no
     * region covers.
     */
    @Override
    public void getAlbumList(final String deviceId, final long startTime, final long endTime, final DataCallback<GetAlbumListResult> callback) {
        ExecutorHolder.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                List<RegionInfo> filterRegionMap = NewDeviceData.this.getSelectRegionList(deviceId, startTime, endTime);
                if (filterRegionMap != null && filterRegionMap.size() > 0) {
                    for (RegionInfo region : filterRegionMap) {
                        // Only the region's server and the device id are sent; the time window
                        // served only to choose the regions.
                        GetAlbumListResult result = NewDeviceData.this.mCdn.getAlbumList(region.getCds_url(), deviceId, null);
                        if (result == null) {
                            DataCallback dataCallback = callback;
                            if (dataCallback != null) {
                                dataCallback.onDataError(-1);
                            }
                            Logger.error(NewDeviceData.TAG, "result is null");
                            return;
                        }
                        DataCallback dataCallback2 = callback;
                        if (dataCallback2 != null) {
                            dataCallback2.onDataChanged(result);
                        }
                    }
                    DataCallback dataCallback3 = callback;
                    if (dataCallback3 != null) {
                        dataCallback3.onDataComplete(startTime, endTime);
                    }
                    return;
                }
                DataCallback dataCallback4 = callback;
                if (dataCallback4 != null) {
                    dataCallback4.onDataError(-1);
                    Logger.error(NewDeviceData.TAG, "Selected time not in regions");
                }
            }
        });
    }

    /**
     * Album pictures are fetched one page per call; the caller drives paging through pageIndex.
     */
    @Override
    public void getAlbumPicList(String deviceId, String albumId, long pageIndex, long pageSize, CLCallback<GetAlbumPicListResult> callback) {
        this.mCdn.getAlbumPicList(deviceId, albumId, pageIndex, pageSize, callback);
    }

    /**
     * Both album delete calls forward to mCdn unchanged and answer through the caller's callback.
     */
    @Override
    public void deleteAlbum(String deviceId, String albumId, long startTime, long endTime, CLCallback<CloudRequestResult> callback) {
        this.mCdn.deleteAlbum(deviceId, albumId, startTime, endTime, callback);
    }

    @Override
    public void deleteAlbumPicList(String deviceId, String albumId, List<String> ids, String deleteDay, String traversalId, CLCallback<CloudRequestResult> callback) {
        this.mCdn.deleteAlbumPicList(deviceId, albumId, ids, deleteDay, traversalId, callback);
    }

    /**
     * Uses the default gateway from RegionConfigManager, not the device's region list. With no
     * gateway, the callback gets a result with code -1 and a message; otherwise mCdn answers
     * through the callback directly.
     */
    @Override
    public void getAiSummary(final String deviceId, final String channel, final CLCallback<AiSummaryResult> callback) {
        ExecutorHolder.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String gatewayUrl = RegionConfigManager.getInstance().getDefaultGatewayUrl();
                if (!TextUtils.isEmpty(gatewayUrl)) {
                    NewDeviceData.this.mCdn.getAiSummary(gatewayUrl, deviceId, channel, callback);
                    return;
                }
                Logger.error(NewDeviceData.TAG, "getAiSummary no regions");
                AiSummaryResult result = new AiSummaryResult();
                result.setCode(-1);
                result.setMessage("getAiSummary no regions");
                callback.onResponse(result);
            }
        });
    }

    /**
     * Asks each region covering the window to make a clip, limited to that region's slice of the
     * window. Regions are looked up by eventId, so eventId is the key into the region cache here.
     * Each result goes to onDataChanged, then onDataComplete gets the full window; a null result
     * reports onDataError(-1) and ends without completion.
     */
    @Override
    public void makeClip(final String clipId, final String eventId, final long startTime, final long endTime, final boolean motion, final String motionArea, final boolean highlight, final int highlightScore, final DataCallback<TimelineClipResult> callback) {
        ExecutorHolder.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                List<RegionInfo> filterRegionMap = NewDeviceData.this.getSelectRegionList(eventId, startTime, endTime);
                if (filterRegionMap == null || filterRegionMap.size() <= 0) {
                    DataCallback dataCallback = callback;
                    if (dataCallback != null) {
                        dataCallback.onDataError(-1);
                        Logger.error(NewDeviceData.TAG, "Selected time not in regions");
                        return;
                    }
                    return;
                }
                for (RegionInfo region : filterRegionMap) {
                    // The start is the later of the query start and the region start, and the end
                    // is the earlier of the query end and the region end. For a query from 500 to
                    // 2000 and a region from 1000 to 1800, the request covers 1000 to 1800.
                    TimelineClipResult result = NewDeviceData.this.mCdn.makeClipNew(clipId, eventId, startTime > region.getStart_time() ? startTime : region.getStart_time(), endTime < region.getEnd_time() ? endTime : region.getEnd_time(), motion, motionArea, highlight, region.getCds_url(), highlightScore, null);
                    if (result == null) {
                        DataCallback dataCallback2 = callback;
                        if (dataCallback2 != null) {
                            dataCallback2.onDataError(-1);
                        }
                        Logger.error(NewDeviceData.TAG, "result is null");
                        return;
                    }
                    DataCallback dataCallback3 = callback;
                    if (dataCallback3 != null) {
                        dataCallback3.onDataChanged(result);
                    }
                }
                DataCallback dataCallback4 = callback;
                if (dataCallback4 != null) {
                    dataCallback4.onDataComplete(startTime, endTime);
                }
            }
        });
    }

    /**
     * Renames a clip on the server named by region, which is passed to mCdn as is, with no cache
     * lookup. An empty region yields a CloudFileInfo with code -1 and "get region failed" as both
     * error and description.
     */
    @Override
    public void renameClip(String deviceId, final String clipId, final String newname, final String region, final CLCallback<CloudRequestResult> callback) {
        ExecutorHolder.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(region)) {
                    NewDeviceData.this.mCdn.renameFileNew(clipId, newname, region, callback);
                    return;
                }
                CloudRequestResult request = new CloudFileInfo();
                request.setCode(-1);
                request.setError("get region failed");
                request.setDescription("get region failed");
                CLCallback cLCallback = callback;
                if (cLCallback != null) {
                    cLCallback.onResponse(request);
                }
            }
        });
    }

    @Override
    public void renameAlbumPic(String deviceId, String albumId, String picId, String newname, CLCallback<CloudRequestResult> callback) {
        this.mCdn.renameAlbumPic(deviceId, albumId, picId, newname, callback);
    }

    /**
     * Deletes one clip after turning region into a cached RegionInfo, matched against the region
     * name or its cds url without regard to case; mCdn receives the match's cds url. No match
     * gives the same code -1 "get region failed" result as renameClip.
     */
    @Override
    public void deleteFile(final String deviceId, final String clipId, final long time, final String region, final CLCallback<CloudRequestResult> callback) {
        ExecutorHolder.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                RegionInfo regionInfo = NewDeviceData.this.getSelectRegionList(deviceId, region, false);
                if (regionInfo != null) {
                    NewDeviceData.this.mCdn.deleteFileNew(clipId, time, regionInfo.getCds_url(), callback);
                    return;
                }
                CloudRequestResult request = new CloudFileInfo();
                request.setCode(-1);
                request.setError("get region failed");
                request.setDescription("get region failed");
                CLCallback cLCallback = callback;
                if (cLCallback != null) {
                    cLCallback.onResponse(request);
                }
            }
        });
    }

    /**
     * Deletes clips grouped by server: each key of clipIdGroup is passed as the region and its
     * value as the ids. Every answer but the last goes to onResponse and the last goes to
     * onComplete. With three groups, the first two answers go to onResponse and the third to
     * onComplete, in the order the answers arrive rather than key order. A null or empty map
     * reports a code -1 result to onComplete.
     */
    @Override
    public void deleteFile(String deviceId, final HashMap<String, List<String>> clipIdGroup, final long time, final CLRunningCallback<CloudRequestResult> callback) {
        ExecutorHolder.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (clipIdGroup == null || clipIdGroup.isEmpty()) {
                    if (callback != null) {
                        CloudRequestResult request = new CloudFileInfo();
                        request.setCode(-1);
                        request.setError("get region failed");
                        request.setDescription("get region failed");
                        callback.onComplete(request);
                        return;
                    }
                    return;
                }
                // count of region groups still waiting for a response
                int pending = 0;
                // Groups with a null id list are skipped both here and when sending, so the count
                // equals the number of requests sent.
                for (List<String> ids : clipIdGroup.values()) {
                    if (ids != null) {
                        pending++;
                    }
                }
                // Set to the full count before any request goes out, so an early answer cannot
                // bring it to zero while other groups are still unsent.
                final AtomicInteger remaining = new AtomicInteger(pending);
                for (String regionArr : clipIdGroup.keySet()) {
                    List<String> clipIds = clipIdGroup.get(regionArr);
                    if (clipIds != null) {
                        final String dns = regionArr;
                        CLCallback<CloudRequestResult> cLCallback = new CLCallback<CloudRequestResult>() {
                            @Override
                            public void onResponse(CloudRequestResult result) {
                                // decrementAndGet gives each answer its own value even across
                                // threads, so only the answer that brings the count to zero goes
                                // to onComplete.
                                int left = remaining.decrementAndGet();
                                if (left > 0) {
                                    callback.onResponse(result);
                                } else {
                                    callback.onComplete(result);
                                }
                            }
                        };
                        // The key goes to deleteFileNew as is, without the cached-region lookup
                        // that the single-clip deleteFile makes.
                        NewDeviceData.this.deleteFileNew(clipIds, time, dns, cLCallback);
                    }
                }
            }
        });
    }

    /**
     * Uses the same region resolution as the single-clip deleteFile: region is matched by name or
     * cds url in the cached list, and the match's cds url is sent. The answer comes from mCdn
     * through the callback, or is a code -1 CloudFileInfo when no region matches.
     */
    @Override
    public void getFileInfo(final String deviceId, final String clipId, final String name, final long complete, final boolean queue, final String region, final CLCallback<CloudFileInfo> callback) {
        ExecutorHolder.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                RegionInfo regionInfo = NewDeviceData.this.getSelectRegionList(deviceId, region, false);
                if (regionInfo != null) {
                    NewDeviceData.this.mCdn.getFileInfoNew(clipId, name, complete, queue, regionInfo.getCds_url(), callback);
                    return;
                }
                CloudRequestResult request = new CloudFileInfo();
                request.setCode(-1);
                request.setError("get region failed");
                request.setDescription("get region failed");
                CLCallback cLCallback = callback;
                if (cLCallback != null) {
                    cLCallback.onResponse(request);
                }
            }
        });
    }

    /**
     * The lambda reads the server from the inherited mDns when the task runs, not when the call is
     * made. Without a callback, nothing is requested.
     */
    @Override
    public void getHighlightList(final String sn, final long start, final long end, final CLCallback<CloudHighlightListResult> callback) {
        if (callback == null) {
            return;
        }
        ExecutorHolder.getInstance().execute(() -> this.mCdn.getHighlightList(this.mDns.getLokiUrl(), sn, start, end, callback));
    }

    /**
     * The upload and delete calls below take the product key and secret directly and need no
     * region lookup; each forwards to mCdn with its callback.
     */
    @Override
    public void userPtzFileUpload(String product_key, String secret, File file, CLCallback<UserFileRequestResult> callback) {
        this.mCdn.userPtzFileUpload(product_key, secret, file, callback);
    }

    @Override
    public void userPtzFileDeleted(String product_key, String secret, CLCallback<UserFileDeleteResult> callback) {
        this.mCdn.userPtzFileDeleted(product_key, secret, callback);
    }

    @Override
    public void voiceUpload(String product_key, String secret, File file, CLCallback<CloudAudioRequestResult> callback) {
        this.mCdn.voiceUpload(product_key, secret, file, callback);
    }

    /**
     * This overload also carries a device key to mCdn and is otherwise the same as the one above.
     */
    @Override
    public void voiceUpload(String product_key, String secret, String deviceKey, File file, CLCallback<CloudAudioRequestResult> callback) {
        this.mCdn.voiceUpload(product_key, secret, deviceKey, file, callback);
    }

    /**
     * Builds the URL through mCdn from the product key and secret alone.
     */
    @Override
    public String getPtzFileUrl(String product_key, String secret) {
        return this.mCdn.getPtzFileUrl(product_key, secret);
    }

    /**
     * Goes straight to mCdn and leaves regionMap untouched, so the cache only fills through
     * getRegionListSync.
     */
    @Override
    public TimelineRegionResult getRegionList(String cloudInstance, String productKey, CLCallback<TimelineRegionResult> callback) {
        return this.mCdn.getRegionList(cloudInstance, productKey, callback);
    }

    /**
     * Asks each distinct region server for the device's summary and sends each answer, null
     * included, to onDataChanged, then calls onDataComplete(0, 0). An empty device id or a null
     * callback returns without a request. No regions gives onDataError(-1) and onDataComplete(-1,
     * -1).
     */
    @Override
    public void getFrSummary(final String deviceId, final String channel, final DataCallback<GetFrSummaryResult> callback) {
        if (TextUtils.isEmpty(deviceId) || callback == null) {
            return;
        }
        ExecutorHolder.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                List<RegionInfo> regionInfoList = NewDeviceData.this.getRegionListSync(deviceId);
                if (regionInfoList != null && regionInfoList.size() > 0) {
                    // Keyed by cds url, so each server is asked once and the first region with
                    // that url is kept; regions with urls A, B and A give two requests, to A and
                    // B. HashMap order decides the request order.
                    Map<String, RegionInfo> queryRegionMap = new HashMap<>();
                    for (RegionInfo region : regionInfoList) {
                        RegionInfo r = queryRegionMap.get(region.getCds_url());
                        if (r == null) {
                            queryRegionMap.put(region.getCds_url(), region);
                        }
                    }
                    for (String cds : queryRegionMap.keySet()) {
                        GetFrSummaryResult result = NewDeviceData.this.mCdn.getFrSummary(cds, deviceId, channel, null);
                        callback.onDataChanged(result);
                    }
                    callback.onDataComplete(0, 0);
                    return;
                }
                callback.onDataError(-1);
                callback.onDataComplete(-1, -1);
                Logger.error(NewDeviceData.TAG, "Selected time not in regions");
            }
        });
    }

    /**
     * Follows the getFrSummary pattern: one request per distinct region server, each answer sent
     * to onDataChanged, then onDataComplete(0, 0).
     */
    @Override
    public void getEventSummary(final String deviceId, final String channel, final DataCallback<GetEventSummaryResult> callback) {
        if (TextUtils.isEmpty(deviceId) || callback == null) {
            return;
        }
        ExecutorHolder.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                List<RegionInfo> regionInfoList = NewDeviceData.this.getRegionListSync(deviceId);
                if (regionInfoList != null && regionInfoList.size() > 0) {
                    Map<String, RegionInfo> queryRegionMap = new HashMap<>();
                    for (RegionInfo region : regionInfoList) {
                        RegionInfo r = queryRegionMap.get(region.getCds_url());
                        if (r == null) {
                            queryRegionMap.put(region.getCds_url(), region);
                        }
                    }
                    for (String cds : queryRegionMap.keySet()) {
                        GetEventSummaryResult result = NewDeviceData.this.mCdn.getEventSummary(cds, deviceId, channel, null);
                        callback.onDataChanged(result);
                    }
                    callback.onDataComplete(0, 0);
                    return;
                }
                callback.onDataError(-1);
                callback.onDataComplete(-1, -1);
                Logger.error(NewDeviceData.TAG, "Selected time not in regions");
            }
        });
    }

    /**
     * Requests section summaries from every region at once and merges the text that arrives within
     * ten seconds. Successful answers with non-empty data are collected, merged with
     * SectionUtil.mergeList and sent as one string to onDataChanged, then onDataComplete(-1, -1)
     * follows. No regions gives onDataError(-1) and onDataComplete(-1, -1).
     */
    @Override
    public void getSetionSummaryV2(final String deviceId, final String timezone, final int cache, final DataCallback<String> callback) {
        // A copy-on-write list lets callbacks add texts from any thread while the task waits on
        // the latch.
        final List<String> summarys = new CopyOnWriteArrayList<>();
        final List<RegionInfo> regionList = new ArrayList<>();
        ExecutorHolder.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                List<RegionInfo> regionInfoList = NewDeviceData.this.getRegionListSync(deviceId);
                if (regionInfoList != null && regionInfoList.size() > 0) {
                    regionList.addAll(regionInfoList);
                    int size = regionList.size();
                    // The latch is sized to the number of regions, not distinct servers, so a
                    // server listed twice is asked twice and both answers count.
                    final CountDownLatch count = new CountDownLatch(size);
                    Logger.debug("TAG", "getSetionSummaryV2 " + size);
                    for (int i = 0; i < regionList.size(); i++) {
                        RegionInfo region = regionList.get(i);
                        Logger.debug(NewDeviceData.TAG, regionList.size() + region.getCds_url());
                        NewDeviceData.this.mCdn.getSectionSummaryV2(region.getCds_url(), deviceId, timezone, cache, new CLCallback<SummaryResult>() {
                            @Override
                            public void onResponse(SummaryResult result) {
                                Log.d("TAG", "countdown");
                                // Counted down before the result is checked, so failed and null
                                // answers release the wait just as good ones do.
                                count.countDown();
                                if (result != null && result.getCode() == 0 && !TextUtils.isEmpty(result.getData())) {
                                    String textData = result.getData();
                                    summarys.add(textData);
                                } else if (result != null) {
                                    Logger.error(NewDeviceData.TAG, result.getDescription());
                                }
                            }
                        });
                    }
                    try {
                        // The return value is ignored: after ten seconds, the texts that have
                        // arrived are merged and any later ones are left out.
                        count.await(10, TimeUnit.SECONDS);
                    } catch (InterruptedException e) {
                        // If the waiting thread is interrupted, completion is reported before the
                        // error and no merge is done.
                        e.printStackTrace();
                        callback.onDataComplete(-1, -1);
                        callback.onDataError(-1);
                        return;
                    }
                    String data = SectionUtil.mergeList(summarys);
                    Logger.debug(NewDeviceData.TAG, "getSetionSummaryV2" + data);
                    DataCallback dataCallback = callback;
                    if (dataCallback != null) {
                        dataCallback.onDataChanged(data);
                        callback.onDataComplete(-1, -1);
                        return;
                    }
                    return;
                }
                callback.onDataError(-1);
                callback.onDataComplete(-1, -1);
                Logger.error(NewDeviceData.TAG, "Selected time not in regions");
            }
        });
    }

    /**
     * Sequential version: one getSectionSummaryV2 request with cache 0 per distinct region server.
     * Each SummaryResult, null included, is passed to onDataChanged, then onDataComplete(0, 0)
     * follows.
     */
    @Override
    public void getSectionSummary(final String deviceId, final String timezone, final DataCallback<SummaryResult> callback) {
        if (TextUtils.isEmpty(deviceId) || callback == null) {
            return;
        }
        ExecutorHolder.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                List<RegionInfo> regionInfoList = NewDeviceData.this.getRegionListSync(deviceId);
                if (regionInfoList != null && regionInfoList.size() > 0) {
                    Map<String, RegionInfo> queryRegionMap = new HashMap<>();
                    for (RegionInfo region : regionInfoList) {
                        RegionInfo r = queryRegionMap.get(region.getCds_url());
                        if (r == null) {
                            queryRegionMap.put(region.getCds_url(), region);
                        }
                    }
                    for (String cds : queryRegionMap.keySet()) {
                        SummaryResult result = NewDeviceData.this.mCdn.getSectionSummaryV2(cds, deviceId, timezone, 0, null);
                        callback.onDataChanged(result);
                    }
                    callback.onDataComplete(0, 0);
                    return;
                }
                callback.onDataError(-1);
                callback.onDataComplete(-1, -1);
                Logger.error(NewDeviceData.TAG, "getSectionSummary, Selected time not in regions");
            }
        });
    }

    /**
     * Fetches the latest thumbnails for a set of devices with one request, using the first
     * device's regions to choose the gateway. An empty or null list ends without any callback.
     * Success sends onDataChanged but no onDataComplete; a null result sends onDataError(-1) and
     * onDataComplete(-1, -1).
     */
    @Override
    public void getSectionRecentThumbnail(final List<DevicesItem> devices, final DataCallback<GetSectionRecentThumbnailResult> callback) {
        ExecutorHolder.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (devices == null || devices.size() == 0) {
                    return;
                }
                List<RegionInfo> filterRegionMap = NewDeviceData.this.getRegionListSync(devices.get(0).getDeviceId());
                if (filterRegionMap != null && filterRegionMap.size() > 0) {
                    // Gateway choice shared by several methods here: the first region's link
                    // gateway or, when that is empty, the gateway RegionConfigManager gives for
                    // that region's name.
                    String linkGw = filterRegionMap.get(0).getLink_gateway();
                    if (linkGw == null || linkGw.isEmpty()) {
                        linkGw = RegionConfigManager.getInstance().getGatewayUrl(filterRegionMap.get(0).getRegion());
                    }
                    GetSectionRecentThumbnailResult result = NewDeviceData.this.mCdn.getSectionRecentThumbnail(linkGw, devices, null);
                    if (result == null) {
                        callback.onDataError(-1);
                        callback.onDataComplete(-1, -1);
                        return;
                    }
                    DataCallback dataCallback = callback;
                    if (dataCallback != null) {
                        dataCallback.onDataChanged(result);
                        return;
                    }
                    return;
                }
                callback.onDataError(-1);
                callback.onDataComplete(-1, -1);
                Logger.error(NewDeviceData.TAG, "Selected time not in regions");
            }
        });
    }

    /**
     * deviceId may list several ids joined by commas. Only the first id picks the regions, while
     * the whole string goes to the server; for d1,d2 the regions of d1 are used.
     */
    @Override
    public void getRecentEvents(final String deviceId, final String productId, final int maxProcessTime, final String currentProcessTimeList, final DataCallback<GetRecentEventListResult> callback) {
        if (TextUtils.isEmpty(deviceId) || callback == null) {
            Logger.error(TAG, "getRecentEvents, params is error");
        } else {
            ExecutorHolder.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    List<RegionInfo> filterRegionMap = NewDeviceData.this.getRegionListSync(deviceId.split(",")[0]);
                    if (filterRegionMap != null && filterRegionMap.size() > 0) {
                        // Regions are tried in order until one returns at least one device. That
                        // result goes to onDataChanged with each device stamped with the server it
                        // came from, and no further region is asked. onDataComplete(0, 0) follows
                        // even when no region had devices.
                        for (RegionInfo region : filterRegionMap) {
                            GetRecentEventListResult result = NewDeviceData.this.mCdn.getRecentEventList(deviceId, productId, maxProcessTime, currentProcessTimeList, region.getCds_url(), null);
                            if (result != null && result.getDevices() != null && result.getDevices().size() > 0) {
                                List<RecentDeviceList> devices = result.getDevices();
                                for (RecentDeviceList device : devices) {
                                    device.setDownloadServer(region.getCds_url());
                                }
                                callback.onDataChanged(result);
                                break;
                            }
                        }
                        callback.onDataComplete(0, 0);
                        return;
                    }
                    callback.onDataError(-1);
                    callback.onDataComplete(-1, -1);
                    Logger.error(NewDeviceData.TAG, "getRecentEvents, Selected time not in regions");
                }
            });
        }
    }

    /**
     * Pages through V7 events on one gateway using the server's next cursor, with "" for the first
     * page. A forward query sends -1 as the end, which leaves the range open. onDataComplete is
     * sent here on every path, so the outer runnable does not send it.
     */
    private void getTimelineEventListV7Inner(String gateway, String productKey, String channel, TimeQuery timeQuery, String name, String excludeType, int startTimeUs, boolean desc, int pageSize, boolean hasSummary, String faceId, String transactionId, DataCallback<GetTimelineEventListV7Result> callback) {
        GetTimelineEventListV7Result result;
        if (timeQuery.getDirection() == P2PConnector.Timeline_Interval_Foward) {
            result = this.mCdn.getTimelineEventListV7(gateway, channel, timeQuery.getStartTime(), -1L, productKey, name, excludeType, startTimeUs, "", desc, pageSize, hasSummary, faceId, transactionId, null);
        } else {
            result = this.mCdn.getTimelineEventListV7(gateway, channel, timeQuery.getStartTime(), timeQuery.getEndTime(), productKey, name, excludeType, startTimeUs, "", desc, pageSize, hasSummary, faceId, transactionId, null);
        }
        // Fills each event's download server, and any empty link gateway, from the event's own
        // region name. It logs and returns on null, so the null check below still sees a null
        // result.
        convertToGetTimelineDataListResultV7(result);
        if (result == null) {
            callback.onDataError(-1);
            callback.onDataComplete(-1L, -1L);
            return;
        }
        if (callback != null) {
            callback.onDataChanged(result);
        }
        // Each further page needs a has-more flag and a true isContinue; stopping on isContinue
        // still reports the query range as complete.
        while (result.getData() != null && result.getData().isHasMore()) {
            if (!callback.isContinue()) {
                callback.onDataComplete(timeQuery.getStartTime(), timeQuery.getEndTime());
                return;
            }
            if (timeQuery.getDirection() == P2PConnector.Timeline_Interval_Foward) {
                // The cursor for the next page is the next value of the page just read; all other
                // arguments stay as in the first request.
                result = this.mCdn.getTimelineEventListV7(gateway, channel, timeQuery.getStartTime(), -1L, productKey, name, excludeType, startTimeUs, result.getData().getNext(), desc, pageSize, hasSummary, faceId, transactionId, null);
            } else {
                result = this.mCdn.getTimelineEventListV7(gateway, channel, timeQuery.getStartTime(), timeQuery.getEndTime(), productKey, name, excludeType, startTimeUs, result.getData().getNext(), desc, pageSize, hasSummary, faceId, transactionId, null);
            }
            convertToGetTimelineDataListResultV7(result);
            if (result == null) {
                callback.onDataError(-1);
                callback.onDataComplete(-1L, -1L);
                return;
            }
            callback.onDataChanged(result);
        }
        callback.onDataComplete(timeQuery.getStartTime(), timeQuery.getEndTime());
    }

    /**
     * Uses the same paging as getTimelineEventListV7Inner, but the request names a list of devices
     * with their share data and carries hasAi instead of a face id and transaction id. Completion
     * is reported here on every path, so the caller's task does not report it.
     */
    private void getTimelineEventListV7WithShare(String gateway, String productKey, List<DeviceWithShare> deviceList, TimeQuery timeQuery, String name, String excludeType, int startTimeUs, boolean desc, int pageSize, boolean hasSummary, boolean hasAi, DataCallback<GetTimelineEventListV7Result> callback) {
        GetTimelineEventListV7Result result;
        if (timeQuery.getDirection() == P2PConnector.Timeline_Interval_Foward) {
            result = this.mCdn.getTimelineEventListV7WithShare(gateway, deviceList, timeQuery.getStartTime(), -1L, productKey, name, excludeType, startTimeUs, "", desc, pageSize, hasSummary, hasAi, null);
        } else {
            result = this.mCdn.getTimelineEventListV7WithShare(gateway, deviceList, timeQuery.getStartTime(), timeQuery.getEndTime(), productKey, name, excludeType, startTimeUs, "", desc, pageSize, hasSummary, hasAi, null);
        }
        convertToGetTimelineDataListResultV7(result);
        if (result == null) {
            callback.onDataError(-1);
            callback.onDataComplete(-1L, -1L);
            return;
        }
        if (callback != null) {
            callback.onDataChanged(result);
        }
        while (result.getData() != null && result.getData().isHasMore()) {
            if (!callback.isContinue()) {
                callback.onDataComplete(timeQuery.getStartTime(), timeQuery.getEndTime());
                return;
            }
            if (timeQuery.getDirection() == P2PConnector.Timeline_Interval_Foward) {
                result = this.mCdn.getTimelineEventListV7WithShare(gateway, deviceList, timeQuery.getStartTime(), -1L, productKey, name, excludeType, startTimeUs, result.getData().getNext(), desc, pageSize, hasSummary, hasAi, null);
            } else {
                result = this.mCdn.getTimelineEventListV7WithShare(gateway, deviceList, timeQuery.getStartTime(), timeQuery.getEndTime(), productKey, name, excludeType, startTimeUs, result.getData().getNext(), desc, pageSize, hasSummary, hasAi, null);
            }
            convertToGetTimelineDataListResultV7(result);
            if (result == null) {
                callback.onDataError(-1);
                callback.onDataComplete(-1L, -1L);
                return;
            }
            callback.onDataChanged(result);
        }
        callback.onDataComplete(timeQuery.getStartTime(), timeQuery.getEndTime());
    }

    /**
     * Resolves the gateway from the regions cached for channel, then pages through V7 events on it
     * with getTimelineEventListV7Inner, which reports completion. No regions gives onDataError(-1)
     * and onDataComplete(-1, -1).
     */
    @Override
    public void getTimelineEventListV7WithAI(final String product_key, final String channel, final TimeQuery timeQuery, final String name, final String exclude_type, final int start_time_us, final boolean desc, final int pageSize, final boolean hasSummary, final String faceId, final String transactionId, final DataCallback<GetTimelineEventListV7Result> callback) {
        if (callback == null) {
            return;
        }
        ExecutorHolder.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                List<RegionInfo> filterRegionMap = NewDeviceData.this.getRegionListSync(channel);
                if (filterRegionMap != null && filterRegionMap.size() > 0) {
                    String linkGw = filterRegionMap.get(0).getLink_gateway();
                    if (linkGw == null || linkGw.isEmpty()) {
                        linkGw = RegionConfigManager.getInstance().getGatewayUrl(filterRegionMap.get(0).getRegion());
                    }
                    String cds_url = linkGw;
                    NewDeviceData.this.getTimelineEventListV7Inner(cds_url, product_key, channel, timeQuery, name, exclude_type, start_time_us, desc, pageSize, hasSummary, faceId, transactionId, callback);
                    return;
                }
                callback.onDataError(-1);
                callback.onDataComplete(-1, -1);
                Logger.error(NewDeviceData.TAG, "Selected time not in regions");
            }
        });
    }

    /**
     * Wraps the one device in a list, looks up regions by its deviceId field, and pages through
     * its events on the chosen gateway.
     */
    @Override
    public void getTimelineEventListV7WithShare(final String product_key, final DeviceWithShare device, final TimeQuery timeQuery, final String name, final String exclude_type, final int start_time_us, final boolean desc, final int pageSize, final boolean hasSummary, final boolean hasAi, final DataCallback<GetTimelineEventListV7Result> callback) {
        if (callback == null) {
            return;
        }
        ExecutorHolder.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                List<DeviceWithShare> deviceList = new ArrayList<>();
                deviceList.add(device);
                List<RegionInfo> filterRegionMap = NewDeviceData.this.getRegionListSync(device.deviceId);
                if (filterRegionMap != null && filterRegionMap.size() > 0) {
                    String linkGw = filterRegionMap.get(0).getLink_gateway();
                    if (linkGw == null || linkGw.isEmpty()) {
                        linkGw = RegionConfigManager.getInstance().getGatewayUrl(filterRegionMap.get(0).getRegion());
                    }
                    NewDeviceData.this.getTimelineEventListV7WithShare(linkGw, product_key, deviceList, timeQuery, name, exclude_type, start_time_us, desc, pageSize, hasSummary, hasAi, callback);
                    return;
                }
                callback.onDataError(-1);
                callback.onDataComplete(-1, -1);
                Logger.error(NewDeviceData.TAG, "Selected time not in regions");
            }
        });
    }

    /**
     * Both setters return mCdn's answer unchanged and keep no copy here.
     */
    @Override
    public boolean setConfig(String product_key, String product_secret) {
        return this.mCdn.setConfig(product_key, product_secret);
    }

    @Override
    public boolean setDeviceDataParams(String key, String value) {
        return this.mCdn.setDeviceDataParams(key, value);
    }

    /**
     * Lists images for each region covering the window, paging backwards: after each page, the
     * next request ends at the file time of that page's last image. Every page is rebuilt by
     * supplyDownloadUrl before onDataChanged. A page with a non-zero code goes to onDataError with
     * that code, and paging continues. An empty device id returns with no callback.
     */
    @Override
    public void getImageList(final String deviceId, final int imageType, final long startTime, final long endTime, final DataCallback<GetImageListResult> callback) {
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }
        ExecutorHolder.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                List<RegionInfo> filterRegionMap = NewDeviceData.this.getSelectRegionList(deviceId, startTime, endTime);
                if (filterRegionMap == null || filterRegionMap.size() <= 0) {
                    DataCallback dataCallback = callback;
                    if (dataCallback != null) {
                        dataCallback.onDataError(-1);
                        callback.onDataComplete(-1, -1);
                    }
                    Logger.error(NewDeviceData.TAG, "getImageList, Selected time not in regions or region list is null");
                    return;
                }
                if (filterRegionMap.size() == 0) {
                    DataCallback dataCallback = callback;
                    if (dataCallback != null) {
                        dataCallback.onDataComplete(-1, -1);
                        Logger.error(NewDeviceData.TAG, "getImageList, filterRegionMap list size is 0");
                    }
                    return;
                }
                for (RegionInfo region : filterRegionMap) {
                    GetImageListResult result = NewDeviceData.this.mCdn.getImageList(deviceId, imageType, startTime, endTime, region.getCds_url(), null);
                    if (result != null) {
                        DataCallback dataCallback2 = callback;
                        if (dataCallback2 == null) {
                            return;
                        }
                        if (result.getCode() == 0) {
                            callback.onDataChanged(NewDeviceData.this.supplyDownloadUrl(result, region.getCds_url()));
                        } else {
                            callback.onDataError(result.getCode());
                        }
                    }
                    // page on from the file time of the last image
                    while (result != null && result.isHasMore() && callback.isContinue()) {
                        List<GetImageListResult.ImageInfo> images = result.images;
                        // An empty page or a null last entry ends the whole task at once, skipping
                        // any remaining regions, and no onDataComplete is sent.
                        if (images == null || images.size() == 0) {
                            return;
                        }
                        GetImageListResult.ImageInfo imageInfo = images.get(images.size() - 1);
                        if (imageInfo == null) {
                            return;
                        }
                        // The last image's file time becomes the end of the next request, so a
                        // page ending at 1700 is followed by a request for startTime to 1700.
                        long lastTime = Long.valueOf(imageInfo.getFileTime()).longValue();
                        result = NewDeviceData.this.mCdn.getImageList(deviceId, imageType, startTime, lastTime, region.getCds_url(), null);
                        if (result != null) {
                            if (result.getCode() == 0) {
                                callback.onDataChanged(NewDeviceData.this.supplyDownloadUrl(result, region.getCds_url()));
                            } else {
                                callback.onDataError(result.getCode());
                            }
                        }
                    }
                }
                // onDataComplete(0, 0) is reached only after every region and page has been read.
                DataCallback dataCallback4 = callback;
                if (dataCallback4 != null) {
                    dataCallback4.onDataComplete(0, 0);
                }
            }
        });
    }

    /**
     * Returns a new result instead of changing the given one. The header fields are copied and
     * downloadServer is set to region. Each image is rebuilt with a download URL from FormatUtil,
     * built from the product key and secret in mConfig, the device id, region and image id. When
     * the source has no images, the copy's image list is not set.
     */
    private GetImageListResult supplyDownloadUrl(GetImageListResult result, String region) {
        if (result == null) {
            return null;
        }
        GetImageListResult imageListResult = new GetImageListResult();
        imageListResult.setCode(result.getCode());
        imageListResult.setError(result.getError());
        imageListResult.setDescription(result.getDescription());
        imageListResult.setDeviceId(result.getDeviceId());
        imageListResult.setHasMore(result.isHasMore());
        imageListResult.setPageSize(result.getPageSize());
        imageListResult.setDownloadServer(region);
        List<GetImageListResult.ImageInfo> sourceImageInfoList = result.getImages();
        List<GetImageListResult.ImageInfo> imageInfoList = new ArrayList<>();
        if (sourceImageInfoList != null && sourceImageInfoList.size() > 0) {
            for (GetImageListResult.ImageInfo imageInfo : sourceImageInfoList) {
                GetImageListResult.ImageInfo imageInfoTmp = new GetImageListResult.ImageInfo();
                // Read from mConfig for each image; the values do not depend on the image.
                String productKey = (String) this.mConfig.get("product_key");
                String productSecret = (String) this.mConfig.get("product_secret");
                imageInfoTmp.setDownloadUrl(FormatUtil.getDownloadPhotoUrl(productKey, productSecret, result.getDeviceId(), region, imageInfo.getId()));
                imageInfoTmp.setFileTime(imageInfo.getFileTime());
                imageInfoTmp.setId(imageInfo.getId());
                imageInfoTmp.setName(imageInfo.getName());
                imageInfoList.add(imageInfoTmp);
            }
            imageListResult.setImages(imageInfoList);
        }
        return imageListResult;
    }

    /**
     * Delegates to deleteTimelineEventsIVP, which groups the events by link gateway.
     */
    @Override
    public void deleteTimelineEventsV7(String deviceId, List<EventInfoV7> eventInfos, DataCallback<CloudRequestResult> callback) throws NoSuchMethodException {
        deleteTimelineEventsIVP(deviceId, eventInfos, callback);
    }

    /**
     * Deletes events on the servers named by their download servers. A null or empty list gives
     * onDataError(4097) and onDataComplete(-1, -1), and a null callback only logs. A single event
     * completes with its own start and end; more events are grouped by server and sent in batches.
     */
    @Override
    public void deleteTimelineEvents(final String deviceId, final List<EventInfo> eventInfos, final DataCallback<CloudRequestResult> callback) {
        ExecutorHolder.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    Logger.warn(NewDeviceData.TAG, "warning: callback is null, return!");
                } else if (eventInfos == null) {
                    Logger.error(NewDeviceData.TAG, "error: eventInfos is null!");
                    callback.onDataError(4097);
                    callback.onDataComplete(-1, -1L);
                } else if (eventInfos.size() == 0) {
                    Logger.error(NewDeviceData.TAG, "error: eventInfos is empty!");
                    callback.onDataError(4097);
                    callback.onDataComplete(-1, -1L);
                } else if (eventInfos.size() == 1) {
                    List<String> eventIds = new ArrayList<>();
                    eventIds.add(eventInfos.get(0).getEventId());
                    final long startTime = eventInfos.get(0).getStartTime();
                    final long endTime = eventInfos.get(0).getEndTime();
                    // Given a callback, mCdn delivers the answer, and completion is reported from
                    // inside that callback.
                    NewDeviceData.this.mCdn.deleteTimelineEvents(eventInfos.get(0).getDownloadServer(), deviceId, eventIds, new CLCallback<CloudRequestResult>() {
                        @Override
                        public void onResponse(CloudRequestResult cloudRequestResult) {
                            callback.onDataChanged(cloudRequestResult);
                            callback.onDataComplete(startTime, endTime);
                        }
                    });
                } else {
                    // group the event ids by their download server
                    Map<String, List<String>> deleteGroupEventList = new HashMap<>();
                    for (EventInfo eventInfo : eventInfos) {
                        String region = eventInfo.getDownloadServer();
                        List<String> eventList;
                        // A null download server is a valid HashMap key, so events without one
                        // form their own group. Ids keep their input order within each group.
                        if (deleteGroupEventList.containsKey(region) && deleteGroupEventList.get(region) != null) {
                            eventList = deleteGroupEventList.get(region);
                        } else {
                            eventList = new ArrayList<>();
                        }
                        eventList.add(eventInfo.getEventId());
                        deleteGroupEventList.put(region, eventList);
                    }
                    for (Map.Entry<String, List<String>> entry : deleteGroupEventList.entrySet()) {
                        String region2 = entry.getKey();
                        List<String> eventIdsTmp = entry.getValue();
                        // Larger groups are split into batches. Only the last batch's result
                        // reaches onDataChanged, and a null batch result stops the task with
                        // onDataError(-1) and no completion.
                        if (eventIdsTmp.size() > 100) {
                            // send at most 100 ids per request
                            int groupCount = (int) Math.ceil((float) eventIdsTmp.size() / 100);
                            CloudRequestResult result = null;
                            for (int i = 0; i < groupCount; i++) {
                                int fromIndex = i * 100;
                                // The last batch takes whatever remains: with 250 ids, batch 2
                                // runs from 200 to 200 + 50 = 250, and each earlier batch takes
                                // 100.
                                int toIndex = fromIndex + (i == groupCount - 1 ? eventIdsTmp.size() - fromIndex : 100);
                                // subList is a view on the group's list, which is not changed
                                // while the batch is in use.
                                List<String> eventIdsOnce = eventIdsTmp.subList(fromIndex, toIndex);
                                // Logs the batch index with its first and last id.
                                Logger.info(NewDeviceData.TAG, String.format("第[%s]组，[%s]-[%s]", Integer.valueOf(i), eventIdsOnce.get(0), eventIdsOnce.get(eventIdsOnce.size() - 1)));
                                result = NewDeviceData.this.deleteEventTaskByGroup(region2, deviceId, eventIdsOnce);
                                if (result == null) {
                                    callback.onDataError(-1);
                                    return;
                                }
                            }
                            callback.onDataChanged(result);
                        } else {
                            // Groups of 100 ids or fewer go out as one request through
                            // deleteEventTask.
                            NewDeviceData.this.deleteEventTask(region2, deviceId, eventIdsTmp, callback);
                        }
                        // isContinue is checked once per group, after its requests, not between
                        // batches.
                        if (!callback.isContinue()) {
                            Logger.warn(NewDeviceData.TAG, "warning: break by user, exit!");
                            callback.onDataComplete(-1, -1L);
                            return;
                        }
                    }
                    callback.onDataComplete(-1, -1L);
                }
            }
        });
    }

    /**
     * Sends the ids to the given server with a null device id. A null result sends onDataError(-1)
     * and then onDataChanged(null) as well, so listeners see both.
     */
    private void deleteEventTask(String region, String deviceId, List<String> eventIds, DataCallback<CloudRequestResult> callback) {
        CloudRequestResult result = this.mCdn.deleteTimelineEvents(region, null, eventIds, null);
        if (result == null) {
            callback.onDataError(-1);
        }
        callback.onDataChanged(result);
    }

    /**
     * Returns the batch result to the caller, which decides whether to stop.
     */
    private CloudRequestResult deleteEventTaskByGroup(String region, String deviceId, List<String> eventIds) {
        return this.mCdn.deleteTimelineEvents(region, null, eventIds, null);
    }

    /**
     * Pages through V5 events for each region covering the query window. Forward queries run from
     * a start time with an open end (-1); other queries run from the region start to a moving end.
     * Each page is converted and sent to onDataChanged; a null page sends onDataError(-1) and
     * onDataComplete(-1, -1) and ends the task.
     */
    @Override
    public void getTimelineEventList(final String mustOccurCount, final boolean diffDevice, final String deviceId, final String require, final TimeQuery timeQuery, final long durationSec, final String type, final String classify, final DataCallback<GetTimelineDataListResult> callback) {
        if (callback == null) {
            return;
        }
        ExecutorHolder.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                List<RegionInfo> filterRegionMap = NewDeviceData.this.getSelectRegionList(deviceId, timeQuery.getStartTime(), timeQuery.getEndTime());
                if (filterRegionMap != null && filterRegionMap.size() > 0) {
                    for (RegionInfo region : filterRegionMap) {
                        GetTimelineDataListResult result = null;
                        if (timeQuery.getDirection() == P2PConnector.Timeline_Interval_Foward) {
                            // The first request for a region begins at the region's start, which
                            // getSelectRegionList has already clipped to the query window.
                            GetTimelineEventListV5Result eventListResult = NewDeviceData.this.mCdn.getTimelineEventListV5(region.getCds_url(), require, mustOccurCount, diffDevice, type, deviceId, region.getStart_time(), -1L, callback.getPageSize(), "", classify, "", "", null);
                            result = NewDeviceData.this.convertToGetTimelineDataListResult(eventListResult, region.getCds_url());
                        } else {
                            GetTimelineEventListV5Result eventListResult2 = NewDeviceData.this.mCdn.getTimelineEventListV5(region.getCds_url(), require, mustOccurCount, diffDevice, type, deviceId, region.getStart_time(), region.getEnd_time(), callback.getPageSize(), "", classify, "", "", null);
                            result = NewDeviceData.this.convertToGetTimelineDataListResult(eventListResult2, region.getCds_url());
                        }
                        if (result == null) {
                            callback.onDataError(-1);
                            callback.onDataComplete(-1, -1L);
                            return;
                        }
                        DataCallback dataCallback = callback;
                        if (dataCallback != null) {
                            dataCallback.onDataChanged(result);
                        }
                        // hasMore comes from the converted page, so a page without data ends the
                        // loop.
                        boolean hasMore = result.isHasMore();
                        while (hasMore) {
                            if (!callback.isContinue()) {
                                // Stopping early reports completion from the query start to this
                                // region's end.
                                callback.onDataComplete(timeQuery.getStartTime(), region.getEnd_time());
                                return;
                            }
                            // The next backward page ends at the page's start time, or at the last
                            // event's start time when both fall on the same calendar day. For a
                            // page start of 5000 and a last event at 4800 on the same day, the
                            // next end is 4800; on different days it stays 5000.
                            long endTime = result.getStartTime();
                            long tmpEndTime = endTime;
                            // continue before the last event only while it is on the same day
                            if (result.getEvents() != null && result.getEvents().size() > 0) {
                                List<EventInfo> events = result.getEvents();
                                long itemEndTime = events.get(events.size() - 1).getStartTime();
                                if (NewDeviceData.this.isSameDay(endTime, itemEndTime)) {
                                    tmpEndTime = itemEndTime;
                                }
                            }
                            if (timeQuery.getDirection() == P2PConnector.Timeline_Interval_Foward) {
                                // Forward paging moves the start to the page's start time and
                                // keeps the end open.
                                GetTimelineEventListV5Result eventListResult3 = NewDeviceData.this.mCdn.getTimelineEventListV5(region.getCds_url(), require, mustOccurCount, diffDevice, type, deviceId, result.getStartTime(), -1L, callback.getPageSize(), "", classify, "", "", null);
                                result = NewDeviceData.this.convertToGetTimelineDataListResult(eventListResult3, region.getCds_url());
                            } else {
                                GetTimelineEventListV5Result eventListResult4 = NewDeviceData.this.mCdn.getTimelineEventListV5(region.getCds_url(), require, mustOccurCount, diffDevice, type, deviceId, region.getStart_time(), tmpEndTime, callback.getPageSize(), "", classify, "", "", null);
                                result = NewDeviceData.this.convertToGetTimelineDataListResult(eventListResult4, region.getCds_url());
                            }
                            if (result == null) {
                                callback.onDataError(-1);
                                callback.onDataComplete(-1, -1L);
                                return;
                            } else {
                                DataCallback dataCallback2 = callback;
                                if (dataCallback2 != null) {
                                    dataCallback2.onDataChanged(result);
                                }
                                hasMore = result.isHasMore();
                            }
                        }
                    }
                    // Completion carries the whole query window once every region is done.
                    callback.onDataComplete(timeQuery.getStartTime(), timeQuery.getEndTime());
                    return;
                }
                callback.onDataError(-1);
                callback.onDataComplete(-1, -1L);
                Logger.error(NewDeviceData.TAG, "Selected time not in regions");
            }
        });
    }

    /**
     * Pages through V7 events for pet feeders, with regions taken from the pet feeder cache. Each
     * request carries the previous page's next cursor, and either the region's end or, for forward
     * queries, -1; isContinue is checked before each request. A null page ends with
     * onDataError(-1) and onDataComplete(-1, -1).
     */
    @Override
    public void getPetFeederTimelineEventList(final String deviceId, final TimeQuery timeQuery, final String channel, final DataCallback<GetTimelineEventListV7Result> callback) {
        if (callback == null) {
            return;
        }
        ExecutorHolder.getInstance().execute(() -> {
            List<RegionInfo> filterRegionMap = getSelectPetFeederRegionList(deviceId, timeQuery.getStartTime(), timeQuery.getEndTime());
            if (filterRegionMap != null && filterRegionMap.size() > 0) {
                for (RegionInfo region : filterRegionMap) {
                    long endTime = timeQuery.getDirection() == P2PConnector.Timeline_Interval_Foward ? -1L : region.getEnd_time();
                    GetTimelineEventListV7Result result = null;
                    do {
                        // result is null only on the first pass for each region, so the first
                        // request has no cursor.
                        String next = result != null && result.getData() != null ? result.getData().getNext() : null;
                        if (!callback.isContinue()) {
                            callback.onDataComplete(timeQuery.getStartTime(), region.getEnd_time());
                            return;
                        }
                        String gw = region.getLink_gateway();
                        if (!gw.startsWith("http")) {
                            gw = "https://" + gw;
                        }
                        // deviceId takes the position other callers give the channel, and channel
                        // takes the position of name. The product key is empty, the order is
                        // descending, the page size is 0 and there is no summary.
                        result = this.mCdn.getTimelineEventListV7(gw, deviceId, timeQuery.getStartTime(), endTime, "", channel, null, 0, next, true, 0, false, null, null, null);
                        // Stamps every event with gw as its download server, so later requests for
                        // these events reach the same gateway.
                        convertToGetTimelineDataListResult(result, gw);
                        if (result == null) {
                            callback.onDataError(-1);
                            callback.onDataComplete(-1L, -1L);
                            return;
                        }
                        callback.onDataChanged(result);
                    } while (result.getData() != null && result.getData().isHasMore());
                }
                callback.onDataComplete(timeQuery.getStartTime(), timeQuery.getEndTime());
                return;
            }
            callback.onDataError(-1);
            callback.onDataComplete(-1L, -1L);
            Logger.error(TAG, "getPetFeederTimelineEventList-Selected time not in regions");
        });
    }

    /**
     * Uses the same paging as getPetFeederTimelineEventList, but with no region lookup: the base
     * URL is read from CLDNS.getLokiStreamUrl for every page, and pages hold 50 events. A null URL
     * ends with onDataComplete and no error, even after some pages have been sent.
     */
    @Override
    public void getPetFeederTimelineEventListV2(final String deviceId, final TimeQuery timeQuery, final String channel, final DataCallback<GetTimelineEventListV7Result> callback) {
        if (callback == null) {
            return;
        }
        ExecutorHolder.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                GetTimelineEventListV7Result result = null;
                do {
                    String next = result != null && result.getData() != null ? result.getData().getNext() : null;
                    if (!callback.isContinue()) {
                        callback.onDataComplete(timeQuery.getStartTime(), timeQuery.getEndTime());
                        return;
                    }
                    String statusUrl = CLDNS.getLokiStreamUrl();
                    if (statusUrl == null) {
                        callback.onDataComplete(timeQuery.getStartTime(), timeQuery.getEndTime());
                        return;
                    }
                    // Removes each /loki from the stream URL to get the base the request is sent
                    // to.
                    String cds_url = statusUrl.replace("/loki", "");
                    // Events are not stamped with a download server here, unlike the region-based
                    // version.
                    result = NewDeviceData.this.mCdn.getTimelineEventListV7(cds_url, deviceId, timeQuery.getStartTime(), timeQuery.getEndTime(), "", channel, null, 0, next, true, 50, false, null, null, null);
                    if (result == null) {
                        callback.onDataError(-1);
                        callback.onDataComplete(-1, -1L);
                        return;
                    }
                    callback.onDataChanged(result);
                } while (result.getData() != null && result.getData().isHasMore());
                callback.onDataComplete(timeQuery.getStartTime(), timeQuery.getEndTime());
            }
        });
    }

    /**
     * Counts events through the default gateway, not the device's regions. The callback gets the
     * count, or -1 when there is no gateway or no data; a forward query sends -1 as the end.
     */
    @Override
    public void getTimelineEventCount(final String month, final String type, final TimeQuery timeQuery, final String exceptClassify, final String dev, final CLCallback<Integer> callback) {
        ExecutorHolder.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                TimelineEventCountResult result;
                String gatewayUrl = RegionConfigManager.getInstance().getDefaultGatewayUrl();
                if (TextUtils.isEmpty(gatewayUrl)) {
                    callback.onResponse(-1);
                    Logger.error(NewDeviceData.TAG, "getTimelineEventCount no regions");
                    return;
                }
                if (timeQuery.getDirection() == P2PConnector.Timeline_Interval_Foward) {
                    result = NewDeviceData.this.mCdn.getTimelineEventCount(gatewayUrl, month, dev, type, exceptClassify, timeQuery.getStartTime(), -1L, null);
                } else {
                    result = NewDeviceData.this.mCdn.getTimelineEventCount(gatewayUrl, month, dev, type, exceptClassify, timeQuery.getStartTime(), timeQuery.getEndTime(), null);
                }
                int count = -1;
                if (result != null && result.getData() != null) {
                    count = result.getData().getCount();
                }
                callback.onResponse(Integer.valueOf(count));
            }
        });
    }

    /**
     * Pages through recorded sections for each region. A null page sends onDataError(-1) and ends
     * with no completion; no regions also gives only onDataError(-1).
     */
    @Override
    public void getTimelineSectionList(final String month, final String deviceId, final String timezone, final TimeQuery timeQuery, final long durationSec, final String classify, final String needTruncated, final DataCallback<GetTimelineDataListResult> callback) {
        if (callback == null) {
            return;
        }
        ExecutorHolder.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                List<RegionInfo> regionInfoList;
                // Only the exact string false picks getGbSelectRegionList; null or any other value
                // uses the clipping split.
                if ("false".equals(needTruncated)) {
                    regionInfoList = NewDeviceData.this.getGbSelectRegionList(deviceId, timeQuery.getStartTime(), timeQuery.getEndTime());
                } else {
                    regionInfoList = NewDeviceData.this.getSelectRegionList(deviceId, timeQuery.getStartTime(), timeQuery.getEndTime());
                }
                if (regionInfoList != null && regionInfoList.size() > 0) {
                    for (RegionInfo region : regionInfoList) {
                        GetTimelineDataListResult result = null;
                        if (timeQuery.getDirection() == P2PConnector.Timeline_Interval_Foward) {
                            // Device ids containing vis_ go to the region's vis gateway through
                            // getVisSectionList, and others go to the cds url with the V3 call.
                            // The same server is then recorded as each section's region.
                            GetTimelineSectionListV3Result timelineListResult = deviceId.contains("vis_") ? NewDeviceData.this.mCdn.getVisSectionList(region.getVis_gateway(), deviceId, region.getStart_time(), -1L, null) : NewDeviceData.this.mCdn.getTimelineSectionListV3(region.getCds_url(), timezone, "", month, deviceId, region.getStart_time(), -1L, classify, needTruncated, null);
                            if (deviceId.contains("vis_")) {
                                result = NewDeviceData.this.convertToGetTimelineDataListResult(timelineListResult, region.getVis_gateway());
                            } else {
                                result = NewDeviceData.this.convertToGetTimelineDataListResult(timelineListResult, region.getCds_url());
                            }
                        } else {
                            GetTimelineSectionListV3Result timelineListResult2 = deviceId.contains("vis_") ? NewDeviceData.this.mCdn.getVisSectionList(region.getVis_gateway(), deviceId, region.getStart_time(), region.getEnd_time(), null) : NewDeviceData.this.mCdn.getTimelineSectionListV3(region.getCds_url(), timezone, "", month, deviceId, region.getStart_time(), region.getEnd_time(), classify, needTruncated, null);
                            if (deviceId.contains("vis_")) {
                                result = NewDeviceData.this.convertToGetTimelineDataListResult(timelineListResult2, region.getVis_gateway());
                            } else {
                                result = NewDeviceData.this.convertToGetTimelineDataListResult(timelineListResult2, region.getCds_url());
                            }
                        }
                        if (result == null) {
                            DataCallback dataCallback = callback;
                            if (dataCallback != null) {
                                dataCallback.onDataError(-1);
                                return;
                            }
                            return;
                        }
                        DataCallback dataCallback2 = callback;
                        if (dataCallback2 != null) {
                            dataCallback2.onDataChanged(result);
                        }
                        // Paging needs a has-more flag and a true isContinue. When isContinue
                        // turns false, the loop ends and the task moves on to the next region
                        // rather than stopping.
                        while (result.isHasMore() && callback.isContinue()) {
                            if (timeQuery.getDirection() == P2PConnector.Timeline_Interval_Foward) {
                                // Forward paging restarts from the page's start time with an open
                                // end.
                                GetTimelineSectionListV3Result timelineListResult3 = deviceId.contains("vis_") ? NewDeviceData.this.mCdn.getVisSectionList(region.getVis_gateway(), deviceId, result.getStartTime(), -1L, null) : NewDeviceData.this.mCdn.getTimelineSectionListV3(region.getCds_url(), timezone, "", month, deviceId, result.getStartTime(), -1L, classify, needTruncated, null);
                                if (deviceId.contains("vis_")) {
                                    result = NewDeviceData.this.convertToGetTimelineDataListResult(timelineListResult3, region.getVis_gateway());
                                } else {
                                    result = NewDeviceData.this.convertToGetTimelineDataListResult(timelineListResult3, region.getCds_url());
                                }
                            } else {
                                // Backward paging ends each next request at the start of the last
                                // section read, so sections at 4000 and 3500 lead to a request
                                // from the region start to 3500. An empty page ends paging for
                                // this region.
                                List<SectionInfo> listSection = result.getSections();
                                if (listSection == null || listSection.size() == 0) {
                                    break;
                                }
                                SectionInfo lastSection = listSection.get(listSection.size() - 1);
                                GetTimelineSectionListV3Result timelineListResult4 = deviceId.contains("vis_") ? NewDeviceData.this.mCdn.getVisSectionList(region.getVis_gateway(), deviceId, region.getStart_time(), lastSection.getStartTime(), null) : NewDeviceData.this.mCdn.getTimelineSectionListV3(region.getCds_url(), timezone, "", month, deviceId, region.getStart_time(), lastSection.getStartTime(), classify, needTruncated, null);
                                if (deviceId.contains("vis_")) {
                                    result = NewDeviceData.this.convertToGetTimelineDataListResult(timelineListResult4, region.getVis_gateway());
                                } else {
                                    result = NewDeviceData.this.convertToGetTimelineDataListResult(timelineListResult4, region.getCds_url());
                                }
                            }
                            if (result == null) {
                                DataCallback dataCallback4 = callback;
                                if (dataCallback4 != null) {
                                    dataCallback4.onDataError(-1);
                                }
                                return;
                            }
                            DataCallback dataCallback3 = callback;
                            if (dataCallback3 != null) {
                                dataCallback3.onDataChanged(result);
                            }
                        }
                    }
                    DataCallback dataCallback5 = callback;
                    if (dataCallback5 != null) {
                        dataCallback5.onDataComplete(timeQuery.getStartTime(), timeQuery.getEndTime());
                        return;
                    }
                    return;
                }
                callback.onDataError(-1);
                Logger.error(NewDeviceData.TAG, "Selected time not in regions");
            }
        });
    }

    /**
     * Forwards by position to getTimelineEventListV7WithAI with a null face id and transaction id:
     * type goes to product_key, timezone to channel, exceptClassify to name, dev to exclude_type,
     * count to start_time_us, cache to pageSize and needTruncated to hasSummary.
     */
    @Override
    public void getTimelineEventListV7(String type, String timezone, TimeQuery timeQuery, String exceptClassify, String dev, int count, boolean desc, int cache, boolean needTruncated, DataCallback<GetTimelineEventListV7Result> callback) {
        getTimelineEventListV7WithAI(type, timezone, timeQuery, exceptClassify, dev, count, desc, cache, needTruncated, null, null, callback);
    }

    /**
     * Runs the region split on the caller's thread, so it may wait on a server request when the
     * device has no cached list.
     */
    @Override
    public List<RegionInfo> getRegionListByTimeSync(String channel, long startTime, long endTime) {
        return getSelectRegionList(channel, startTime, endTime);
    }

    /**
     * Splits a time window over the pet feeder regions with the same steps as getSelectRegionList;
     * the regions it builds carry the link gateway but no vis gateway.
     */
    private synchronized List<RegionInfo> getSelectPetFeederRegionList(String channel, long startTime, long endTime) {
        int secondStart = -1;
        int secondEnd = 0;
        if (startTime >= endTime && endTime != -1) {
            Logger.error(TAG, String.format("getSelectPetFeederRegionList, input start end time illegal, start=[%s], end=[%s]", Long.valueOf(startTime), Long.valueOf(endTime)));
            return null;
        }
        List<RegionInfo> regionList = getPetFeederRegionListSync(channel);
        if (regionList != null && !regionList.isEmpty()) {
            List<RegionInfo> resultRegionList = new ArrayList<>();
            if (endTime == -1) {
                // An open end keeps only the first region, with its own start and its end set to
                // now.
                RegionInfo virtualRegion = regionList.get(0).clone();
                virtualRegion.setEnd_time(System.currentTimeMillis());
                resultRegionList.add(virtualRegion);
                Logger.debug(TAG, String.format("getSelectRegionList, only one region = [%s], end = %s", virtualRegion.toString(), Long.valueOf(endTime)));
                return resultRegionList;
            }
            if (regionList.size() == 1) {
                RegionInfo temp = regionList.get(0);
                RegionInfo region = temp.clone();
                if (startTime >= temp.getStart_time()) {
                    region.setStart_time(startTime);
                }
                if (endTime <= temp.getEnd_time()) {
                    region.setEnd_time(endTime);
                }
                if ((temp.getEnd_time() == 0 || temp.getEnd_time() == -1) && endTime > 0 && endTime > temp.getStart_time()) {
                    region.setEnd_time(endTime);
                }
                resultRegionList.add(region);
                Logger.debug(TAG, String.format("getSelectRegionList, only one region = [%s], end = %s", region.toString(), Long.valueOf(endTime)));
                return resultRegionList;
            }
            int size = regionList.size() - 1;
            if (startTime < regionList.get(size).getStart_time()) {
                startTime = regionList.get(size).getStart_time();
            }
            if (endTime > System.currentTimeMillis()) {
                endTime = System.currentTimeMillis();
            }
            // index of the region holding the end time, -2 when none does
            while (true) {
                if (secondEnd >= regionList.size()) {
                    secondEnd = -2;
                    break;
                }
                RegionInfo region2 = regionList.get(secondEnd);
                long calEndTime = region2.getEnd_time();
                if (calEndTime == 0) {
                    calEndTime = System.currentTimeMillis();
                }
                if (endTime > region2.getStart_time() && endTime <= calEndTime) {
                    break;
                }
                secondEnd++;
            }
            // index of the region holding the start time, searched from the end of the list
            for (int index = regionList.size() - 1; index >= 0; index--) {
                RegionInfo region3 = regionList.get(index);
                long calStartTime = region3.getEnd_time();
                if (calStartTime == 0) {
                    calStartTime = System.currentTimeMillis();
                }
                if (startTime >= region3.getStart_time() && startTime < calStartTime) {
                    secondStart = index;
                    break;
                }
            }
            if (secondStart >= 0 && secondEnd >= 0) {
                if (secondStart == secondEnd) {
                    String cdnUrl = regionList.get(secondStart).getCds_url();
                    String gw_url = regionList.get(secondStart).getLink_gateway();
                    String region4 = regionList.get(secondStart).getRegion();
                    String trafficPackage = regionList.get(secondStart).getTraffic_package();
                    resultRegionList.add(new RegionInfo(region4, cdnUrl, gw_url, trafficPackage, startTime, endTime));
                } else if (secondStart > secondEnd) {
                    for (int index = secondEnd; index <= secondStart; index++) {
                        if (index == secondStart) {
                            long lastStartTime = regionList.get(index).getEnd_time();
                            String cdnUrl2 = regionList.get(index).getCds_url();
                            String gw_url2 = regionList.get(index).getLink_gateway();
                            String region5 = regionList.get(index).getRegion();
                            String trafficPackage2 = regionList.get(index).getTraffic_package();
                            resultRegionList.add(new RegionInfo(region5, cdnUrl2, gw_url2, trafficPackage2, startTime, lastStartTime));
                        } else if (index == secondEnd) {
                            long firstStartTime = regionList.get(index).getStart_time();
                            String cdnUrl3 = regionList.get(index).getCds_url();
                            String gw_url3 = regionList.get(index).getLink_gateway();
                            String region6 = regionList.get(index).getRegion();
                            String trafficPackage3 = regionList.get(index).getTraffic_package();
                            resultRegionList.add(new RegionInfo(region6, cdnUrl3, gw_url3, trafficPackage3, firstStartTime, endTime));
                        } else {
                            long startTimeMid = regionList.get(index).getStart_time();
                            long endTimeMid = regionList.get(index).getEnd_time();
                            String cdnUrl4 = regionList.get(index).getCds_url();
                            String gw_url4 = regionList.get(index).getLink_gateway();
                            String region7 = regionList.get(index).getRegion();
                            String trafficPackage4 = regionList.get(index).getTraffic_package();
                            resultRegionList.add(new RegionInfo(region7, cdnUrl4, gw_url4, trafficPackage4, startTimeMid, endTimeMid));
                        }
                    }
                }
                return resultRegionList;
            }
            return null;
        }
        Logger.error(TAG, "getSelectPetFeederRegionList, region list is null");
        return null;
    }

    private synchronized List<RegionInfo> getPetFeederRegionListSync(String channel) {
        if (TextUtils.isEmpty(channel)) {
            Logger.debug(TAG, "getPetFeederRegionListSync device is:" + channel);
            return null;
        }
        List<RegionInfo> regionList = null;
        boolean contained = petFeederRegionMap != null && petFeederRegionMap.containsKey(channel);
        boolean empty = true;
        if (contained) {
            regionList = petFeederRegionMap.get(channel);
            empty = regionList == null || regionList.isEmpty();
        }
        String regionListLog = "";
        if (!empty) {
            regionListLog = logRegionList(regionList);
        }
        Logger.debug(TAG, String.format("getPetFeederRegionListSync from cache:%s,contained:%s,isEmpty:%s,regionList:%s", channel, Boolean.valueOf(contained), Boolean.valueOf(empty), regionListLog));
        if (empty) {
            PetFeederTimelineRegionResult result = this.mCdn.getPetFeederRegionList(channel, "", null);
            if (result != null && result.getData() != null) {
                regionList = result.getData();
                if (regionList != null && !regionList.isEmpty()) {
                    petFeederRegionMap.put(channel, regionList);
                }
                regionListLog = logRegionList(regionList);
            }
            Logger.debug(TAG, String.format("getPetFeederRegionListSync from server:%s,isEmpty:%s,regionList:%s", channel, Boolean.valueOf(result == null || result.getData() == null), regionListLog));
        }
        return regionList;
    }

    /**
     * Cuts the window from startTime to endTime into one piece per cached region it crosses. The
     * code treats index 0 as the latest region, the last index as the earliest, and a region end
     * of 0 as still open. Pieces are listed from the latest region down. The result is null when
     * the window is invalid, no list exists, or either end falls in no region; it is empty when
     * the start's region lies before the end's region in the list.
     */
    private synchronized List<RegionInfo> getSelectRegionList(String channel, long startTime, long endTime) {
        int secondStart = -1;
        int secondEnd = 0;
        // An end of -1 marks a forward, open-ended query and is the only case where the end may
        // not exceed the start.
        if (startTime >= endTime && endTime != -1) {
            Logger.error(TAG, String.format("getSelectRegionList, input start end time illegal, start=[%s], end=[%s]", Long.valueOf(startTime), Long.valueOf(endTime)));
            return null;
        }
        List<RegionInfo> regionList = getRegionListSync(channel);
        if (regionList != null && !regionList.isEmpty()) {
            List<RegionInfo> resultRegionList = new ArrayList<>();
            if (endTime == -1) {
                // With an open end, a copy of the first region with its end set to now is the only
                // piece; its start stays at the region's own start, not the query start.
                RegionInfo virtualRegion = regionList.get(0).clone();
                virtualRegion.setEnd_time(System.currentTimeMillis());
                resultRegionList.add(virtualRegion);
                Logger.debug(TAG, String.format("getSelectRegionList, only one region = [%s], end = %s", virtualRegion.toString(), Long.valueOf(endTime)));
                return resultRegionList;
            }
            // With one region, the copy is narrowed to the window where the window lies inside it.
            // For a region from 1000 to 5000 and a window from 1500 to 3000, the piece is 1500 to
            // 3000; a window starting at 500 keeps the start at 1000.
            if (regionList.size() == 1) {
                RegionInfo temp = regionList.get(0);
                RegionInfo region = temp.clone();
                if (startTime >= temp.getStart_time()) {
                    region.setStart_time(startTime);
                }
                if (endTime <= temp.getEnd_time()) {
                    region.setEnd_time(endTime);
                }
                // A region end of 0 or -1 counts as open, so a positive end after the region start
                // becomes the piece's end.
                if ((temp.getEnd_time() == 0 || temp.getEnd_time() == -1) && endTime > 0 && endTime > temp.getStart_time()) {
                    region.setEnd_time(endTime);
                }
                resultRegionList.add(region);
                Logger.debug(TAG, String.format("getSelectRegionList, only one region = [%s], end = %s", region.toString(), Long.valueOf(endTime)));
                return resultRegionList;
            }
            // A start before the earliest region is moved up to that region's start, and an end in
            // the future is capped at now.
            int size = regionList.size() - 1;
            if (startTime < regionList.get(size).getStart_time()) {
                startTime = regionList.get(size).getStart_time();
            }
            if (endTime > System.currentTimeMillis()) {
                endTime = System.currentTimeMillis();
            }
            // index of the region holding the end time, -2 when none does
            while (true) {
                if (secondEnd >= regionList.size()) {
                    secondEnd = -2;
                    break;
                }
                RegionInfo region2 = regionList.get(secondEnd);
                // An end of 0 is read as now, so an open region can hold the end. A region holds
                // endTime when start < endTime <= end.
                long calEndTime = region2.getEnd_time();
                if (calEndTime == 0) {
                    calEndTime = System.currentTimeMillis();
                }
                if (endTime > region2.getStart_time() && endTime <= calEndTime) {
                    break;
                }
                secondEnd++;
            }
            // index of the region holding the start time, searched from the end of the list
            for (int index = regionList.size() - 1; index >= 0; index--) {
                RegionInfo region3 = regionList.get(index);
                // Here a region holds startTime when start <= startTime < end, again reading 0 as
                // now; the scan runs up from the earliest region.
                long calStartTime = region3.getEnd_time();
                if (calStartTime == 0) {
                    calStartTime = System.currentTimeMillis();
                }
                if (startTime >= region3.getStart_time() && startTime < calStartTime) {
                    secondStart = index;
                    break;
                }
            }
            // Both ends were found. When they share an index, one piece runs from startTime to
            // endTime on that region.
            if (secondStart >= 0 && secondEnd >= 0) {
                if (secondStart == secondEnd) {
                    String cdnUrl = regionList.get(secondStart).getCds_url();
                    String region4 = regionList.get(secondStart).getRegion();
                    String trafficPackage = regionList.get(secondStart).getTraffic_package();
                    String gw_url = regionList.get(secondStart).getLink_gateway();
                    String vis_url = regionList.get(secondStart).getVis_gateway();
                    resultRegionList.add(new RegionInfo(region4, cdnUrl, vis_url, gw_url, trafficPackage, startTime, endTime));
                } else if (secondStart > secondEnd) {
                    for (int index = secondEnd; index <= secondStart; index++) {
                        if (index == secondStart) {
                            long lastStartTime = regionList.get(index).getEnd_time();
                            String cdnUrl2 = regionList.get(index).getCds_url();
                            String region5 = regionList.get(index).getRegion();
                            String trafficPackage2 = regionList.get(index).getTraffic_package();
                            String gw_url2 = regionList.get(index).getLink_gateway();
                            String vis_url2 = regionList.get(index).getVis_gateway();
                            resultRegionList.add(new RegionInfo(region5, cdnUrl2, vis_url2, gw_url2, trafficPackage2, startTime, lastStartTime));
                        } else if (index == secondEnd) {
                            long firstStartTime = regionList.get(index).getStart_time();
                            String cdnUrl3 = regionList.get(index).getCds_url();
                            String region6 = regionList.get(index).getRegion();
                            String trafficPackage3 = regionList.get(index).getTraffic_package();
                            String gw_url3 = regionList.get(index).getLink_gateway();
                            String vis_url3 = regionList.get(index).getVis_gateway();
                            resultRegionList.add(new RegionInfo(region6, cdnUrl3, vis_url3, gw_url3, trafficPackage3, firstStartTime, endTime));
                        } else {
                            long startTimeMid = regionList.get(index).getStart_time();
                            long endTimeMid = regionList.get(index).getEnd_time();
                            String cdnUrl4 = regionList.get(index).getCds_url();
                            String region7 = regionList.get(index).getRegion();
                            String trafficPackage4 = regionList.get(index).getTraffic_package();
                            String gw_url4 = regionList.get(index).getLink_gateway();
                            String vis_url4 = regionList.get(index).getVis_gateway();
                            resultRegionList.add(new RegionInfo(region7, cdnUrl4, vis_url4, gw_url4, trafficPackage4, startTimeMid, endTimeMid));
                        }
                    }
                }
                return resultRegionList;
            }
            // One of the two ends fell outside every region.
            return null;
        }
        Logger.error(TAG, "getSelectRegionList, region list is null");
        return null;
    }

    /**
     * Variant that never moves startTime into a region. With several regions, it returns only the
     * one with the latest start time, as a copy whose start is set to startTime and whose end is
     * kept.
     */
    private synchronized List<RegionInfo> getGbSelectRegionList(String channel, long startTime, long endTime) {
        if (startTime >= endTime && endTime != -1) {
            Logger.error(TAG, String.format("getGbSelectRegionList, input start end time illegal, start=[%s], end=[%s]", Long.valueOf(startTime), Long.valueOf(endTime)));
            return null;
        }
        List<RegionInfo> regionList2 = getRegionListSync(channel);
        if (regionList2 != null && !regionList2.isEmpty()) {
            List<RegionInfo> resultRegionList = new ArrayList<>();
            if (endTime == -1) {
                RegionInfo virtualRegion = regionList2.get(0).clone();
                // Unlike getSelectRegionList, the open-end piece takes the query start.
                virtualRegion.setStart_time(startTime);
                virtualRegion.setEnd_time(System.currentTimeMillis());
                resultRegionList.add(virtualRegion);
                Logger.debug(TAG, String.format("getGbSelectRegionList, only one region = [%s], end = %s", virtualRegion.toString(), Long.valueOf(endTime)));
                return resultRegionList;
            }
            if (regionList2.size() == 1) {
                RegionInfo temp = regionList2.get(0);
                RegionInfo region = temp.clone();
                // The start is set to startTime even when it lies before the region's own start.
                region.setStart_time(startTime);
                if (endTime <= temp.getEnd_time()) {
                    region.setEnd_time(endTime);
                }
                if ((temp.getEnd_time() == 0 || temp.getEnd_time() == -1) && endTime > 0 && endTime > temp.getStart_time()) {
                    region.setEnd_time(endTime);
                }
                resultRegionList.add(region);
                Logger.debug(TAG, String.format("getGbSelectRegionList, only one region = [%s], end = %s", region.toString(), Long.valueOf(endTime)));
                return resultRegionList;
            }
            // take the region with the latest start time
            long curStartTime = 0;
            int startIndex = 0;
            for (int i = 0; i < regionList2.size(); i++) {
                RegionInfo region = regionList2.get(i);
                // The comparison is strictly greater, so among equal start times the earlier index
                // wins, and index 0 is used when no start exceeds 0. For starts of 3000, 1000 and
                // 5000, the third region is chosen.
                if (region.getStart_time() > curStartTime) {
                    curStartTime = region.getStart_time();
                    startIndex = i;
                }
            }
            RegionInfo lastRegion = regionList2.get(startIndex).clone();
            lastRegion.setStart_time(startTime);
            resultRegionList.add(lastRegion);
            return resultRegionList;
        }
        Logger.error(TAG, "getGbSelectRegionList, region list is null");
        return null;
    }

    /**
     * Finds the cached region whose name or cds url equals gw, ignoring case, and returns the
     * cached object itself, not a copy. An empty channel or gw, a missing list, or no match gives
     * null.
     */
    private RegionInfo getSelectRegionList(String channel, String gw, boolean isIVP) {
        if (TextUtils.isEmpty(channel) || TextUtils.isEmpty(gw)) {
            Logger.error(TAG, "abbreviation is null");
            return null;
        }
        List<RegionInfo> regionList = getRegionListSync(channel);
        if (regionList != null && !regionList.isEmpty()) {
            for (RegionInfo reg : regionList) {
                if (gw.equalsIgnoreCase(reg.getRegion()) || gw.equalsIgnoreCase(reg.getCds_url())) {
                    return reg;
                }
            }
            return null;
        }
        Logger.debug(TAG, "getSelectRegionList, region list is null");
        return null;
    }

    /**
     * Returns the cached list for channel, or fetches it from the server when the key is absent or
     * maps to an empty list. Only a non-empty answer is cached, so an empty one is requested again
     * next time; the answer is returned either way and may be null or empty. The method is
     * synchronized, so concurrent lookups on one instance wait for each other's server request.
     */
    private synchronized List<RegionInfo> getRegionListSync(String channel) {
        if (TextUtils.isEmpty(channel)) {
            Logger.debug(TAG, "getRegionListSync device is:" + channel);
            return null;
        }
        List<RegionInfo> regionList = null;
        boolean contained = regionMap != null && regionMap.containsKey(channel);
        boolean empty = true;
        if (contained) {
            regionList = regionMap.get(channel);
            empty = regionList == null || regionList.isEmpty();
        }
        String regionListLog = "";
        if (!empty) {
            regionListLog = logRegionList(regionList);
        }
        Logger.debug(TAG, String.format("getRegionListSync from cache:%s,contained:%s,isEmpty:%s,regionList:%s", channel, Boolean.valueOf(contained), Boolean.valueOf(empty), regionListLog));
        if (empty) {
            // Requested with an empty second argument and a null callback; the returned result is
            // used directly.
            TimelineRegionResult toComplate = this.mCdn.getRegionList(channel, "", null);
            if (toComplate != null && toComplate.getData() != null) {
                regionList = toComplate.getData().getRegionList();
                if (regionList != null && !regionList.isEmpty()) {
                    regionMap.put(channel, regionList);
                }
                regionListLog = logRegionList(regionList);
            }
            Logger.debug(TAG, String.format("getRegionListSync from server:%s,isEmpty:%s,regionList:%s", channel, Boolean.valueOf(toComplate == null || toComplate.getData() == null), regionListLog));
        }
        return regionList;
    }

    /**
     * Joins each region's toString with no separator. A null list gives null, which String.format
     * prints as null.
     */
    private String logRegionList(List<RegionInfo> regionList) {
        if (regionList == null) {
            return null;
        }
        StringBuilder regionListLog = new StringBuilder();
        for (RegionInfo r : regionList) {
            regionListLog.append(r.toString());
        }
        return regionListLog.toString();
    }

    /**
     * Compares the calendar dates of two millisecond times in SimpleDateFormat's default time
     * zone. Times on either side of local midnight count as different days, even when they are one
     * millisecond apart.
     */
    private boolean isSameDay(long startTime, long endTime) {
        Format sDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        String date = sDateFormat.format(Long.valueOf(startTime));
        String date2 = sDateFormat.format(Long.valueOf(endTime));
        return date.equalsIgnoreCase(date2);
    }

    /**
     * Turns a V5 event page into the shared timeline result. When the page's start time is 0 and
     * events exist, the last event's start time is used instead, so paging has a point to continue
     * from: start 0 with a last event at 4800 gives 4800. Each event is stamped with region as its
     * download server. A null page gives null, and a page without data keeps only code, error and
     * description.
     */
    public GetTimelineDataListResult convertToGetTimelineDataListResult(GetTimelineEventListV5Result data, String region) {
        if (data == null) {
            Logger.error(TAG, "data is null");
            return null;
        }
        GetTimelineDataListResult result = new GetTimelineDataListResult();
        result.setCode(data.getCode());
        result.setError(data.getMsg());
        result.setDescription(data.getMemo());
        if (data.getData() != null) {
            result.setDeviceId(data.getData().getDevice_id());
            result.setStartTime(data.getData().getStart_time());
            result.setEndTime(data.getData().getEnd_time());
            result.setHasMore(data.getData().isHas_more());
            result.setPageSize(data.getData().getPage_size());
            List<EventInfo> eventList = data.getData().getEvent_list();
            if (eventList != null && eventList.size() > 0) {
                if (result.getStartTime() == 0) {
                    result.setStartTime(eventList.get(eventList.size() - 1).getStartTime());
                }
                for (int i = 0; i < eventList.size(); i++) {
                    eventList.get(i).setDownloadServer(region);
                }
            }
            result.setEvents(eventList);
            result.setDownloadServer(region);
        }
        return result;
    }

    /**
     * Section version: copies the page fields and stamps region on every section and as the
     * download server. The section list is stored as given, so the stamping shows in the result
     * too.
     */
    public GetTimelineDataListResult convertToGetTimelineDataListResult(GetTimelineSectionListV3Result data, String region) {
        if (data == null) {
            Logger.error(TAG, "data is null");
            return null;
        }
        GetTimelineDataListResult result = new GetTimelineDataListResult();
        result.setCode(data.getCode());
        result.setError(data.getMsg());
        result.setDescription(data.getMemo());
        if (data.getData() != null) {
            result.setStartTime(data.getData().getStart_time());
            result.setEndTime(data.getData().getEnd_time());
            result.setHasMore(data.getData().isHas_more());
            result.setPageSize(data.getData().getPage_size());
            result.setSections(data.getData().getSection_list());
            result.setDownloadServer(region);
            List<SectionInfo> sectionList = data.getData().getSection_list();
            if (sectionList != null && sectionList.size() > 0) {
                for (SectionInfo item : sectionList) {
                    item.setRegion(region);
                }
            }
        }
        return result;
    }

    /**
     * Changes the given V7 page in place, giving every event region as its download server. A null
     * page is only logged.
     */
    public void convertToGetTimelineDataListResult(GetTimelineEventListV7Result data, String region) {
        if (data == null) {
            Logger.error(TAG, "data is null");
            return;
        }
        if (data.getData() != null) {
            List<EventInfoV7> eventList = data.getData().getList();
            if (eventList != null && eventList.size() > 0) {
                for (int i = 0; i < eventList.size(); i++) {
                    eventList.get(i).setDownloadServer(region);
                }
            }
        }
    }

    /**
     * Changes the given V7 page in place using each event's own region name. The download server
     * becomes RegionConfigManager's cds url for that region, and the link gateway is filled from
     * the region's gateway only when empty. Events without a region name are left as they are.
     */
    public void convertToGetTimelineDataListResultV7(GetTimelineEventListV7Result data) {
        if (data == null) {
            Logger.error(TAG, "data is null");
            return;
        }
        if (data.getData() != null) {
            List<EventInfoV7> eventList = data.getData().getList();
            if (eventList != null && eventList.size() > 0) {
                for (int i = 0; i < eventList.size(); i++) {
                    String region = eventList.get(i).getRegion();
                    if (region != null && region.length() > 0) {
                        String cdsURL = RegionConfigManager.getInstance().getCdsUrl(eventList.get(i).getRegion());
                        eventList.get(i).setDownloadServer(cdsURL);
                        String link_gateway = eventList.get(i).getLinkGateway();
                        if (link_gateway == null || link_gateway.isEmpty()) {
                            String gateway = RegionConfigManager.getInstance().getGatewayUrl(eventList.get(i).getRegion());
                            eventList.get(i).setLinkGateway(gateway);
                        }
                    }
                }
            }
        }
    }

    /**
     * Deletes V7 events on the gateways they carry, with the same checks, single-event path and
     * 100-id batching as deleteTimelineEvents. Requests use deleteTimelineEventsV3 with a null
     * device id, and the grouped path completes with onDataComplete(0, 0).
     */
    @Override
    public void deleteTimelineEventsIVP(String deviceId, final List<EventInfoV7> eventInfos, final DataCallback<CloudRequestResult> callback) {
        ExecutorHolder.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    Logger.warn(NewDeviceData.TAG, "warning: callback is null, return!");
                } else if (eventInfos == null) {
                    Logger.error(NewDeviceData.TAG, "error: eventInfos is null!");
                    callback.onDataError(4097);
                    callback.onDataComplete(-1, -1L);
                } else if (eventInfos.size() == 0) {
                    Logger.error(NewDeviceData.TAG, "error: eventInfos is empty!");
                    callback.onDataError(4097);
                    callback.onDataComplete(-1, -1L);
                } else if (eventInfos.size() == 1) {
                    List<String> eventIds = new ArrayList<>();
                    eventIds.add(eventInfos.get(0).getEventId());
                    final long startTime = eventInfos.get(0).getStartTime();
                    final long endTime = eventInfos.get(0).getEndTime();
                    NewDeviceData.this.mCdn.deleteTimelineEventsV3(eventInfos.get(0).getLinkGateway(), null, eventIds, new CLCallback<CloudRequestResult>() {
                        @Override
                        public void onResponse(CloudRequestResult cloudRequestResult) {
                            callback.onDataChanged(cloudRequestResult);
                            callback.onDataComplete(startTime, endTime);
                        }
                    });
                } else {
                    // group the event ids by their gateway
                    Map<String, List<String>> deleteGroupEventList = new HashMap<>();
                    for (EventInfoV7 eventInfo : eventInfos) {
                        // Events are grouped by link gateway, not download server; a null gateway
                        // forms its own group.
                        String gw = eventInfo.getLinkGateway();
                        List<String> eventList;
                        if (deleteGroupEventList.containsKey(gw) && deleteGroupEventList.get(gw) != null) {
                            eventList = deleteGroupEventList.get(gw);
                        } else {
                            eventList = new ArrayList<>();
                        }
                        eventList.add(eventInfo.getEventId());
                        deleteGroupEventList.put(gw, eventList);
                    }
                    for (Map.Entry<String, List<String>> entry : deleteGroupEventList.entrySet()) {
                        String gw2 = entry.getKey();
                        List<String> eventIdsTmp = entry.getValue();
                        // Groups over 100 ids are split as in deleteTimelineEvents. Only the last
                        // batch's result is reported, and a null batch result ends the task with
                        // onDataError(-1) and no completion.
                        if (eventIdsTmp.size() > 100) {
                            // send at most 100 ids per request
                            int groupCount = (int) Math.ceil((float) eventIdsTmp.size() / 100);
                            CloudRequestResult result = null;
                            for (int i = 0; i < groupCount; i++) {
                                int fromIndex = i * 100;
                                int toIndex = fromIndex + (i == groupCount - 1 ? eventIdsTmp.size() - fromIndex : 100);
                                List<String> eventIdsOnce = eventIdsTmp.subList(fromIndex, toIndex);
                                Logger.info(NewDeviceData.TAG, String.format("第[%s]组，[%s]-[%s]", Integer.valueOf(i), eventIdsOnce.get(0), eventIdsOnce.get(eventIdsOnce.size() - 1)));
                                result = NewDeviceData.this.deleteEventTaskByGroupIvp(gw2, eventIdsOnce);
                                if (result == null) {
                                    callback.onDataError(-1);
                                    return;
                                }
                            }
                            callback.onDataChanged(result);
                        } else {
                            NewDeviceData.this.deleteEventTaskIvp(gw2, eventIdsTmp, callback);
                        }
                        if (!callback.isContinue()) {
                            Logger.warn(NewDeviceData.TAG, "warning: break by user, exit!");
                            callback.onDataComplete(0, 0);
                            return;
                        }
                    }
                    callback.onDataComplete(0, 0);
                }
            }
        });
    }

    /**
     * A null result sends onDataError(-1) followed by onDataChanged(null).
     */
    private void deleteEventTaskIvp(String gw, List<String> eventIds, DataCallback<CloudRequestResult> callback) {
        CloudRequestResult result = this.mCdn.deleteTimelineEventsV3(gw, null, eventIds, null);
        if (result == null) {
            callback.onDataError(-1);
        }
        callback.onDataChanged(result);
    }

    /**
     * Returns the batch result so the caller decides whether to stop.
     */
    private CloudRequestResult deleteEventTaskByGroupIvp(String gw, List<String> eventIds) {
        return this.mCdn.deleteTimelineEventsV3(gw, null, eventIds, null);
    }

    /**
     * Sends type for the given events through mCdn.updateEvents, grouped by link gateway, with the
     * same checks and 100-id batching as the delete methods. A single event completes with its own
     * start and end from inside mCdn's callback; the grouped path completes with
     * onDataComplete(-1, -1).
     */
    @Override
    public void updateTimelineEvents(String deviceId, final List<EventInfoV7> eventInfos, final int type, final DataCallback<CloudRequestResult> callback) {
        ExecutorHolder.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    Logger.warn(NewDeviceData.TAG, "warning: callback is null, return!");
                } else if (eventInfos == null) {
                    Logger.error(NewDeviceData.TAG, "error: eventInfos is null!");
                    callback.onDataError(4097);
                    callback.onDataComplete(-1, -1L);
                } else if (eventInfos.size() == 0) {
                    Logger.error(NewDeviceData.TAG, "error: eventInfos is empty!");
                    callback.onDataError(4097);
                    callback.onDataComplete(-1, -1L);
                } else if (eventInfos.size() == 1) {
                    List<String> eventIds = new ArrayList<>();
                    eventIds.add(eventInfos.get(0).getEventId());
                    final long startTime = eventInfos.get(0).getStartTime();
                    final long endTime = eventInfos.get(0).getEndTime();
                    NewDeviceData.this.mCdn.updateEvents(eventInfos.get(0).getLinkGateway(), eventIds, type, new CLCallback<CloudRequestResult>() {
                        @Override
                        public void onResponse(CloudRequestResult cloudRequestResult) {
                            callback.onDataChanged(cloudRequestResult);
                            callback.onDataComplete(startTime, endTime);
                        }
                    });
                } else {
                    // group the event ids by their gateway
                    Map<String, List<String>> deleteGroupEventList = new HashMap<>();
                    for (EventInfoV7 eventInfo : eventInfos) {
                        String gw = eventInfo.getLinkGateway();
                        List<String> eventList;
                        if (deleteGroupEventList.containsKey(gw) && deleteGroupEventList.get(gw) != null) {
                            eventList = deleteGroupEventList.get(gw);
                        } else {
                            eventList = new ArrayList<>();
                        }
                        eventList.add(eventInfo.getEventId());
                        deleteGroupEventList.put(gw, eventList);
                    }
                    for (Map.Entry<String, List<String>> entry : deleteGroupEventList.entrySet()) {
                        String gw2 = entry.getKey();
                        List<String> eventIdsTmp = entry.getValue();
                        if (eventIdsTmp.size() > 100) {
                            // send at most 100 ids per request
                            int groupCount = (int) Math.ceil((float) eventIdsTmp.size() / 100);
                            CloudRequestResult result = null;
                            int i = 0;
                            // Uses the same batching as the delete methods, written as a while
                            // loop: 150 ids give batches from 0 to 100 and from 100 to 150.
                            while (i < groupCount) {
                                int fromIndex = i * 100;
                                int toIndex = fromIndex + (i == groupCount - 1 ? eventIdsTmp.size() - fromIndex : 100);
                                List<String> eventIdsOnce = eventIdsTmp.subList(fromIndex, toIndex);
                                Logger.info(NewDeviceData.TAG, String.format("第[%s]组，[%s]-[%s]", Integer.valueOf(i), eventIdsOnce.get(0), eventIdsOnce.get(eventIdsOnce.size() - 1)));
                                result = NewDeviceData.this.updateEventTaskByGroup(gw2, eventIdsOnce, type);
                                if (result == null) {
                                    callback.onDataError(-1);
                                    return;
                                }
                                i++;
                            }
                            callback.onDataChanged(result);
                        } else {
                            NewDeviceData.this.updateEventTask(gw2, eventIdsTmp, type, callback);
                        }
                        // Checked once per gateway group, after all of its batches.
                        if (!callback.isContinue()) {
                            Logger.warn(NewDeviceData.TAG, "warning: break by user, exit!");
                            callback.onDataComplete(-1, -1L);
                            return;
                        }
                    }
                    callback.onDataComplete(-1, -1L);
                }
            }
        });
    }

    /**
     * A null result sends onDataError(-1) and then onDataChanged(null).
     */
    private void updateEventTask(String gw, List<String> eventIds, int type, DataCallback<CloudRequestResult> callback) {
        CloudRequestResult result = this.mCdn.updateEvents(gw, eventIds, type, null);
        if (result == null) {
            callback.onDataError(-1);
        }
        callback.onDataChanged(result);
    }

    private CloudRequestResult updateEventTaskByGroup(String gw, List<String> eventIds, int type) {
        return this.mCdn.updateEvents(gw, eventIds, type, null);
    }

    /**
     * Joins the ids with listToString into one argument. When an answer arrives, the original id
     * list is attached to it, so the caller can tell which ids the answer covers; a null answer is
     * passed on as null.
     */
    private void deleteFileNew(final List<String> ids, long deleteType, String region, final CLCallback<CloudRequestResult> callback) {
        String fileIds = listToString(ids);
        this.mCdn.deleteFileNew(fileIds, deleteType, region, new CLCallback<CloudRequestResult>() {
            @Override
            public void onResponse(CloudRequestResult cloudRequestResult) {
                if (cloudRequestResult != null) {
                    cloudRequestResult.setFileIdList(ids);
                }
                callback.onResponse(cloudRequestResult);
            }
        });
    }

    /**
     * Forwards to mCdn with the caller's callback; nothing here inspects the answer.
     */
    @Override
    public void checkNewAlbum(CLCallback<CheckNewAlbumResult> callback) {
        this.mCdn.checkNewAlbum(callback);
    }
}
