/*
 * Declares the client's account and device management calls: notification messages and templates,
 * device groups, device lists, private sharing, event counts and existence checks, weather, SIM
 * card, APN and carrier lookups, feedback, ONVIF binding, user and system files, the face library,
 * and region batches. Every call takes a CLCallback, and many wrap their payload in
 * BaseServiceResponse<T>. Some calls overlap with ICdn: getSharedCameraToken appears in both, here
 * as a generic void method. Likewise getSectionRecentThumbnailWithShare takes DeviceWithShare
 * entries instead of a userId and a device list.
 */
package com.v2.clhttpclient.api.protocol.device;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IBaseConfig;
import com.v2.clhttpclient.api.model.AddOrUpdateResult;
import com.v2.clhttpclient.api.model.BaseResponse;
import com.v2.clhttpclient.api.model.BaseServiceResponse;
import com.v2.clhttpclient.api.model.BindDeviceCheckResult;
import com.v2.clhttpclient.api.model.BladeQueryDeviceModelResult;
import com.v2.clhttpclient.api.model.CarrierQueryResult;
import com.v2.clhttpclient.api.model.CountryApnQueryResult;
import com.v2.clhttpclient.api.model.DeviceWithShare;
import com.v2.clhttpclient.api.model.EsdRequestResult;
import com.v2.clhttpclient.api.model.EventCountBean;
import com.v2.clhttpclient.api.model.EventExistBean;
import com.v2.clhttpclient.api.model.EventRecentByDeviceBean;
import com.v2.clhttpclient.api.model.EventUpdateResult;
import com.v2.clhttpclient.api.model.FaceBaseResult;
import com.v2.clhttpclient.api.model.GetDeviceBean;
import com.v2.clhttpclient.api.model.GetDeviceListResult;
import com.v2.clhttpclient.api.model.GetDeviceListsResult;
import com.v2.clhttpclient.api.model.GetGroupListResult;
import com.v2.clhttpclient.api.model.GetPrivateShareListResult;
import com.v2.clhttpclient.api.model.GetSectionRecentThumbnailResult;
import com.v2.clhttpclient.api.model.MccCountryResult;
import com.v2.clhttpclient.api.model.MessageTemplateResult;
import com.v2.clhttpclient.api.model.NotifyMessageNewResult;
import com.v2.clhttpclient.api.model.NotifyMessageResult;
import com.v2.clhttpclient.api.model.OnvifBindResult;
import com.v2.clhttpclient.api.model.RegionBatchResult;
import com.v2.clhttpclient.api.model.ShareDeviceByBatchResult;
import com.v2.clhttpclient.api.model.ShareDeviceResult;
import com.v2.clhttpclient.api.model.ShareIdToTokenResult;
import com.v2.clhttpclient.api.model.SimCardCompanyResult;
import com.v2.clhttpclient.api.model.SimCardInfoResult;
import com.v2.clhttpclient.api.model.UserInfoResult;
import com.v2.clhttpclient.api.model.WeatherInfoResult;
import com.v2.clhttpclient.api.model.store.CommonStringDataResult;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * http协议中option的相关接口
 */
public interface IOption extends IBaseConfig {
    /**
     * Deprecated paged listing with long page and count, an int type and a userid. It answers with
     * NotifyMessageResult.
     */
    @Deprecated
    void getMessageList(long page, long count, int type, String userid, CLCallback<BaseServiceResponse<NotifyMessageResult>> listener);
    /**
     * Takes no filters and answers with NotifyMessageNewResult, a different payload type from the
     * deprecated paged call.
     */
    void getMessageListAll(CLCallback<BaseServiceResponse<NotifyMessageNewResult>> listener);

    /**
     * Fetches templates for one language and a list of template ids.
     */
    void getMessageTemplateList(String language, List<String> templateIds, CLCallback<BaseServiceResponse<MessageTemplateResult>> listener);

    /**
     * Takes no ids and marks every message read. The two batch calls below instead act only on the
     * ids given.
     */
    void readAllMessages(CLCallback<BaseServiceResponse<Boolean>> listener);
    void deleteBatchMessages(@NonNull List<String> ids, CLCallback<BaseServiceResponse<Boolean>> listener);
    /**
     * Same contract as deleteBatchMessages: a non-null id list, answered with a Boolean payload.
     */
    void readBatchMessages(@NonNull List<String> ids, CLCallback<BaseServiceResponse<Boolean>> listener);

    /**
     * 获取是否存在未读消息
     */
    void getMessageExistUnread(CLCallback<BaseServiceResponse<Boolean>> listener);
    <T extends GetGroupListResult> void getGroupList(CLCallback<T> listener);

    <T extends AddOrUpdateResult> void updateGroup(String groupId, String newName, String devicelist, CLCallback<T> listener);

    <T extends EsdRequestResult> void deleteGroup(String groupId, CLCallback<T> listener);

    <T extends GetDeviceListResult> void getDeviceList(String userId, CLCallback<T> listener);

    <T extends GetDeviceListResult> void getNvrDeviceList(String snIds, String users, CLCallback<T> listener);

    <T extends GetDeviceListsResult> void getNvrDeviceListWithIds(String userId, CLCallback<T> listener);


    <T extends GetDeviceListResult> void getDeviceList(CLCallback<T> listener);

    /**
     * 返回  DeviceList
     * @param arr   设备列表[snId]
     * @param models  设备列表[model]
     * @param userid  用户平台id
     * @param sorts   排序
     */
    <T extends GetDeviceListResult> void  getDeviceList(List<String> arr, List<String> models,
                                                        String userid, List<String> sorts, CLCallback<T> listener);
    <T extends BaseServiceResponse<List<GetDeviceBean>>> void getDeviceListV2(String userId, CLCallback<T> listener);

    <T extends GetPrivateShareListResult> void getPrivateShareList(String userId, CLCallback<T> listener);

    <T extends GetPrivateShareListResult> void getUserPrivateShareList(String userId, CLCallback<T> listener);

    <T extends ShareDeviceResult> void shareDevice(String userId, String deviceId, CLCallback<T> listener);

    <T extends ShareDeviceByBatchResult> void shareDeviceByBatch(String userId, String users, String notes, CLCallback<T> listener);

    <T extends EsdRequestResult> void cancelDeviceShare(String snId, String userId, int nShareType, CLCallback<T> listener);

    <T extends EsdRequestResult> void deleteDevice(String snId, String userId, int nDeviceType, CLCallback<T> listener);

    /**
     * Counts events for a list of device ids between two long timestamps, delivered as an
     * EventCountBean.
     */
    void getEventCountBatch(List<String> snids, String userid,
                            long timestampBegin, long timestampEnd, CLCallback<BaseServiceResponse<EventCountBean>> listener);

    /**
     * Shared-device form of the count. It answers with a Map from String to Integer instead of an
     * EventCountBean.
     */
    void getEventCountBatchWithShare(List<DeviceWithShare> deviceWithShare,
                                     String userid, long timestampBegin, long timestampEnd,
                                     CLCallback<BaseServiceResponse<Map<String, Integer>>> listener);

    /**
     * start is a String while the bounds are long timestamps. The IsNotEvent flag and the region
     * string further narrow the check.
     */
    void getEventIsExist(String snid, String userid, String deviceType,
                                String start, long timestampBegin, long timestampEnd, boolean IsNotEvent, String region, CLCallback<BaseServiceResponse<EventExistBean>> listener);

    /**
     * Deprecated paged form taking long page and pageSize, a token and isNew.
     */
    @Deprecated
    void getTimelineEventRecentByDevice(List<String> snids, long page, long pageSize,
                                        String userId, String token, boolean isNew, CLCallback<BaseServiceResponse<EventRecentByDeviceBean>> listener);

    /**
     * Replacement that drops paging and isNew and adds an eventType filter, returning the same
     * EventRecentByDeviceBean payload.
     */
    void getTimelineEventRecentByDevice2(List<String> snids,
                                        String userId, String token, String eventType, CLCallback<BaseServiceResponse<EventRecentByDeviceBean>> listener);
    /**
     * 修改事件已读状态
     * @param events
     * @param read
     */
    EventUpdateResult updateEvents(String events, int read, int page, CLCallback<EventUpdateResult> listener);

    <T extends UserInfoResult> void setUserInfo(String user, JSONObject deviceParams,CLCallback<T> listener);

    WeatherInfoResult getWeatherInfo(@Nullable String areaId, @Nullable String areaName, CLCallback<WeatherInfoResult> listener);

    /**
     * Same parameters and result type as queryDeviceModelV2. Only the method name selects the
     * version.
     */
    void queryDeviceModel(String deviceSn, CLCallback<BladeQueryDeviceModelResult> listener);

    /**
     * Identical signature to queryDeviceModel.
     */
    void queryDeviceModelV2(String deviceSn, CLCallback<BladeQueryDeviceModelResult> listener);

    /**
     * Takes no query arguments and fetches the full MCC-to-country list.
     */
    MccCountryResult getMccCountryAll(CLCallback<MccCountryResult> listener);

    /**
     * Takes two separate code strings around simInfo. They are positional Strings, so swapping
     * them is not caught at compile time.
     */
    CountryApnQueryResult queryApn(String code, String simInfo, String code2, CLCallback<CountryApnQueryResult> listener);

    <T extends SimCardInfoResult> void getSimCardInfo(String iccid, CLCallback<T> listener);

    <T extends SimCardCompanyResult> void getSimCardCompanyInfo(String marketId, CLCallback<T> listener);

    /**
     * Looks carriers up by a country code string and a time zone string.
     */
    CarrierQueryResult getCarrierByCountry(String countryCode, String timeZone, CLCallback<CarrierQueryResult> listener);

    /**
     * Nine positional String parameters precede the listener. Because all of them are Strings, an
     * argument in the wrong position still compiles, so call sites must follow this exact order.
     */
    CommonStringDataResult feedbackAdd(String account, String content, String json, String name, String mobile, String version, String phone, String thingName, String desc, CLCallback<CommonStringDataResult> listener);


    /**
     * Answers with the non-generic BaseResponse, so no typed payload comes back.
     */
    void openTrialPackage(String snId, CLCallback<BaseResponse> listener);

    <T extends OnvifBindResult> void deviceOnvifBind(String snId, String token, String user, String username, String password, CLCallback<T> listener);

    /**
     * 获取家庭下最近事件的缩略图
     */
    void getSectionRecentThumbnailWithShare(List<DeviceWithShare> deviceWithShare, CLCallback<GetSectionRecentThumbnailResult> listener);

    /**
     * 为分享链接、邀请码、以Token/UserId和多接口授权码等进行解析，换性出SnId和UserId。类型type对应管理员和被激请者。
     *
     * @param shareContent   分享链接、邀请码
     */
    <T extends ShareIdToTokenResult> void getSharedCameraToken(String shareContent, CLCallback<T> listener);

    <T extends ShareIdToTokenResult> void getSharedCameraTokenV2(String shareContent, CLCallback<T> listener);

    <T> void getUserfileList(String path, CLCallback<BaseServiceResponse<T>> listener);

    <T> void addUserfile(String extra, String order, String path, File fileStream, CLCallback<BaseServiceResponse<T>> listener);

    <T> void getSystemfileList(String extra, String order, CLCallback<BaseServiceResponse<T>> listener);

    <T> void getuserfileGetBatch(String extra, CLCallback<BaseServiceResponse<T>> listener);

    <T> void getSystemfileGetBatch(String extra, String order, CLCallback<BaseServiceResponse<T>> listener);

    <T> void renameUserfile(String extra, String order, CLCallback<BaseServiceResponse<T>> listener);

    <T> void deleteUserfileDeleteBatch(String extra, CLCallback<BaseServiceResponse<T>> listener);

    /**
     * 云端人脸识别库
     */
    FaceBaseResult getFaceInfoList(CLCallback<FaceBaseResult> listener);

    /**
     * Checks a single device id before binding, with the result wrapped in BaseServiceResponse.
     */
    void bindDeviceCheck(String snId, CLCallback<BaseServiceResponse<BindDeviceCheckResult>> listener);

    /**
     * Fetches regions for a list of device ids in one request.
     */
    RegionBatchResult getRegionBatch(List<String> snids, CLCallback<RegionBatchResult> listener);

    /**
     * Takes the share context string and answers with a plain BaseResponse, like checkShare.
     */
    void acceptShare(String context, CLCallback<BaseResponse> listener);

    /**
     * Same shape as acceptShare: one share context string and a plain BaseResponse.
     */
    void checkShare(String shareContext, CLCallback<BaseResponse> listener);
}
