/*
 * Integer string resource identifiers exposed as constants. The private constructor keeps the
 * class from being instantiated, so it is only used statically.
 */
package com.huawei.android.hms.base;

public final class R$string {
    public static final int hms_apk_not_installed_hints = 2131821497;
    public static final int hms_bindfaildlg_message = 2131821498;
    public static final int hms_bindfaildlg_title = 2131821499;
    public static final int hms_confirm = 2131821500;
    public static final int hms_is_spoof = 2131821501;
    public static final int hms_spoof_hints = 2131821503;
    
    private R$string() {
    }
}
