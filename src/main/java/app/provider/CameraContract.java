/*
 * Holds the column names and content URIs of a camera content provider whose authority is built at
 * runtime from the app's package name. The authority and both URIs are mutable public statics that
 * stay null, with packageName empty, until setPackageName runs, so it must be called before any of
 * them are read.
 */
package app.provider;

import android.net.Uri;

public final class CameraContract {
    public static Uri cameraIdUri;
    public static Uri cameraUri;

    /**
     * Camera column names, starting with the _id column that Android cursors conventionally use as
     * the row key.
     */
    public static final String[] columnNames = new String[] {
            "_id",
            "email",
            "name",
            "resourceid",
            "channelno",
            "deviceid",
            "online",
            "livepreviewurl",
            "thumbnailurl",
            "latestdvrcheckedtime",
            "feature",
            "serviceid",
            "timezone",
            "dvrdays",
            "dvrstatus",
            "dvrservicename",
            "sortindex",
            "timestamp",
            "hdvideo",
            "storeId",
            "storeName",
            "cityName",
            "provinceName",
            "followType",
            "friendlyId",
            "provinceId",
            "cityId",
            "countryId",
            "companyId",
            "sharestatus",
            "shareid",
            "hemu_smb_store_token",
            "supportLiveCtrl",
            "supportViewTimeline",
            "parent_mac",
            "model",
            "device_tag",
            "sort_id",
            "g4_support",
            "device_model_type",
            "device_model",
            "is_dirmant",
            "device_type",
            "support_pre_point",
            "pre_point_count",
            "privPTZ",
            "privView",
            "serviceStatusNew",
            "sharePrivileges",
            "dvcSdevent",
            "directional_domain",
            "supportFullDuplexTalk",
            "dvcInterAccord",
            "dvcAutoCruise",
            "dvbSdCardSupportRelay",
            "dvbHWSP",
            "dvcSds",
            "ntf_wx_4",
            "ntf_wx_88",
            "ntf_wx_87",
            "key_issupportdvccolor",
            "key_dvccolor",
            "key_issupportdvcfwdtc",
            "key_dvcfwdtc",
            "key_issupportdvctempdtc",
            "key_dvctempdtc",
            "key_issupportdvcflatfcrec",
            "key_dvcflatfcrec",
            "key_issupportdvcremotectl",
            "key_dvcremotectl",
            "key_issupportdvcsiren",
            "key_dvcsiren",
            "key_dvcSim1",
            "key_dvcSim2",
            "sdCardStatus",
            "supportNewP2P",
            "settingProfile",
            "key_isSupportDvcCgsound",
            "key_isSupportDvcDbvr"
    };
    public static String packageName = "";
    public static String authority;

    // Derives the provider authority and content URIs from the package name.
    public static void setPackageName(String str) {
        // Nothing is validated: a null argument is concatenated as the text "null", giving an
        // authority of "null" plus the suffix.
        packageName = str;
        // The authority is the package name followed by a fixed provider suffix, so each
        // application package gets its own distinct authority.
        authority = packageName + ".com.privarex.provider";
        cameraUri = Uri.parse("content://" + authority + "/camera");
        // The trailing slash means any text appended to this URI's string lands as a path segment
        // after id.
        cameraIdUri = Uri.parse("content://" + authority + "/camera/id/");
    }
}
