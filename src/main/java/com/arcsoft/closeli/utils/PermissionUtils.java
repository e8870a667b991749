/*
 * Builds permission-denied prompts and checks location readiness. Codes 0 to 4 select a localized
 * permission name through generateTypeName, which feeds generateTipContent, showDenyToast and the
 * default text of createDialog. For location, handleDenyLocationPermission checks both the runtime
 * permission and whether a location provider is on. When either is missing, it shows one dialog
 * kept in a static field. The dialog's button opens app settings or system location settings,
 * depending on which is missing.
 */
package com.arcsoft.closeli.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;

import com.arcsoft.closeli.IPCamApplication;
import com.arcsoft.closeli.Permissions;
import com.arcsoft.closeli.R;
import com.blankj.utilcode.util.ActivityUtils;
import com.v2.clsdk.common.Logger;

public class PermissionUtils {
    /**
     * Codes accepted by generateTypeName; any other value gives an empty name.
     */
    public static final int CAMERA_CODE = 2;
    public static final int CONTACTS_CODE = 0;
    public static final int LOCATION_CODE = 4;
    public static final int MICROPHONE_CODE = 3;
    public static final int STORAGE_CODE = 1;
    private static final String TAG = "PermissionUtils";
    /**
     * The location dialog currently shown; both of its buttons reset this to null so the next
     * request builds a fresh one.
     */
    private static CommonAlertDialog locationSettingDialog;

    /**
     * Default title and message are used only when both are null; if just one is null, that null
     * is passed to the builder as is. The positive button opens this app's details page in system
     * settings, and the negative one only dismisses.
     */
    public static void createDialog(final Context context, int permissionType, String title, String message) {
        if (title == null && message == null) {
            title = context.getResources().getString(R.string.permission_deny_title);
            message = generateTipContent(context, permissionType);
        }
        UIApiUtils.createAlertBuilder(context).setTitle(title).setMessage(message).setPositiveButton(context.getResources().getString(R.string.permission_go_to_set), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:" + context.getPackageName()));
                context.startActivity(intent);
            }
        }).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
            }
        }).create().show();
    }

    /**
     * The help format string receives the app name and type name twice, in the order app, type,
     * app, type.
     */
    public static String generateTipContent(Context context, int permissionType) {
        String generateTypeName = generateTypeName(context, permissionType);
        String appName = SystemUtils.getAppName(context);
        return String.format(context.getResources().getString(R.string.permission_help_content), appName, generateTypeName, appName, generateTypeName);
    }

    /**
     * Example: 3 gives the microphone string, 4 the location string, and 7 an empty string.
     */
    public static String generateTypeName(Context context, int permissionType) {
        String typeName;
        if (permissionType == 0) {
            return context.getResources().getString(R.string.permission_contacts);
        }
        if (permissionType == 1) {
            return context.getResources().getString(R.string.permission_storage);
        }
        if (permissionType == 2) {
            return context.getResources().getString(R.string.permission_camera);
        }
        if (permissionType == 3) {
            return context.getResources().getString(R.string.permission_microphone);
        }
        if (permissionType != 4) {
            return "";
        }
        typeName = context.getResources().getString(R.string.setting_schedule_location);
        return typeName;
    }

    /**
     * Starts from the top activity rather than a passed context, and adds FLAG_ACTIVITY_NEW_TASK
     * to the intent.
     */
    private static void goToSystemLocationSetting() {
        Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityUtils.getTopActivity().startActivity(intent);
    }

    /**
     * Returns false only when the permission is granted and a provider is enabled; otherwise it
     * shows the dialog and returns true. Example: permission granted but GPS and network both off
     * shows the dialog with hasPermission true, whose button then opens location settings.
     */
    public static boolean handleDenyLocationPermission(Context context) {
        boolean checkPermissions = Permissions.LocationPermissionForWifiList.checkPermissions(context);
        boolean isLocateServiceEnable = isLocateServiceEnable(context);
        Logger.debug(TAG, "PermissionUtils#handleDenyLocationPermission- hasPermission=" + checkPermissions);
        if (checkPermissions && isLocateServiceEnable) {
            return false;
        }
        showGoToLocationSettingDialog(context, checkPermissions);
        return true;
    }

    public static boolean hasLocationPermission() {
        return Permissions.LocationPermissionForWifiList.checkPermissions(IPCamApplication.getContext());
    }

    /**
     * Enabled when either the GPS or the network provider is on.
     */
    public static boolean isLocateServiceEnable(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gpsEnabled = locationManager.isProviderEnabled("gps");
        boolean networkEnabled = locationManager.isProviderEnabled("network");
        return gpsEnabled || networkEnabled;
    }

    public static void showDenyToast(Context context, int permissionType) {
        SystemUtils.showShortToast(context, String.format(context.getResources().getString(R.string.permission_deny_toast_content), generateTypeName(context, permissionType)));
    }

    public static void showGoToLocationSettingDialog(Context context, final boolean hasPermission) {
        CommonAlertDialog commonAlertDialog = locationSettingDialog;
        // A non-null dialog that is no longer showing is replaced; one still showing blocks
        // creating a duplicate.
        if (commonAlertDialog == null || !commonAlertDialog.isShowing()) {
            CommonAlertDialog commonAlertDialog2 = new CommonAlertDialog(context, builder -> {
                builder.setTitle(R.string.common_uh_oh);
                builder.setMessage(R.string.message_enable_location_permission);
                builder.setPositiveButtonText(R.string.dl_setting);
                builder.setOnPositiveClickListener(view -> {
                    // Without the permission the user is sent to app details; with it, the cause
                    // must be location services being off.
                    if (!hasPermission) {
                        com.blankj.utilcode.util.PermissionUtils.launchAppDetailsSettings();
                    } else {
                        goToSystemLocationSetting();
                    }
                    builder.cancel();
                    locationSettingDialog = null;
                    return null;
                });
                builder.setOnNegativeClickListener(view -> {
                    builder.cancel();
                    locationSettingDialog = null;
                    return null;
                });
                return null;
            });
            // Stored before show() so calls made while it is visible see it and return.
            locationSettingDialog = commonAlertDialog2;
            commonAlertDialog2.show();
        }
    }
}
