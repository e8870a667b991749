/*
 * Builds an Intent for each target page from a device id, channel number and sometimes a URL or
 * token, without starting it; callers pass the result to startActivity. Three private helpers do
 * the shared work: page resolves an activity by class name in the caller's package, devicePage
 * adds the device and channel extras to it, and content targets ContentActivity with a fragment
 * type and a device. The settings, web and native builders are thin wrappers that add one flag,
 * address or key to these bases.
 */
package com.arcsoft.closeli.utils;

import com.arcsoft.closeli.timealbum.TimeAlbumActivity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.arcsoft.closeli.adddevicenative.AddDeviceNativeActivity;
import com.arcsoft.closeli.aplink.WelroVoListActivity;
import com.arcsoft.closeli.dhmain2.ContentActivity;
import com.arcsoft.closeli.dhmain2.eventmessage.bean.AppEventInfo;
import com.arcsoft.closeli.dhmain2.feedback.FeedbackActivity;
import com.arcsoft.closeli.dhsetting.DHSettingActivity;
import com.arcsoft.closeli.h5.DHWebActivity;
import com.arcsoft.closeli.rn.pages.AIHelperActivity;
import com.arcsoft.closeli.rn.pages.RnFeedingRecordActivity;
import com.arcsoft.closeli.rn.pages.RnSOSActivity;
import com.arcsoft.privarex.utils.URLConstant;

/**
 * Builds the intents of the app's pages. Device setting pages open the settings web page
 * (DHSettingActivity, which reads ".src", ".CHANNEL_NO", ".TO_NOTIFY" and ".TO_SDCARD"), service
 * pages the app's web page (DHWebActivity, whose page reads ".src", ".CHANNEL_NO", "..url",
 * "..title" and "..WebViewThemeData"), account and device-help pages ContentActivity by its
 * ".fragmentType", and feedback and the React Native pages their own activities.
 */
public class JumpUitl {

    /**
     * Kept as a class name string because the settings builders resolve the activity through
     * setClassName; every settings builder below targets this one activity.
     */
    private static final String SETTING = DHSettingActivity.class.getName();

    /**
     * Resolves className inside the package of context, so it must be the fully qualified name of
     * an activity in this app; no extras are set here.
     */
    private static Intent page(Context context, String className) {
        return new Intent().setClassName(context, className);
    }

    /**
     * The base of the per-channel settings intents: device id under ".src" and channel under
     * ".CHANNEL_NO", which callers then extend with a section flag.
     */
    private static Intent devicePage(Context context, String className, String srcId, int channelNo) {
        return page(context, className).putExtra(".src", srcId).putExtra(".CHANNEL_NO", channelNo);
    }

    /**
     * The fragment type chooses which screen ContentActivity hosts, and the device id goes with it
     * under ".src".
     */
    private static Intent content(Context context, int type, String srcId) {
        return new Intent(context, ContentActivity.class).putExtra(".fragmentType", type).putExtra(".src", srcId);
    }

    /**
     * A plain add-device flow with no device named; the change-Wi-Fi variant builds on this same
     * intent.
     */
    public static Intent createAddDeviceIntent(Context context) {
        return new Intent(context, AddDeviceNativeActivity.class);
    }

    /**
     * Same add-device activity, but it carries an existing device and channel, which is what
     * separates it from a fresh add.
     */
    public static Intent createAddDeviceListIntentChangeWifi(Context context, String srcId, int channelNo) {
        return createAddDeviceIntent(context).putExtra(".src", srcId).putExtra(".CHANNEL_NO", channelNo);
    }

    /**
     * Opens the settings page for one channel with neither ".TO_NOTIFY" nor ".TO_SDCARD" set.
     */
    public static Intent createSettingIntent(Context context, String srcId, String token, int channelNo) {
        return devicePage(context, SETTING, srcId, channelNo);
    }

    /**
     * NVR variant: only the device id is sent and no ".CHANNEL_NO", so no channel is named to the
     * settings page.
     */
    public static Intent createSettingIntentNvr(Context context, String srcId, String token) {
        return page(context, SETTING).putExtra(".src", srcId);
    }

    /**
     * Adds ".TO_NOTIFY" true so the settings page can open at its notification section; that flag
     * is the only difference from createSettingIntent.
     */
    public static Intent createSettingNotifyIntent(Context context, String srcId, int channelNo, String token) {
        return devicePage(context, SETTING, srcId, channelNo).putExtra(".TO_NOTIFY", true);
    }

    /**
     * Adds ".TO_SDCARD" true for the storage section, built like the notify intent but with the
     * other flag.
     */
    public static Intent createSettingStorageIntent(Context context, String srcId, int channelNo, String token) {
        return devicePage(context, SETTING, srcId, channelNo).putExtra(".TO_SDCARD", true);
    }

    /**
     * Screen saver, wallpaper, clock, screen-off and linkage all build the same intent as
     * createSettingIntent: device and channel, no section flag.
     */
    public static Intent createSettingScreenSaverIntent(Context context, String srcId, int channelNo, String token) {
        return devicePage(context, SETTING, srcId, channelNo);
    }

    public static Intent createSettingWallPaperIntent(Context context, String srcId, int channelNo, String token) {
        return devicePage(context, SETTING, srcId, channelNo);
    }

    public static Intent createSettingClockIntent(Context context, String srcId, int channelNo, String token) {
        return devicePage(context, SETTING, srcId, channelNo);
    }

    public static Intent createSettingScreenOffIntent(Context context, String srcId, int channelNo, String token) {
        return devicePage(context, SETTING, srcId, channelNo);
    }

    public static Intent createSettingLinkageIntent(Context context, String srcId, int channelNo, String token) {
        return devicePage(context, SETTING, srcId, channelNo);
    }

    /**
     * Like the NVR settings intent, only ".src" is set, so the settings page receives no channel.
     */
    public static Intent createSimVpn4gSettingIntent(Context context, String srcId) {
        return page(context, SETTING).putExtra(".src", srcId);
    }

    /** The share page shows, as its code, the camera's share page address with the token its caller shares with. */
    public static Intent createShareIntent(Context context, String srcId, int channelNo, String token) {
        // Uri.Builder encodes each value and appends to any query the base address already has;
        // for device cam1, channel 2 and token t the address ends in
        // deviceId=cam1&channelNo=2&token=t.
        String url = Uri.parse(URLConstant.INSTANCE.getURL_SHARE()).buildUpon().appendQueryParameter("deviceId", srcId)
                .appendQueryParameter("channelNo", String.valueOf(channelNo)).appendQueryParameter("token", token).build().toString();
        // The finished address goes to ContentActivity under ".SHARE_URL", next to the channel,
        // for its share-to-other fragment.
        return content(context, ContentActivity.TYPE_SHARE_TO_OTHER, srcId).putExtra(".CHANNEL_NO", channelNo).putExtra(".SHARE_URL", url);
    }

    public static Intent createFeedbackIntent(Context context, String srcId) {
        // Feedback gets only the device id; a null srcId is stored as a null extra.
        return new Intent(context, FeedbackActivity.class).putExtra(".src", srcId);
    }

    public static Intent createLowPowerOfflineHelpIntent(Context context, String srcId) {
        // Help for a low-power camera that has gone offline, shown as ContentActivity's
        // device-help fragment.
        return content(context, ContentActivity.TYPE_DEVICE_HELP, srcId);
    }

    public static Intent createApSetPwdIntent(Context context, String srcId) {
        // The AP password change is another ContentActivity fragment, keyed the same way by
        // device.
        return content(context, ContentActivity.TYPE_DEVICE_AP_MODIFY_PWD, srcId);
    }

    public static Intent createApConnectIntent(Context context) {
        return new Intent(context, WelroVoListActivity.class);
    }

    public static Intent createAIPageIntent(Context context, String srcId) {
        // The AI helper reads its selected device from its own key,
        // ".KEY_AI_HELPER_SELECT_DEVICEID", and not from ".src".
        return new Intent(context, AIHelperActivity.class).putExtra(".KEY_AI_HELPER_SELECT_DEVICEID", srcId);
    }

    public static Intent createSosIntent(Context context, String srcId, int channelNo, int servicePackageIndex) {
        // The React Native SOS page receives device and channel under the shared keys.
        return new Intent(context, RnSOSActivity.class).putExtra(".src", srcId).putExtra(".CHANNEL_NO", channelNo);
    }

    public static Intent createTimeAlbumIntent(Context context, String srcId, int channelNo, int servicePackageIndex) {
        // The time album reads the device under the plain key "srcId", so this key must match
        // TimeAlbumActivity's and differs from the ".src" used elsewhere.
        return new Intent(context, TimeAlbumActivity.class).putExtra("srcId", srcId);
    }

    public static Intent createPetFeederFeedPlanIntent(Context context, String srcId, String channelNo, String jump) {
        // Opens the same feeding-record page as createPetFeederFeedRecordIntent, with only the
        // device id on the intent.
        return new Intent(context, RnFeedingRecordActivity.class).putExtra(".src", srcId);
    }

    public static Intent createPetFeederFeedRecordIntent(Context context, String srcId) {
        return new Intent(context, RnFeedingRecordActivity.class).putExtra(".src", srcId);
    }

    public static Intent createAccompanyElvesIntent(Context context, String srcId, int channelNo, int servicePackageIndex) {
        // The accompany page needs both device and channel; its address is read from URLConstant
        // each time the intent is built.
        return new Intent(context, DHWebActivity.class).putExtra(".src", srcId).putExtra(".CHANNEL_NO", channelNo)
                .putExtra("..url", URLConstant.INSTANCE.getURL_ACCOMPANY_ELVES());
    }

    /**
     * Inspection, filtering, online-duty and phone-reminder pages share one shape: DHWebActivity
     * with the device under ".src" and a fixed address from URLConstant, with no channel.
     */
    public static Intent createAbnormalInspectionPageIntent(Context context, String srcId) {
        return new Intent(context, DHWebActivity.class).putExtra(".src", srcId)
                .putExtra("..url", URLConstant.INSTANCE.getURL_ABNORMAL_INSPECTION_DETAIL());
    }

    /** An abnormal-inspection event's detail: the inspection page of its camera. */
    public static Intent createAbnormalInspectionEventDetailIntent(Context context, AppEventInfo info) {
        // Reduces the event to its device id and opens the same page as the device-level
        // inspection intent.
        return createAbnormalInspectionPageIntent(context, info.getDeviceId());
    }

    public static Intent createIntelligentFilteringPageIntent(Context context, String srcId) {
        return new Intent(context, DHWebActivity.class).putExtra(".src", srcId)
                .putExtra("..url", URLConstant.INSTANCE.getURL_INTELLIGENT_FILTERING_PAGE());
    }

    public static Intent createIntelligentFilteringPageIntent(Context context, String srcId, boolean fromEvent, String eventId) {
        return createIntelligentFilteringPageIntent(context, srcId);
    }

    public static Intent createOnlineDutyPageIntent(Context context, String srcId) {
        return new Intent(context, DHWebActivity.class).putExtra(".src", srcId)
                .putExtra("..url", URLConstant.INSTANCE.getURL_ONLINE_DUTY_PAGE());
    }

    /**
     * The device-specific online-duty page; it differs from createOnlineDutyPageIntent only in its
     * address.
     */
    public static Intent createOnlineDutyDevicePageIntent(Context context, String srcId) {
        return new Intent(context, DHWebActivity.class).putExtra(".src", srcId)
                .putExtra("..url", URLConstant.INSTANCE.getURL_ONLINE_DUTY_DEVICE_PAGE());
    }

    public static Intent createPhoneReminderPageIntent(Context context, String srcId) {
        return new Intent(context, DHWebActivity.class).putExtra(".src", srcId)
                .putExtra("..url", URLConstant.INSTANCE.getURL_PHONE_REMINDER_PAGE());
    }

    public static Intent createOrderListPageIntent(Context context) {
        // Account-level pages such as the order list and the SIM VPN introduction carry no device,
        // only the address.
        return new Intent(context, DHWebActivity.class).putExtra("..url", URLConstant.INSTANCE.getURL_ORDER_LIST());
    }

    public static Intent createSimVpnIntroduceIntent(Context context) {
        return new Intent(context, DHWebActivity.class).putExtra("..url", URLConstant.INSTANCE.getURL_SIM_VPN_INTRODUCE());
    }

    public static Intent createH5OpenPageIntent(Context context, String url, String title, String themeData, String extra) {
        // Address, title and theme data all come from the caller, so any page can open in
        // DHWebActivity with the caller's title and theme.
        return new Intent(context, DHWebActivity.class).putExtra("..url", url).putExtra("..title", title)
                .putExtra("..WebViewThemeData", themeData);
    }
}
