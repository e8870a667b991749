/*
 * Builds signed JSON requests for many server features and sends them: device weather, area
 * lookups, timed tasks, stored and temporary files, guardian and ward records with their relations
 * and device bindings, voice messages to a device, face pictures and persons, audio-video keys and
 * tokens, and AI event recommendations and feedback. Each request method takes the same path.
 * getCommonParams seeds a JSONObject with token, client id, timestamp and region date, and the
 * method then adds its own fields. signParam then signs the finished object and stores the result
 * as "signature", and the serialized object goes to requestJsonbody or requestAsync with a host
 * from mDns and a path constant. State shared across calls is only the mDns and mConfig pair set
 * at construction, plus the inherited device config. Three hosts are used: the complex host for
 * most paths, the face host for picture and person paths, and the loki host for device voice
 * messages.
 */
package com.v2.clhttpclient.api.impl.complex;

import android.text.TextUtils;

import com.v2.clhttpclient.api.ClientConfig;
import com.v2.clhttpclient.api.BaseApiClient;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IDns;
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
import com.v2.clhttpclient.api.protocol.complex.IComplex;
import com.v2.clsdk.common.Logger;
import com.v2.clsdk.dns.CLDNS;

import cloud.CloudManager;
import sign.SignUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * mDns, mConfig, mDeviceConfig, requestJsonbody, requestAsync and setConfigParams are all
 * inherited, not declared here. This class adds only the path constants and the request methods
 * that use them.
 */
public class Complex extends BaseApiClient implements IComplex {
    private static final String TAG = "Complex";
    /**
     * These paths are joined with mDns.getComplexUrl() at the call site. The picture and person
     * paths further down go to mDns.getFacebaseUrl() instead, and the voice-message path goes to
     * mDns.getLokiUrl(). Moving a method between groups therefore means changing its host call as
     * well as its path.
     */
    private final String URL_DEVICE_WEATHER = "/complex/device/weather";
    private final String URL_AREA_NAME = "/complex/area/name";
    private final String URL_AREA_LIST = "/complex/area/list";
    private final String URL_TIMEDTASK_LIST = "/complex/timedTask/list";
    private final String URL_TIMEDTASK_UPSERT = "/complex/timedTask/upsert";
    private final String URL_TIMEDTASK_DEL = "/complex/timedTask/del";
    private final String URL_TIMEDTAS_NEXT_FESTIVAL = "/complex/timedTask/next-festival";
    private final String URL_FILE_LIST = "/complex/file/list";
    private final String URL_FILE_GET = "/complex/file/get";
    private final String URL_FILE_UPLOAD = "/complex/file/upload";
    private final String URL_FILE_RENAME = "/complex/file/rename";
    private final String URL_FILE_DEL = "/complex/file/del";
    private final String URL_FILE_TMP_UPLOAD = "/complex/file/tmp/upload";
    /**
     * Used only by persistTmpFile, which sends the temporary id as fileId together with a final
     * name and extra.
     */
    private final String URL_AREA_TMP_PERSIST = "/complex/file/tmp/persist";

    //监护人
    private final String URL_GUARDIAN_UPSERT = "/complex/gdwd/guardian/upsert";
    /**
     * The guardian, ward and relation paths below all use the complex host, the same as the file
     * and timed-task paths.
     */
    private final String URL_GUARDIAN_DEL = "/complex/gdwd/guardian/del";
    private final String URL_GUARDIAN_GET = "/complex/gdwd/guardian/get";
    private final String URL_GUARDIAN_LIST = "/complex/gdwd/guardian/list";

    //被监护人
    private final String URL_WARD_UPSERT = "/complex/gdwd/ward/upsert";
    private final String URL_WARD_DEL = "/complex/gdwd/ward/del";
    private final String URL_WARD_GET = "/complex/gdwd/ward/get";
    private final String URL_WARD_LIST = "/complex/gdwd/ward/list";

    //监护关系
    private final String URL_RELATION_CREATE = "/complex/gdwd/relation/create";
    private final String URL_RELATION_DEL = "/complex/gdwd/relation/del";
    private final String URL_RELATION_LIST = "/complex/gdwd/relation/list";
    private final String URL_RELATION_UPDATE = "/complex/gdwd/relation/update";

    //绑定设备和被监护人
    private final String URL_WARD_BIND_DEVICE = "/complex/gdwd/ward/bind-device";
    private final String URL_WARD_UNBIND_DEVICE = "/complex/gdwd/ward/unbind-device";
    //设备绑定的监护对象信息
    private final String URL_DEVICE_WARDS = "/complex/gdwd/device/wards";

    //设备留言
    private final String URL_LEAVE_VOICE_MESSAGE_TO_DEVICE = "/device/leaveVoiceMessage2Device";
     //人脸图片接口
    private final String URL_PIC_ADD = "/face/pic/add";
    /**
     * Along with URL_PIC_ADD, these picture paths and the person paths below are joined with
     * mDns.getFacebaseUrl(). Their request bodies always carry the account uid read from
     * CloudManager at call time.
     */
    private final String URL_PIC_DEL = "/face/pic/del";
    private final String URL_PIC_LIST = "/face/pic/list";
    //人脸接口
    private final String URL_PERSON_REG = "/person/reg";
    private final String URL_PERSON_DEL = "/person/del";
    private final String URL_PERSON_UPDATE = "/person/update";
    private final String URL_PERSON_GET = "/person/get";
    private final String URL_PERSON_LIST = "/person/list";

    //agora平台 对音视频功能
    private final String URL_AGORA_KEY = "/complex/agora/default/secret";
    /**
     * The key and token paths use the complex host, not the face host, even though they sit after
     * the face paths.
     */
    private final String URL_AGORA_TOKEN = "/complex/agora/token";
    private final String URL_RECOMMEND_EVENTS = "/complex/ai/customer/events/get";
    //ai能力反馈
    private final String URL_AI_FEEDBACK = "/complex/ai/feedback";

    /**
     * Equivalent to calling the constructor. Nothing is cached, so each call yields a separate
     * client holding its own references to the given dns and config.
     */
    public static Complex createRequest(IDns dns, ClientConfig config){
        return new Complex(dns,config);
    }

    /**
     * Stores the host resolver and the config that every request reads. Neither is null-checked. A
     * null dns fails at the first host lookup in a request method. A null config makes
     * getCommonParams return an empty object and makes signing fail inside signParam's catch.
     */
    public Complex(IDns dns, ClientConfig config) {
        this.mDns = dns;
        this.mConfig = config;
    }

    /**
     * Signs the object's current contents, so callers must call this after their last put: a field
     * added later is sent but not covered by the signature. The secret comes from config key
     * product_secret, and the region value passed to SignUtils is fixed. Any exception in here is
     * printed and swallowed. The object then has no signature field, and the request is still sent
     * by the caller.
     */
    private void signParam(JSONObject jsonObject) {
        try {
            String productSecret = (String) mConfig.getValue("product_secret");
            String regin = "turkey";
            String product_region ="abroad";
            // The Pro and Stg environments select the china product region, and every other
            // environment keeps abroad. For example, environment Pro leads to SignUtils.sign(jo,
            // secret, "turkey", "china", null).
            if(CLDNS.getServerEnv() == CLDNS.ServerEnv.Pro || CLDNS.getServerEnv() == CLDNS.ServerEnv.Stg){
                product_region = "china";
            }else{
                product_region="abroad";
            }
            String sign = SignUtils.sign(jsonObject, productSecret, regin, product_region, null);
            // Put into the same object that was just signed, so the body sent is the signed fields
            // plus this one extra key.
            jsonObject.put("signature", sign);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a fresh object on every call, so requests never share or leak fields into each
     * other. The argument only decides whether the object is filled; the values are read from
     * mConfig and mDeviceConfig. A null argument yields an empty object, which callers still
     * extend, sign and send.
     */
    public JSONObject getCommonParams(ClientConfig config) {
        JSONObject jo = new JSONObject();
        if (config != null) {
            try {
                // On Android, JSONObject.put with a null value removes the key. A missing token or
                // product_key therefore leaves that field out of the body rather than sending a
                // null value. The same holds for every put of a caller argument below.
                jo.put("token", mConfig.getValue("token"));
                jo.put("clientId", mConfig.getValue("product_key"));
                // Epoch milliseconds, sent as a string. The same captured instant feeds
                // current_region_date, so the two fields always describe the same moment.
                long timestamp = System.currentTimeMillis();
                jo.put("timestamp", String.valueOf(timestamp));
                Date now = new Date(timestamp);
                // SimpleDateFormat formats in the device's default time zone, so this is the local
                // calendar day as eight digits in year, month, day order.
                String currentRegionDate = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(now);
                jo.put("current_region_date", currentRegionDate);
                if (mDeviceConfig != null) {
                    // a device token, if present, overrides the account token
                    String token = (String) mDeviceConfig.getValue("token");
                    // The cast above assumes the stored value is a String. Any other type throws
                    // ClassCastException, which the generic catch below prints, keeping the fields
                    // already put and the account token.
                    if (!TextUtils.isEmpty(token)) {
                        jo.put("token", token);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Logger.error(TAG,"getCommonParams error");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Callers add their own fields to this object and must then run signParam before
        // serializing it.
        return jo;
    }


    /**
     * This method shows the pattern the request methods below repeat: common fields,
     * method-specific fields, signParam last, then the body string is passed to requestJsonbody
     * with the host, path, expected result class and callback. The value returned is whatever
     * requestJsonbody returns for that class.
     */
    @Override
    public ComplexDeviceWeatherInfo getDeviceWeather(String deviceid, CLCallback<ComplexDeviceWeatherInfo> callback) {
        JSONObject jo = getCommonParams(mConfig);
        try {
            jo.put("deviceId", deviceid);
            signParam(jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestJsonbody(mDns.getComplexUrl(), URL_DEVICE_WEATHER, jo.toString(), ComplexDeviceWeatherInfo.class, callback);
    }

    /**
     * Only areaCode is added to the common fields. A null code drops the key, so the request
     * carries just the common fields and the signature.
     */
    @Override
    public ComplexAreaNameInfo getAreaName(String areaCode, CLCallback<ComplexAreaNameInfo> callback) {
        JSONObject jo = getCommonParams(mConfig);
        try {
            jo.put("areaCode", areaCode);
            signParam(jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestJsonbody(mDns.getComplexUrl(), URL_AREA_NAME, jo.toString(), ComplexAreaNameInfo.class, callback);
    }

    /**
     * Both parentCode and level are sent as strings, so callers pass level already formatted as
     * text rather than as a number.
     */
    @Override
    public ComplexAreaListInfo getAreaList(String parentCode, String level, CLCallback<ComplexAreaListInfo> callback) {
        JSONObject jo = getCommonParams(mConfig);
        try {
            jo.put("parentCode", parentCode);
            jo.put("level", level);
            signParam(jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestJsonbody(mDns.getComplexUrl(), URL_AREA_LIST, jo.toString(), ComplexAreaListInfo.class, callback);
    }

    /**
     * The taskType argument is sent under the plural key types as a single string, without
     * splitting or validation.
     */
    @Override
    public ComplexTimedTaskList getTimedTaskList(String deviceId, String taskType, CLCallback<ComplexTimedTaskList> callback) {
        JSONObject jo = getCommonParams(mConfig);
        try {
            jo.put("deviceId", deviceId);
            jo.put("types", taskType);
            signParam(jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestJsonbody(mDns.getComplexUrl(), URL_TIMEDTASK_LIST, jo.toString(), ComplexTimedTaskList.class, callback);
    }

    /**
     * Every argument is put without an empty check, unlike the guardian and ward upserts. Empty
     * strings are therefore sent as empty values, while null arguments are dropped by put. enabled
     * and repeatDays travel as plain strings, not as JSON booleans or arrays.
     */
    @Override
    public ComplexUpsertTimedTask upsertTimedTask(String deviceId, String taskId, String name, String type, String enabled,
                                                  String triggerTime, String repeatDays, String associatedResource, String associatedWard, CLCallback<ComplexUpsertTimedTask> callback) {
        JSONObject jo = getCommonParams(mConfig);
        try {
            jo.put("deviceId", deviceId);
            jo.put("taskId", taskId);
            jo.put("name", name);
            jo.put("type", type);
            jo.put("enabled", enabled);
            jo.put("triggerTime", triggerTime);
            jo.put("repeatDays", repeatDays);
            jo.put("associatedResource", associatedResource);
            jo.put("associatedWard", associatedWard);
            signParam(jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestJsonbody(mDns.getComplexUrl(), URL_TIMEDTASK_UPSERT, jo.toString(), ComplexUpsertTimedTask.class, callback);
    }

    /**
     * taskIds is one string, sent as given; this method does no splitting or validation.
     */
    @Override
    public ComplexBaseResult delTimedTask(String deviceId, String taskIds, CLCallback<ComplexBaseResult> callback) {
        JSONObject jo = getCommonParams(mConfig);
        try {
            jo.put("deviceId", deviceId);
            jo.put("taskIds", taskIds);
            signParam(jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestJsonbody(mDns.getComplexUrl(), URL_TIMEDTASK_DEL, jo.toString(), ComplexBaseResult.class, callback);
    }

    /**
     * includeToday is put as a JSON boolean, so the body carries true or false without quotes.
     * Most other flags in this class are passed as strings.
     */
    @Override
    public ComplexNextFestival getNextFestival(String deviceId, boolean includeToday, CLCallback<ComplexNextFestival> callback) {
        JSONObject jo = getCommonParams(mConfig);
        try {
            jo.put("deviceId", deviceId);
            jo.put("includeToday", includeToday);
            signParam(jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestJsonbody(mDns.getComplexUrl(), URL_TIMEDTAS_NEXT_FESTIVAL, jo.toString(), ComplexNextFestival.class, callback);
    }

    /**
     * locale and type are sent exactly as given to filter the returned list.
     */
    @Override
    public ComplexFileList getFileList(String locale, String type, CLCallback<ComplexFileList> callback) {
        JSONObject jo = getCommonParams(mConfig);
        try {
            jo.put("locale", locale);
            jo.put("type", type);
            signParam(jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestJsonbody(mDns.getComplexUrl(), URL_FILE_LIST, jo.toString(), ComplexFileList.class, callback);
    }

    /**
     * Sends only fileId beyond the common fields.
     */
    @Override
    public ComplexFileInfo getFile(String fileId, CLCallback<ComplexFileInfo> callback) {
        JSONObject jo = getCommonParams(mConfig);
        try {
            jo.put("fileId", fileId);
            signParam(jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestJsonbody(mDns.getComplexUrl(), URL_FILE_GET, jo.toString(), ComplexFileInfo.class, callback);
    }

    /**
     * Uses requestAsync and returns nothing, so results arrive only through callback. With a file,
     * the signed JSON is sent alongside it under the part name file. With a null file, only the
     * JSON body is posted to the same path. The signature covers name, type, extra and the common
     * fields, never the file bytes.
     */
    @Override
    public <T extends ComplexUploadFileResult> void uploadFile(String name, String type, String extra, File file, CLCallback<ComplexUploadFileResult> callback) {
        JSONObject jo = getCommonParams(mConfig);
        try {
            jo.put("name", name);
            jo.put("type", type);
            jo.put("extra", extra);
            signParam(jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (file != null) {
            requestAsync(mDns.getComplexUrl(), URL_FILE_UPLOAD, "file", file, jo.toString(), callback);
        } else {
            requestAsync(mDns.getComplexUrl(), URL_FILE_UPLOAD, jo.toString(), callback);
        }
    }

    /**
     * The new name goes under the key name, the same key uploadFile uses for the original name.
     */
    @Override
    public ComplexBaseResult renameFile(String fileId, String newName, CLCallback<ComplexBaseResult> callback) {
        JSONObject jo = getCommonParams(mConfig);
        try {
            jo.put("fileId", fileId);
            jo.put("name", newName);
            signParam(jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestJsonbody(mDns.getComplexUrl(), URL_FILE_RENAME, jo.toString(), ComplexBaseResult.class, callback);
    }

    /**
     * The single fileId argument is sent under the plural key fileIds, as the delete methods for
     * guardians, wards and relations also do.
     */
    @Override
    public ComplexBaseResult delFile(String fileId, CLCallback<ComplexBaseResult> callback) {
        JSONObject jo = getCommonParams(mConfig);
        try {
            jo.put("fileIds", fileId);
            signParam(jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestJsonbody(mDns.getComplexUrl(), URL_FILE_DEL, jo.toString(), ComplexBaseResult.class, callback);
    }

    /**
     * Body building and file handling match uploadFile; only the path differs. persistTmpFile
     * takes the resulting temporary id and sends it as fileId.
     */
    @Override
    public <T extends ComplexUploadFileResult> void uploadTmpFile(String name, String type, String extra, File file, CLCallback<ComplexUploadFileResult> callback) {
        JSONObject jo = getCommonParams(mConfig);
        try {
            jo.put("name", name);
            jo.put("type", type);
            jo.put("extra", extra);
            signParam(jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (file != null) {
            requestAsync(mDns.getComplexUrl(), URL_FILE_TMP_UPLOAD, "file", file, jo.toString(), callback);
        } else {
            requestAsync(mDns.getComplexUrl(), URL_FILE_TMP_UPLOAD, jo.toString(), callback);
        }
    }

    /**
     * tmpId is sent under fileId, not under a separate temporary key. name and extra are put even
     * when empty.
     */
    @Override
    public ComplexBaseResult persistTmpFile(String tmpId, String name, String extra, CLCallback<ComplexBaseResult> callback) {
        JSONObject jo = getCommonParams(mConfig);
        try {
            jo.put("fileId", tmpId);
            jo.put("name", name);
            jo.put("extra", extra);
            signParam(jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestJsonbody(mDns.getComplexUrl(), URL_AREA_TMP_PERSIST, jo.toString(), ComplexBaseResult.class, callback);
    }

    /**
     * guardianId is put directly. The profile fields go into a nested object that is serialized
     * and sent as the string value of data. Fields that are null or empty are left out. For
     * example, fullname "A" with every other argument empty gives data = "{\"fullname\":\"A\"}",
     * and all arguments empty gives "{}".
     */
    @Override
    public ComplexGuardianUpsertResult upsertGuardian(String guardianId, String fullname, String gender, String birthday, String isLunar, String remark, CLCallback<ComplexGuardianUpsertResult> callback) {
        JSONObject jo = getCommonParams(mConfig);
        try {
            jo.put("guardianId", guardianId);
            JSONObject dataJson = new JSONObject();
            if (!TextUtils.isEmpty(fullname)) {
                dataJson.put("fullname", fullname);
            }
            if (!TextUtils.isEmpty(gender)) {
                dataJson.put("gender", gender);
            }
            if (!TextUtils.isEmpty(birthday)) {
                dataJson.put("birthday", birthday);
            }
            if (!TextUtils.isEmpty(isLunar)) {
                dataJson.put("isLunar", isLunar);
            }
            if (!TextUtils.isEmpty(remark)) {
                dataJson.put("remark", remark);
            }
            // Serialized before the put, so data is a string inside the signed body rather than a
            // nested JSON object.
            jo.put("data", dataJson.toString());
            signParam(jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestJsonbody(mDns.getComplexUrl(), URL_GUARDIAN_UPSERT, jo.toString(), ComplexGuardianUpsertResult.class, callback);
    }

    /**
     * guardianIds is sent as one string, unchanged.
     */
    @Override
    public ComplexBaseResult delGuardian(String guardianIds, CLCallback<ComplexBaseResult> callback) {
        JSONObject jo = getCommonParams(mConfig);
        try {
            jo.put("guardianIds", guardianIds);
            signParam(jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestJsonbody(mDns.getComplexUrl(), URL_GUARDIAN_DEL, jo.toString(), ComplexBaseResult.class, callback);
    }

    /**
     * Uses the same plural key guardianIds as delGuardian, even though the result type describes a
     * single guardian.
     */
    @Override
    public ComplexGuardianInfo getGuardian(String guardianIds, CLCallback<ComplexGuardianInfo> callback) {
        JSONObject jo = getCommonParams(mConfig);
        try {
            jo.put("guardianIds", guardianIds);
            signParam(jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestJsonbody(mDns.getComplexUrl(), URL_GUARDIAN_GET, jo.toString(), ComplexGuardianInfo.class, callback);
    }

    /**
     * Needs no try block because no put happens here, and signParam catches its own exceptions.
     */
    @Override
    public ComplexGuardianList getGuardianList(CLCallback<ComplexGuardianList> callback) {
        JSONObject jo = getCommonParams(mConfig);
        signParam(jo);
        return requestJsonbody(mDns.getComplexUrl(), URL_GUARDIAN_LIST, jo.toString(), ComplexGuardianList.class, callback);
    }

    /**
     * Same shape as upsertGuardian, keyed by wardId. Empty or null profile fields are omitted from
     * the data string.
     */
    @Override
    public ComplexWardUpsertResult upsertWard(String wardId, String fullname, String gender, String birthday, String isLunar, String remark, CLCallback<ComplexWardUpsertResult> callback) {
        JSONObject jo = getCommonParams(mConfig);
        try {
            jo.put("wardId", wardId);
            JSONObject dataJson = new JSONObject();
            if (!TextUtils.isEmpty(fullname)) {
                dataJson.put("fullname", fullname);
            }
            if (!TextUtils.isEmpty(gender)) {
                dataJson.put("gender", gender);
            }
            if (!TextUtils.isEmpty(birthday)) {
                dataJson.put("birthday", birthday);
            }
            if (!TextUtils.isEmpty(isLunar)) {
                dataJson.put("isLunar", isLunar);
            }
            if (!TextUtils.isEmpty(remark)) {
                dataJson.put("remark", remark);
            }
            jo.put("data", dataJson.toString());
            signParam(jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestJsonbody(mDns.getComplexUrl(), URL_WARD_UPSERT, jo.toString(), ComplexWardUpsertResult.class, callback);
    }

    /**
     * wardIds is sent as one string, unchanged.
     */
    @Override
    public ComplexBaseResult delWard(String wardIds, CLCallback<ComplexBaseResult> callback) {
        JSONObject jo = getCommonParams(mConfig);
        try {
            jo.put("wardIds", wardIds);
            signParam(jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestJsonbody(mDns.getComplexUrl(), URL_WARD_DEL, jo.toString(), ComplexBaseResult.class, callback);
    }

    /**
     * Uses the plural key wardIds, matching delWard.
     */
    @Override
    public ComplexWardInfo getWard(String wardIds, CLCallback<ComplexWardInfo> callback) {
        JSONObject jo = getCommonParams(mConfig);
        try {
            jo.put("wardIds", wardIds);
            signParam(jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestJsonbody(mDns.getComplexUrl(), URL_WARD_GET, jo.toString(), ComplexWardInfo.class, callback);
    }

    /**
     * Only the common fields and the signature are sent.
     */
    @Override
    public ComplexWardList getWardList(CLCallback<ComplexWardList> callback) {
        JSONObject jo = getCommonParams(mConfig);
        signParam(jo);
        return requestJsonbody(mDns.getComplexUrl(), URL_WARD_LIST, jo.toString(), ComplexWardList.class, callback);
    }

    /**
     * Links a guardian to a ward. relation and mobile go into a nested object that is serialized
     * as the string value of relation, with mobile stored under the key call. Unlike
     * updateRelation, neither value is checked for empty, so an empty string is sent while null
     * drops the key.
     */
    @Override
    public ComplexRelationCreateResult createRelation(String guardianId, String wardId, String relation, String mobile, CLCallback<ComplexRelationCreateResult> callback) {
        JSONObject jo = getCommonParams(mConfig);
        try {
            jo.put("guardianId", guardianId);
            jo.put("wardId", wardId);
            JSONObject dataJson = new JSONObject();
            dataJson.put("relation", relation);
            dataJson.put("call", mobile);
            jo.put("relation", dataJson.toString());
            signParam(jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestJsonbody(mDns.getComplexUrl(), URL_RELATION_CREATE, jo.toString(), ComplexRelationCreateResult.class, callback);
    }

    /**
     * relationIds is sent as one string, unchanged.
     */
    @Override
    public ComplexBaseResult delRelation(String relationIds, CLCallback<ComplexBaseResult> callback) {
        JSONObject jo = getCommonParams(mConfig);
        try {
            jo.put("relationIds", relationIds);
            signParam(jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestJsonbody(mDns.getComplexUrl(), URL_RELATION_DEL, jo.toString(), ComplexBaseResult.class, callback);
    }

    /**
     * Either filter may be null, in which case its key is simply absent from the body.
     */
    @Override
    public ComplexRelationList getRelationList(String guardianId, String wardId, CLCallback<ComplexRelationList> callback) {
        JSONObject jo = getCommonParams(mConfig);
        try {
            jo.put("guardianId", guardianId);
            jo.put("wardId", wardId);
            signParam(jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestJsonbody(mDns.getComplexUrl(), URL_RELATION_LIST, jo.toString(), ComplexRelationList.class, callback);
    }

    /**
     * Identified by id rather than by guardian and ward. Only a non-empty relation or mobile is
     * placed in the nested string, so passing both empty sends relation = "{}".
     */
    @Override
    public ComplexBaseResult updateRelation(String id, String relation, String mobile, CLCallback<ComplexBaseResult> callback) {
        JSONObject jo = getCommonParams(mConfig);
        try {
            jo.put("id", id);
            JSONObject dataJson = new JSONObject();
            if (!TextUtils.isEmpty(relation)) {
                dataJson.put("relation", relation);
            }
            if (!TextUtils.isEmpty(mobile)) {
                dataJson.put("call", mobile);
            }
            jo.put("relation", dataJson.toString());
            signParam(jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestJsonbody(mDns.getComplexUrl(), URL_RELATION_UPDATE, jo.toString(), ComplexBaseResult.class, callback);
    }


    /**
     * bindWardToDevice and unbindWardFromDevice send identical bodies and differ only in path. A
     * change to the fields of one should be mirrored in the other.
     */
    @Override
    public ComplexBaseResult bindWardToDevice(String deviceId, String wardId, CLCallback<ComplexBaseResult> callback) {
        JSONObject jo = getCommonParams(mConfig);
        try {
            jo.put("deviceId", deviceId);
            jo.put("wardId", wardId);
            signParam(jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestJsonbody(mDns.getComplexUrl(), URL_WARD_BIND_DEVICE, jo.toString(), ComplexBaseResult.class, callback);
    }

    /**
     * The body mirrors bindWardToDevice exactly, with deviceId and wardId.
     */
    @Override
    public ComplexBaseResult unbindWardFromDevice(String deviceId, String wardId, CLCallback<ComplexBaseResult> callback) {
        JSONObject jo = getCommonParams(mConfig);
        try {
            jo.put("deviceId", deviceId);
            jo.put("wardId", wardId);
            signParam(jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestJsonbody(mDns.getComplexUrl(), URL_WARD_UNBIND_DEVICE, jo.toString(), ComplexBaseResult.class, callback);
    }

    /**
     * Sends only deviceId and returns the wards bound to that device.
     */
    @Override
    public ComplexDeviceWardList getDeviceWardInfo(String deviceId, CLCallback<ComplexDeviceWardList> callback) {
        JSONObject jo = getCommonParams(mConfig);
        try {
            jo.put("deviceId", deviceId);
            signParam(jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestJsonbody(mDns.getComplexUrl(), URL_DEVICE_WARDS, jo.toString(), ComplexDeviceWardList.class, callback);
    }

    /**
     * Uses the loki host rather than the complex host, and requestAsync, so nothing is returned.
     * The signed body carries only the common fields and deviceId. When present, the audio file is
     * sent as the part named file and is not included in the signature. A null file sends only the
     * JSON body.
     */
    @Override
    public <T extends ComplexleaveVoiceResult> void leaveVoiceMessage2Device(String deviceId, File file, CLCallback<ComplexleaveVoiceResult> callback) {
        JSONObject jsonObject = getCommonParams(mConfig);
        try {
            jsonObject.put("deviceId", deviceId);
            signParam(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (file != null) {
            requestAsync(mDns.getLokiUrl(), URL_LEAVE_VOICE_MESSAGE_TO_DEVICE, "file", file, jsonObject.toString(), callback);
        } else {
            requestAsync(mDns.getLokiUrl(), URL_LEAVE_VOICE_MESSAGE_TO_DEVICE, jsonObject.toString(), callback);
        }
    }

    /**
     * pic is put as given under picBase64, and no encoding happens here. The extension goes in
     * picExt. uid is read from the current account on each call, not cached.
     */
    @Override
    public ComplexAddPersonPicResult addPersonPic(String pic, String suffix, CLCallback<ComplexAddPersonPicResult> callback){
        JSONObject jsonObject = getCommonParams(mConfig);
        try{
            jsonObject.put("uid", String.valueOf(CloudManager.getInstance().getAccountInfo().getUid()));//用户uid
            jsonObject.put("picBase64", pic);//图片数据
            jsonObject.put("picExt", suffix);//图片后缀
            signParam(jsonObject);
        }catch(JSONException e){
            e.printStackTrace();
        }
        return requestJsonbody(mDns.getFacebaseUrl(), URL_PIC_ADD, jsonObject.toString(),ComplexAddPersonPicResult.class,callback);
    }

    /**
     * picIds is sent under the singular key picId as one string.
     */
    @Override
    public ComplexBaseResult delPersonPic(String picIds, CLCallback<ComplexBaseResult> callback){
        JSONObject jsonObject = getCommonParams(mConfig);
        try{
            jsonObject.put("uid", String.valueOf(CloudManager.getInstance().getAccountInfo().getUid()));//用户uid
            jsonObject.put("picId", picIds);//图片id
            signParam(jsonObject);
        }catch(JSONException e){
            e.printStackTrace();
        }
        return requestJsonbody(mDns.getFacebaseUrl(), URL_PIC_DEL, jsonObject.toString(),ComplexBaseResult.class,callback);
    }

    /**
     * Lists pictures for one person, using the account uid plus personId.
     */
    @Override
    public ComplexPersonPicList getPersonPicList(String personId, CLCallback<ComplexPersonPicList> callback){
        JSONObject jsonObject = getCommonParams(mConfig);
        try{
            jsonObject.put("uid", String.valueOf(CloudManager.getInstance().getAccountInfo().getUid()));//用户uid
            jsonObject.put("personId", personId);//人脸id
            signParam(jsonObject);
        }catch(JSONException e){
            e.printStackTrace();
        }
        return requestJsonbody(mDns.getFacebaseUrl(), URL_PIC_LIST, jsonObject.toString(),ComplexPersonPicList.class,callback);
    }

    /**
     * personType is fixed at "1" here, in updatePersonInfo and in getPersonList. remark is sent
     * under the key personInfo, and only when it is non-empty.
     */
    @Override
    public ComplexPersonRegResult regPerson(String picIds, String personName, String remark, CLCallback<ComplexPersonRegResult> callback){
        JSONObject jsonObject = getCommonParams(mConfig);
        try{
            jsonObject.put("uid", String.valueOf(CloudManager.getInstance().getAccountInfo().getUid()));//用户uid
            jsonObject.put("picIds", picIds);
            jsonObject.put("personType", "1");//固定值1
            jsonObject.put("personName", personName);
            if (!TextUtils.isEmpty(remark)) {
                jsonObject.put("personInfo", remark);
            }
            signParam(jsonObject);
        }catch(JSONException e){
            e.printStackTrace();
        }
        return requestJsonbody(mDns.getFacebaseUrl(), URL_PERSON_REG, jsonObject.toString(),ComplexPersonRegResult.class,callback);
    }

    /**
     * personIds is sent as one string together with the account uid.
     */
    @Override
    public ComplexBaseResult delPerson(String personIds, CLCallback<ComplexBaseResult> callback){
        JSONObject jsonObject = getCommonParams(mConfig);
        try{
            jsonObject.put("uid", String.valueOf(CloudManager.getInstance().getAccountInfo().getUid()));//用户uid
            jsonObject.put("personIds", personIds);//人脸id
            signParam(jsonObject);
        }catch(JSONException e){
            e.printStackTrace();
        }
        return requestJsonbody(mDns.getFacebaseUrl(), URL_PERSON_DEL, jsonObject.toString(),ComplexBaseResult.class,callback);
    }

    /**
     * uid, personId and personType are always put. Each of the five optional values is added only
     * when non-empty, so an update with all of them empty carries no change fields. addPicIds and
     * delPicIds are sent as given strings.
     */
    @Override
    public ComplexBaseResult updatePersonInfo(String personId, String personName, String personInfo, String addPicIds, String delPicIds, String defaultPicId, CLCallback<ComplexBaseResult> callback){
        JSONObject jsonObject = getCommonParams(mConfig);
        try{
            jsonObject.put("uid", String.valueOf(CloudManager.getInstance().getAccountInfo().getUid()));//用户uid
            jsonObject.put("personId", personId);
            jsonObject.put("personType", "1");//固定值1
            if (!TextUtils.isEmpty(personName)) {
                jsonObject.put("personName", personName);
            }
            if (!TextUtils.isEmpty(personInfo)) {
                jsonObject.put("personInfo", personInfo);
            }
            if (!TextUtils.isEmpty(addPicIds)) {
                jsonObject.put("addPicIds", addPicIds);
            }
            if (!TextUtils.isEmpty(delPicIds)) {
                jsonObject.put("delPicIds", delPicIds);
            }
            if (!TextUtils.isEmpty(defaultPicId)) {
                jsonObject.put("defaultPicId", defaultPicId);
            }
            signParam(jsonObject);
        }catch(JSONException e){
            e.printStackTrace();
        }
        return requestJsonbody(mDns.getFacebaseUrl(), URL_PERSON_UPDATE, jsonObject.toString(),ComplexBaseResult.class,callback);
    }

    /**
     * Fetches one person by personId together with the account uid.
     */
    @Override
    public ComplexPersonInfo getPersonInfo(String personId, CLCallback<ComplexPersonInfo> callback){
        JSONObject jsonObject = getCommonParams(mConfig);
        try{
            jsonObject.put("uid", String.valueOf(CloudManager.getInstance().getAccountInfo().getUid()));//用户uid
            jsonObject.put("personId", personId);//人脸id
            signParam(jsonObject);
        }catch(JSONException e){
            e.printStackTrace();
        }
        return requestJsonbody(mDns.getFacebaseUrl(), URL_PERSON_GET, jsonObject.toString(),ComplexPersonInfo.class,callback);
    }

    /**
     * pageNum and pageSize are sent as JSON numbers, not strings. No bounds are checked, so zero
     * or negative values are sent unchanged.
     */
    @Override
    public ComplexPersonList getPersonList(int pageNum, int pageSize, CLCallback<ComplexPersonList> callback){
        JSONObject jsonObject = getCommonParams(mConfig);
        try{
            jsonObject.put("uid", String.valueOf(CloudManager.getInstance().getAccountInfo().getUid()));//用户uid
            jsonObject.put("personType", "1");//固定值1
            jsonObject.put("pageNum", pageNum);//页码
            jsonObject.put("pageSize", pageSize);//每页数量
            signParam(jsonObject);
        }catch(JSONException e){
            e.printStackTrace();
        }
        return requestJsonbody(mDns.getFacebaseUrl(), URL_PERSON_LIST, jsonObject.toString(),ComplexPersonList.class,callback);
    }

    /**
     * Sends only deviceId beyond the common fields, to the complex host.
     */
    @Override
    public ComplexAgoraKeyResult getAgoraKey(String deviceId, CLCallback<ComplexAgoraKeyResult> callback){
        JSONObject jo = getCommonParams(mConfig);
        try {
            jo.put("deviceId", deviceId);
            signParam(jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestJsonbody(mDns.getComplexUrl(), URL_AGORA_KEY, jo.toString(), ComplexAgoraKeyResult.class, callback);
    }

    /**
     * uid here is the caller's argument, not the account uid that the face methods read from
     * CloudManager. A null uid drops the key.
     */
    @Override
    public ComplexAgoraTokenResult getAgoraToken(String uid, String deviceId, CLCallback<ComplexAgoraTokenResult> callback){
        JSONObject jo = getCommonParams(mConfig);
        try {
            jo.put("uid", uid);
            jo.put("deviceId", deviceId);
            signParam(jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestJsonbody(mDns.getComplexUrl(), URL_AGORA_TOKEN, jo.toString(), ComplexAgoraTokenResult.class, callback);

    }

    /**
     * locale is the only field added to the common ones.
     */
    @Override
    public ComplexAIRecommendEventList getAiRecommendEventList(String locale, CLCallback<ComplexAIRecommendEventList> callback){
        JSONObject jsonObject = getCommonParams(mConfig);
        try{
            jsonObject.put("locale", locale);
            signParam(jsonObject);
        }catch(JSONException e){
            e.printStackTrace();
        }
        return requestJsonbody(mDns.getComplexUrl(), URL_RECOMMEND_EVENTS, jsonObject.toString(),ComplexAIRecommendEventList.class,callback);
    }

    /**
     * like and payload are plain strings: like is not converted to a boolean, and payload is not
     * parsed as JSON before sending.
     */
    @Override
    public ComplexBaseResult feedbackAiResult(String type, String like, String payload, CLCallback<ComplexBaseResult> callback){
        JSONObject jsonObject = getCommonParams(mConfig);
        try{
            jsonObject.put("type", type);
            jsonObject.put("like", like);
            jsonObject.put("payload", payload);
            signParam(jsonObject);
        }catch(JSONException e){
            e.printStackTrace();
        }
        return requestJsonbody(mDns.getComplexUrl(), URL_AI_FEEDBACK, jsonObject.toString(),ComplexBaseResult.class,callback);
    }

    /**
     * Passes the pair straight to the inherited setConfigParams and returns its result. Nothing
     * here touches mConfig directly, so whether later getCommonParams output changes depends on
     * that method.
     */
    @Override
    public boolean setConfig(String key, String value) {
        return setConfigParams(key,value);
    }
}
