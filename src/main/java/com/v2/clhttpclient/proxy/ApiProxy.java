/*
 * Implements ApiProtocol and keeps one shared ApiProtocol reference in a volatile static field.
 * getInstance builds that reference on first use from CLInvocationHandler.initApi, passing this
 * class and WssKeyManager.key. uninit clears the field so the following getInstance rebuilds it,
 * while initSettings rebuilds and replaces it at once. The instance methods read none of their
 * arguments: the eleven boolean setters return false, every other value-returning method returns
 * null, and the void methods return without invoking the callback passed in. Nothing here calls
 * new ApiProxy, so what getInstance hands out is whatever initApi produces.
 */
package com.v2.clhttpclient.proxy;

import http.ApiResult;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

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
import com.v2.proxy.CLInvocationHandler;
import com.v2.settings.bean.BaseProfile;
import com.v2.settings.bean.BaseSettingAttribute;
import com.v2.settings.bean.SettingProfile;

import java.io.File;
import java.util.List;
import java.util.Map;

import wss.WssKeyManager;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiProxy implements ApiProtocol {

    /**
     * Starts null, is reset to null by uninit and is written by initSettings. volatile makes a
     * write by one thread visible to later reads by others. The unlocked first check in
     * getInstance relies on this so it never sees a partly published reference.
     */
    private static volatile ApiProtocol instance = null;

    /**
     * Double-checked lazy initialisation. The outer test skips the lock once the field is set. The
     * inner test, under the class lock, stops two threads that both saw null from each building a
     * reference. Example: threads A and B both read null; A takes the lock and builds, then B
     * enters, sees a non-null field and leaves without building.
     */
    public static ApiProtocol getInstance() {
        if (instance == null) {
            synchronized (ApiProxy.class) {
                if (instance == null) {
                    // Assigning the result repeats the assignment made inside initSettings; both
                    // store the same reference.
                    instance = initSettings();
                }
            }
        }
        // Reads the field again rather than a local copy, so the value reflects any uninit or
        // initSettings call another thread made after the checks passed.
        return instance;
    }

    /**
     * Builds the reference through initApi and stores it before returning it. It takes no lock and
     * checks nothing, so a direct call replaces whatever getInstance cached. Callers that already
     * hold the older reference keep it, because only the field changes.
     */
    public static ApiProtocol initSettings() {
        instance = CLInvocationHandler.initApi(ApiProxy.class, WssKeyManager.key);
        return instance;
    }

    /**
     * Only nulls the field; nothing is closed or released here. References already handed out are
     * not touched, and the next getInstance call goes through initSettings again.
     */
    public static void uninit() {
        instance = null;
    }

    /**
     * The other ten boolean setters that follow share this (String, String) shape and this false
     * result. A caller that branches on the boolean takes its not-applied path for each of them.
     */
    @Override
    public boolean setConfig(String s, String s1) {
        return false;
    }

    /**
     * Both parameters are plain String, so the compiler cannot catch a swapped pair here or in any
     * sibling setter. The result does not depend on either value.
     */
    @Override
    public boolean setManagerConfig(String s, String s1) {
        return false;
    }

    @Override
    public boolean setDeviceParams(String s, String s1) {
        return false;
    }

    @Override
    public boolean setAccountParams(String s, String s1) {
        return false;
    }

    @Override
    public boolean setNotificationParams(String s, String s1) {
        return false;
    }

    @Override
    public boolean setPurchaseParams(String s, String s1) {
        return false;
    }

    @Override
    public boolean setSmbParams(String s, String s1) {
        return false;
    }

    @Override
    public boolean setFrParams(String s, String s1) {
        return false;
    }

    @Override
    public boolean setCommonServiceParams(String s, String s1) {
        return false;
    }

    @Override
    public boolean setOperationParams(String s, String s1) {
        return false;
    }

    @Override
    public boolean setSettingConfig(String s, String s1) {
        return false;
    }

    /**
     * Three-String overload of getCheckId; a call with five Strings and a callback binds to the
     * next one instead. The caller's callback type fixes T: a CLCallback<GetCheckIdResultInfo>
     * sets T to that class itself, and a subclass callback narrows it.
     */
    @Override
    public <T extends GetCheckIdResultInfo> void getCheckId(String s, String s1, String s2, final CLCallback<T> callback) {

    }

    /**
     * Every parameter before the callback is a String, so the choice between the two getCheckId
     * overloads rests on argument count alone.
     */
    @Override
    public <T extends GetCheckIdResultInfo> void getCheckId(String s, String s1, String s2, String s3, String s4, final CLCallback<T> callback) {

    }

    /**
     * Single-String overload. Together with getDeviceList(List, List, String, List, cb) and
     * getDeviceList(cb) near the end of the class, overloads are picked by arity. A one-argument
     * call therefore always goes to the callback-only form.
     */
    @Override
    public <T extends GetDeviceListResult> void getDeviceList(String s, final CLCallback<T> callback) {

    }

    /**
     * Three List<String> parameters share one type, so passing them in the wrong order still
     * compiles; only the String in third position is type-distinct.
     */
    @Override
    public <T extends GetDeviceListResult> void getDeviceList(List<String> list, List<String> list1, String s, List<String> list2, final CLCallback<T> callback) {

    }

    /**
     * The only method here with an Android Context parameter. The body keeps no reference to it,
     * so passing an Activity does not hold it beyond the call.
     */
    @Override
    public <T extends SMBGetDeviceListResult> void smbGetDeviceList(Context context, String s, final CLCallback<T> callback) {

    }

    /**
     * Shares its name with the four-String industryGetDeviceList further down. A List as third
     * argument selects this overload, whose callback bound is SMBGetDeviceListResult rather than
     * GBGetDeviceListResult.
     */
    @Override
    public <T extends SMBGetDeviceListResult> void industryGetDeviceList(String s, String s1, List<String> list, final CLCallback<T> callback) {

    }

    @Override
    public <T extends GetDeviceListGbResult> void smbGetDeviceListGb(String s, String s1, final CLCallback<T> callback) {

    }

    /**
     * The Integer is boxed: getSetting(id, 3, path, cb) autoboxes 3, and a null literal is also
     * accepted. T's bound is the raw BaseServiceResponse, so a callback for any parameterisation
     * of it compiles.
     */
    @Override
    public <T extends BaseServiceResponse> void getSetting(String s, Integer integer, String s1, final CLCallback<T> callback) {

    }

    /**
     * T must extend BaseServiceResponse<SettingProfile> with exactly that type argument. Generics
     * are invariant, so a callback typed for BaseServiceResponse<BaseProfile> does not compile
     * here whatever the relation between the two profile classes.
     */
    @Override
    public <T extends BaseServiceResponse<SettingProfile>> void getSetting(String s, final CLCallback<T> callback) {

    }

    /**
     * A single id must still be wrapped, as in getSetting(Collections.singletonList(id), cb), to
     * reach this Map-shaped variant. A bare String selects the one-String overload above.
     */
    @Override
    public <T extends BaseServiceResponse<Map<String, SettingProfile>>> void getSetting(List<String> strings, final CLCallback<T> callback) {

    }

    /**
     * The bound here is GetDeviceListsResult, with an s, while getNvrDeviceList below uses
     * GetDeviceListResult. These are two imported types, so one callback fits both methods only if
     * its type argument meets both bounds.
     */
    @Override
    public <T extends GetDeviceListsResult> void getNvrDeviceListWithIds(String s, final CLCallback<T> callback) {

    }

    @Override
    public <T extends GetDeviceListResult> void getNvrDeviceList(String s, String s1, final CLCallback<T> callback) {

    }

    @Override
    public <T extends SMBAddFollowResult> void smbAddFollow(String s, String s1, final CLCallback<T> callback) {

    }

    /**
     * Takes only a callback, so no filter or paging value can be passed at this layer.
     */
    @Override
    public <T extends SMBGetDeviceListResult> void smbGetFollowList(final CLCallback<T> callback) {

    }

    @Override
    public <T extends SMBRequestResult> void smbRemoveFollow(String s, final CLCallback<T> callback) {

    }

    @Override
    public <T extends SMBLoginResult> void industryLoginWithAccount(String s, String s1, final CLCallback<T> callback) {

    }

    @Override
    public <T extends SMBLoginResult> void smbLogin(String s, String s1, final CLCallback<T> callback) {

    }

    /**
     * Two-String smbLogout; the one-String overload below differs only by arity and has the same
     * SMBRequestResult bound.
     */
    @Override
    public <T extends SMBRequestResult> void smbLogout(String s, String s1, final CLCallback<T> callback) {

    }

    @Override
    public <T extends SMBRequestResult> void smbLogout(String s, final CLCallback<T> callback) {

    }

    @Override
    public <T extends ForgetPasswordResult> void smbForgetPassword(String s, final CLCallback<T> callback) {

    }

    @Override
    public <T extends ChangePasswordResult> void smbChangePassword(String s, String s1, final CLCallback<T> callback) {

    }

    /**
     * Adds a third String to the smbChangePassword shape and keeps the same ChangePasswordResult
     * bound, so one callback type serves both methods.
     */
    @Override
    public <T extends ChangePasswordResult> void smbGbChangePassword(String s, String s1, String s2, final CLCallback<T> callback) {

    }

    @Override
    public <T extends SMBCheckVerifyCodeResult> void industryGetCheckVerityCode(String s, String s1, String s2, final CLCallback<T> callback) {

    }

    @Override
    public <T extends IndustryCommResult> void industrySendVerifyCode(String s, String s1, final CLCallback<T> callback) {

    }

    /**
     * Nine consecutive String parameters. Position is the only thing that ties each value to a
     * slot, so a caller must follow the declared order exactly; the compiler accepts any
     * permutation.
     */
    @Override
    public <T extends IndustryCommResult> void industryAdminRegister(String s, String s1, String s2, String s3, String s4, String s5, String s6, String s7, String s8, final CLCallback<T> callback) {

    }

    /**
     * Ten Strings, then a File before the callback. A misplaced file argument fails to compile,
     * while misplaced strings do not.
     */
    @Override
    public <T extends IndustryCommResult> void industryRegisterUser(String s, String s1, String s2, String s3, String s4, String s5, String s6, String s7, String s8, String s9, File file, final CLCallback<T> callback) {

    }

    @Override
    public <T extends IndustryCommResult> void industryCheckUserExist(String s, final CLCallback<T> callback) {

    }

    /**
     * Eleven String parameters, s through s10, precede the callback. An argument count off by one
     * fails to compile because no other createOrUpdateUser overload exists.
     */
    @Override
    public <T extends IndustryCommResult> void createOrUpdateUser(String s, String s1, String s2, String s3, String s4, String s5, String s6, String s7, String s8, String s9, String s10, final CLCallback<T> callback) {

    }

    @Override
    public <T extends BatchCreateUserResult> void batchCreateUser(String s, String s1, String s2, String s3, String s4, String s5, final CLCallback<T> callback) {

    }

    @Override
    public <T extends IndustryCommResult> void deleteUser(String s, String s1, final CLCallback<T> callback) {

    }

    /**
     * The result bound is SMBUpdateRoleResponse, while deleteRole below uses the more general
     * BaseResponse. A callback written for deleteRole therefore fits here only if its type also
     * extends SMBUpdateRoleResponse.
     */
    @Override
    public <T extends SMBUpdateRoleResponse> void createOrUpdateRole(String s, String s1, String s2, String s3, final CLCallback<T> callback) {

    }

    @Override
    public <T extends SMBGetRoleListResponse> void getSmbGetRoleList(String s, final CLCallback<T> callback) {

    }

    @Override
    public <T extends SMBRoleInfoResponse> void getSmbRoleInfo(String s, String s1, final CLCallback<T> callback) {

    }

    @Override
    public <T extends BaseResponse> void deleteRole(String s, final CLCallback<T> callback) {

    }

    @Override
    public <T extends SMBGetStoreListResult> void gbGetStoreList(String s, final CLCallback<T> callback) {

    }

    @Override
    public <T extends SMBSearchStoreListResult> void smbGetQueryStore(String s, final CLCallback<T> callback) {

    }

    /**
     * Six Strings in a row before the callback; as with the other long String lists, order is
     * enforced only by convention.
     */
    @Override
    public <T extends SMBSearchOrganizationStoreListResult> void gbSmbGetOrganizationListWithStoreId(String s, String s1, String s2, String s3, String s4, String s5, final CLCallback<T> callback) {

    }

    @Override
    public <T extends SMBGetStoreListResult> void industryGetOrganizationListWithStoreId(String s, final CLCallback<T> callback) {

    }

    @Override
    public <T extends SMBGetStoreListResult> void smbGetStoreList(String s, final CLCallback<T> callback) {

    }

    @Override
    public <T extends BaseResponse> void deleteStore(String s, final CLCallback<T> callback) {

    }

    @Override
    public <T extends SMBGetStoreLinkListResult> void industryGetOrganizationLink(String s, final CLCallback<T> callback) {

    }

    @Override
    public <T extends SMBGetStoreLinkListResult> void getStoreLinkList(String s, final CLCallback<T> callback) {

    }

    /**
     * The two int parameters sit in second and fifth position. Being primitives, they reject a
     * null literal at compile time, unlike the boxed Integer of getSetting.
     */
    @Override
    public <T extends BaseServiceResponse> void getCheckCodeMobile(String s, int i, String s1, String s2, int i1, final CLCallback<T> callback) {

    }

    @Override
    public <T extends BaseServiceResponse> void getCheckCodeEmail(String s, int i, String s1, final CLCallback<T> callback) {

    }

    /**
     * Overload with three ints after the String. sendAuthCode(m, 1, 2, cb) supplies only two ints
     * and binds to the overload below.
     */
    @Override
    public <T extends GetCaptchaResult> void sendAuthCode(String s, int i, int i1, int i2, final CLCallback<T> callback) {

    }

    @Override
    public <T extends GetCaptchaResult> void sendAuthCode(String mob, int flag, int serviceId, final CLCallback<T> callback) {

    }

    /**
     * The callback is the sixth argument here. The other register overload adds two Strings after
     * the ints, so an eight-argument call resolves to it.
     */
    @Override
    public <T extends CloudRegisterResult> void register(String account, String pwd, String code, int flag, int serviceId, final CLCallback<T> iot_callback) {

    }

    @Override
    public <T extends CloudRegisterResult> void register(String s, String s1, String s2, int i, int i1, String s3, String s4, final CLCallback<T> callback) {

    }

    /**
     * bindWeChat, bindFacebook and the two unbind methods share the CloudRequestResult bound. One
     * CLCallback<CloudRequestResult> instance can be handed to all four.
     */
    @Override
    public <T extends CloudRequestResult> void bindWeChat(String weChatId, String account, String pwd, final CLCallback<T> iot_callback) {

    }

    @Override
    public <T extends CloudRequestResult> void bindMobile(String s, String s1, final CLCallback<T> callback) {

    }

    @Override
    public <T extends CloudRequestResult> void unBindWeChat(String weChatId, String account, final CLCallback<T> iot_callback) {

    }

    @Override
    public <T extends CloudRequestResult> void bindFacebook(String fbId, String account, String pwd, final CLCallback<T> iot_callback) {

    }

    @Override
    public <T extends CloudRequestResult> void unBindFacebook(String fbId, String account, final CLCallback<T> iot_callback) {

    }

    /**
     * One of three login overloads, alongside login(String, String, String, int, int, cb) and
     * login(String, cb). With six arguments, the type of the third decides: an int selects this
     * one, a String selects the next.
     */
    @Override
    public <T extends CloudLoginResult> void login(String account, String pwd, int flag, int serviceId, String code, final CLCallback<T> iot_callback) {

    }

    @Override
    public <T extends CloudLoginResult> void login(String account, String password, String mobilesRegion, int service, int area, final CLCallback<T> callback) {

    }

    /**
     * Eight-argument overload beginning with an int. loginWithThirdParty(int, String, cb) below
     * shares only that leading int type, so a wrong argument count cannot fall through to it
     * silently.
     */
    @Override
    public <T extends CloudLoginResult> void loginWithThirdParty(int flag, String token, int platform, String account, String pwd, String client_id, String accessToken, final CLCallback<T> iot_callback) {

    }

    @Override
    public <T extends CloudLoginResult> void loginWithThirdParty(int thirdPartyPlatform, String thirdPartyCode, final CLCallback<T> callback) {

    }

    @Override
    public <T extends CloudLoginResult> void loginWithFBT(String account, String pwd, final CLCallback<T> iot_callback) {

    }

    @Override
    public <T extends CloudLoginResult> void loginWithPhoneNumberAuth(int type, String region, @Nullable String mobileNumber, final CLCallback<T> callback) {

    }

    /**
     * code is an int, so a code with a leading zero cannot be written as a literal. In Java, 0123
     * is octal and equals 83.
     */
    @Override
    public <T extends CloudRequestResult> void verifyAuthCode(String authToken, String accessToken, int code, int flag, final CLCallback<T> callback) {

    }

    @Override
    public <T extends CloudRequestResult> void setPasswordFirstTime(String account, String pwd, String code, final CLCallback<T> iot_callback) {

    }

    @Override
    public <T extends CloudRequestResult> void deleteAccount(String account, String pwd, final CLCallback<T> callback) {

    }

    /**
     * The V2 variant takes a single String and a CloudThirdPartyUserInfoResultV2 bound. The non-V2
     * method below adds an int and uses a different result type, so their callbacks are not
     * interchangeable.
     */
    @Override
    public <T extends CloudThirdPartyUserInfoResultV2> void thirdPartyUserInfoV2(String subId, final CLCallback<T> callback) {

    }

    @Override
    public <T extends CloudThirdPartyUserInfoResult> void thirdPartyUserInfo(String account, int region, final CLCallback<T> callback) {

    }

    @Override
    public <T extends CloudRequestResult> void deleteImage(String userId, String accessToken, String imageName, final CLCallback<T> callback) {

    }

    @Override
    public <T extends CloudRequestResult> void renameImage(String account, String propertyName, String pwd, String code, final CLCallback<T> iot_callback) {

    }

    @Override
    public <T extends CloudRequestResult> void syncUserInfo(String mobile, String pwd, final CLCallback<T> iot_callback) {

    }

    @Override
    public <T extends EsdRequestResult> void changeEmail(String accountId, String newEmail, final CLCallback<T> iot_callback) {

    }

    @Override
    public <T extends EsdRequestResult> void updatePwd(String mobile, String oldPwd, String newPwd, final CLCallback<T> iot_callback) {

    }

    @Override
    public <T extends EsdRequestResult> void forgotPwd(String deviceId, String token, final CLCallback<T> callback) {

    }

    /**
     * d is the only floating-point parameter here. A value such as 0.1 is held as the nearest
     * binary fraction, so exact equality tests on values passed through it are unreliable.
     */
    @Override
    public <T extends EsdRequestResult> void checkPrice(String s, String s1, double d, String s2, String s3, int i, final CLCallback<T> callback) {

    }

    @Override
    public <T extends EsdRequestResult> void checkPayment(String productName, String params, String mobile, String deviceId, int quantity, String state, final CLCallback<T> iot_callback) {

    }

    @Override
    public <T extends EsdRequestResult> void checkService(String mobile, String serviceId, int days, final CLCallback<T> iot_callback) {

    }

    @Override
    public <T extends ReqBaseResult> void deleteFacePic(String id, String token, final CLCallback<T> callback) {

    }

    /**
     * Takes the ids as a List<String>. An empty list is a legal argument, and no size check
     * appears in this method.
     */
    @Override
    public <T extends DeleteFaceInfoResult> void deleteFaceInfo(List<String> faceIds, final CLCallback<T> iot_callback) {

    }

    @Override
    public <T extends SaveFaceInfoResult> void saveFaceInfo(String enname, String name, String url, String deviceNames, String omegle, final CLCallback<T> iot_callback) {

    }

    /**
     * tokenExpiresIn is a primitive long, so a caller holding an int widens it implicitly, and one
     * holding a Long unboxes it. A null Long would throw NullPointerException at the call site
     * during unboxing.
     */
    @Override
    public <T extends GetActiveResultInfo> void getActive(String deviceId, String accessToken, long tokenExpiresIn, final CLCallback<T> callback) {

    }

    /**
     * The second parameter is a long, so only a numeric value compiles. Passing the String token
     * that getActive takes is a compile error.
     */
    @Override
    public <T extends GetInternationalResult> void getInternationalizationLocale(String deviceId, long accessToken, final CLCallback<T> callback) {

    }

    /**
     * The locale parameter is a List<String>, while version is a single String. An empty list is
     * accepted by the signature.
     */
    @Override
    public <T extends ListByLocaleInfo> void getListByLocale(String deviceId, String accessToken, List<String> locale, String version, final CLCallback<T> callback) {

    }

    @Override
    public <T extends GetH5ActivityListResult> void getH5ActivityList(final CLCallback<T> callback) {

    }

    @Override
    public <T extends GetBundleIdInfoResult> void getBundleIdInfo(String bundleId, final CLCallback<T> callback) {

    }

    @Override
    public <T extends GetRelayIpInfoListResult> void getRelayIpInfoList(String deviceId, String accessToken, String mobile, int region, final CLCallback<T> callback) {

    }

    /**
     * Takes an org.json JSONArray, which is mutable; the body neither reads nor copies it.
     * getV2RelayIpInfoList below has the same parameter and callback bound.
     */
    @Override
    public <T extends GetV2RelayIpInfoListResult> void getV6RelayIpInfoList(JSONArray devices, final CLCallback<T> callback) {

    }

    @Override
    public <T extends GetV2RelayIpInfoListResult> void getV2RelayIpInfoList(JSONArray devices, final CLCallback<T> callback) {

    }

    @Override
    public <T extends GetProductKeyInfoResult> void getProductKeyInfoT(final CLCallback<T> callback) {

    }

    @Override
    public <T extends GetRegisterSwitchInfo> void getRegisterSwitch(String deviceId, String accessToken, String mobile, final CLCallback<T> callback) {

    }

    /**
     * The callback is fixed to CLCallback<CheckDeviceUpdateResultV2> rather than a bounded T.
     * Because generics are invariant, a callback for a subclass of that result will not compile
     * here.
     */
    @Override
    public void getDevicesUpdateInfoV2(List<String> deviceIds, List<Integer> productIds, final CLCallback<CheckDeviceUpdateResultV2> callback) {

    }

    /**
     * List<Integer> boxes each product id, and a null element is legal in that list type. The two
     * lists are separate arguments with nothing here pairing their lengths.
     */
    @Override
    public void getDevicesUpdateInfo(List<String> deviceIds, List<Integer> productIds, final CLCallback<CheckDeviceUpdateResult> callback) {

    }

    /**
     * Takes DeviceWithShare objects rather than plain ids, and its callback type is fixed to
     * GetSectionRecentThumbnailResult.
     */
    @Override
    public void getSectionRecentThumbnailWithShare(List<DeviceWithShare> devices, final CLCallback<GetSectionRecentThumbnailResult> callback) {

    }

    @Override
    public <T extends GetMapStoreListResult> void getMapStoreList(String deviceId, String mobile, final CLCallback<T> callback) {

    }

    @Override
    public <T extends GetMapDeviceListResult> void getMapDeviceList(String deviceId, String accessToken, String mobile, int region, final CLCallback<T> callback) {

    }

    /**
     * Returns a FaceBaseResult and also takes a callback of that same type. A caller using the
     * return value must null-check it. The two-String getFaceInfoList near the end is void and
     * uses a bounded T.
     */
    @Override
    public FaceBaseResult getFaceInfoList(final CLCallback<FaceBaseResult> callback) {
        return null;
    }

    @Override
    public <T extends GetServiceInfoListResult> void getServiceInfoList(int tokenExpiresIn, final CLCallback<T> callback) {

    }

    @Override
    public <T extends CityShopResponse> void getShopList(String tokenExpiresIn, String params, int deviceId, int accessToken, final CLCallback<T> callback) {

    }

    @Override
    public <T extends AdsCurrentBalanceResult> void searchCurrentBalance(String tokenExpiresIn, final CLCallback<T> callback) {

    }

    @Override
    public <T extends AdsWeChatPacketHistoryResult> void searchWeChatPacketHistory(String deviceId, int accessToken, int mobile, boolean tokenExpiresIn, final CLCallback<T> callback) {

    }

    /**
     * Call-and-return style: it takes a String and yields an ApiResult instead of using a
     * callback. Reading a field of the null result throws NullPointerException.
     */
    @Override
    public ApiResult getBaseCloudAllow(String s) {
        return null;
    }

    @Override
    public <T extends ApiResult> void getAds(String tokenExpiresIn, String params, final CLCallback<T> callback) {

    }

    /**
     * Mixes parameter kinds: an int, two Strings, then an org.json JSONObject. That is a different
     * library type from the Gson JsonObject the bellWakeUp methods take, and the two do not
     * convert implicitly.
     */
    @Override
    public <T extends GetBootStrapAdvertResult> void getAllAds(int paramsData, String expiresIn, String params, JSONObject adData, final CLCallback<T> callback) {

    }

    @Override
    public <T extends ApiResult> void getDeviceAdsV1(String expiresIn, String adData, final CLCallback<T> callback) {

    }

    @Override
    public ApiResult getUTCTimeSync(String timeZone) {
        return null;
    }

    @Override
    public ApiResult getCurrentPackage(String userId) {
        return null;
    }

    @Override
    public ApiResult checkUserTrialAllow(String userId) {
        return null;
    }

    /**
     * Unlike the generic methods, this takes CLCallback<BaseResponse> exactly, so a callback typed
     * for a BaseResponse subclass does not compile here.
     */
    @Override
    public void openTrialPackage(String userId, CLCallback<BaseResponse> callback) {

    }

    /**
     * Takes a String[] rather than varargs, so callers build the array explicitly, as in new
     * String[]{id}. An empty array satisfies the type.
     */
    @Override
    public <T extends CheckTrialAllowResult> void checkTrialAllow(String[] userIds, final CLCallback<T> callback) {

    }

    /**
     * Same String[] argument as checkTrialAllow, but this variant returns an ApiResult directly
     * instead of taking a callback.
     */
    @Override
    public ApiResult checkTrialAllowV2(String[] userIds) {
        return null;
    }

    @Override
    public ApiResult getBatchLastcurrentgoodsinfo(String goodsIds) {
        return null;
    }

    /**
     * Both parameters are int, so swapping them compiles. The callback bound is the store-package
     * AnnounceListResult.
     */
    @Override
    public <T extends AnnounceListResult> void getAnnounceList(int paramsData, int expiresIn, final CLCallback<T> callback) {

    }

    @Override
    public <T extends TodoListResult> void getSummaryTodoList(final CLCallback<T> callback) {

    }

    @Override
    public <T extends ToListResponse> void getTodoList(final CLCallback<T> callback) {

    }

    @Override
    public <T extends NotifyListResponse> void getNotifyList(final CLCallback<T> callback) {

    }

    @Override
    public <T extends BaseResponse> void setNotifyList(String tokenExpiresIn, String adData, final CLCallback<T> callback) {

    }

    @Override
    public <T extends StoreRootListResult> void getStoreVirtualList(String tokenExpiresIn, String adData, final CLCallback<T> callback) {

    }

    @Override
    public <T extends GetPurchaseInfoListResult> void getPurchaseInfoList(String tokenExpiresIn, String adData, final CLCallback<T> callback) {

    }

    @Override
    public <T extends BaseResult> void uploadFile(String deviceId, String accessToken, final CLCallback<T> callback) {

    }

    @Override
    public <T extends BaseResult> void deleteFile(String deviceId, final CLCallback<T> callback) {

    }

    /**
     * Boxed Long parameters accept null, and primitive longs autobox at the call. Unboxing, and
     * any NullPointerException it would raise, happens only where code reads them as long, which
     * this body does not.
     */
    @Override
    public <T extends BaseResult> void closeLivePreviewStream(Long deviceId, Long sectionId, final CLCallback<T> callback) {

    }

    /**
     * Declares both a GetMaterialListResult return and a callback of that type. Callers reading
     * the return value receive null.
     */
    @Override
    public GetMaterialListResult getOrderedMaterialList(String deviceId, final CLCallback<GetMaterialListResult> callback) {
        return null;
    }

    @Override
    public GetMaterialListResult getLiveMaterialList(String deviceId, final CLCallback<GetMaterialListResult> callback) {
        return null;
    }

    @Override
    public <T extends CommonStringDataResult> void getLivePreviewUrl(Long deviceId, Long sectionId, final CLCallback<T> callback) {

    }

    /**
     * Five Strings, then two ints, then the callback. The ints are the only positions where the
     * compiler can catch a misplaced value.
     */
    @Override
    public <T extends EnterStoreListResult> void getEnterStoreList(String deviceId, String accessToken, String mobile, String region, String tokenExpiresIn, int adData, int params, final CLCallback<T> callback) {

    }

    /**
     * Thirteen parameters, ten of them boxed: three Long, six Integer and one Float, with five
     * Integers in a row. The compiler accepts any permutation of same-typed values, and any boxed
     * one may be null.
     */
    @Override
    public <T extends AddOrUpdateSceneResult> void addOrUpdateLiveScene(Long l, String s, Long l1, Integer integer, Float f, Long l2, Integer integer1, Integer integer2, Integer integer3, Integer integer4, Integer integer5, List<LiveSource> list, final CLCallback<T> callback) {

    }

    @Override
    public <T extends AddOrUpdateRoomResult> void addOrUpdateLiveRoom(Long deviceId, String mobile, Integer region, Long accessToken, Long tokenExpiresIn, final CLCallback<T> callback) {

    }

    @Override
    public <T extends GetLiveSceneInRoomResult> void getLiveSceneInRoom(Long deviceId, final CLCallback<T> callback) {

    }

    @Override
    public <T extends BaseResult> void deleteLiveEffect(String deviceId, final CLCallback<T> callback) {

    }

    /**
     * Takes a whole LiveEffectInfo object rather than separate fields, so adding data to a request
     * here changes that class, not this signature.
     */
    @Override
    public <T extends AddOrUpdateEffectResult> void addOrUpdateLiveEffect(LiveEffectInfo deviceId, final CLCallback<T> callback) {

    }

    @Override
    public <T extends GetEffectListResult> void getLiveEffectList(Long deviceId, Long mobile, final CLCallback<T> callback) {

    }

    @Override
    public <T extends GetLiveFileUploadUrl> void getLiveFileUploadInfo(String deviceId, String accessToken, Long mobile, final CLCallback<T> callback) {

    }

    /**
     * The third parameter is a boxed Long; getLiveFileUploadInfo above has the same shape and
     * GetLiveFileUploadUrl bound.
     */
    @Override
    public <T extends GetLiveFileUploadUrl> void getFileUploadInfo(String tokenExpiresIn, String adData, Long params, final CLCallback<T> callback) {

    }

    @Override
    public <T extends BaseResult> void abolishShop(String mobile, final CLCallback<T> callback) {

    }

    @Override
    public <T extends GetShopByIdResponse> void getShopByDeviceId(String deviceId, final CLCallback<T> callback) {

    }

    @Override
    public <T extends BaseResult> void storeToShop(String mobile, final CLCallback<T> callback) {

    }

    @Override
    public <T extends GetGatewayServerInfo> void getGatewayServerInfo(String gatewayId, final CLCallback<T> callback) {

    }

    /**
     * The callback type is spelled out fully as BaseServiceResponse<List<LoginRecordInfo>>. A
     * callback declared with ArrayList, or with a raw BaseServiceResponse, does not match it.
     */
    @Override
    public void getLoginRecord(CLCallback<BaseServiceResponse<List<LoginRecordInfo>>> callback) {

    }

    /**
     * id is a boxed Long, and a raw-bounded T follows, so any BaseServiceResponse parameterisation
     * fits the callback.
     */
    @Override
    public <T extends BaseServiceResponse> void deleteLoginRecord(Long id, CLCallback<T> callback) {

    }

    @Override
    public void readAllMessages(CLCallback<BaseServiceResponse<Boolean>> callback) {

    }

    @Override
    public void getMessageExistUnread(CLCallback<BaseServiceResponse<Boolean>> callback) {

    }

    /**
     * Two longs, then an int, then a String; a long literal in the int slot, such as 5L, fails to
     * compile without a cast.
     */
    @Override
    public void getMessageList(long time, long deviceId, int region, String mobile, CLCallback<BaseServiceResponse<NotifyMessageResult>> callback) {

    }

    @Override
    public void getMessageListAll(CLCallback<BaseServiceResponse<NotifyMessageNewResult>> callback) {

    }

    @Override
    public void acceptShare(String tokenExpiresIn, CLCallback<BaseResponse> callback) {

    }

    @Override
    public void checkShare(String tokenExpiresIn, CLCallback<BaseResponse> callback) {

    }

    /**
     * The V2 method below has the identical signature and bound, so a caller switching between
     * them changes only the method name.
     */
    @Override
    public <T extends ShareIdToTokenResult> void getSharedCameraToken(String deviceId, final CLCallback<T> callback) {

    }

    @Override
    public <T extends ShareIdToTokenResult> void getSharedCameraTokenV2(String deviceId, final CLCallback<T> callback) {

    }

    @Override
    public <T extends ShareDeviceByBatchResult> void shareDeviceByBatch(String deviceId, String accessToken, String mobile, final CLCallback<T> callback) {

    }

    @Override
    public <T extends ShareDeviceResult> void shareDevice(String deviceId, String accessToken, final CLCallback<T> callback) {

    }

    @Override
    public <T extends EsdRequestResult> void cancelDeviceShare(String deviceId, String accessToken, int mobile, final CLCallback<T> iot_callback) {

    }

    @Override
    public <T extends GetPrivateShareListResult> void getPrivateShareList(String deviceId, final CLCallback<T> callback) {

    }

    @Override
    public <T extends GetPrivateShareListResult> void getUserPrivateShareList(String deviceId, final CLCallback<T> callback) {

    }

    /**
     * The callback wraps MessageTemplateResult in BaseServiceResponse with a fixed type argument,
     * not a bounded T.
     */
    @Override
    public void getMessageTemplateList(String deviceId, List<String> accessToken, final CLCallback<BaseServiceResponse<MessageTemplateResult>> callback) {

    }

    @Override
    public <T extends CloudRequestResult> void resetPasswordByMobile(String resetToken, String phoneToken, String accessToken, int phoneRegion, final CLCallback<T> iot_callback) {

    }

    @Override
    public <T extends CloudRequestResult> void resetPasswordByEmail(String account, String accessToken, String pwd, final CLCallback<T> iot_callback) {

    }

    @Override
    public <T extends CloudRequestResult> void sendActiveEmail(String account, final CLCallback<T> iot_callback) {

    }

    @Override
    public <T extends ConfigResponse> void getConfigValue(String deviceId, final CLCallback<T> callback) {

    }

    @Override
    public void checkRNBundle(String deviceId, String accessToken, String mobile, String region, String tokenExpiresIn, final CLCallback<EsdCheckRNResult> callback) {

    }

    /**
     * Takes a String[] and a boolean among five Strings. The array may be empty, and the boolean
     * cannot be null.
     */
    @Override
    public <T extends EsdCheckCompatibilityRet> void checkCompatibility(String deviceId, String accessToken, String[] mobile, boolean region, String comparator, String tokenExpiresIn, final CLCallback<T> callback) {

    }

    /**
     * T is unbounded and inferred from the callback. Passing
     * CLCallback<BaseServiceResponse<List<String>>> makes T equal List<String>, so the result's
     * payload type is chosen entirely by the caller.
     */
    @Override
    public <T> void getUserfileList(String deviceId, final CLCallback<BaseServiceResponse<T>> callback) {

    }

    @Override
    public <T> void getSystemfileList(String deviceId, String accessToken, final CLCallback<BaseServiceResponse<T>> callback) {

    }

    /**
     * The File parameter is named region; the body opens no file, so a path that does not exist is
     * accepted.
     */
    @Override
    public <T> void addUserfile(String deviceId, String accessToken, String mobile, File region, final CLCallback<BaseServiceResponse<T>> callback) {

    }

    @Override
    public <T> void deleteUserfileDeleteBatch(String deviceId, final CLCallback<BaseServiceResponse<T>> callback) {

    }

    @Override
    public <T> void getSystemfileGetBatch(String deviceId, String accessToken, final CLCallback<BaseServiceResponse<T>> callback) {

    }

    @Override
    public <T> void getuserfileGetBatch(String deviceId, final CLCallback<BaseServiceResponse<T>> callback) {

    }

    @Override
    public <T> void renameUserfile(String deviceId, String accessToken, final CLCallback<BaseServiceResponse<T>> callback) {

    }

    /**
     * Five-argument overload. getCurrentSetting(String, String, int, cb) near the end lacks the
     * trailing String, so arity picks between them; both bound T by BaseProfile.
     */
    @Override
    public <T extends BaseProfile> void getCurrentSetting(String deviceId, String accessToken, int mobile, String tokenExpiresIn, final CLCallback<T> callback) {

    }

    /**
     * The Object fourth parameter accepts anything, including a BaseSettingAttribute. The
     * four-argument overload near the end is chosen only for calls with four arguments, so arity,
     * not the attribute's type, decides between them.
     */
    @Override
    public <T extends EsdRequestResult> void saveSettingByPath(String deviceId, int accessToken, String mobile, Object region, final CLCallback<T> callback) {

    }

    @Override
    public void getEventCountBatch(List<String> deviceId, String accessToken, long mobile, long region, final CLCallback<BaseServiceResponse<EventCountBean>> callback) {

    }

    /**
     * Unlike getEventCountBatch above, it takes DeviceWithShare items and reports a Map<String,
     * Integer>, whose Integer values are boxed and may be null.
     */
    @Override
    public void getEventCountBatchWithShare(List<DeviceWithShare> deviceId, String accessToken, long mobile, long region, final CLCallback<BaseServiceResponse<Map<String, Integer>>> callback) {

    }

    /**
     * The mix of two longs, two Strings and a boolean after the list means a swapped long pair
     * still compiles.
     */
    @Override
    public void getTimelineEventRecentByDevice(List<String> deviceId, long accessToken, long mobile, String region, String tokenExpiresIn, boolean adData, final CLCallback<BaseServiceResponse<EventRecentByDeviceBean>> callback) {

    }

    /**
     * Eight parameters before the callback, with the longs and the boolean in positions five to
     * seven. A caller that omits channel gets a compile error, as no shorter overload exists.
     */
    @Override
    public void getEventIsExist(String deviceId, String accessToken, String mobile, String region, long tokenExpiresIn, long adData, boolean params, String channel, final CLCallback<BaseServiceResponse<EventExistBean>> callback) {

    }

    @Override
    public void getTimelineEventRecentByDevice2(List<String> deviceId, String accessToken, String mobile, String region, final CLCallback<BaseServiceResponse<EventRecentByDeviceBean>> callback) {

    }

    @Override
    public void deleteBatchMessages(@NonNull List<String> deviceId, final CLCallback<BaseServiceResponse<Boolean>> callback) {

    }

    @Override
    public void readBatchMessages(@NonNull List<String> deviceId, final CLCallback<BaseServiceResponse<Boolean>> callback) {

    }

    /**
     * Declares a CarrierQueryResult return and a callback of the same type; the return here is
     * null.
     */
    @Override
    public CarrierQueryResult getCarrierByCountry(String deviceId, String accessToken, final CLCallback<CarrierQueryResult> callback) {
        return null;
    }

    @Override
    public void queryDeviceModel(String deviceId, final CLCallback<BladeQueryDeviceModelResult> callback) {

    }

    @Override
    public MccCountryResult getMccCountryAll(final CLCallback<MccCountryResult> callback) {
        return null;
    }

    /**
     * The callback carries a List<GooglePOIResult>, not a single object. A callback declared with
     * ArrayList in place of List does not compile, due to invariance.
     */
    @Override
    public void googlePOI(String deviceId, double accessToken, double mobile, int region, String tokenExpiresIn, final CLCallback<List<GooglePOIResult>> callback) {

    }

    @Override
    public void googlePlaceDetail(String deviceId, String accessToken, final CLCallback<GooglePOIDetailResult> callback) {

    }

    /**
     * Same return-plus-callback pattern; weather data is never produced by this body.
     */
    @Override
    public WeatherInfoResult getWeatherInfo(String deviceId, String accessToken, final CLCallback<WeatherInfoResult> callback) {
        return null;
    }

    @Override
    public <T extends SupportMobileCountryResult> void getSupportCountryList(final CLCallback<T> callback) {

    }

    @Override
    public <T extends SimCardInfoResult> void getSimCardInfo(String deviceId, final CLCallback<T> callback) {

    }

    @Override
    public <T extends SimCardCompanyResult> void getSimCardCompanyInfo(String deviceId, final CLCallback<T> callback) {

    }

    @Override
    public <T extends SimPackageStatusResult> void getSimPackageStatus(String deviceId, final CLCallback<T> callback) {

    }

    @Override
    public <T extends PackageInfoResult> void getPackageInfo(String deviceId, final CLCallback<T> callback) {

    }

    @Override
    public <T extends PackageUsedInfoResult> void getPackageUsedInfo(String deviceId, final CLCallback<T> callback) {

    }

    /**
     * The int parameter sits between two Strings, and the result bound is EsdUpdateResult rather
     * than the EsdRequestResult used by its neighbours.
     */
    @Override
    public <T extends EsdUpdateResult> void updateCameraStatus(String deviceId, int accessToken, String mobile, final CLCallback<T> iot_callback) {

    }

    @Override
    public <T extends EsdRequestResult> void rebootDevice(String deviceId, final CLCallback<T> iot_callback) {

    }

    @Override
    public <T extends RegionConfigList> void getRegionList(final CLCallback<T> callback) {

    }

    /**
     * Returns EventUpdateResult and takes a callback of it. The two ints are interchangeable to
     * the compiler.
     */
    @Override
    public EventUpdateResult updateEvents(String deviceId, int accessToken, int mobile, final CLCallback<EventUpdateResult> iot_callback) {
        return null;
    }

    /**
     * deleteDevice(String, String, int, cb) uses the EsdRequestResult bound. The two-String
     * deleteDevice further down uses the store-package DeleteDeviceResult, so the int argument
     * also decides which callback type fits.
     */
    @Override
    public <T extends EsdRequestResult> void deleteDevice(String deviceId, String accessToken, int mobile, final CLCallback<T> iot_callback) {

    }

    @Override
    public RegionBatchResult getRegionBatch(List<String> deviceId, final CLCallback<RegionBatchResult> callback) {
        return null;
    }

    /**
     * Takes no arguments and no callback. Chaining a call onto its null result throws
     * NullPointerException immediately.
     */
    @Override
    public IDeviceData createDeviceData() {
        return null;
    }

    /**
     * Returns a String directly, the only call-and-return method here with a String result, and
     * that result is null.
     */
    @Override
    public String getFacePic(String deviceId, String accessToken) {
        return null;
    }

    @Override
    public void queryDeviceModelV2(String deviceId, final CLCallback<BladeQueryDeviceModelResult> callback) {

    }

    @Override
    public <T extends OnvifBindResult> void deviceOnvifBind(String deviceId, String accessToken, String mobile, String region, String tokenExpiresIn, final CLCallback<T> callback) {

    }

    @Override
    public <T extends BindWiredCameraInfoResult> void bindWiredCameraInfo(String deviceId, String accessToken, String mobile, String region, String tokenExpiresIn, final CLCallback<T> callback) {

    }

    @Override
    public <T extends IotCommonResult> void bindWiredGateway(String deviceId, String accessToken, final CLCallback<T> callback) {

    }

    /**
     * Twelve Strings in a row before the callback, the longest run of same-typed parameters in the
     * class.
     */
    @Override
    public <T extends AddIotDoorLockResult> void addIOTDoorLock(String deviceId, String accessToken, String mobile, String region, String tokenExpiresIn, String adData, String params, String channel, String fpsCount, String format, String frameCount, String width, final CLCallback<T> callback) {

    }

    @Override
    public <T extends GetDoorLockDetailResult> void getDoorLockDetail(String deviceId, final CLCallback<T> callback) {

    }

    @Override
    public <T extends IotCommonResult> void updateGatewayDevice(String deviceId, int accessToken, String mobile, String region, final CLCallback<T> callback) {

    }

    /**
     * The two trailing ints make this distinct from getFacePicList, which follows with a single
     * int.
     */
    @Override
    public <T extends GetDeviceFaceResult> void getDeviceFaceList(String deviceId, String accessToken, int mobile, int region, final CLCallback<T> callback) {

    }

    /**
     * getFacePicList is overloaded: this (String, String, int) form bounds T by GetFacePicResult.
     * The (String, long, String, String) form near the end bounds it by FacePicList, and the
     * second argument's type alone separates them.
     */
    @Override
    public <T extends GetFacePicResult> void getFacePicList(String deviceId, String accessToken, int mobile, final CLCallback<T> callback) {

    }

    @Override
    public <T extends DeviceFaceInfoList> void getDeviceFaceTop3Pic(String deviceId, String accessToken, final CLCallback<T> callback) {

    }

    @Override
    public <T extends DeviceFaceInfoList> void getV4FaceList(String deviceId, final CLCallback<T> callback) {

    }

    @Override
    public <T extends MakeStrangeResult> void makePersonStranger(String deviceId, String accessToken, final CLCallback<T> callback) {

    }

    @Override
    public <T extends ReqBaseResult> void mergePersonFace(String deviceId, String accessToken, final CLCallback<T> callback) {

    }

    @Override
    public <T extends QuickLocationResult> void quickLocationControl(String deviceId, String accessToken, String mobile, String region, String tokenExpiresIn, String adData, final CLCallback<T> callback) {

    }

    @Override
    public <T extends GetScoreListResultInfo> void getScoreListByUser(final CLCallback<T> callback) {

    }

    /**
     * The first parameter is a primitive long, so a String id does not compile here, unlike most
     * methods of the class.
     */
    @Override
    public <T extends CompleteScoreTaskResult> void completeScoreTask(long deviceId, String accessToken, final CLCallback<T> callback) {

    }

    @Override
    public <T extends GetMissedEventCountResult> void getMissedEventCount(String deviceId, final CLCallback<T> callback) {

    }

    @Override
    public <T extends GetPKPriListResult> void industryGetPKPriList(String deviceId, final CLCallback<T> callback) {

    }

    /**
     * Four-String overload of industryGetDeviceList; its callback must extend
     * GBGetDeviceListResult.
     */
    @Override
    public <T extends GBGetDeviceListResult> void industryGetDeviceList(String deviceId, String accessToken, String mobile, String region, final CLCallback<T> callback) {

    }

    @Override
    public <T extends GetGbAddDeviceIdResult> void industryQueryGbAddDeviceId(String deviceId, String accessToken, String mobile, String region, String tokenExpiresIn, final CLCallback<T> callback) {

    }

    @Override
    public <T extends AddGBEntryIdResult> void industryCreateGbAddDeviceId(String deviceId, String accessToken, String mobile, String region, String tokenExpiresIn, String adData, String params, final CLCallback<T> callback) {

    }

    @Override
    public <T extends IndustryCommResult> void industryUpdateGbAddDeviceId(String deviceId, String accessToken, String mobile, String region, final CLCallback<T> callback) {

    }

    @Override
    public <T extends IndustryCommResult> void industryDeleteGbAddDeviceId(String deviceId, String accessToken, String mobile, final CLCallback<T> callback) {

    }

    @Override
    public <T extends IndustryDeleteDeviceResult> void industryDeleteDevice(String deviceId, String accessToken, String mobile, String region, final CLCallback<T> callback) {

    }

    @Override
    public <T extends LoginResult> void industryLogin(String deviceId, String accessToken, String mobile, String region, final CLCallback<T> callback) {

    }

    @Override
    public <T extends GetWatermarkInfo> void industryGetWatermarkInfo(final CLCallback<T> callback) {

    }

    @Override
    public <T extends SMBGetDeviceListResult> void industryGetStarDeviceList(String deviceId, String accessToken, final CLCallback<T> callback) {

    }

    @Override
    public <T extends SmbDeviceAddGroupResult> void industryAddStarWithDeviceId(String accountId, String accessToken, String mobile, String region, final CLCallback<T> callback) {

    }

    @Override
    public <T extends SmbDeleteGroupDeviceResult> void industryDelStarWithDeviceId(String accountId, String accessToken, String mobile, final CLCallback<T> callback) {

    }

    /**
     * Takes a String, then a List<String>. industryGetStoreDeviceCountWithStoreIds below takes
     * only the list, and all three count methods share one bound.
     */
    @Override
    public <T extends SMBGetStoreAllCountResult> void getStoreAllDeviceCount(String deviceId, List<String> accessToken, final CLCallback<T> callback) {

    }

    /**
     * A List selects this method and a single String selects the ParentId variant below. Both
     * report through SMBGetStoreAllCountResult, so one callback serves either.
     */
    @Override
    public <T extends SMBGetStoreAllCountResult> void industryGetStoreDeviceCountWithStoreIds(List<String> deviceId, final CLCallback<T> callback) {

    }

    @Override
    public <T extends SMBGetStoreAllCountResult> void industryGetStoreDeviceCountWithParentId(String deviceId, final CLCallback<T> callback) {

    }

    @Override
    public <T extends DevicePlayLimitResult> void getDevicePlayLimit(String accountId, final CLCallback<T> callback) {

    }

    @Override
    public <T extends SMBDevicePlayLimit> void gbSmbDevicePlayLimit(String accountId, String accessToken, String mobile, final CLCallback<T> callback) {

    }

    @Override
    public <T extends SMBDevicePlayLimit> void industryGetStoreLimit(String accountId, String accessToken, String mobile, final CLCallback<T> callback) {

    }

    @Override
    public <T extends GetUserListResult> void getUserList(String s, String s1, String s2, String s3, String s4, final CLCallback<T> callback) {

    }

    /**
     * There are two gbMediaControl overloads: this two-String one bounds T by GBAPIResult, and the
     * six-String one bounds it by BaseResponse. A callback must fit the bound of whichever
     * overload its argument count selects.
     */
    @Override
    public <T extends GBAPIResult> void gbMediaControl(String accountId, String accessToken, final CLCallback<T> callback) {

    }

    @Override
    public <T extends BaseResponse> void gbMediaControl(String accountId, String accessToken, String mobile, String region, String tokenExpiresIn, String adData, final CLCallback<T> callback) {

    }

    @Override
    public <T extends BaseResponse> void gbPTZControl(String accountId, String accessToken, String mobile, String region, String tokenExpiresIn, final CLCallback<T> callback) {

    }

    @Override
    public <T extends BaseServiceResponse> void getUserSetting(String accountId, final CLCallback<T> callback) {

    }

    @Override
    public <T extends BaseServiceResponse> void initSetting(String accountId, String accessToken, final CLCallback<T> callback) {

    }

    @Override
    public <T extends BaseServiceResponse> void initUserSetting(String accountId, final CLCallback<T> callback) {

    }

    /**
     * The bound fixes the payload to List<GetDeviceBean>, so T can only be
     * BaseServiceResponse<List<GetDeviceBean>> or a subclass of it.
     */
    @Override
    public <T extends BaseServiceResponse<List<GetDeviceBean>>> void getDeviceListV2(String accountId, final CLCallback<T> callback) {

    }

    @Override
    public <T extends GBCameraAwakeResult> void gbCameraAwake(String accountId, String accessToken, String mobile, String region, String channel, String type, final CLCallback<T> callback) {

    }

    /**
     * Takes only a callback. smbGetGroupList below takes two Strings and uses a different result
     * bound.
     */
    @Override
    public <T extends GetGroupListResult> void getGroupList(final CLCallback<T> callback) {

    }

    @Override
    public <T extends SmbAddGroupResult> void smbAddGroup(String accountId, String accessToken, String region, final CLCallback<T> callback) {

    }

    @Override
    public <T extends BaseResponse> void setGbIpcStop(String accountId, String accessToken, String mobile, final CLCallback<T> callback) {

    }

    @Override
    public <T extends SmbDeleteGroupResult> void smbDeleteGroup(String accountId, String accessToken, String mobile, final CLCallback<T> callback) {

    }

    @Override
    public <T extends AddOrUpdateResult> void updateGroup(String accountId, String accessToken, String mobile, final CLCallback<T> callback) {

    }

    @Override
    public <T extends SmbDeviceAddGroupResult> void smbDeviceAddGroup(String accountId, String accessToken, String mobile, String region, String tokenExpiresIn, final CLCallback<T> callback) {

    }

    @Override
    public <T extends SmbDeleteGroupDeviceResult> void smbDeleteGroupDevice(String accountId, String accessToken, String mobile, String region, final CLCallback<T> callback) {

    }

    @Override
    public <T extends SmbGroupListResult> void smbGetGroupList(String accountId, String accessToken, final CLCallback<T> callback) {

    }

    @Override
    public <T extends SmbGroupDeviceListResult> void smbGetGroupDeviceList(String accountId, String accessToken, String mobile, final CLCallback<T> callback) {

    }

    @Override
    public <T extends AdsCodeConfResult> void getAdsCodeConf(String accountId, String accessToken, String mobile, final CLCallback<T> callback) {

    }

    @Override
    public <T extends GetDoorLockPwdListResult> void getDoorLockPwdList(String accountId, String accessToken, final CLCallback<T> callback) {

    }

    @Override
    public <T extends IotCommonResult> void addDoorLockPwd(String accountId, String accessToken, String mobile, String region, String tokenExpiresIn, String adData, String params, final CLCallback<T> callback) {

    }

    @Override
    public <T extends IotCommonResult> void renameDoorLockPwd(String accountId, String accessToken, final CLCallback<T> callback) {

    }

    /**
     * Six positional Strings named s to s5; order is the only link between a value and its slot.
     */
    @Override
    public <T extends IotCommonResult> void addDoorLockTempPwd(String s, String s1, String s2, String s3, String s4, String s5, final CLCallback<T> callback) {

    }

    @Override
    public <T extends IotCommonResult> void deleteDoorLockPwd(String pwd, final CLCallback<T> callback) {

    }

    /**
     * The store-package DeleteDeviceResult bound distinguishes this from the earlier
     * three-argument deleteDevice.
     */
    @Override
    public <T extends DeleteDeviceResult> void deleteDevice(String s, String s1, final CLCallback<T> callback) {

    }

    @Override
    public <T extends GetActivityListResult> void getDeviceActivityList(String accountId, final CLCallback<T> callback) {

    }

    @Override
    public <T extends UpnsMessageCountResult> void getMessageCount(String accountId, final CLCallback<T> callback) {

    }

    @Override
    public <T extends UpnsSubscriptionListResult> void getPushNoticeList(String accountId, final CLCallback<T> callback) {

    }

    /**
     * startTime and endTime are primitive longs. Nothing here compares them, so a start after the
     * end is accepted; the device variant below has the same shape.
     */
    @Override
    public <T extends UserLoginLogResult> void getLoginDetails(long startTime, long endTime, final CLCallback<T> callback) {

    }

    @Override
    public <T extends UserLoginLogResult> void getDeviceLoginDetails(long startTime, long endTime, final CLCallback<T> callback) {

    }

    @Override
    public <T extends GetCameraRegionResult> void getCameraRegion(String accountId, final CLCallback<T> callback) {

    }

    @Override
    public <T extends PersonFaceInfoResult> void getPersonFaceInfo(String accountId, final CLCallback<T> callback) {

    }

    @Override
    public <T extends CommonStringDataResult> void addFile2MaterialLibrary(String s, String s1, String s2, String s3, String s4, String s5, String s6, final CLCallback<T> callback) {

    }

    /**
     * Returns ComplexRelationCreateResult and takes a callback of it. Like the other Complex
     * methods that follow, it uses a fixed callback type rather than a bounded T.
     */
    @Override
    public ComplexRelationCreateResult createRelation(String personId, String relationType, String wardId, String phone, final CLCallback<ComplexRelationCreateResult> callback) {
        return null;
    }

    @Override
    public ComplexBaseResult updateRelation(String relationId, String relationType, String phone, final CLCallback<ComplexBaseResult> callback) {
        return null;
    }

    @Override
    public ComplexBaseResult delRelation(String relationId, final CLCallback<ComplexBaseResult> callback) {
        return null;
    }

    @Override
    public ComplexRelationList getRelationList(String personId, String wardId, final CLCallback<ComplexRelationList> callback) {
        return null;
    }

    @Override
    public RelevanceDetailResult getRelevanceDetail(String id, final CLCallback<RelevanceDetailResult> callback) {
        return null;
    }

    /**
     * Takes a Gson JsonObject, not an org.json JSONObject, plus a boolean. bellWakeUpV2 has the
     * same parameter list, and the ByHttp variant drops the boolean.
     */
    @Override
    public <T extends BellWakeUpResult> void bellWakeUp(String s, String s1, JsonObject jsonObject, boolean b, final CLCallback<T> callback) {

    }

    @Override
    public <T extends BellWakeUpResult> void bellWakeUpByHttp(String s, String s1, JsonObject jsonObject, final CLCallback<T> callback) {

    }

    @Override
    public <T extends BellWakeUpResult> void bellWakeUpV2(String s, String s1, JsonObject jsonObject, boolean b, final CLCallback<T> callback) {

    }

    /**
     * page and size are ints with no range check here, so zero or negative values are accepted.
     */
    @Override
    public ComplexPersonList getPersonList(int page, int size, final CLCallback<ComplexPersonList> callback) {
        return null;
    }

    @Override
    public ComplexPersonInfo getPersonInfo(String personId, final CLCallback<ComplexPersonInfo> callback) {
        return null;
    }

    @Override
    public <T extends ComplexleaveVoiceResult> void leaveVoiceMessage2Device(String deviceId, File voice, final CLCallback<ComplexleaveVoiceResult> callback) {

    }

    @Override
    public <T extends CurrentServiceResult> void getCurrentDeviceService(String s, int i, final CLCallback<T> callback) {

    }

    /**
     * The boolean is the second parameter; a null Boolean passed here would unbox and throw at the
     * call site.
     */
    @Override
    public ComplexNextFestival getNextFestival(String params, boolean accessToken, final CLCallback<ComplexNextFestival> callback) {
        return null;
    }

    /**
     * The result type inside BaseServiceResponse is fixed to BindDeviceCheckResult, so the
     * callback's type argument must match it exactly.
     */
    @Override
    public void bindDeviceCheck(String s, final CLCallback<BaseServiceResponse<BindDeviceCheckResult>> callback) {

    }

    @Override
    public ComplexDeviceWeatherInfo getDeviceWeather(String s, final CLCallback<ComplexDeviceWeatherInfo> callback) {
        return null;
    }

    @Override
    public ComplexAreaNameInfo getAreaName(String s, final CLCallback<ComplexAreaNameInfo> callback) {
        return null;
    }

    @Override
    public ComplexAreaListInfo getAreaList(String s, String s1, final CLCallback<ComplexAreaListInfo> callback) {
        return null;
    }

    @Override
    public ComplexBaseResult persistTmpFile(String s, String s1, String s2, final CLCallback<ComplexBaseResult> callback) {
        return null;
    }

    /**
     * The File is the fourth argument after three Strings. uploadFile below has the same parameter
     * list and callback type.
     */
    @Override
    public <T extends ComplexUploadFileResult> void uploadTmpFile(String s, String s1, String s2, File file, final CLCallback<ComplexUploadFileResult> callback) {

    }

    /**
     * This uploadFile overload has four arguments before the callback, while the earlier
     * uploadFile(String, String, cb) has two. Arity picks between them, and their callback types
     * differ.
     */
    @Override
    public <T extends ComplexUploadFileResult> void uploadFile(String s, String s1, String s2, File file, final CLCallback<ComplexUploadFileResult> callback) {

    }

    /**
     * Nine Strings before the callback, returning ComplexUpsertTimedTask.
     */
    @Override
    public ComplexUpsertTimedTask upsertTimedTask(String s, String s1, String s2, String s3, String s4, String s5, String s6, String s7, String s8, final CLCallback<ComplexUpsertTimedTask> callback) {
        return null;
    }

    @Override
    public ComplexBaseResult delTimedTask(String s, String s1, final CLCallback<ComplexBaseResult> callback) {
        return null;
    }

    @Override
    public ComplexTimedTaskList getTimedTaskList(String s, String s1, final CLCallback<ComplexTimedTaskList> callback) {
        return null;
    }

    @Override
    public ComplexWardUpsertResult upsertWard(String s, String s1, String s2, String s3, String s4, String s5, final CLCallback<ComplexWardUpsertResult> callback) {
        return null;
    }

    @Override
    public ComplexBaseResult delWard(String s, final CLCallback<ComplexBaseResult> callback) {
        return null;
    }

    @Override
    public ComplexWardList getWardList(final CLCallback<ComplexWardList> callback) {
        return null;
    }

    /**
     * Two Strings select the file list; getFile near the end fetches one ComplexFileInfo by a
     * single String.
     */
    @Override
    public ComplexFileList getFileList(String s, String s1, final CLCallback<ComplexFileList> callback) {
        return null;
    }

    @Override
    public ComplexBaseResult renameFile(String s, String s1, final CLCallback<ComplexBaseResult> callback) {
        return null;
    }

    @Override
    public ComplexBaseResult delFile(String s, final CLCallback<ComplexBaseResult> callback) {
        return null;
    }

    @Override
    public ComplexAddPersonPicResult addPersonPic(String s, String s1, final CLCallback<ComplexAddPersonPicResult> callback) {
        return null;
    }

    @Override
    public ComplexPersonPicList getPersonPicList(String s, final CLCallback<ComplexPersonPicList> callback) {
        return null;
    }

    @Override
    public ComplexPersonRegResult regPerson(String s, String s1, String s2, final CLCallback<ComplexPersonRegResult> callback) {
        return null;
    }

    @Override
    public ComplexBaseResult updatePersonInfo(String s, String s1, String s2, String s3, String s4, String s5, final CLCallback<ComplexBaseResult> callback) {
        return null;
    }

    @Override
    public ComplexBaseResult delPerson(String s, final CLCallback<ComplexBaseResult> callback) {
        return null;
    }

    @Override
    public ComplexBaseResult delPersonPic(String s, final CLCallback<ComplexBaseResult> callback) {
        return null;
    }

    @Override
    public ComplexBaseResult delGuardian(String s, final CLCallback<ComplexBaseResult> callback) {
        return null;
    }

    @Override
    public ComplexGuardianUpsertResult upsertGuardian(String s, String s1, String s2, String s3, String s4, String s5, final CLCallback<ComplexGuardianUpsertResult> callback) {
        return null;
    }

    @Override
    public ComplexGuardianInfo getGuardian(String s, final CLCallback<ComplexGuardianInfo> callback) {
        return null;
    }

    @Override
    public ComplexGuardianList getGuardianList(final CLCallback<ComplexGuardianList> callback) {
        return null;
    }

    @Override
    public ComplexDeviceWardList getDeviceWardInfo(String s, final CLCallback<ComplexDeviceWardList> callback) {
        return null;
    }

    @Override
    public ComplexWardInfo getWard(String s, final CLCallback<ComplexWardInfo> callback) {
        return null;
    }

    @Override
    public ComplexAIRecommendEventList getAiRecommendEventList(String s, final CLCallback<ComplexAIRecommendEventList> callback) {
        return null;
    }

    @Override
    public ComplexBaseResult bindWardToDevice(String s, String s1, final CLCallback<ComplexBaseResult> callback) {
        return null;
    }

    @Override
    public ComplexBaseResult unbindWardFromDevice(String s, String s1, final CLCallback<ComplexBaseResult> callback) {
        return null;
    }

    @Override
    public ComplexAgoraKeyResult getAgoraKey(String s, final CLCallback<ComplexAgoraKeyResult> callback) {
        return null;
    }

    @Override
    public ComplexAgoraTokenResult getAgoraToken(String s, String s1, final CLCallback<ComplexAgoraTokenResult> callback) {
        return null;
    }

    @Override
    public CloudWxOfficialAccountStatusResult namorWechatUserInfo(String s, final CLCallback<CloudWxOfficialAccountStatusResult> callback) {
        return null;
    }

    /**
     * Two ints follow the String, and swapping them compiles.
     */
    @Override
    public <T extends UpnsSwitchAlarmResult> void setSwitchAlarmStatus(String s, int i, int i1, final CLCallback<T> upnsSwitchAlarmResultCLCallback) {

    }

    @Override
    public <T extends GetFacePropertyListResult> void getFacePropertyList(String s, final CLCallback<T> getFacePropertyListResultCLCallback) {

    }

    @Override
    public <T extends EsdRequestResult> void updateFaceInfo(String s, String s1, String s2, String s3, final CLCallback<T> esdRequestResultCLCallback) {

    }

    @Override
    public <T extends EsdRequestResult> void unregisterFaceInfo(String s, final CLCallback<T> esdRequestResultCLCallback) {

    }

    @Override
    public <T extends EsdRequestResult> void updateFacePic(String s, String s1, final CLCallback<T> esdRequestResultCLCallback) {

    }

    @Override
    public <T extends GetFaceInfoListResult> void getFaceInfoList(String s, String s1, final CLCallback<T> getFaceInfoListResultCLCallback) {

    }

    @Override
    public <T extends FaceLibraryResponse> void requestFaceLibrary(final CLCallback<T> faceLibraryResponseCLCallback) {

    }

    /**
     * Four ints and three Strings interleave; only the type at each position guards against
     * misordering.
     */
    @Override
    public <T extends RecognizeListResponse> void requestRecognizeList(String s, int i, String s1, String s2, int i1, int i2, int i3, final CLCallback<T> recognizeListResponseCLCallback) {

    }

    @Override
    public <T extends CurrentPackageUseInfoResponse> void requestCurrentPackageInfo(final CLCallback<T> currentPackageUseInfoResponseCLCallback) {

    }

    /**
     * Returns CountryApnQueryResult from three Strings and also accepts a callback of that type.
     */
    @Override
    public CountryApnQueryResult queryApn(String s, String s1, String s2, final CLCallback<CountryApnQueryResult> countryApnQueryResultCLCallback) {
        return null;
    }

    /**
     * Fourteen parameters before the callback, with an int second, a boolean sixth and another int
     * eighth. The registerNotice overload near the end has sixteen, so arity alone separates them.
     */
    @Override
    public <T extends UpnsRegisterResult> void registerNotice(String s, int i, String s1, String s2, String s3, boolean b, String s4, int i1, String s5, String s6, String s7, String s8, String s9, String s10, final CLCallback<T> UpnsRegisterResultCLCallback) {

    }

    @Override
    public <T extends UpnsRegisterResult> void addNotificationEmail(String s, final CLCallback<T> UpnsRegisterResultCLCallback) {

    }

    @Override
    public <T extends UpnsRegisterResult> void removeNotificationEmail(String s, final CLCallback<T> UpnsRegisterResultCLCallback) {

    }

    /**
     * Nine Strings, returning CommonStringDataResult rather than delivering it through T.
     */
    @Override
    public CommonStringDataResult feedbackAdd(String s, String s1, String s2, String s3, String s4, String s5, String s6, String s7, String s8, final CLCallback<CommonStringDataResult> commonStringDataResultCLCallback) {
        return null;
    }

    @Override
    public ComplexBaseResult feedbackAiResult(String userId, String accountId, String sn, final CLCallback<ComplexBaseResult> complexBaseResultCLCallback) {
        return null;
    }

    /**
     * The boolean z leads, followed by seven Strings; a call without the leading boolean does not
     * compile.
     */
    @Override
    public <T extends BaseResponse> void addOrUpdateStore(boolean z, String s, String s1, String s2, String s3, String s4, String s5, String s6, final CLCallback<T> callback) {

    }

    @Override
    public <T extends AppPayCheckResult> void appPayCheck(String s, String s1, String s2, String s3, String s4, String s5, final CLCallback<T> callback) {

    }

    @Override
    public <T extends BaseResponse> void bindTermianl(String s, String s1, final CLCallback<T> callback) {

    }

    @Override
    public <T extends SMBCheckVerifyCodeResult> void checkVerifyCode(String s, String s1, String s2, final CLCallback<T> callback) {

    }

    @Override
    public <T extends EsdRequestResult> void deleteGroup(String s, final CLCallback<T> callback) {

    }

    @Override
    public <T extends IotCommonResult> void deleteIOTDoorLock(String s, final CLCallback<T> callback) {

    }

    @Override
    public <T extends CloudDeleteUserResult> void deleteUserByUnifiedId(String s, String s1, final CLCallback<T> callback) {

    }

    @Override
    public <T extends GBGetDeviceListResult> void gbGetDeviceList(String s, String s1, String s2, String s3, final CLCallback<T> callback) {

    }

    @Override
    public <T extends SMBLoginResult> void gbLogin(String s, String s1, String s2, final CLCallback<T> callback) {

    }

    @Override
    public <T extends SMBGetDeviceListResult> void gbSmbDeviceInfoGB(String s, String s1, List<String> list, final CLCallback<T> callback) {

    }

    @Override
    public <T extends SMBGetRolePrivListResponse> void getAllPrivList(final CLCallback<T> callback) {

    }

    @Override
    public <T extends GetCountriesAndTimeZonesResult> void getCountriesAndTimeZones(final CLCallback<T> callback) {

    }

    @Override
    public <T extends BaseProfile> void getCurrentSetting(String s, String s1, int i, final CLCallback<T> callback) {

    }

    @Override
    public <T extends GetDeviceListResult> void getDeviceList(final CLCallback<T> callback) {

    }

    /**
     * Ten parameters mixing Strings, ints and two longs. Passing two ints where the longs are
     * expected widens silently, but the reverse needs a cast.
     */
    @Override
    public <T extends SMBGetEventListResponse> void getEventList(String s, int i, String s1, String s2, long l, long l1, int i1, int i2, String s3, final CLCallback<T> callback) {

    }

    @Override
    public <T extends FaceLabelList> void getFaceLabelList(final CLCallback<T> callback) {

    }

    /**
     * The long second argument separates this getFacePicList from the (String, String, int) form
     * above.
     */
    @Override
    public <T extends FacePicList> void getFacePicList(String s, long l, String s1, String s2, final CLCallback<T> callback) {

    }

    @Override
    public ComplexFileInfo getFile(String s, final CLCallback<ComplexFileInfo> callback) {
        return null;
    }

    @Override
    public <T extends GetFirmWareDetailResult> void getFirmwareDetail(String s, final CLCallback<T> callback) {

    }

    /**
     * Same parameter and bound as getSetting(List<String>, cb), but under a different name, so it
     * is not an overload of getSetting.
     */
    @Override
    public <T extends BaseServiceResponse<Map<String, SettingProfile>>> void getMultiSetting(List<String> list, final CLCallback<T> callback) {

    }

    /**
     * A List<String> and a long precede the callback, and the result bound is AttrGetResult.
     */
    @Override
    public <T extends AttrGetResult> void getServiceAttribute(List<String> list, long l, final CLCallback<T> callback) {

    }

    @Override
    public <T extends ChangePasswordResult> void industryChangePassword(String s, String s1, String s2, final CLCallback<T> callback) {

    }

    /**
     * The one-String login overload. It is the only login form with a single argument before the
     * callback, so it never competes in resolution with the six-argument forms.
     */
    @Override
    public <T extends CloudLoginResult> void login(String s, final CLCallback<T> callback) {

    }

    /**
     * E is inferred from the attribute argument, so passing an object of any BaseSettingAttribute
     * subclass fixes E to that class. Four arguments choose this over the five-argument
     * saveSettingByPath.
     */
    @Override
    public <T extends EsdRequestResult, E extends BaseSettingAttribute> void saveSettingByPath(String s, int i, E attribute, final CLCallback<T> callback) {

    }

    /**
     * The boxed Integer accepts null. saveSettingExpressions below has the identical parameter
     * list and bound.
     */
    @Override
    public <T extends BaseServiceResponse> void saveSettingByPathV2(String s, Integer integer, String s1, final CLCallback<T> callback) {

    }

    /**
     * Two four-argument saveSettingExpressions overloads exist: (String, Integer, String) and
     * (String, String, Object). A call with null as the second argument matches both, and neither
     * is more specific, so it fails to compile until the null is cast.
     */
    @Override
    public <T extends BaseServiceResponse> void saveSettingExpressions(String s, Integer integer, String s1, final CLCallback<T> callback) {

    }

    /**
     * Four-argument form taking an Object. The Map<String, Object> overload below takes three
     * arguments, so arity separates them.
     */
    @Override
    public <T extends BaseServiceResponse> void saveUserSettingExpressions(String s, String s1, Object o, final CLCallback<T> callback) {

    }

    /**
     * Takes an org.json JSONObject, the same library type as getAllAds and not the Gson
     * JsonObject.
     */
    @Override
    public <T extends UserInfoResult> void setUserInfo(String s, JSONObject object, final CLCallback<T> callback) {

    }

    @Override
    public <T extends TimelineShareFileResult> void shareFile(String s, String s1, String s2, String s3, String s4, final CLCallback<T> callback) {

    }

    @Override
    public <T extends GetDeviceListResult> void smbGetDeviceSecondList(String s, String s1, final CLCallback<T> callback) {

    }

    @Override
    public <T extends SMBRequestResult> void smbResetPassword(String s, String s1, String s2, final CLCallback<T> callback) {

    }

    @Override
    public <T extends UpnsRequestResult> void subscribeAll(@NonNull String s, @NonNull String s1, String s2, int i, String s3, boolean z, final CLCallback<T> callback) {

    }

    @Override
    public <T extends BaseResponse> void unbindTermianl(String s, String s1, final CLCallback<T> callback) {

    }

    @Override
    public <T extends VipSetResult> void vipSet(final CLCallback<T> callback) {

    }

    /**
     * Sixteen parameters before the callback. The int comes fourth and the boolean eighth, unlike
     * the fourteen-parameter overload, so arguments copied between the two forms do not line up.
     */
    @Override
    public <T extends UpnsRegisterResult> void registerNotice(String s, String s1, String s2, int i, String s3, String s4, String s5, boolean z, String s6, int i1, String s7, String s8, String s9, String s10, String s11, String s12, final CLCallback<T> callback) {

    }

    /**
     * The (String, String, Object) form. A String second argument resolves here, and an int or
     * Integer resolves to the earlier overload.
     */
    @Override
    public <T extends BaseServiceResponse> void saveSettingExpressions(String s, String s1, Object o, final CLCallback<T> callback) {

    }

    /**
     * Takes Map<String, Object>. A Map<String, String> does not convert to it, so such a map
     * reaches only saveSettingExpressions(String, Map<String, String>, cb).
     */
    @Override
    public <T extends BaseServiceResponse> void saveUserSettingExpressions(String s, Map<String, Object> map, final CLCallback<T> callback) {

    }

    /**
     * Three-argument saveSettingExpressions. Its Map<String, String> parameter rejects a
     * Map<String, Object>, the map type the user-setting method above takes.
     */
    @Override
    public <T extends BaseServiceResponse> void saveSettingExpressions(String s, Map<String, String> map, final CLCallback<T> callback) {

    }

}
