/*
 * Declares the client's cloud media calls for devices: building download, playback, thumbnail and
 * file addresses; listing, renaming and deleting files, album pictures and clips; reading and
 * deleting timeline regions, events and sections; uploading voice and PTZ files; and fetching
 * event and AI summaries. Methods that return a String take no callback and hand the address
 * straight back. Every other call delivers its result through a CLCallback. Some of them also
 * declare a return value of the same type as the listener, while the rest are void and bound the
 * listener's type with a generic parameter. Many calls exist in several numbered versions with
 * differing parameters, so callers must match the version to the parameter set they pass.
 */
package com.v2.clhttpclient.api.protocol.device;

import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IBaseConfig;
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
import com.v2.clhttpclient.api.model.GetAlbumListResult;
import com.v2.clhttpclient.api.model.GetAlbumPicListResult;
import com.v2.clhttpclient.api.model.GetClipFileListResult;
import com.v2.clhttpclient.api.model.GetEventSummaryResult;
import com.v2.clhttpclient.api.model.GetFileListParam;
import com.v2.clhttpclient.api.model.GetFrSummaryResult;
import com.v2.clhttpclient.api.model.GetImageListResult;
import com.v2.clhttpclient.api.model.GetRecentEventListResult;
import com.v2.clhttpclient.api.model.GetSectionRecentThumbnailResult;
import com.v2.clhttpclient.api.model.GetSectionSummaryResult;
import com.v2.clhttpclient.api.model.GetTimelineDataListResult;
import com.v2.clhttpclient.api.model.GetTimelineEventListV5Result;
import com.v2.clhttpclient.api.model.GetTimelineEventListV7Result;
import com.v2.clhttpclient.api.model.GetTimelineSectionListV3Result;
import com.v2.clhttpclient.api.model.PetFeederTimelineRegionResult;
import com.v2.clhttpclient.api.model.SMBGetEventListResponse;
import com.v2.clhttpclient.api.model.ShareIdToTokenResult;
import com.v2.clhttpclient.api.model.SummaryResult;
import com.v2.clhttpclient.api.model.TimelineClipResult;
import com.v2.clhttpclient.api.model.TimelineEventCountResult;
import com.v2.clhttpclient.api.model.TimelineRegionResult;
import com.v2.clhttpclient.api.model.UserFileDeleteResult;
import com.v2.clhttpclient.api.model.UserFileRequestResult;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * http协议中cn的相关接口
 */
public interface ICdn extends IBaseConfig {
    /**
     * 获取设备Event缩略图的url
     */
    String getEventThumbnailUrl(String snId, String eventId);

    /**
     * 获取设备最近的事件列表
     */
    GetRecentEventListResult getRecentEventList(String snId, String token, int type, String user, String extra, CLCallback<GetRecentEventListResult> listener);

    /**
     * 获取设备Photo
     */
    String getPhotoUrl(String snId, String token, String extra);

    /**
     * 获取视频文件下载地址
     */
    String getVideoUrl(String snId, String token);

    /**
     * Overload of getVideoUrl that adds a userId. Like the two-argument form, it returns the
     * address directly and takes no listener.
     */
    String getVideoUrl(String snId, String token, String userId);

    /**
     * 获取缩略图下载地址
     */
    String getThumbnailUrl(String snId, String token, String extra);

    /**
     * 获取回放地址
     */
    String getPlayUrlV2(String snId, String token, String fileName, String userId);

    /**
     * Takes exactly the same parameters as getPlayUrlV2 and also returns a String, so switching
     * between the two versions changes only the method name at the call site.
     */
    String getPlayUrlV6(String snId, String token, String fileName, String userId);

    /**
     * 删除文件地址(旧)
     */
    <T extends CloudRequestResult> void deleteFile(String snId, long startTime, String fileName, CLCallback<T> listener);

    <T extends CloudRequestResult> void deleteFileNew(String snId, long startTime, String fileName, CLCallback<T> listener);

    /**
     * 重命名文件(旧)
     */
    <T extends CloudRequestResult> void renameFile(String snId, String srcpath, String dstpath, CLCallback<T> listener);

    /**
     * 重命名文件(新)
     */
    <T extends CloudRequestResult> void renameFileNew(String snId, String fileId, String newName, CLCallback<T> listener);

    <T extends GetAlbumPicListResult> void getAlbumPicList(String snId, String albumPath, long count, long page, CLCallback<T> listener);

    <T extends CloudRequestResult> void renameAlbumPic(String snId, String userId, String oldFileName, String newFileName, CLCallback<T> listener);

    <T extends CloudRequestResult> void deleteAlbumPicList(String snId, String token, List<String> fileNames, String extra, String userId, CLCallback<T> listener);

    <T extends CollectAlbumResult> void collectAlbum(String snId, String userId, long startTime, long endTime, CLCallback<T> listener);

    /**
     * Unlike the generic void album calls around it, this declares one concrete type for both its
     * return value and its listener, so callers cannot narrow the result type.
     */
    GetAlbumListResult getAlbumList(String snId, String token, CLCallback<GetAlbumListResult> listener);

    <T extends CloudRequestResult> void deleteAlbum(String snId, String userId, long startTime, long endTime, CLCallback<T> listener);

    /**
     * Takes page before count, which is the reverse of getAlbumPicList (count, then page). All
     * three numeric arguments are long, so swapping them compiles without complaint.
     */
    GetImageListResult getImageList(String snId, long page, long count, long timestamp, String type, CLCallback<GetImageListResult> listener);

    <T extends CheckNewAlbumResult> void checkNewAlbum(CLCallback<T> listener);

    /**
     * Shares its parameters and TimelineRegionResult result with getRegionListV3. The two differ
     * only in which version is called.
     */
    TimelineRegionResult getRegionList(String snId, String type, CLCallback<TimelineRegionResult> listener);

    TimelineRegionResult getRegionListV3(String snId, String type, CLCallback<TimelineRegionResult> listener);

    /**
     * Has the same signature as getTimelineEventListV4. Here page is an int while pageSize is a
     * long, and page comes before pageSize.
     */
    GetTimelineDataListResult getTimelineEventListV1(String snId, String token, String regionId, boolean isNew, String userId, long starttime, long endtime, int page, long pageSize, CLCallback<GetTimelineDataListResult> listener);

    GetTimelineDataListResult getTimelineEventListV4(String snId, String token, String regionId, boolean isNew, String userId, long starttime, long endtime, int page, long pageSize, CLCallback<GetTimelineDataListResult> listener);

    /**
     * Drops pageSize and adds extra plus the sort, asc, type and order Strings. Note that asc is a
     * String here, whereas V7 takes a boolean ascending and an int sort.
     */
    GetTimelineEventListV5Result getTimelineEventListV5(String snId, String token, String regionId, boolean isNew,
                                                        String userId, String extra, long starttime, long endtime, int page,
                                                        String sort, String asc, String type, String order, CLCallback<GetTimelineEventListV5Result> listener);

    /**
     * Deprecated. It returns the V5 result type but keeps the V1/V4 paging shape (int page, long
     * pageSize) instead of V5's sort and order fields.
     */
    @Deprecated
    GetTimelineEventListV5Result getTimelineEventListV6(String snId, String token, String regionId, boolean isNew,
                                                        String userId, long starttime, long endtime, int page,
                                                        long pageSize, CLCallback<GetTimelineEventListV5Result> listener);

    /**
     * Pages by an int offset rather than a page number. It adds eventId, date, eventType, isClip
     * and keyword filters, and uses camel-case startTime and endTime. It returns the V7 result
     * type.
     */
    GetTimelineEventListV7Result getTimelineEventListV7(String snId, String token, long startTime, long endTime, String eventId, String date, String eventType, int offset, String userId, boolean isClip, int sort, boolean ascending, String keyword, String extra, CLCallback<GetTimelineEventListV7Result> listener);

    /**
     * Replaces the single snId with a list of DeviceWithShare, so one call spans several devices.
     * Compared with getTimelineEventListV7 it drops keyword and extra, adds isNew, and moves token
     * to the first position.
     */
    GetTimelineEventListV7Result getTimelineEventListV7WithShare(String token, List<DeviceWithShare> deviceWithShare, long startTime, long endTime, String eventId, String date, String eventType, int offset, String userId, boolean isClip, int sort, boolean ascending, boolean isNew, CLCallback<GetTimelineEventListV7Result> listener);

    /**
     * Filters by type and sorts by a sort String, and has no paging parameter, unlike the
     * deprecated V4 below.
     */
    GetTimelineSectionListV3Result getTimelineSectionListV3(String snId, String token, String regionId, String userId,
                                                            String extra, long starttime, long endtime, String type,
                                                            String sort, CLCallback<GetTimelineSectionListV3Result> listener);

    /**
     * Deprecated. It keeps V3's leading parameters and result type but replaces the type and sort
     * Strings with an int page.
     */
    @Deprecated
    GetTimelineSectionListV3Result getTimelineSectionListV4(String snId, String token, String regionId, String userId,
                                                            String extra, long starttime, long endtime,
                                                            int page, CLCallback<GetTimelineSectionListV3Result> listener);

    /**
     * Has the same signature as getTimelineSectionListV1. Here pageSize comes before page, which
     * is the opposite order to the timeline event lists, and both return
     * GetTimelineDataListResult.
     */
    GetTimelineDataListResult getTimelineSectionListV2(String snId, String token, String regionId,
                                                       long starttime, long endtime,
                                                       long pageSize, int page, String userId, CLCallback<GetTimelineDataListResult> listener);

    /**
     * Identical parameters and result to getTimelineSectionListV2, including the
     * pageSize-then-page order.
     */
    GetTimelineDataListResult getTimelineSectionListV1(String snId, String token, String regionId,
                                                       long starttime, long endtime,
                                                       long pageSize, int page, String userId, CLCallback<GetTimelineDataListResult> listener);

    <T extends ClipStorageResult> void getClipStorage(String snId, CLCallback<T> listener);

    <T extends ClipStorageUsedTime> void getClipStorageNew(String snId, CLCallback<T> listener);

    <T extends ClipSumResult> void getClipSum(String snId, CLCallback<T> listener);

    /**
     * Defines the clip by a source filename plus a duration and an offset, both long, instead of
     * an absolute time window. isLock and userId travel with the request.
     */
    TimelineClipResult makeClip(String snId, String filename, long duration, long offset, boolean isNew, String token, boolean isLock, String userId, CLCallback<TimelineClipResult> listener);

    /**
     * Defines the clip by an absolute starttime to endtime window instead of a filename and
     * offset. It adds the isPtz flag and an int type, and returns the same TimelineClipResult as
     * makeClip.
     */
    TimelineClipResult makeClipNew(String snId, String extra, long starttime, long endtime, boolean isLock, String extra1,
                                   boolean isPtz, String extra2, int type, CLCallback<TimelineClipResult> listener);

    /**
     * 根据多条条件获取家庭下的时间轴列表
     *
     * @param snId      设备平台序列号
     * @param token     token
     * @param startTime 开始时间，UTC时间
     * @param endTime   结束时间，UTC时间
     */
    GetTimelineSectionListV3Result getVisSectionList(String snId, String token, long startTime, long endTime, CLCallback<GetTimelineSectionListV3Result> listener);


    /**
     * 删除事件(根据事件ID，返回待删除请求Track，用来获取删除结果步骤result）
     */
    @Deprecated
    CloudRequestResult deleteTimelineEventV2(String snId, String extra, String type, String userId, long clipid, String order, CLCallback<CloudRequestResult> listener);

    /**
     * Non-deprecated counterpart of deleteTimelineEventV2 with identical parameters. The event is
     * addressed by a long clipid together with the type and order strings.
     */
    CloudRequestResult deleteTimelineEvent(String snId, String extra, String type, String userId, long clipid, String order, CLCallback<CloudRequestResult> listener);

    /**
     * Batch deletion by a list of event id strings. It shares its signature with
     * deleteTimelineEvents and deleteTimelineEventsV3, so only the method name selects the
     * version.
     */
    CloudRequestResult deleteTimelineEventsV2(String snId, String extra, List<String> events, CLCallback<CloudRequestResult> listener);

    /**
     * Same signature as the V2 and V3 batch deletes: a device, an extra string and a list of event
     * ids.
     */
    CloudRequestResult deleteTimelineEvents(String snId, String extra, List<String> events, CLCallback<CloudRequestResult> listener);

    /**
     * Third variant of the batch delete, with parameters and result type identical to the other
     * two.
     */
    CloudRequestResult deleteTimelineEventsV3(String snId, String extra, List<String> events, CLCallback<CloudRequestResult> listener);

    /**
     * 删除时间轴事件
     *
     * @param snId      设备平台序列号
     * @param userId    用户平台id
     * @param isAll     是否全部删除
     * @param starttime 开始时间
     * @param endtime   结束时间
     * @param order     静态类型参数
     */
    @Deprecated
    CloudRequestResult deleteTimelineSectionV2(String snId, String userId, boolean isAll, long starttime, long endtime, String order, CLCallback<CloudRequestResult> listener);

    /**
     * Same parameters as the deprecated deleteTimelineSectionV2. When isAll is false, starttime
     * and endtime bound what is removed.
     */
    CloudRequestResult deleteTimelineSection(String snId, String userId, boolean isAll, long starttime, long endtime, String order, CLCallback<CloudRequestResult> listener);

    /**
     * Replaces the trailing order string of deleteTimelineSection with a segments string.
     * Everything else matches, so passing the wrong string compiles silently.
     */
    CloudRequestResult deleteTimelineSectionNewV2(String snId, String userId, boolean isAll, long starttime, long endtime, String segments, CLCallback<CloudRequestResult> listener);

    /**
     * Requires a concrete HashMap rather than any Map, so callers holding another Map
     * implementation must copy it first.
     */
    String getFileUrlWithParams(String snId, HashMap<String, String> params);

    /**
     * Returns the address of a named PTZ file. The same snId and fileName pair identifies the file
     * in userPtzFileDeleted and userPtzFileUpload below.
     */
    String getPtzFileUrl(String snId, String fileName);

    <T extends UserFileDeleteResult> void userPtzFileDeleted(String snId, String fileName, CLCallback<T> listener);

    <T extends UserFileRequestResult> void userPtzFileUpload(String snId, String fileName, File fileStream, CLCallback<T> listener);

    <T extends CloudAudioRequestResult> void voiceUpload(String snId, String userId, String fileName, File fileStream, CLCallback<T> listener);

    <T extends CloudAudioRequestResult> void voiceUpload(String snId, String userId, File fileStream, CLCallback<T> listener);

    /**
     * 获取家庭下最近事件的缩略图
     */
    GetSectionRecentThumbnailResult getSectionRecentThumbnail(String userId, List<DevicesItem> devices, CLCallback<GetSectionRecentThumbnailResult> listener);

    /**
     * 为分享链接、邀请码、以Token/UserId和多接口授权码等进行解析，换性出SnId和UserId。类型type对应管理员和被激请者。
     *
     * @param shareContent   分享链接、邀请码
     */
    ShareIdToTokenResult getSharedCameraToken(String shareContent, CLCallback<ShareIdToTokenResult> listener);

    /**
     * webRTC获取摄像机配置
     */
    boolean setDeviceDataParams(String deviceId, String value);

    /**
     * 获取CryEvent统计数目
     */
    GetFrSummaryResult getFrSummary(String extra, String order, String date, CLCallback<GetFrSummaryResult> listener);

    /**
     * 获取AI识别的总结
     * extra:家庭ID
     *  order：设备列表
     *  字段名：aisummary
     * 信息描述说明: 通过日期查询物体Summary
     */
    AiSummaryResult getAiSummary(String extra, String order, String date, CLCallback<AiSummaryResult> listener);

    /**
     * 获取AI识别的总结，异常事件，PetEvent，CallEvent，FrEvent，CryEvent
     *   extra:家庭ID
     *  order：设备列表
     *  字段名：aisummary
     * 信息描述说明: 通过日期查询物体Summary
     */
    GetEventSummaryResult getEventSummary(String extra, String order, String date, CLCallback<GetEventSummaryResult> listener);
    /**
     * 获取AI识别的总结，异常事件，section的summary
     *  extra:家庭ID
     *  order：设备列表
     *  字段名：getsectionsummary
     * 信息描述说明: 通过日期查询物体Summary
     */
    GetSectionSummaryResult getSectionSummary(String extra, String order, String date, CLCallback<GetSectionSummaryResult> listener);
    /**
     * 获取AI识别的总结，异常事件，section的summary
     * extra:家庭ID
     *  order：设备列表
     *  字段名：getsectionsummary
     * 信息描述说明: 通过日期查询物体Summary
     */
    SummaryResult getSectionSummaryV2(String extra, String order, String date, int cloudType, CLCallback<SummaryResult> listener);

    <T extends GetFileListParam.OutParam> void getFileList(String extra, String order, int imageType, String type, int current, String startTime, int isMix, int imageSource, int count, String sort, boolean asc, String startTimeStr, CLCallback<T> listener);

    /**
     * Pages with an int page from a long startTime and returns GetClipFileListResult. This differs
     * from the generic getFileList above, which takes a long list of filter parameters and a
     * listener bounded by GetFileListParam.OutParam.
     */
    GetClipFileListResult getFileListNew(String snId, long startTime, int page, CLCallback<GetClipFileListResult> listener);

    <T extends CloudFileInfo> void getFileInfo(String snId, String fileName, long startTime, boolean isNew, String userId, CLCallback<T> listener);

    <T extends CloudFileInfo> void getFileInfoNew(String snId, String fileName, long startTime, boolean isNew, String userId, CLCallback<T> listener);

    <T extends SMBGetEventListResponse> void getEventList(String snId, int type, String userId, String token, long startTime, long endTime, int page, int pageSize, String extra, CLCallback<T> listener);

    /**
     * Pet feeder 获取区域列表
     * @param extra 家庭id
     */
    PetFeederTimelineRegionResult getPetFeederRegionList(String extra, String userId, CLCallback<PetFeederTimelineRegionResult> listener);

    /**
     * Queries highlights for an extra and userId between two long timestamps, and returns the same
     * type that the listener receives.
     */
    CloudHighlightListResult getHighlightList(String extra, String userId, long timestampBegin, long timestampEnd, CLCallback<CloudHighlightListResult> listener);

    //0x0：时间轴原始结果；0x18：时间轴原始结果 + 轨迹识别信息；0x20：时间轴原始结果 + 人脸识别信息
    TimelineEventCountResult getTimelineEventCount(String extra, String userId, String order, String type, String isnew, long startTime, long endTime, CLCallback<TimelineEventCountResult> listener);

    /**
     * Marks the listed events with an int read value for a single device.
     */
    CloudRequestResult updateEvents(String snId, List<String> events, int read, CLCallback<CloudRequestResult> listener);

    /**
     * Overload with no snId that adds an int page instead. IOption also declares an updateEvents,
     * but that one takes the events as one String and returns EventUpdateResult.
     */
    CloudRequestResult updateEvents(List<String> events, int read, int page, CLCallback<CloudRequestResult> listener);
}
