/*
 * Detects device vendor and OS traits so callers can pick vendor-specific paths. Most checks
 * compare Build.MANUFACTURER, Build.BRAND, Build.MODEL or Build.VERSION.SDK_INT against fixed
 * names, ignoring case. The isUseful… checks cache their first answer in static Boolean fields,
 * where null means not yet computed, so later calls skip detection. getOsType runs a shell getprop
 * through getOsInfoByCommand and keeps the first output line, and the property-based check relies
 * on it. getHWId reads the installed version code of one named package through PackageManager.
 */
package com.arcsoft.closeli.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.arcsoft.closeli.IPCamApplication;
import com.v2.clsdk.common.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class OSUtil {
    private static final String TAG = "OSUtil";
    /**
     * Public and mutable, returned as is by isUseFullGeTui; it starts true and nothing shown here
     * changes it.
     */
    public static boolean bIsUseFullGeTui = true;
    private static Boolean bIsUseFulHaiWei = null;
    /**
     * Cached answers of the matching isUseful… methods; each stays null until its method first
     * runs, then keeps that value for the life of the process.
     */
    private static Boolean bIsUsefulHonor = null;
    private static Boolean bIsUsefulOppo = null;
    private static Boolean bIsUsefulVivo = null;
    private static Boolean bIsUsefulXiaoMi = null;

    /**
     * Synchronized on the class; returns the package's versionCode, or 0 when the package is
     * absent or its info is null, so 0 cannot tell those cases apart.
     */
    public static synchronized int getHWId() {
        int result;
        PackageManager packageManager = IPCamApplication.getContext().getPackageManager();
        int versionCode = 0;
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo("com.huawei.hwid", 0);
            if (packageInfo != null) {
                versionCode = packageInfo.versionCode;
            }
            result = versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            result = 0;
        }
        return result;
    }

    /**
     * Runs the command as a separate process and returns every stdout line followed by every
     * stderr line in one list; it never returns null, and any Throwable, including exec failing,
     * yields whatever lines were read so far, possibly none.
     */
    public static ArrayList<String> getOsInfoByCommand(Context context, String[] command) {
        ArrayList<String> lines = new ArrayList<>();
        BufferedReader inputReader = null;
        BufferedReader errorReader = null;
        try {
            Process process = Runtime.getRuntime().exec(command);
            inputReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            while (true) {
                String line = inputReader.readLine();
                if (line == null) {
                    break;
                }
                lines.add(line);
            }
            // stderr is read only after stdout hits end of stream, so error lines always come
            // after output lines in the list.
            errorReader = new BufferedReader(new InputStreamReader(process.getErrorStream()));
            while (true) {
                String errorLine = errorReader.readLine();
                if (errorLine == null) {
                    break;
                }
                lines.add(errorLine);
            }
            try {
                inputReader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                errorReader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (Throwable th) {
            if (inputReader != null) {
                try {
                    inputReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (errorReader != null) {
                try {
                    errorReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return lines;
    }

    /**
     * Returns "" for a null or blank property name or when the command produced no lines;
     * otherwise the first line, which is the first stderr line if stdout was empty.
     */
    public static String getOsType(Context context, String propertyName) {
        if (!(propertyName == null || propertyName.trim().equals(""))) {
            List<String> osInfoByCommand = getOsInfoByCommand(context, new String[]{"/system/bin/sh", "-c", "getprop " + propertyName});
            if (!(osInfoByCommand == null || osInfoByCommand.size() <= 0)) {
                return osInfoByCommand.get(0);
            }
        }
        return "";
    }

    /**
     * Checks the manufacturer only; the brand is not consulted here, unlike the checks below.
     */
    public static boolean isHuaWeiUI() {
        return Build.MANUFACTURER.equalsIgnoreCase("HUAWEI");
    }

    public static boolean isMi6() {
        return "MI 6".equalsIgnoreCase(Build.MODEL);
    }

    public static boolean isOnePlus() {
        return Build.MANUFACTURER.equalsIgnoreCase("OnePlus");
    }

    /**
     * Not cached. Since && binds tighter than ||, this is true for the first manufacturer at any
     * SDK level, or for the second manufacturer or brand only below API 29; e.g. that brand on API
     * 29 gives false here and true in isUsefulHonor, so the two split it by SDK level.
     */
    public static boolean isUseFulHaiWei() {
        String manufacturer = Build.MANUFACTURER;
        boolean isHonorDevice = "HONOR".equalsIgnoreCase(manufacturer) || "HONOR".equalsIgnoreCase(Build.BRAND);
        boolean isBeforeAndroid10 = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q;
        return manufacturer.equalsIgnoreCase("HUAWEI") || isHonorDevice && isBeforeAndroid10;
    }

    public static boolean isUseFullGeTui() {
        return bIsUseFullGeTui;
    }

    /**
     * True when the manufacturer or brand matches and the SDK is API 29 or higher; the first
     * call's answer is cached and logged.
     */
    public static boolean isUsefulHonor() {
        Logger.info(TAG, "isUsefulHonor:" + bIsUsefulHonor);
        if (bIsUsefulHonor != null) {
            Logger.info(TAG, "return isUsefulHonor:" + bIsUsefulHonor);
            return bIsUsefulHonor.booleanValue();
        }
        boolean equalsIgnoreCase = "HONOR".equalsIgnoreCase(Build.MANUFACTURER);
        boolean equalsIgnoreCase2 = "HONOR".equalsIgnoreCase(Build.BRAND);
        // Honor devices: consider all Honor devices with Android 10+ (API 29+)
        boolean isHonorDevice = equalsIgnoreCase || equalsIgnoreCase2;
        boolean isMagicUI4Plus = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;

        bIsUsefulHonor = isHonorDevice && isMagicUI4Plus;
        Logger.info(TAG, "honor: isHonorDevice=" + isHonorDevice + ", isMagicUI4Plus=" + isMagicUI4Plus + ", result=" + bIsUsefulHonor);
        return bIsUsefulHonor.booleanValue();
    }

    /**
     * Cached; true when either the manufacturer or the brand equals any of the three listed names,
     * ignoring case.
     */
    public static boolean isUsefulOppo() {
        Logger.info(TAG, "isUsefulOppo:" + bIsUsefulOppo);
        if (bIsUsefulOppo != null) {
            Logger.info(TAG, "return isUsefulOppo:" + bIsUsefulOppo);
            return bIsUsefulOppo.booleanValue();
        }
        // Include OnePlus and realme
        bIsUsefulOppo = "OPPO".equalsIgnoreCase(Build.MANUFACTURER) ||
                        "OPPO".equalsIgnoreCase(Build.BRAND) ||
                        "ONEPLUS".equalsIgnoreCase(Build.MANUFACTURER) ||
                        "ONEPLUS".equalsIgnoreCase(Build.BRAND) ||
                        "REALME".equalsIgnoreCase(Build.MANUFACTURER) ||
                        "REALME".equalsIgnoreCase(Build.BRAND);

        Logger.info(TAG, "oppo (includes OnePlus/realme):" + bIsUsefulOppo);
        return bIsUsefulOppo.booleanValue();
    }

    /**
     * Cached; true when either the manufacturer or the brand equals either of the two listed
     * names, ignoring case.
     */
    public static boolean isUsefulVivo() {
        Logger.info(TAG, "isUsefulVivo:" + bIsUsefulVivo);
        if (bIsUsefulVivo != null) {
            Logger.info(TAG, "return isUsefulVivo:" + bIsUsefulVivo);
            return bIsUsefulVivo.booleanValue();
        }
        // Include iQOO
        bIsUsefulVivo = "vivo".equalsIgnoreCase(Build.MANUFACTURER) ||
                        "vivo".equalsIgnoreCase(Build.BRAND) ||
                        "IQOO".equalsIgnoreCase(Build.MANUFACTURER) ||
                        "IQOO".equalsIgnoreCase(Build.BRAND);

        Logger.info(TAG, "vivo:" + bIsUsefulVivo);
        return bIsUsefulVivo.booleanValue();
    }

    /**
     * Detects the OS by a non-empty value of one system property; the first call spawns a shell
     * process, and the cache avoids repeating that.
     */
    public static boolean isUsefulXiaoMi() {
        Logger.info(TAG, "isUsefulXiaoMi:" + bIsUsefulXiaoMi);
        if (bIsUsefulXiaoMi != null) {
            Logger.info(TAG, "return isUsefulXiaoMi:" + bIsUsefulXiaoMi);
            return bIsUsefulXiaoMi.booleanValue();
        }
        bIsUsefulXiaoMi = !TextUtils.isEmpty(getOsType(IPCamApplication.getContext(), "ro.miui.ui.version.code"));
        Logger.info(TAG, "miui:" + bIsUsefulXiaoMi);
        return bIsUsefulXiaoMi.booleanValue();
    }

    /**
     * Same answer and cache as isUsefulVivo.
     */
    public static boolean isVivo() {
        return isUsefulVivo();
    }
}
