/*
 * Holds one process-wide SDKProtocol object, created by CLInvocationHandler.initSDK, and offers
 * static lifecycle and configuration calls that forward to SdkConfig, CLSDK, ApiProxy and
 * CLInvocationHandler. init must succeed before getInstance is used, because getInstance throws
 * while the shared field is null. uninit shuts down CLSDK and then ApiProxy, and clears the field
 * so that init can run again. The class also implements SDKProtocol's account, device, cloud,
 * face, store, live and notification operations. Of those overrides, only setConfig does any work;
 * the rest have empty bodies or return a constant.
 */
package com.arcsoft.privarex;

import http.ApiResult;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.privarex.devicecomponents.model.CameraInfoOrigin;
import com.pelderex.Raw2Mp4.CMMFRaw2Mp4;
import com.google.gson.JsonObject;
import com.v2.cldevicedata.protocol.IDeviceData;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.model.AddGBEntryIdResult;
import com.v2.clhttpclient.api.model.AddIotDoorLockResult;
import com.v2.clhttpclient.api.model.AddOrUpdateResult;
import com.v2.clhttpclient.api.model.AdsCodeConfResult;
import com.v2.clhttpclient.api.model.AdsCurrentBalanceResult;
import com.v2.clhttpclient.api.model.AdsWeChatPacketHistoryResult;
import com.v2.clhttpclient.api.model.AppPayCheckResult;
import com.v2.clhttpclient.api.model.AttrGetResult;
import com.v2.clhttpclient.api.model.BaseResponse;
import com.v2.clhttpclient.api.model.BaseServiceResponse;
import com.v2.clhttpclient.api.model.BatchCreateUserResult;
import com.v2.clhttpclient.api.model.BellWakeUpResult;
import com.v2.clhttpclient.api.model.BindDeviceCheckResult;
import com.v2.clhttpclient.api.model.BindWiredCameraInfoResult;
import com.v2.clhttpclient.api.model.BladeQueryDeviceModelResult;
import com.v2.clhttpclient.api.model.CarrierQueryResult;
import com.v2.clhttpclient.api.model.ChangePasswordResult;
import com.v2.clhttpclient.api.model.CheckDeviceUpdateResult;
import com.v2.clhttpclient.api.model.CheckDeviceUpdateResultV2;
import com.v2.clhttpclient.api.model.CheckTrialAllowResult;
import com.v2.clhttpclient.api.model.CityShopResponse;
import com.v2.clhttpclient.api.model.CloudDeleteUserResult;
import com.v2.clhttpclient.api.model.CloudLoginResult;
import com.v2.clhttpclient.api.model.CloudRegisterResult;
import com.v2.clhttpclient.api.model.CloudRequestResult;
import com.v2.clhttpclient.api.model.CloudThirdPartyUserInfoResult;
import com.v2.clhttpclient.api.model.CloudThirdPartyUserInfoResultV2;
import com.v2.clhttpclient.api.model.CloudWxOfficialAccountStatusResult;
import com.v2.clhttpclient.api.model.CompleteScoreTaskResult;
import com.v2.clhttpclient.api.model.ComplexAIRecommendEventList;
import com.v2.clhttpclient.api.model.ComplexAddPersonPicResult;
import com.v2.clhttpclient.api.model.ComplexAgoraKeyResult;
import com.v2.clhttpclient.api.model.ComplexAgoraTokenResult;
import com.v2.clhttpclient.api.model.ComplexAreaListInfo;
import com.v2.clhttpclient.api.model.ComplexAreaNameInfo;
import com.v2.clhttpclient.api.model.ComplexBaseResult;
import com.v2.clhttpclient.api.model.ComplexDeviceWardList;
import com.v2.clhttpclient.api.model.ComplexDeviceWeatherInfo;
import com.v2.clhttpclient.api.model.ComplexFileInfo;
import com.v2.clhttpclient.api.model.ComplexFileList;
import com.v2.clhttpclient.api.model.ComplexGuardianInfo;
import com.v2.clhttpclient.api.model.ComplexGuardianList;
import com.v2.clhttpclient.api.model.ComplexGuardianUpsertResult;
import com.v2.clhttpclient.api.model.ComplexNextFestival;
import com.v2.clhttpclient.api.model.ComplexPersonInfo;
import com.v2.clhttpclient.api.model.ComplexPersonList;
import com.v2.clhttpclient.api.model.ComplexPersonPicList;
import com.v2.clhttpclient.api.model.ComplexPersonRegResult;
import com.v2.clhttpclient.api.model.ComplexRelationCreateResult;
import com.v2.clhttpclient.api.model.ComplexRelationList;
import com.v2.clhttpclient.api.model.ComplexTimedTaskList;
import com.v2.clhttpclient.api.model.ComplexUploadFileResult;
import com.v2.clhttpclient.api.model.ComplexUpsertTimedTask;
import com.v2.clhttpclient.api.model.ComplexWardInfo;
import com.v2.clhttpclient.api.model.ComplexWardList;
import com.v2.clhttpclient.api.model.ComplexWardUpsertResult;
import com.v2.clhttpclient.api.model.ComplexleaveVoiceResult;
import com.v2.clhttpclient.api.model.ConfigResponse;
import com.v2.clhttpclient.api.model.CountryApnQueryResult;
import com.v2.clhttpclient.api.model.CurrentPackageUseInfoResponse;
import com.v2.clhttpclient.api.model.CurrentServiceResult;
import com.v2.clhttpclient.api.model.DeleteFaceInfoResult;
import com.v2.clhttpclient.api.model.DeviceFaceInfoList;
import com.v2.clhttpclient.api.model.DeviceWithShare;
import com.v2.clhttpclient.api.model.EsdCheckCompatibilityRet;
import com.v2.clhttpclient.api.model.EsdCheckRNResult;
import com.v2.clhttpclient.api.model.EsdRequestResult;
import com.v2.clhttpclient.api.model.EsdUpdateResult;
import com.v2.clhttpclient.api.model.EventCountBean;
import com.v2.clhttpclient.api.model.EventExistBean;
import com.v2.clhttpclient.api.model.EventRecentByDeviceBean;
import com.v2.clhttpclient.api.model.EventUpdateResult;
import com.v2.clhttpclient.api.model.FaceBaseResult;
import com.v2.clhttpclient.api.model.FaceLabelList;
import com.v2.clhttpclient.api.model.FaceLibraryResponse;
import com.v2.clhttpclient.api.model.FacePicList;
import com.v2.clhttpclient.api.model.ForgetPasswordResult;
import com.v2.clhttpclient.api.model.GBAPIResult;
import com.v2.clhttpclient.api.model.GBCameraAwakeResult;
import com.v2.clhttpclient.api.model.GBGetDeviceListResult;
import com.v2.clhttpclient.api.model.GetActiveResultInfo;
import com.v2.clhttpclient.api.model.GetActivityListResult;
import com.v2.clhttpclient.api.model.GetBootStrapAdvertResult;
import com.v2.clhttpclient.api.model.GetBundleIdInfoResult;
import com.v2.clhttpclient.api.model.GetCameraRegionResult;
import com.v2.clhttpclient.api.model.GetCaptchaResult;
import com.v2.clhttpclient.api.model.GetCheckIdResultInfo;
import com.v2.clhttpclient.api.model.GetCountriesAndTimeZonesResult;
import com.v2.clhttpclient.api.model.GetDeviceBean;
import com.v2.clhttpclient.api.model.GetDeviceFaceResult;
import com.v2.clhttpclient.api.model.GetDeviceListGbResult;
import com.v2.clhttpclient.api.model.GetDeviceListResult;
import com.v2.clhttpclient.api.model.GetDeviceListsResult;
import com.v2.clhttpclient.api.model.GetDoorLockDetailResult;
import com.v2.clhttpclient.api.model.GetDoorLockPwdListResult;
import com.v2.clhttpclient.api.model.GetFaceInfoListResult;
import com.v2.clhttpclient.api.model.GetFacePicResult;
import com.v2.clhttpclient.api.model.GetFacePropertyListResult;
import com.v2.clhttpclient.api.model.GetFirmWareDetailResult;
import com.v2.clhttpclient.api.model.GetGatewayServerInfo;
import com.v2.clhttpclient.api.model.GetGbAddDeviceIdResult;
import com.v2.clhttpclient.api.model.GetGroupListResult;
import com.v2.clhttpclient.api.model.GetH5ActivityListResult;
import com.v2.clhttpclient.api.model.GetInternationalResult;
import com.v2.clhttpclient.api.model.GetMapDeviceListResult;
import com.v2.clhttpclient.api.model.GetMapStoreListResult;
import com.v2.clhttpclient.api.model.GetMissedEventCountResult;
import com.v2.clhttpclient.api.model.GetPKPriListResult;
import com.v2.clhttpclient.api.model.GetPrivateShareListResult;
import com.v2.clhttpclient.api.model.GetProductKeyInfoResult;
import com.v2.clhttpclient.api.model.GetPurchaseInfoListResult;
import com.v2.clhttpclient.api.model.GetRegisterSwitchInfo;
import com.v2.clhttpclient.api.model.GetRelayIpInfoListResult;
import com.v2.clhttpclient.api.model.GetScoreListResultInfo;
import com.v2.clhttpclient.api.model.GetSectionRecentThumbnailResult;
import com.v2.clhttpclient.api.model.GetServiceInfoListResult;
import com.v2.clhttpclient.api.model.GetShopByIdResponse;
import com.v2.clhttpclient.api.model.GetUserListResult;
import com.v2.clhttpclient.api.model.GetV2RelayIpInfoListResult;
import com.v2.clhttpclient.api.model.GetWatermarkInfo;
import com.v2.clhttpclient.api.model.IndustryCommResult;
import com.v2.clhttpclient.api.model.IndustryDeleteDeviceResult;
import com.v2.clhttpclient.api.model.IotCommonResult;
import com.v2.clhttpclient.api.model.ListByLocaleInfo;
import com.v2.clhttpclient.api.model.LoginRecordInfo;
import com.v2.clhttpclient.api.model.LoginResult;
import com.v2.clhttpclient.api.model.MakeStrangeResult;
import com.v2.clhttpclient.api.model.MccCountryResult;
import com.v2.clhttpclient.api.model.MessageTemplateResult;
import com.v2.clhttpclient.api.model.NotifyListResponse;
import com.v2.clhttpclient.api.model.NotifyMessageNewResult;
import com.v2.clhttpclient.api.model.NotifyMessageResult;
import com.v2.clhttpclient.api.model.OnvifBindResult;
import com.v2.clhttpclient.api.model.PersonFaceInfoResult;
import com.v2.clhttpclient.api.model.QuickLocationResult;
import com.v2.clhttpclient.api.model.RecognizeListResponse;
import com.v2.clhttpclient.api.model.RegionBatchResult;
import com.v2.clhttpclient.api.model.RegionConfigList;
import com.v2.clhttpclient.api.model.RelevanceDetailResult;
import com.v2.clhttpclient.api.model.ReqBaseResult;
import com.v2.clhttpclient.api.model.SMBAddFollowResult;
import com.v2.clhttpclient.api.model.SMBCheckVerifyCodeResult;
import com.v2.clhttpclient.api.model.SMBDevicePlayLimit;
import com.v2.clhttpclient.api.model.SMBGetDeviceListResult;
import com.v2.clhttpclient.api.model.SMBGetEventListResponse;
import com.v2.clhttpclient.api.model.SMBGetRoleListResponse;
import com.v2.clhttpclient.api.model.SMBGetRolePrivListResponse;
import com.v2.clhttpclient.api.model.SMBGetStoreAllCountResult;
import com.v2.clhttpclient.api.model.SMBGetStoreLinkListResult;
import com.v2.clhttpclient.api.model.SMBGetStoreListResult;
import com.v2.clhttpclient.api.model.SMBLoginResult;
import com.v2.clhttpclient.api.model.SMBRequestResult;
import com.v2.clhttpclient.api.model.SMBRoleInfoResponse;
import com.v2.clhttpclient.api.model.SMBSearchOrganizationStoreListResult;
import com.v2.clhttpclient.api.model.SMBSearchStoreListResult;
import com.v2.clhttpclient.api.model.SMBUpdateRoleResponse;
import com.v2.clhttpclient.api.model.SaveFaceInfoResult;
import com.v2.clhttpclient.api.model.ShareDeviceByBatchResult;
import com.v2.clhttpclient.api.model.ShareDeviceResult;
import com.v2.clhttpclient.api.model.ShareIdToTokenResult;
import com.v2.clhttpclient.api.model.SimCardCompanyResult;
import com.v2.clhttpclient.api.model.SimCardInfoResult;
import com.v2.clhttpclient.api.model.SimPackageStatusResult;
import com.v2.clhttpclient.api.model.SmbAddGroupResult;
import com.v2.clhttpclient.api.model.SmbDeleteGroupDeviceResult;
import com.v2.clhttpclient.api.model.SmbDeleteGroupResult;
import com.v2.clhttpclient.api.model.SmbDeviceAddGroupResult;
import com.v2.clhttpclient.api.model.SmbGroupDeviceListResult;
import com.v2.clhttpclient.api.model.SmbGroupListResult;
import com.v2.clhttpclient.api.model.SupportMobileCountryResult;
import com.v2.clhttpclient.api.model.TimelineShareFileResult;
import com.v2.clhttpclient.api.model.ToListResponse;
import com.v2.clhttpclient.api.model.UpnsMessageCountResult;
import com.v2.clhttpclient.api.model.UpnsRegisterResult;
import com.v2.clhttpclient.api.model.UpnsRequestResult;
import com.v2.clhttpclient.api.model.UpnsSubscriptionListResult;
import com.v2.clhttpclient.api.model.UpnsSwitchAlarmResult;
import com.v2.clhttpclient.api.model.UserInfoResult;
import com.v2.clhttpclient.api.model.UserLoginLogResult;
import com.v2.clhttpclient.api.model.VipSetResult;
import com.v2.clhttpclient.api.model.VisPlayUrlResult;
import com.v2.clhttpclient.api.model.WeatherInfoResult;
import com.v2.clhttpclient.api.model.googleapi.GooglePOIDetailResult;
import com.v2.clhttpclient.api.model.googleapi.GooglePOIResult;
import com.v2.clhttpclient.api.model.store.AddOrUpdateEffectResult;
import com.v2.clhttpclient.api.model.store.AddOrUpdateRoomResult;
import com.v2.clhttpclient.api.model.store.AddOrUpdateSceneResult;
import com.v2.clhttpclient.api.model.store.AnnounceListResult;
import com.v2.clhttpclient.api.model.store.BaseResult;
import com.v2.clhttpclient.api.model.store.CommonStringDataResult;
import com.v2.clhttpclient.api.model.store.DeleteDeviceResult;
import com.v2.clhttpclient.api.model.store.DevicePlayLimitResult;
import com.v2.clhttpclient.api.model.store.EnterStoreListResult;
import com.v2.clhttpclient.api.model.store.GetEffectListResult;
import com.v2.clhttpclient.api.model.store.GetLiveFileUploadUrl;
import com.v2.clhttpclient.api.model.store.GetLiveSceneInRoomResult;
import com.v2.clhttpclient.api.model.store.GetMaterialListResult;
import com.v2.clhttpclient.api.model.store.LiveEffectInfo;
import com.v2.clhttpclient.api.model.store.LiveSource;
import com.v2.clhttpclient.api.model.store.PackageInfoResult;
import com.v2.clhttpclient.api.model.store.PackageUsedInfoResult;
import com.v2.clhttpclient.api.model.store.StoreRootListResult;
import com.v2.clhttpclient.api.model.store.TodoListResult;
import com.v2.clhttpclient.proxy.ApiProxy;
import com.v2.clsdk.CLSDK;
import com.v2.clsdk.CLXSDKInitCallback;
import com.v2.clsdk.SdkConfig;
import com.v2.clsdk.dns.CLDNS;
import com.v2.proxy.CLInvocationHandler;
import com.v2.proxy.SDKProtocol;
import com.v2.settings.bean.BaseProfile;
import com.v2.settings.bean.BaseSettingAttribute;
import com.v2.settings.bean.SettingProfile;

import device.CameraListener;

import util.AppUtils;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The static members work on the shared field below, and the instance methods satisfy SDKProtocol.
 * No code in this class calls a Privarex constructor, so the object that callers reach through
 * getInstance is whatever initSDK builds from Privarex.class.
 */
public class Privarex implements SDKProtocol {

    /**
     * Declared as SDKProtocol rather than Privarex, so it holds whatever initSDK returns. It is
     * volatile so that the unlocked first check in init, and the reads in isInited and
     * getInstance, see a fully published reference. Without volatile, another thread could see the
     * field as non-null before the write made under the lock became visible to it.
     */
    private static volatile SDKProtocol instance;

    /**
     * Every argument goes unchanged to initSDK, together with Privarex.class. Only the call that
     * actually runs initSDK returns true. Example: a first call returns true, and a second call
     * returns false and ignores its own keys, secrets and server environment, even if they differ
     * from the first call's.
     */
    public static boolean init(Context context, String clAppKey, String clAppSecret, String productKey,
                               String productSecret, CLDNS.ServerEnv serverEnv) {
        // This fast path takes no lock, so calls made after initialization return false without
        // synchronizing.
        if (instance == null) {
            // Locking on the class object means this block never runs concurrently with itself,
            // and so initSDK is never entered twice at once.
            synchronized (Privarex.class) {
                // The second check catches a thread that passed the first check while another
                // thread held the lock and was creating the instance. Without it, both threads
                // would call initSDK and the later result would overwrite the earlier one.
                if (instance == null) {
                    // If initSDK throws, the exception leaves init, the lock is released and the
                    // field keeps its old null value, so a later call will try again.
                    instance = CLInvocationHandler.initSDK(Privarex.class,
                            context, clAppKey, clAppSecret, productKey, productSecret, serverEnv);
                    // Returns true once initSDK has returned, whatever it returned. If that value
                    // is null, isInited stays false and the next init call runs initSDK again.
                    return true;
                }
            }
        }
        // Reached both when the unlocked check sees an instance and when the locked check does, so
        // losing a race to another thread also gives false.
        return false;
    }

    /**
     * Shuts down in a fixed order: CLSDK first, then ApiProxy, and the field last. isInited
     * therefore keeps reporting true until both shutdown calls have returned. If either call
     * throws, the field is not cleared.
     */
    public static void uninit() {
        CLSDK.uninit();
        ApiProxy.uninit();
        // Once the field is null, getInstance throws again, and the next init call passes both
        // checks and builds a new instance.
        instance = null;
    }

    /**
     * Only tests the shared field for null, so it reports true from a successful init until the
     * end of uninit.
     */
    public static boolean isInited() {
        return instance != null;
    }

    /**
     * Throws IllegalStateException instead of returning null when init has not run or uninit has
     * cleared the field. Callers either call init first or test isInited beforehand.
     */
    public static SDKProtocol getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Not initialized yet!!!");
        }
        return instance;
    }

    /**
     * The flag and the Context go straight to SdkConfig. This class keeps no copy of either.
     */
    public static void enableWF(Context context, boolean enable) {
        SdkConfig.enableWF(context, enable);
    }

    /**
     * Forwards to CLSDK, not SdkConfig, unlike the neighbouring logging switches.
     */
    public static void enableSoLoader(boolean enable) {
        CLSDK.enableSoLoader(enable);
    }

    /**
     * Both logging controls, this one and setDebugLogLevel, keep their state in SdkConfig. The
     * level is passed through as a raw int, without range checks here.
     */
    public static void enableDebugLog(boolean enable) {
        SdkConfig.enableDebugLog(enable);
    }

    public static void setDebugLogLevel(int level) {
        SdkConfig.setDebugLogLevel(level);
    }

    /**
     * Passes the flag through to SdkConfig unchanged.
     */
    public static void setAlwaysCopy(boolean alwaysCopy) {
        SdkConfig.setAlwaysCopy(alwaysCopy);
    }

    /**
     * The callback and timeout go to CLSDK as given. Their units and how the callback is used are
     * decided there.
     */
    public static void enableAutoDns(CLXSDKInitCallback callback, int timeout) {
        CLSDK.enableAutoDns(callback, timeout);
    }

    /**
     * Works without an instance and discards the boolean that CLInvocationHandler.setConfig
     * returns. The instance method setConfig makes the same call but returns that result.
     */
    public static void setAPIConfig(String key, String value) {
        CLInvocationHandler.setConfig(key, value);
    }

    /**
     * getProductKey and getPK both read SdkConfig.getProductKey, so they always return the same
     * value.
     */
    public static String getProductKey() {
        return SdkConfig.getProductKey();
    }

    public static String getPK() {
        return SdkConfig.getProductKey();
    }

    /**
     * setProductKey and setProductSecret write to SdkConfig directly. init receives its own
     * productKey and productSecret arguments, and nothing in this class keeps the two sources in
     * step.
     */
    public static void setProductKey(String productKey) {
        SdkConfig.setProductKey(productKey);
    }

    public static void setProductSecret(String productSecret) {
        SdkConfig.setProductSecret(productSecret);
    }

    /**
     * In the SDKProtocol overrides from here on, a body with no statements means the call has no
     * effect in this class and the callback passed in is never invoked. A caller waiting on that
     * callback therefore receives neither a success nor a failure. T lets each caller pick a
     * BaseResult subtype for its callback.
     */
    @Override
    public <T extends BaseResult> void abolishShop(String shopId, CLCallback<T> callback) {

    }

    /**
     * Takes a callback fixed to BaseResponse rather than a generic subtype. The body is empty, so
     * that callback is never called.
     */
    @Override
    public void acceptShare(String row_uuid, CLCallback<BaseResponse> callback) {

    }

    @Override
    public <T extends IotCommonResult> void addDoorLockPwd(String hidType, String callId, String clTime, String hid, String clientId, String userSeq, String cbDelete, CLCallback<T> callback) {

    }

    @Override
    public <T extends IotCommonResult> void addDoorLockTempPwd(String hidType, String callId, String clTime, String hid, String clientId, String cbDelete, CLCallback<T> callback) {

    }

    @Override
    public <T extends CommonStringDataResult> void addFile2MaterialLibrary(String storeId, String fileName, String fileUrl, String fileType, String fileSize, String coverUrl, String extra, CLCallback<T> callback) {

    }

    /**
     * With thirteen positional String parameters, arguments are matched only by order. Swapping
     * two of them still compiles.
     */
    @Override
    public <T extends AddIotDoorLockResult> void addIOTDoorLock(String path, String clHid, String launchMode, String cbRecvdEmptyReport, String errorType, String hidType, String callId, String userSeq, String nickName, String token, String clTime, String password, CLCallback<T> callback) {

    }

    @Override
    public <T extends UpnsRegisterResult> void addNotificationEmail(String clientId, CLCallback<T> callback) {

    }

    @Override
    public <T extends AddOrUpdateEffectResult> void addOrUpdateLiveEffect(LiveEffectInfo effectInfo, CLCallback<T> callback) {

    }

    @Override
    public <T extends AddOrUpdateRoomResult> void addOrUpdateLiveRoom(Long roomId, String roomName, Integer status, Long storeId, Long sceneId, CLCallback<T> callback) {

    }

    @Override
    public <T extends AddOrUpdateSceneResult> void addOrUpdateLiveScene(Long sceneId, String sceneName, Long roomId, Integer sceneType, Float scale, Long materialId, Integer width, Integer height, Integer positionX, Integer positionY, Integer sort, List<LiveSource> sources, CLCallback<T> callback) {

    }

    @Override
    public <T extends BaseResponse> void addOrUpdateStore(boolean isUpdate, String storeId, String storeName, String parentId, String address, String longitude, String latitude, String extra, CLCallback<T> callback) {

    }

    /**
     * Returns null and leaves the callback uncalled. Code that reads the return value has to
     * handle null, and code that waits on the callback gets no reply.
     */
    @Override
    public ComplexAddPersonPicResult addPersonPic(String personId, String picId, CLCallback<ComplexAddPersonPicResult> callback) {
        return null;
    }

    /**
     * T is unbounded and appears only inside the callback's BaseServiceResponse<T>, so the caller
     * decides the payload type. The File argument is not read.
     */
    @Override
    public <T> void addUserfile(String fileType, String fileName, String description, File file, CLCallback<BaseServiceResponse<T>> callback) {

    }

    @Override
    public <T extends AppPayCheckResult> void appPayCheck(String appScrId, String description, String tctshotPath, String orderId, String productId, String appId, CLCallback<T> callback) {

    }

    @Override
    public <T extends BatchCreateUserResult> void batchCreateUser(String storeId, String accounts, String passwords, String roleId, String userType, String extra, CLCallback<T> callback) {

    }

    /**
     * bellWakeUp, bellWakeUpByHttp and bellWakeUpV2 share the BellWakeUpResult bound but differ in
     * their identifying arguments and in whether a boolean flag is passed. All three bodies are
     * empty.
     */
    @Override
    public <T extends BellWakeUpResult> void bellWakeUp(String clDeviceId, String errorMessage, JsonObject attachJsonObject, boolean flag, CLCallback<T> callback) {

    }

    @Override
    public <T extends BellWakeUpResult> void bellWakeUpByHttp(String cloudEntityId, String userId, JsonObject attachJsonObject, CLCallback<T> callback) {

    }

    @Override
    public <T extends BellWakeUpResult> void bellWakeUpV2(String cloudEntityId, String userId, JsonObject attachJsonObject, boolean flag, CLCallback<T> callback) {

    }

    /**
     * The callback type is fixed as BaseServiceResponse<BindDeviceCheckResult>, so, unlike in the
     * generic methods, callers cannot choose a subtype.
     */
    @Override
    public void bindDeviceCheck(String row_uuid, CLCallback<BaseServiceResponse<BindDeviceCheckResult>> callback) {

    }

    @Override
    public <T extends CloudRequestResult> void bindFacebook(String token, String cleverId, String sessionId, CLCallback<T> callback) {

    }

    @Override
    public <T extends CloudRequestResult> void bindMobile(String clientId, String tenencyId, CLCallback<T> callback) {

    }

    @Override
    public <T extends BaseResponse> void bindTermianl(String cleverId, String screenUid, CLCallback<T> callback) {

    }

    @Override
    public ComplexBaseResult bindWardToDevice(String device_uuid, String record_id, CLCallback<ComplexBaseResult> callback) {
        return null;
    }

    @Override
    public <T extends CloudRequestResult> void bindWeChat(String token, String cleverId, String authToken, CLCallback<T> callback) {

    }

    @Override
    public <T extends BindWiredCameraInfoResult> void bindWiredCameraInfo(String deviceIdOrToken, String cloudAuthToken, String subscriptionType, String cloudUri, String hidType, CLCallback<T> callback) {

    }

    @Override
    public <T extends IotCommonResult> void bindWiredGateway(String clGuardianIntervalKey, String cleverId, CLCallback<T> callback) {

    }

    @Override
    public <T extends EsdRequestResult> void cancelDeviceShare(String autoStart, String clOperId, int isUrgent, CLCallback<T> callback) {

    }

    /**
     * Has neither a callback nor a return value, and its body is empty, so a call leaves no
     * observable trace.
     */
    @Override
    public void changeCloudToken(String nickname) {

    }

    @Override
    public <T extends EsdRequestResult> void changeEmail(String salt, String type, CLCallback<T> callback) {

    }

    /**
     * Takes the hardware ids as a String array plus a force flag. None of these arguments is read
     * here.
     */
    @Override
    public <T extends EsdCheckCompatibilityRet> void checkCompatibility(String deviceModel, String additionalArgs, String[] clHid, boolean force, String clOemId, String clDeviceId, CLCallback<T> callback) {

    }

    @Override
    public <T extends EsdRequestResult> void checkPayment(String salt, String deviceIdOrToken, String deviceSysVer, String descr, int type, String extra, CLCallback<T> callback) {

    }

    @Override
    public <T extends EsdRequestResult> void checkPrice(String salt, String deviceIdOrToken, double price, String localName, String entryName, int subscriptionType, CLCallback<T> callback) {

    }

    @Override
    public void checkRNBundle(String remindSubtype, String extra, String entityId, String deviceId, String clOemId, CLCallback<EsdCheckRNResult> callback) {

    }

    @Override
    public <T extends EsdRequestResult> void checkService(String deviceIdOrToken, String cloudVideoMode, int state, CLCallback<T> callback) {

    }

    @Override
    public void checkShare(String row_uuid, CLCallback<BaseResponse> callback) {

    }

    @Override
    public <T extends CheckTrialAllowResult> void checkTrialAllow(String[] userIds, CLCallback<T> callback) {

    }

    /**
     * Synchronous variant that returns an ApiResult instead of using a callback. Here it always
     * returns null, so callers must check for null before reading the result.
     */
    @Override
    public ApiResult checkTrialAllowV2(String[] userIds) {
        return null;
    }

    /**
     * Like checkTrialAllowV2 but for a single user id. It also returns null.
     */
    @Override
    public ApiResult checkUserTrialAllow(String userId) {
        return null;
    }

    @Override
    public <T extends SMBCheckVerifyCodeResult> void checkVerifyCode(String account, String verifyCode, String type, CLCallback<T> callback) {

    }

    @Override
    public <T extends BaseResult> void closeLivePreviewStream(Long roomId, Long sceneId, CLCallback<T> callback) {

    }

    @Override
    public <T extends CompleteScoreTaskResult> void completeScoreTask(long clConfidence, String descr, CLCallback<T> callback) {

    }

    /**
     * Returns null instead of an IDeviceData, so any caller that uses the result directly would
     * get a NullPointerException.
     */
    @Override
    public IDeviceData createDeviceData() {
        return null;
    }

    @Override
    public <T extends SMBUpdateRoleResponse> void createOrUpdateRole(String section, String salt, String localizename, String efrId, CLCallback<T> callback) {

    }

    @Override
    public <T extends IndustryCommResult> void createOrUpdateUser(String userId, String account, String password, String email, String mobile, String nickName, String storeId, String roleId, String roleList, String remark, String extra, CLCallback<T> callback) {

    }

    /**
     * Both the returned value and the callback carry ComplexRelationCreateResult. The method
     * returns null and never calls the callback.
     */
    @Override
    public ComplexRelationCreateResult createRelation(String nextId, String nextUid, String venId, String clKey, CLCallback<ComplexRelationCreateResult> callback) {
        return null;
    }

    @Override
    public ComplexBaseResult delFile(String nextId, CLCallback<ComplexBaseResult> callback) {
        return null;
    }

    @Override
    public ComplexBaseResult delGuardian(String nextId, CLCallback<ComplexBaseResult> callback) {
        return null;
    }

    @Override
    public ComplexBaseResult delPerson(String nextId, CLCallback<ComplexBaseResult> callback) {
        return null;
    }

    @Override
    public ComplexBaseResult delPersonPic(String nextId, CLCallback<ComplexBaseResult> callback) {
        return null;
    }

    @Override
    public ComplexBaseResult delRelation(String nextId, CLCallback<ComplexBaseResult> callback) {
        return null;
    }

    /**
     * The delete family from delFile to delWard all return null. delTimedTask alone also takes a
     * hid argument.
     */
    @Override
    public ComplexBaseResult delTimedTask(String nextId, String hid, CLCallback<ComplexBaseResult> callback) {
        return null;
    }

    @Override
    public ComplexBaseResult delWard(String nextId, CLCallback<ComplexBaseResult> callback) {
        return null;
    }

    @Override
    public <T extends CloudRequestResult> void deleteAccount(String email, String mobile, CLCallback<T> callback) {

    }

    /**
     * The androidx NonNull annotation is a compile-time hint only and adds no runtime check. A
     * null list would therefore reach the body, which ignores it in any case.
     */
    @Override
    public void deleteBatchMessages(@NonNull List<String> clMessageID, CLCallback<BaseServiceResponse<Boolean>> callback) {

    }

    /**
     * Overloaded with the deleteDevice that takes a storeId, a deviceId and a callback. This
     * variant is chosen only when the extra int argument is present, so for example
     * deleteDevice(a, b, 1, cb) resolves here.
     */
    @Override
    public <T extends EsdRequestResult> void deleteDevice(String salt, String deviceIdOrToken, int type, CLCallback<T> callback) {

    }

    @Override
    public <T extends IotCommonResult> void deleteDoorLockPwd(String pwdId, CLCallback<T> callback) {

    }

    @Override
    public <T extends DeleteFaceInfoResult> void deleteFaceInfo(List<String> faceIds, CLCallback<T> callback) {

    }

    @Override
    public <T extends ReqBaseResult> void deleteFacePic(String faceId, String imageFiles, CLCallback<T> callback) {

    }

    @Override
    public <T extends BaseResult> void deleteFile(String fileId, CLCallback<T> callback) {

    }

    @Override
    public <T extends EsdRequestResult> void deleteGroup(String groupId, CLCallback<T> callback) {

    }

    @Override
    public <T extends IotCommonResult> void deleteIOTDoorLock(String cameraData, CLCallback<T> callback) {

    }

    @Override
    public <T extends CloudRequestResult> void deleteImage(String cloudUri, String cloudAuthToken, String secondCode, CLCallback<T> callback) {

    }

    @Override
    public <T extends BaseResult> void deleteLiveEffect(String effectId, CLCallback<T> callback) {

    }

    /**
     * recordId is a boxed Long, so a null argument compiles. Nothing in the body unboxes it.
     */
    @Override
    public <T extends BaseServiceResponse> void deleteLoginRecord(Long recordId, CLCallback<T> callback) {

    }

    @Override
    public <T extends BaseResponse> void deleteRole(String roleIdList, CLCallback<T> callback) {

    }

    @Override
    public <T extends BaseResponse> void deleteStore(String cleverId, CLCallback<T> callback) {

    }

    @Override
    public <T extends IndustryCommResult> void deleteUser(String localizename, String storeId, CLCallback<T> callback) {

    }

    @Override
    public <T extends CloudDeleteUserResult> void deleteUserByUnifiedId(String secondCode, String cameraDate, CLCallback<T> callback) {

    }

    @Override
    public <T> void deleteUserfileDeleteBatch(String fileIds, CLCallback<BaseServiceResponse<T>> callback) {

    }

    @Override
    public <T extends OnvifBindResult> void deviceOnvifBind(String clDescr2, String clHometown, String clWifiSSID, String localizename, String onvifRtd, CLCallback<T> callback) {

    }

    /**
     * The Raw2Mp4 listener is not stored or called, so a caller waiting for a conversion result
     * receives no event. The times array and savePath are not read either.
     */
    @Override
    public void downItem(Context context, boolean isLocal, boolean needFile, CameraInfoOrigin cameraInfo, String deviceId, String fileId, String savePath, long[] times, AppUtils.ChannelConstants channel, CMMFRaw2Mp4.Raw2Mp4Listener listener) {

    }

    /**
     * Takes the same kinds of arguments as downItem, but without the isLocal, needFile and fileId
     * values. Its body is also empty.
     */
    @Override
    public void downItemAP(Context context, CameraInfoOrigin cameraInfo, String deviceId, String savePath, long[] times, AppUtils.ChannelConstants channel, CMMFRaw2Mp4.Raw2Mp4Listener listener) {

    }

    /**
     * Returns null and does not call the callback, even though both use CommonStringDataResult.
     */
    @Override
    public CommonStringDataResult feedbackAdd(String type, String title, String content, String contact, String deviceId, String appVersion, String osVersion, String imageUrls, String extra, CLCallback<CommonStringDataResult> callback) {
        return null;
    }

    @Override
    public ComplexBaseResult feedbackAiResult(String nextId, String clDevKey, String localName, CLCallback<ComplexBaseResult> callback) {
        return null;
    }

    @Override
    public <T extends EsdRequestResult> void forgotPwd(String localName, String errorMessage, CLCallback<T> callback) {

    }

    @Override
    public <T extends GBCameraAwakeResult> void gbCameraAwake(String errorType, String cbRecvdEmptyReport, String salt, String deviceId, String cbDelete, String extra, CLCallback<T> callback) {

    }

    @Override
    public <T extends GBGetDeviceListResult> void gbGetDeviceList(String clDescr2, String cleverId, String storeId, String clEntryId, CLCallback<T> callback) {

    }

    @Override
    public <T extends SMBGetStoreListResult> void gbGetStoreList(String storeId, CLCallback<T> callback) {

    }

    @Override
    public <T extends SMBLoginResult> void gbLogin(String localizename, String salt, String storeId, CLCallback<T> callback) {

    }

    /**
     * Overloaded with the seven-argument gbMediaControl, which binds T to BaseResponse. This
     * two-argument form binds T to GBAPIResult.
     */
    @Override
    public <T extends GBAPIResult> void gbMediaControl(String deviceId, String channelId, CLCallback<T> callback) {

    }

    @Override
    public <T extends BaseResponse> void gbPTZControl(String salt, String storeId, String localizename, String deviceId, String channelId, CLCallback<T> callback) {

    }

    @Override
    public <T extends SMBGetDeviceListResult> void gbSmbDeviceInfoGB(String storeId, String token, List<String> deviceIds, CLCallback<T> callback) {

    }

    @Override
    public <T extends SMBDevicePlayLimit> void gbSmbDevicePlayLimit(String clStoreId, String deviceId, String token, CLCallback<T> callback) {

    }

    @Override
    public <T extends SMBSearchOrganizationStoreListResult> void gbSmbGetOrganizationListWithStoreId(String clName, String storeId, String clDescr2, String clHometown, String offset, String limit, CLCallback<T> callback) {

    }

    @Override
    public <T extends GetActiveResultInfo> void getActive(String cloudAuthToken, String cloudSMember, long timestamp, CLCallback<T> callback) {

    }

    /**
     * getAds takes (position, deviceId), while getDeviceAdsV1 takes (deviceId, position). Since
     * both are Strings, passing getAds' order to getDeviceAdsV1 compiles but swaps the values.
     */
    @Override
    public <T extends ApiResult> void getAds(String position, String deviceId, CLCallback<T> callback) {

    }

    @Override
    public <T extends AdsCodeConfResult> void getAdsCodeConf(String localizename, String salt, String intl, CLCallback<T> callback) {

    }

    @Override
    public ComplexAgoraKeyResult getAgoraKey(String userId, CLCallback<ComplexAgoraKeyResult> callback) {
        return null;
    }

    @Override
    public ComplexAgoraTokenResult getAgoraToken(String remindRseverityLabels, String userId, CLCallback<ComplexAgoraTokenResult> callback) {
        return null;
    }

    @Override
    public ComplexAIRecommendEventList getAiRecommendEventList(String nextId, CLCallback<ComplexAIRecommendEventList> callback) {
        return null;
    }

    /**
     * Unlike most methods here, groupIds is an org.json JSONObject rather than a Gson type.
     */
    @Override
    public <T extends GetBootStrapAdvertResult> void getAllAds(int adType, String position, String ids, JSONObject groupIds, CLCallback<T> callback) {

    }

    @Override
    public <T extends SMBGetRolePrivListResponse> void getAllPrivList(CLCallback<T> callback) {

    }

    @Override
    public <T extends AnnounceListResult> void getAnnounceList(int hidUserSeq, int remindSubtype, CLCallback<T> callback) {

    }

    @Override
    public ComplexAreaListInfo getAreaList(String clHid, String tenancyId, CLCallback<ComplexAreaListInfo> callback) {
        return null;
    }

    @Override
    public ComplexAreaNameInfo getAreaName(String clHid, CLCallback<ComplexAreaNameInfo> callback) {
        return null;
    }

    /**
     * getBaseCloudAllow, getBatchLastcurrentgoodsinfo and getCurrentPackage are synchronous
     * ApiResult calls. Each returns null.
     */
    @Override
    public ApiResult getBaseCloudAllow(String descr) {
        return null;
    }

    @Override
    public ApiResult getBatchLastcurrentgoodsinfo(String deviceIds) {
        return null;
    }

    @Override
    public <T extends GetBundleIdInfoResult> void getBundleIdInfo(String clDevUid, CLCallback<T> callback) {

    }

    @Override
    public <T extends GetCameraRegionResult> void getCameraRegion(String hidType, CLCallback<T> callback) {

    }

    @Override
    public CarrierQueryResult getCarrierByCountry(String hidType, String locale, CLCallback<CarrierQueryResult> callback) {
        return null;
    }

    @Override
    public <T extends BaseServiceResponse> void getCheckCodeEmail(String email, int type, String locale, CLCallback<T> callback) {

    }

    @Override
    public <T extends BaseServiceResponse> void getCheckCodeMobile(String venId, int imgCodeSaltId, String password, String type, int numberId, CLCallback<T> callback) {

    }

    /**
     * Overloaded with a five-argument getCheckId that adds errorType and salt. Both overloads bind
     * T to GetCheckIdResultInfo.
     */
    @Override
    public <T extends GetCheckIdResultInfo> void getCheckId(String localizename, String entityId, String clDevKey, CLCallback<T> callback) {

    }

    @Override
    public <T extends ConfigResponse> void getConfigValue(String name, CLCallback<T> callback) {

    }

    @Override
    public <T extends GetCountriesAndTimeZonesResult> void getCountriesAndTimeZones(CLCallback<T> callback) {

    }

    @Override
    public <T extends CurrentServiceResult> void getCurrentDeviceService(String clDeviceId, int intl, CLCallback<T> callback) {

    }

    @Override
    public ApiResult getCurrentPackage(String descr) {
        return null;
    }

    /**
     * Overloaded with a version that adds a tentacleId String before the callback. Both overloads
     * have empty bodies.
     */
    @Override
    public <T extends BaseProfile> void getCurrentSetting(String deviceId, String cloudAuthToken, int lobbyId, CLCallback<T> callback) {

    }

    @Override
    public <T extends GetActivityListResult> void getDeviceActivityList(String deviceIdOrToken, CLCallback<T> callback) {

    }

    @Override
    public <T extends ApiResult> void getDeviceAdsV1(String deviceId, String position, CLCallback<T> callback) {

    }

    @Override
    public <T extends GetDeviceFaceResult> void getDeviceFaceList(String deviceId, String extra, int timeouts, int pageSize, CLCallback<T> callback) {

    }

    @Override
    public <T extends DeviceFaceInfoList> void getDeviceFaceTop3Pic(String deviceId, String nonce, CLCallback<T> callback) {

    }

    /**
     * One of three getDeviceList overloads. This one takes only the callback; the others add a
     * storeId, or four lists and strings. All three bind T to GetDeviceListResult.
     */
    @Override
    public <T extends GetDeviceListResult> void getDeviceList(CLCallback<T> callback) {

    }

    /**
     * T is bounded by a parameterized type, so the callback's payload is statically a List of
     * GetDeviceBean.
     */
    @Override
    public <T extends BaseServiceResponse<List<GetDeviceBean>>> void getDeviceListV2(String cloudAuthToken, CLCallback<T> callback) {

    }

    @Override
    public <T extends UserLoginLogResult> void getDeviceLoginDetails(long startTime, long endTime, CLCallback<T> callback) {

    }

    @Override
    public <T extends DevicePlayLimitResult> void getDevicePlayLimit(String deviceId, CLCallback<T> callback) {

    }

    @Override
    public ComplexDeviceWardList getDeviceWardInfo(String nextId, CLCallback<ComplexDeviceWardList> callback) {
        return null;
    }

    @Override
    public ComplexDeviceWeatherInfo getDeviceWeather(String nextId, CLCallback<ComplexDeviceWeatherInfo> callback) {
        return null;
    }

    @Override
    public void getDevicesUpdateInfo(List<String> clDescr3, List<Integer> clValue, CLCallback<CheckDeviceUpdateResult> callback) {

    }

    @Override
    public void getDevicesUpdateInfoV2(List<String> devKeys, List<Integer> remindRseverityLabels, CLCallback<CheckDeviceUpdateResultV2> callback) {

    }

    @Override
    public <T extends GetDoorLockDetailResult> void getDoorLockDetail(String clientId, CLCallback<T> callback) {

    }

    @Override
    public <T extends GetDoorLockPwdListResult> void getDoorLockPwdList(String clientId, String hidNickName, CLCallback<T> callback) {

    }

    @Override
    public <T extends EnterStoreListResult> void getEnterStoreList(String cloudAuthToken, String descr3, String hidType, String localizename, String path, int hidUserSeq, int tenencyId, CLCallback<T> callback) {

    }

    @Override
    public void getEventCountBatch(List<String> deviceIds, String eventType, long startTime, long endTime, CLCallback<BaseServiceResponse<EventCountBean>> callback) {

    }

    /**
     * Unlike getEventCountBatch, which reports an EventCountBean, this variant's callback carries
     * a Map from String to Integer.
     */
    @Override
    public void getEventCountBatchWithShare(List<DeviceWithShare> devices, String eventType, long startTime, long endTime, CLCallback<BaseServiceResponse<Map<String, Integer>>> callback) {

    }

    @Override
    public void getEventIsExist(String deviceId, String capPic, String eventTimeSec, String userData, long startTime, long endTime, boolean flag, String userId, CLCallback<BaseServiceResponse<EventExistBean>> callback) {

    }

    @Override
    public <T extends SMBGetEventListResponse> void getEventList(String storeId, int type, String deviceId, String eventType, long startTime, long endTime, int page, int pageSize, String sortOrder, CLCallback<T> callback) {

    }

    /**
     * Returns null. It has a same-named void overload that takes userId and extra and uses a
     * GetFaceInfoListResult callback.
     */
    @Override
    public FaceBaseResult getFaceInfoList(CLCallback<FaceBaseResult> callback) {
        return null;
    }

    @Override
    public <T extends FaceLabelList> void getFaceLabelList(CLCallback<T> callback) {

    }

    /**
     * Synchronous and has no callback. It returns null, so callers building a picture URL or path
     * from it must handle null.
     */
    @Override
    public String getFacePic(String faceId, String picId) {
        return null;
    }

    /**
     * Overloaded with a getFacePicList that takes (userId, salt, piclim). That overload binds T to
     * GetFacePicResult instead of FacePicList.
     */
    @Override
    public <T extends FacePicList> void getFacePicList(String faceId, long imageId, String localName, String descr, CLCallback<T> callback) {

    }

    @Override
    public <T extends GetFacePropertyListResult> void getFacePropertyList(String faceId, CLCallback<T> callback) {

    }

    @Override
    public ComplexFileInfo getFile(String nextId, CLCallback<ComplexFileInfo> callback) {
        return null;
    }

    @Override
    public ComplexFileList getFileList(String nextId, String folderId, CLCallback<ComplexFileList> callback) {
        return null;
    }

    @Override
    public <T extends GetLiveFileUploadUrl> void getFileUploadInfo(String type, String userId, Long hidFeatureCode, CLCallback<T> callback) {

    }

    @Override
    public <T extends GetFirmWareDetailResult> void getFirmwareDetail(String deviceId, CLCallback<T> callback) {

    }

    @Override
    public <T extends GetGatewayServerInfo> void getGatewayServerInfo(String microserviceName, CLCallback<T> callback) {

    }

    @Override
    public <T extends GetGroupListResult> void getGroupList(CLCallback<T> callback) {

    }

    @Override
    public ComplexGuardianInfo getGuardian(String nextId, CLCallback<ComplexGuardianInfo> callback) {
        return null;
    }

    @Override
    public ComplexGuardianList getGuardianList(CLCallback<ComplexGuardianList> callback) {
        return null;
    }

    @Override
    public <T extends GetH5ActivityListResult> void getH5ActivityList(CLCallback<T> callback) {

    }

    /**
     * getIPCInternationalPurchaseUrl and getIPCPurchaseUrl both return null rather than a URL
     * string.
     */
    @Override
    public String getIPCInternationalPurchaseUrl(String clDescr2, String descr) {
        return null;
    }

    @Override
    public String getIPCPurchaseUrl(String clDescr2) {
        return null;
    }

    @Override
    public <T extends GetInternationalResult> void getInternationalizationLocale(String token, long err, CLCallback<T> callback) {

    }

    @Override
    public <T extends ListByLocaleInfo> void getListByLocale(String locale, String type, List<String> keys, String version, CLCallback<T> callback) {

    }

    @Override
    public <T extends GetEffectListResult> void getLiveEffectList(Long roomId, Long sceneId, CLCallback<T> callback) {

    }

    @Override
    public <T extends GetLiveFileUploadUrl> void getLiveFileUploadInfo(String clFileName, String fileType, Long clEventId, CLCallback<T> callback) {

    }

    /**
     * Both the parameter and the method are named getLiveMaterialList. The method returns null and
     * never calls the callback.
     */
    @Override
    public GetMaterialListResult getLiveMaterialList(String getLiveMaterialList, CLCallback<GetMaterialListResult> callback) {
        return null;
    }

    @Override
    public <T extends CommonStringDataResult> void getLivePreviewUrl(Long roomId, Long sceneId, CLCallback<T> callback) {

    }

    @Override
    public <T extends GetLiveSceneInRoomResult> void getLiveSceneInRoom(Long roomId, CLCallback<T> callback) {

    }

    @Override
    public <T extends UserLoginLogResult> void getLoginDetails(long startTime, long endTime, CLCallback<T> callback) {

    }

    @Override
    public void getLoginRecord(CLCallback<BaseServiceResponse<List<LoginRecordInfo>>> callback) {

    }

    @Override
    public <T extends GetMapDeviceListResult> void getMapDeviceList(String localizename, String clDevKey, String hidType, int duration, CLCallback<T> callback) {

    }

    @Override
    public <T extends GetMapStoreListResult> void getMapStoreList(String longitude, String latitude, CLCallback<T> callback) {

    }

    @Override
    public MccCountryResult getMccCountryAll(CLCallback<MccCountryResult> callback) {
        return null;
    }

    @Override
    public <T extends UpnsMessageCountResult> void getMessageCount(String userId, CLCallback<T> callback) {

    }

    @Override
    public void getMessageExistUnread(CLCallback<BaseServiceResponse<Boolean>> callback) {

    }

    @Override
    public void getMessageList(long clStartTime, long clAppId, int hidType, String event0Pic, CLCallback<BaseServiceResponse<NotifyMessageResult>> callback) {

    }

    @Override
    public void getMessageListAll(CLCallback<BaseServiceResponse<NotifyMessageNewResult>> callback) {

    }

    @Override
    public void getMessageTemplateList(String locale, List<String> templateIds, CLCallback<BaseServiceResponse<MessageTemplateResult>> callback) {

    }

    @Override
    public <T extends GetMissedEventCountResult> void getMissedEventCount(String locale, CLCallback<T> callback) {

    }

    /**
     * Has the same parameter and bound shape as the getSetting overload that takes a list of
     * device ids. Both bodies are empty.
     */
    @Override
    public <T extends BaseServiceResponse<Map<String, SettingProfile>>> void getMultiSetting(List<String> deviceIds, CLCallback<T> callback) {

    }

    /**
     * The boolean parameter is not read. The method returns null.
     */
    @Override
    public ComplexNextFestival getNextFestival(String nextId, boolean errorCode, CLCallback<ComplexNextFestival> callback) {
        return null;
    }

    @Override
    public <T extends NotifyListResponse> void getNotifyList(CLCallback<T> callback) {

    }

    @Override
    public <T extends GetDeviceListResult> void getNvrDeviceList(String deviceId, String userId, CLCallback<T> callback) {

    }

    @Override
    public <T extends GetDeviceListsResult> void getNvrDeviceListWithIds(String deviceIds, CLCallback<T> callback) {

    }

    @Override
    public GetMaterialListResult getOrderedMaterialList(String getOrderedMaterialList, CLCallback<GetMaterialListResult> callback) {
        return null;
    }

    @Override
    public <T extends PackageInfoResult> void getPackageInfo(String entityId, CLCallback<T> callback) {

    }

    @Override
    public <T extends PackageUsedInfoResult> void getPackageUsedInfo(String clPackageId, CLCallback<T> callback) {

    }

    @Override
    public <T extends PersonFaceInfoResult> void getPersonFaceInfo(String entityId, CLCallback<T> callback) {

    }

    @Override
    public ComplexPersonInfo getPersonInfo(String nextId, CLCallback<ComplexPersonInfo> callback) {
        return null;
    }

    @Override
    public ComplexPersonList getPersonList(int subscriptionType, int intl, CLCallback<ComplexPersonList> callback) {
        return null;
    }

    @Override
    public ComplexPersonPicList getPersonPicList(String nextId, CLCallback<ComplexPersonPicList> callback) {
        return null;
    }

    @Override
    public <T extends GetPrivateShareListResult> void getPrivateShareList(String deviceIdOrToken, CLCallback<T> callback) {

    }

    @Override
    public <T extends GetProductKeyInfoResult> void getProductKeyInfoT(CLCallback<T> callback) {

    }

    @Override
    public <T extends GetPurchaseInfoListResult> void getPurchaseInfoList(String cloudAuthToken, String confidence, CLCallback<T> callback) {

    }

    @Override
    public <T extends UpnsSubscriptionListResult> void getPushNoticeList(String cloudAuthToken, CLCallback<T> callback) {

    }

    @Override
    public RegionBatchResult getRegionBatch(List<String> regions, CLCallback<RegionBatchResult> callback) {
        return null;
    }

    @Override
    public <T extends RegionConfigList> void getRegionList(CLCallback<T> callback) {

    }

    @Override
    public <T extends GetRegisterSwitchInfo> void getRegisterSwitch(String remindSubtype, String ulIpSourcePort, String usernumber, CLCallback<T> callback) {

    }

    @Override
    public ComplexRelationList getRelationList(String nextId, String nextUid, CLCallback<ComplexRelationList> callback) {
        return null;
    }

    @Override
    public <T extends GetRelayIpInfoListResult> void getRelayIpInfoList(String milestoneDescription, String alertuuid, String eventId, int starttime, CLCallback<T> callback) {

    }

    @Override
    public RelevanceDetailResult getRelevanceDetail(String deviceId, CLCallback<RelevanceDetailResult> callback) {
        return null;
    }

    /**
     * Returns null, so any code that formats or compares the SDK version string has to handle
     * null.
     */
    @Override
    public String getSDKVersion() {
        return null;
    }

    @Override
    public <T extends GetScoreListResultInfo> void getScoreListByUser(CLCallback<T> callback) {

    }

    @Override
    public void getSectionRecentThumbnailWithShare(List<DeviceWithShare> nextId, CLCallback<GetSectionRecentThumbnailResult> callback) {

    }

    @Override
    public <T extends AttrGetResult> void getServiceAttribute(List<String> deviceIds, long serviceId, CLCallback<T> callback) {

    }

    @Override
    public <T extends GetServiceInfoListResult> void getServiceInfoList(int clServiceID, CLCallback<T> callback) {

    }

    /**
     * One of three getSetting overloads. This one takes a single deviceId; the others take
     * (deviceId, Integer category, tentacleId) or a List of ids.
     */
    @Override
    public <T extends BaseServiceResponse<SettingProfile>> void getSetting(String deviceId, CLCallback<T> callback) {

    }

    @Override
    public <T extends ShareIdToTokenResult> void getSharedCameraToken(String startTime, CLCallback<T> callback) {

    }

    @Override
    public <T extends ShareIdToTokenResult> void getSharedCameraTokenV2(String nextId, CLCallback<T> callback) {

    }

    @Override
    public <T extends GetShopByIdResponse> void getShopByDeviceId(String locale, CLCallback<T> callback) {

    }

    @Override
    public <T extends CityShopResponse> void getShopList(String ownerid, String ownerName, int page, int salt, CLCallback<T> callback) {

    }

    @Override
    public <T extends SimCardCompanyResult> void getSimCardCompanyInfo(String remindRseverityLabel, CLCallback<T> callback) {

    }

    @Override
    public <T extends SimCardInfoResult> void getSimCardInfo(String clIp, CLCallback<T> callback) {

    }

    @Override
    public <T extends SimPackageStatusResult> void getSimPackageStatus(String clRefCom, CLCallback<T> callback) {

    }

    @Override
    public <T extends SMBGetRoleListResponse> void getSmbGetRoleList(String storeId, CLCallback<T> callback) {

    }

    @Override
    public <T extends SMBRoleInfoResponse> void getSmbRoleInfo(String storeId, String roleId, CLCallback<T> callback) {

    }

    @Override
    public <T extends SMBGetStoreAllCountResult> void getStoreAllDeviceCount(String token, List<String> storeIds, CLCallback<T> callback) {

    }

    @Override
    public <T extends SMBGetStoreLinkListResult> void getStoreLinkList(String storeId, CLCallback<T> callback) {

    }

    @Override
    public <T extends StoreRootListResult> void getStoreVirtualList(String storeId, String parentId, CLCallback<T> callback) {

    }

    @Override
    public <T extends TodoListResult> void getSummaryTodoList(CLCallback<T> callback) {

    }

    @Override
    public <T extends SupportMobileCountryResult> void getSupportCountryList(CLCallback<T> callback) {

    }

    @Override
    public <T> void getSystemfileGetBatch(String fileType, String fileIds, CLCallback<BaseServiceResponse<T>> callback) {

    }

    @Override
    public <T> void getSystemfileList(String fileType, String locale, CLCallback<BaseServiceResponse<T>> callback) {

    }

    @Override
    public ComplexTimedTaskList getTimedTaskList(String nextId, String nextUid, CLCallback<ComplexTimedTaskList> callback) {
        return null;
    }

    @Override
    public void getTimelineEventRecentByDevice(List<String> deviceIds, long startTime, long endTime, String eventType, String userId, boolean includeShared, CLCallback<BaseServiceResponse<EventRecentByDeviceBean>> callback) {

    }

    @Override
    public void getTimelineEventRecentByDevice2(List<String> devKeys, String remindRseverityLabel, String startYear, String endYear, CLCallback<BaseServiceResponse<EventRecentByDeviceBean>> callback) {

    }

    @Override
    public <T extends ToListResponse> void getTodoList(CLCallback<T> callback) {

    }

    @Override
    public ApiResult getUTCTimeSync(String nextId) {
        return null;
    }

    @Override
    public <T extends GetUserListResult> void getUserList(String entityId, String entityName, String hidType, String localName, String tenencyId, CLCallback<T> callback) {

    }

    @Override
    public <T extends GetPrivateShareListResult> void getUserPrivateShareList(String localizename, CLCallback<T> callback) {

    }

    @Override
    public <T extends BaseServiceResponse> void getUserSetting(String userId, CLCallback<T> callback) {

    }

    @Override
    public <T> void getUserfileList(String fileType, CLCallback<BaseServiceResponse<T>> callback) {

    }

    /**
     * getV2RelayIpInfoList and getV6RelayIpInfoList have identical signatures, taking an org.json
     * JSONArray of ids. Both bodies are empty.
     */
    @Override
    public <T extends GetV2RelayIpInfoListResult> void getV2RelayIpInfoList(JSONArray deviceIds, CLCallback<T> callback) {

    }

    @Override
    public <T extends DeviceFaceInfoList> void getV4FaceList(String deviceId, CLCallback<T> callback) {

    }

    @Override
    public <T extends GetV2RelayIpInfoListResult> void getV6RelayIpInfoList(JSONArray deviceIds, CLCallback<T> callback) {

    }

    @Override
    public <T extends VisPlayUrlResult> void getVisPlayUrl(String deviceId, String channelId, CLCallback<T> callback) {

    }

    @Override
    public ComplexWardInfo getWard(String nextId, CLCallback<ComplexWardInfo> callback) {
        return null;
    }

    @Override
    public ComplexWardList getWardList(CLCallback<ComplexWardList> callback) {
        return null;
    }

    @Override
    public WeatherInfoResult getWeatherInfo(String location, String locale, CLCallback<WeatherInfoResult> callback) {
        return null;
    }

    @Override
    public <T> void getuserfileGetBatch(String fileIds, CLCallback<BaseServiceResponse<T>> callback) {

    }

    /**
     * Despite their names, device_id and type are doubles here. The callback expects a List of
     * GooglePOIResult.
     */
    @Override
    public void googlePOI(String locale, double device_id, double type, int state, String clValue, CLCallback<List<GooglePOIResult>> callback) {

    }

    @Override
    public void googlePlaceDetail(String keys, String clLoginMode, CLCallback<GooglePOIDetailResult> callback) {

    }

    @Override
    public <T extends SmbDeviceAddGroupResult> void industryAddStarWithDeviceId(String storeId, String cleverId, String folderId, String deviceId, CLCallback<T> callback) {

    }

    @Override
    public <T extends IndustryCommResult> void industryAdminRegister(String salt, String successurl, String clHometown, String clEntryId, String clKey, String localizename, String roleList, String extra, String clMedia, CLCallback<T> callback) {

    }

    @Override
    public <T extends ChangePasswordResult> void industryChangePassword(String deviceKey, String salt, String password, CLCallback<T> callback) {

    }

    @Override
    public <T extends IndustryCommResult> void industryCheckUserExist(String localizename, CLCallback<T> callback) {

    }

    @Override
    public <T extends AddGBEntryIdResult> void industryCreateGbAddDeviceId(String hidType, String deviceId, String clKey, String clHometown, String clDescr2, String localName, String tenencyId, CLCallback<T> callback) {

    }

    @Override
    public <T extends SmbDeleteGroupDeviceResult> void industryDelStarWithDeviceId(String storeId, String folderId, String deviceId, CLCallback<T> callback) {

    }

    @Override
    public <T extends IndustryDeleteDeviceResult> void industryDeleteDevice(String storeId, String clDeviceId, String sessionId, String extra, CLCallback<T> callback) {

    }

    @Override
    public <T extends IndustryCommResult> void industryDeleteGbAddDeviceId(String clDevKey, String clAppKey, String extra, CLCallback<T> callback) {

    }

    @Override
    public <T extends SMBCheckVerifyCodeResult> void industryGetCheckVerityCode(String localizename, String clKey, String clHometown, CLCallback<T> callback) {

    }

    @Override
    public <T extends GBGetDeviceListResult> void industryGetDeviceList(String storeId, String cleverId, String folderId, String offset, CLCallback<T> callback) {

    }

    @Override
    public <T extends SMBGetStoreLinkListResult> void industryGetOrganizationLink(String storeId, CLCallback<T> callback) {

    }

    @Override
    public <T extends SMBGetStoreListResult> void industryGetOrganizationListWithStoreId(String storeId, CLCallback<T> callback) {

    }

    @Override
    public <T extends GetPKPriListResult> void industryGetPKPriList(String offset, CLCallback<T> callback) {

    }

    @Override
    public <T extends SMBGetDeviceListResult> void industryGetStarDeviceList(String cleverId, String clFolderId, CLCallback<T> callback) {

    }

    @Override
    public <T extends SMBGetStoreAllCountResult> void industryGetStoreDeviceCountWithParentId(String clParentId, CLCallback<T> callback) {

    }

    @Override
    public <T extends SMBGetStoreAllCountResult> void industryGetStoreDeviceCountWithStoreIds(List<String> storeIds, CLCallback<T> callback) {

    }

    @Override
    public <T extends SMBDevicePlayLimit> void industryGetStoreLimit(String storeId, String clDeviceId, String sessionId, CLCallback<T> callback) {

    }

    @Override
    public <T extends GetWatermarkInfo> void industryGetWatermarkInfo(CLCallback<T> callback) {

    }

    @Override
    public <T extends LoginResult> void industryLogin(String appScrId, String settingsName, String clientId, String nextUid, CLCallback<T> callback) {

    }

    @Override
    public <T extends SMBLoginResult> void industryLoginWithAccount(String account, String password, CLCallback<T> callback) {

    }

    @Override
    public <T extends GetGbAddDeviceIdResult> void industryQueryGbAddDeviceId(String deviceId, String extra, String localName, String isOem, String tenencyId, CLCallback<T> callback) {

    }

    @Override
    public <T extends IndustryCommResult> void industryRegisterUser(String account, String password, String nickName, String email, String mobile, String storeId, String roleList, String verifyCode, String companyName, String extra, File attachment, CLCallback<T> callback) {

    }

    @Override
    public <T extends IndustryCommResult> void industrySendVerifyCode(String clKey, String clHometown, CLCallback<T> callback) {

    }

    @Override
    public <T extends IndustryCommResult> void industryUpdateGbAddDeviceId(String deviceId, String clKey, String clHometown, String clDescr2, CLCallback<T> callback) {

    }

    @Override
    public <T extends BaseServiceResponse> void initSetting(String type, String deviceIdOrToken, CLCallback<T> callback) {

    }

    @Override
    public <T extends BaseServiceResponse> void initUserSetting(String userId, CLCallback<T> callback) {

    }

    /**
     * T is declared with a ComplexleaveVoiceResult bound, but the callback is typed with that
     * concrete class, so the caller's type argument does not change the callback type.
     */
    @Override
    public <T extends ComplexleaveVoiceResult> void leaveVoiceMessage2Device(String deviceId, File voiceFile, CLCallback<ComplexleaveVoiceResult> callback) {

    }

    /**
     * One of three login overloads: (clMob), (account, password, countryCode, type, extra) and
     * (account, password, authCode, countryCode, type). Overloads are told apart by parameter
     * count and types.
     */
    @Override
    public <T extends CloudLoginResult> void login(String clMob, CLCallback<T> callback) {

    }

    @Override
    public <T extends CloudLoginResult> void loginWithFBT(String err, String cleverId, CLCallback<T> callback) {

    }

    /**
     * The Nullable annotation marks cloudAccessToken as allowed to be null. Nothing in the body
     * reads it.
     */
    @Override
    public <T extends CloudLoginResult> void loginWithPhoneNumberAuth(int mobileCode, String clAuthTokenLabel, @Nullable String cloudAccessToken, CLCallback<T> callback) {

    }

    /**
     * Overloaded with a loginWithThirdParty that takes (countryCode, clMobKey). Both bind T to
     * CloudLoginResult.
     */
    @Override
    public <T extends CloudLoginResult> void loginWithThirdParty(int imgCode, String cbDelete, int subscriptionType, String openId, String accessToken, String nickName, String avatar, CLCallback<T> callback) {

    }

    /**
     * No state in this class is cleared. The static field is cleared only by uninit.
     */
    @Override
    public void logout() {

    }

    @Override
    public <T extends MakeStrangeResult> void makePersonStranger(String faceId, String imageFiles, CLCallback<T> callback) {

    }

    @Override
    public <T extends ReqBaseResult> void mergePersonFace(String faceId, String imageFiles, CLCallback<T> callback) {

    }

    @Override
    public CloudWxOfficialAccountStatusResult namorWechatUserInfo(String clHid, CLCallback<CloudWxOfficialAccountStatusResult> callback) {
        return null;
    }

    @Override
    public void openTrialPackage(String row_uuid, CLCallback<BaseResponse> callback) {

    }

    @Override
    public ComplexBaseResult persistTmpFile(String nextId, String venId, String clKey, CLCallback<ComplexBaseResult> callback) {
        return null;
    }

    @Override
    public CountryApnQueryResult queryApn(String errorMessage, String clAreaCode, String attachments, CLCallback<CountryApnQueryResult> callback) {
        return null;
    }

    @Override
    public void queryDeviceModel(String clModel, CLCallback<BladeQueryDeviceModelResult> callback) {

    }

    @Override
    public void queryDeviceModelV2(String clModel, CLCallback<BladeQueryDeviceModelResult> callback) {

    }

    @Override
    public <T extends QuickLocationResult> void quickLocationControl(String deviceIdOrToken, String clMob, String cloudType, String hidType, String message, String extra, CLCallback<T> callback) {

    }

    @Override
    public void readAllMessages(CLCallback<BaseServiceResponse<Boolean>> cb) {

    }

    @Override
    public void readBatchMessages(@NonNull List<String> clMessageID, CLCallback<BaseServiceResponse<Boolean>> callback) {

    }

    @Override
    public <T extends EsdRequestResult> void rebootDevice(String localName, CLCallback<T> callback) {

    }

    @Override
    public ComplexPersonRegResult regPerson(String nextId, String extra, String clDescr, CLCallback<ComplexPersonRegResult> callback) {
        return null;
    }

    /**
     * Overloaded with a register that takes mobile, password, authCode, type, originated, email
     * and location. The tenencyId and nextUid ints exist only in this form.
     */
    @Override
    public <T extends CloudRegisterResult> void register(String mobile, String password, String encodedAuthCode, int tenencyId, int nextUid, CLCallback<T> callback) {

    }

    /**
     * The listener is not stored, so unRegisterCameraMessageListener has nothing to remove and no
     * camera message ever reaches it.
     */
    @Override
    public void registerCameraMessageListener(CameraListener listener) {

    }

    /**
     * Overloaded with a registerNotice that also takes appId and appVersion. The shared parameters
     * are in a different order there: for example, silent is sixth here but eighth there, so
     * arguments must be reordered when switching overloads.
     */
    @Override
    public <T extends UpnsRegisterResult> void registerNotice(String userId, int subscriptionLevel, String notificationType, String authCode, String alias, boolean silent,
                                                              String msgType, int count, String pushPlatform, String appKey, String channel,
                                                              String production, String deviceToken, String deviceId,
                                                              CLCallback<T> callback) {

    }

    @Override
    public <T extends UpnsRegisterResult> void removeNotificationEmail(String clientId, CLCallback<T> callback) {

    }

    @Override
    public <T extends IotCommonResult> void renameDoorLockPwd(String cameraData, String callId, CLCallback<T> callback) {

    }

    @Override
    public ComplexBaseResult renameFile(String nextId, String nextUid, CLCallback<ComplexBaseResult> callback) {
        return null;
    }

    @Override
    public <T extends CloudRequestResult> void renameImage(String cloudUri, String cloudAuthToken, String launchMode, String imageName, CLCallback<T> callback) {

    }

    @Override
    public <T> void renameUserfile(String fileId, String fileName, CLCallback<BaseServiceResponse<T>> callback) {

    }

    @Override
    public <T extends CurrentPackageUseInfoResponse> void requestCurrentPackageInfo(CLCallback<T> callback) {

    }

    @Override
    public <T extends FaceLibraryResponse> void requestFaceLibrary(CLCallback<T> callback) {

    }

    @Override
    public <T extends RecognizeListResponse> void requestRecognizeList(String deviceId, int page, String clType, String sessionId, int size, int sortOrder, int pageSize, CLCallback<T> callback) {

    }

    @Override
    public <T extends CloudRequestResult> void resetPasswordByEmail(String email, String code, String password, CLCallback<T> callback) {

    }

    @Override
    public <T extends CloudRequestResult> void resetPasswordByMobile(String clMobKey, String code, String password, int countryCode, CLCallback<T> callback) {

    }

    @Override
    public <T extends SaveFaceInfoResult> void saveFaceInfo(String name, String description, String userId, String imageFiles, String imagePath, CLCallback<T> callback) {

    }

    /**
     * E lets the caller pass any BaseSettingAttribute subtype as the attribute. The overload
     * taking (deviceId, type, path, value) is used instead when a path String and a plain Object
     * are supplied.
     */
    @Override
    public <T extends EsdRequestResult, E extends BaseSettingAttribute> void saveSettingByPath(String deviceId, int type, E attribute, CLCallback<T> callback) {

    }

    @Override
    public <T extends BaseServiceResponse> void saveSettingByPathV2(String deviceId, Integer type, String settingModels, CLCallback<T> callback) {

    }

    /**
     * One of three saveSettingExpressions overloads. This one takes (deviceId, Integer type,
     * String settings); the others take (deviceId, path, Object value) or (entityId, Map of String
     * to String).
     */
    @Override
    public <T extends BaseServiceResponse> void saveSettingExpressions(String deviceId, Integer type, String settings, CLCallback<T> callback) {

    }

    /**
     * Overloaded with a version that takes a userId and a Map of settings. This one takes a
     * userId, a deviceId and an Object.
     */
    @Override
    public <T extends BaseServiceResponse> void saveUserSettingExpressions(String userId, String deviceId, Object tentacleId, CLCallback<T> callback) {

    }

    @Override
    public <T extends AdsCurrentBalanceResult> void searchCurrentBalance(String startAt, CLCallback<T> callback) {

    }

    @Override
    public <T extends AdsWeChatPacketHistoryResult> void searchWeChatPacketHistory(String appId, int start, int limit, boolean descending, CLCallback<T> callback) {

    }

    @Override
    public <T extends CloudRequestResult> void sendActiveEmail(String token, CLCallback<T> callback) {

    }

    /**
     * Overloaded with sendAuthCode(account, action, countryCode, callback). This form takes a
     * String followed by three ints.
     */
    @Override
    public <T extends GetCaptchaResult> void sendAuthCode(String autoStart, int clOperId, int isUrgent, int handle, CLCallback<T> callback) {

    }

    /**
     * The boolean set*Params overrides in this group all return false without storing anything.
     * The exceptions are setConfig, which delegates, and setManagerConfig, which returns true.
     */
    @Override
    public boolean setAccountParams(String clEntryId, String sessionId) {
        return false;
    }

    @Override
    public boolean setCommonServiceParams(String oemId, String entityId) {
        return false;
    }

    /**
     * The only override that does work. It returns CLInvocationHandler.setConfig's result
     * unchanged, which makes it the instance counterpart of the static setAPIConfig.
     */
    @Override
    public boolean setConfig(String key, String value) {
        return CLInvocationHandler.setConfig(key, value);
    }

    @Override
    public boolean setDeviceParams(String key, String value) {
        return false;
    }

    @Override
    public boolean setFrParams(String oemVer, String clAuthTokenLabel) {
        return false;
    }

    @Override
    public <T extends BaseResponse> void setGbIpcStop(String deviceId, String channelId, String token, CLCallback<T> callback) {

    }

    /**
     * Returns true although nothing is stored, so a caller that treats true as success cannot tell
     * that no configuration changed.
     */
    @Override
    public boolean setManagerConfig(String entityId, String startId) {
        return true;
    }

    @Override
    public boolean setNotificationParams(String hid, String src) {
        return false;
    }

    @Override
    public <T extends BaseResponse> void setNotifyList(String cloudAuthToken, String cloudFaceId, CLCallback<T> callback) {

    }

    @Override
    public boolean setOperationParams(String sdkOemVer, String oemId) {
        return false;
    }

    @Override
    public <T extends CloudRequestResult> void setPasswordFirstTime(String nickName, String mobile, String token, CLCallback<T> callback) {

    }

    @Override
    public boolean setPurchaseParams(String clAppKey, String clAppSecret) {
        return false;
    }

    @Override
    public boolean setSettingConfig(String productKey, String productSecret) {
        return false;
    }

    /**
     * setSmartLinkParam, startSmartLink, stopSmartLink and stopDeviceDiscovery have empty bodies.
     * Calling them in any order has no effect here.
     */
    @Override
    public void setSmartLinkParam(String hidCountry, int hidType, int clSessionId) {

    }

    @Override
    public boolean setSmbParams(String key, String value) {
        return false;
    }

    @Override
    public <T extends UpnsSwitchAlarmResult> void setSwitchAlarmStatus(String deviceId, int callId, int uid, CLCallback<T> callback) {

    }

    @Override
    public <T extends UserInfoResult> void setUserInfo(String token, JSONObject userInfoJson, CLCallback<T> callback) {

    }

    @Override
    public <T extends ShareDeviceResult> void shareDevice(String deviceIdOrToken, String hidKey, CLCallback<T> callback) {

    }

    @Override
    public <T extends ShareDeviceByBatchResult> void shareDeviceByBatch(String deviceIdOrToken, String safeUrl, String requestRes, CLCallback<T> callback) {

    }

    @Override
    public <T extends TimelineShareFileResult> void shareFile(String hidAppId, String icoMoonPath, String sessionId, String path, String attachments, CLCallback<T> callback) {

    }

    @Override
    public <T extends SMBAddFollowResult> void smbAddFollow(String clDeviceId, String token, CLCallback<T> callback) {

    }

    @Override
    public <T extends SmbAddGroupResult> void smbAddGroup(String storeId, String folderPath, String folderName, CLCallback<T> callback) {

    }

    @Override
    public <T extends ChangePasswordResult> void smbChangePassword(String oldPassword, String newPassword, CLCallback<T> callback) {

    }

    @Override
    public <T extends SmbDeleteGroupResult> void smbDeleteGroup(String storeId, String folderId, String folderName, CLCallback<T> callback) {

    }

    @Override
    public <T extends SmbDeleteGroupDeviceResult> void smbDeleteGroupDevice(String storeId, String folderId, String folderName, String deviceId, CLCallback<T> callback) {

    }

    @Override
    public <T extends SmbDeviceAddGroupResult> void smbDeviceAddGroup(String storeId, String folderId, String folderName, String clDeviceName, String deviceId, CLCallback<T> callback) {

    }

    @Override
    public <T extends ForgetPasswordResult> void smbForgetPassword(String account, CLCallback<T> callback) {

    }

    @Override
    public <T extends ChangePasswordResult> void smbGbChangePassword(String account, String oldPassword, String newPassword, CLCallback<T> callback) {

    }

    /**
     * The only SMB method here that takes a Context. The Context is not read or kept.
     */
    @Override
    public <T extends SMBGetDeviceListResult> void smbGetDeviceList(Context context, String storeId, CLCallback<T> callback) {

    }

    @Override
    public <T extends GetDeviceListGbResult> void smbGetDeviceListGb(String storeId, String token, CLCallback<T> callback) {

    }

    @Override
    public <T extends GetDeviceListResult> void smbGetDeviceSecondList(String deviceId, String storeId, CLCallback<T> callback) {

    }

    @Override
    public <T extends SMBGetDeviceListResult> void smbGetFollowList(CLCallback<T> callback) {

    }

    @Override
    public <T extends SmbGroupDeviceListResult> void smbGetGroupDeviceList(String storeId, String cleverId, String clFolderId, CLCallback<T> callback) {

    }

    @Override
    public <T extends SmbGroupListResult> void smbGetGroupList(String storeId, String cleverId, CLCallback<T> callback) {

    }

    @Override
    public <T extends SMBSearchStoreListResult> void smbGetQueryStore(String offset, CLCallback<T> callback) {

    }

    @Override
    public <T extends SMBGetStoreListResult> void smbGetStoreList(String clDeviceId, CLCallback<T> callback) {

    }

    @Override
    public <T extends SMBLoginResult> void smbLogin(String account, String password, CLCallback<T> callback) {

    }

    /**
     * Overloaded with smbLogout(token, userId, callback). Both bind T to SMBRequestResult.
     */
    @Override
    public <T extends SMBRequestResult> void smbLogout(String salt, CLCallback<T> callback) {

    }

    @Override
    public <T extends SMBRequestResult> void smbRemoveFollow(String deviceId, CLCallback<T> callback) {

    }

    @Override
    public <T extends SMBRequestResult> void smbResetPassword(String account, String verifyCode, String password, CLCallback<T> callback) {

    }

    @Override
    public void startSmartLink(String ssid, String cloudVideoMode, int grid) {

    }

    @Override
    public void stopDeviceDiscovery() {

    }

    @Override
    public void stopSmartLink() {

    }

    @Override
    public <T extends BaseResult> void storeToShop(String ownerid, CLCallback<T> callback) {

    }

    /**
     * deviceId and auth are annotated NonNull as a compile-time hint only. The body reads no
     * argument.
     */
    @Override
    public <T extends UpnsRequestResult> void subscribeAll(@NonNull String deviceId, @NonNull String auth, String uid, int alwaysActive, String enable,
                                                           boolean zoom, CLCallback<T> callback) {

    }

    @Override
    public <T extends CloudRequestResult> void syncUserInfo(String cloudAuthToken, String cloudFaceId, CLCallback<T> callback) {

    }

    @Override
    public <T extends CloudThirdPartyUserInfoResult> void thirdPartyUserInfo(String localizename, int hFid, CLCallback<T> callback) {

    }

    @Override
    public <T extends CloudThirdPartyUserInfoResultV2> void thirdPartyUserInfoV2(String hidType, CLCallback<T> callback) {

    }

    @Override
    public <T extends CloudRequestResult> void unBindFacebook(String token, String cleverId, CLCallback<T> callback) {

    }

    @Override
    public <T extends CloudRequestResult> void unBindWeChat(String token, String cleverId, CLCallback<T> callback) {

    }

    /**
     * With nothing recorded by registerCameraMessageListener, removing a listener has no effect,
     * whether or not it was registered.
     */
    @Override
    public void unRegisterCameraMessageListener(CameraListener listener) {

    }

    @Override
    public <T extends BaseResponse> void unbindTermianl(String cleverId, String screenUid, CLCallback<T> callback) {

    }

    @Override
    public ComplexBaseResult unbindWardFromDevice(String device_uuid, String record_id, CLCallback<ComplexBaseResult> callback) {
        return null;
    }

    @Override
    public <T extends EsdRequestResult> void unregisterFaceInfo(String faceId, CLCallback<T> callback) {

    }

    @Override
    public <T extends EsdUpdateResult> void updateCameraStatus(String localizename, int value, String clDeviceId, CLCallback<T> callback) {

    }

    /**
     * Returns null. duration and bytes are ints and are not checked or used.
     */
    @Override
    public EventUpdateResult updateEvents(String nextId, int duration, int bytes, CLCallback<EventUpdateResult> callback) {
        return null;
    }

    @Override
    public <T extends EsdRequestResult> void updateFaceInfo(String descr, String descr2, String userId, String examineStatus, CLCallback<T> callback) {

    }

    @Override
    public <T extends EsdRequestResult> void updateFacePic(String faceId, String picId, CLCallback<T> callback) {

    }

    @Override
    public <T extends IotCommonResult> void updateGatewayDevice(String clGuardianIntervalKey, int duration, String cameraData, String hidType, CLCallback<T> callback) {

    }

    @Override
    public <T extends AddOrUpdateResult> void updateGroup(String groupId, String groupName, String deviceIds, CLCallback<T> callback) {

    }

    @Override
    public ComplexBaseResult updatePersonInfo(String nextId, String nextUid, String venId, String type, String attachments, String salt, CLCallback<ComplexBaseResult> callback) {
        return null;
    }

    @Override
    public <T extends EsdRequestResult> void updatePwd(String descr2, String descr3, String salt, CLCallback<T> callback) {

    }

    @Override
    public ComplexBaseResult updateRelation(String nextId, String nextUid, String venId, CLCallback<ComplexBaseResult> callback) {
        return null;
    }

    /**
     * uploadFile is overloaded. This form takes a file name and path and binds T to BaseResult.
     * The other takes three ids and a File and fixes its callback to ComplexUploadFileResult.
     */
    @Override
    public <T extends BaseResult> void uploadFile(String fileName, String filePath, CLCallback<T> callback) {

    }

    /**
     * Same parameter shape as the File-based uploadFile overload. Its body is also empty.
     */
    @Override
    public <T extends ComplexUploadFileResult> void uploadTmpFile(String nextId, String nextUid, String venId, File file, CLCallback<ComplexUploadFileResult> callback) {

    }

    /**
     * upsertGuardian, upsertTimedTask and upsertWard all return null and never call their
     * callbacks. Callers must handle null.
     */
    @Override
    public ComplexGuardianUpsertResult upsertGuardian(String nextId, String nextUid, String venId, String clKey, String cardId, String clPwd, CLCallback<ComplexGuardianUpsertResult> callback) {
        return null;
    }

    @Override
    public ComplexUpsertTimedTask upsertTimedTask(String nextId, String nextUid, String venId, String clKey, String clPwd, String cleverId, String clEntryId, String cardId, String hidType, CLCallback<ComplexUpsertTimedTask> callback) {
        return null;
    }

    @Override
    public ComplexWardUpsertResult upsertWard(String nextId, String nextUid, String venId, String clKey, String clPwd, String cleverId, CLCallback<ComplexWardUpsertResult> callback) {
        return null;
    }

    @Override
    public <T extends CloudRequestResult> void verifyAuthCode(String clHid, String clKey, int action, int countryCode, CLCallback<T> callback) {

    }

    @Override
    public <T extends VipSetResult> void vipSet(CLCallback<T> callback) {

    }

    /**
     * Chosen over the int-bearing deleteDevice when only a storeId and a deviceId are given. Here
     * T is bound to DeleteDeviceResult.
     */
    @Override
    public <T extends DeleteDeviceResult> void deleteDevice(String storeId, String deviceId, CLCallback<T> callback) {

    }

    /**
     * The seven-argument gbMediaControl adds command, streamType, token and extra. It binds T to
     * BaseResponse.
     */
    @Override
    public <T extends BaseResponse> void gbMediaControl(String deviceId, String channelId, String command, String streamType, String token, String extra, CLCallback<T> callback) {

    }

    @Override
    public <T extends GetCheckIdResultInfo> void getCheckId(String nextId, String clEntryId, String clDevKey, String errorType, String salt, CLCallback<T> callback) {

    }

    @Override
    public <T extends BaseProfile> void getCurrentSetting(String deviceId, String cloudAuthToken, int lobbyId, String tentacleId, CLCallback<T> callback) {

    }

    @Override
    public <T extends GetDeviceListResult> void getDeviceList(String storeId, CLCallback<T> callback) {

    }

    @Override
    public <T extends GetFaceInfoListResult> void getFaceInfoList(String userId, String extra, CLCallback<T> callback) {

    }

    @Override
    public <T extends GetFacePicResult> void getFacePicList(String userId, String salt, int piclim, CLCallback<T> callback) {

    }

    @Override
    public <T extends BaseServiceResponse> void getSetting(String deviceId, Integer category, String tentacleId, CLCallback<T> callback) {

    }

    @Override
    public <T extends SMBGetDeviceListResult> void industryGetDeviceList(String cleverId, String storeId, List<String> queryStoreIds, CLCallback<T> callback) {

    }

    /**
     * This login overload is picked by the trailing String extra after two ints. The authCode
     * overload below puts its String before the ints instead.
     */
    @Override
    public <T extends CloudLoginResult> void login(String account, String password, int countryCode, int type, String extra, CLCallback<T> callback) {

    }

    @Override
    public <T extends CloudLoginResult> void loginWithThirdParty(int countryCode, String clMobKey, CLCallback<T> callback) {

    }

    @Override
    public <T extends CloudRegisterResult> void register(String mobile, String password, String authCode, int type, int originated, String email, String location, CLCallback<T> callback) {

    }

    /**
     * Adds appId and appVersion to the other registerNotice. The body is empty like its sibling's.
     */
    @Override
    public <T extends UpnsRegisterResult> void registerNotice(String userId, String appId, String notificationType, int subscriptionLevel, String authCode, String alias,
                                                              String msgType, boolean silent, String pushPlatform, int count, String appKey, String channel,
                                                              String production, String deviceToken, String deviceId, String appVersion,
                                                              CLCallback<T> callback) {

    }

    /**
     * Takes a path String and an Object value, unlike the overload that takes a typed
     * BaseSettingAttribute.
     */
    @Override
    public <T extends EsdRequestResult> void saveSettingByPath(String deviceId, int type, String path, Object value, CLCallback<T> callback) {

    }

    @Override
    public <T extends BaseServiceResponse> void saveSettingExpressions(String deviceId, String path, Object value, CLCallback<T> callback) {

    }

    /**
     * settings is a Map of String to Object. The other saveUserSettingExpressions takes separate
     * deviceId and Object arguments instead.
     */
    @Override
    public <T extends BaseServiceResponse> void saveUserSettingExpressions(String userId, Map<String, Object> settings, CLCallback<T> callback) {

    }

    @Override
    public <T extends GetCaptchaResult> void sendAuthCode(String account, int action, int countryCode, CLCallback<T> callback) {

    }

    @Override
    public <T extends SMBRequestResult> void smbLogout(String token, String userId, CLCallback<T> callback) {

    }

    @Override
    public <T extends ComplexUploadFileResult> void uploadFile(String nextId, String nextUid, String venId, File fileName, CLCallback<ComplexUploadFileResult> callback) {

    }

    /**
     * The third getDeviceList overload takes three Lists of String and an errorMessage. None of
     * them is read.
     */
    @Override
    public <T extends GetDeviceListResult> void getDeviceList(List<String> dataForIndex, List<String> android_id, String errorMessage, List<String> copyUriTemp, CLCallback<T> callback) {

    }

    /**
     * Same bound as getMultiSetting, BaseServiceResponse of a Map from String to SettingProfile,
     * so the two calls are interchangeable at the type level.
     */
    @Override
    public <T extends BaseServiceResponse<Map<String, SettingProfile>>> void getSetting(List<String> deviceIds, CLCallback<T> callback) {

    }

    /**
     * Taking account, password, authCode, countryCode and type, this overload differs from the
     * extra-bearing one only in where the third String sits.
     */
    @Override
    public <T extends CloudLoginResult> void login(String account, String password, String authCode, int countryCode, int type, CLCallback<T> callback) {

    }

    /**
     * The Map here holds String values, while saveUserSettingExpressions' map holds Object values.
     */
    @Override
    public <T extends BaseServiceResponse> void saveSettingExpressions(String entityId, Map<String, String> settings, CLCallback<T> callback) {

    }

}
