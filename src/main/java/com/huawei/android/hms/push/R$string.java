/*
 * String resource identifiers as integer constants, including every entry from the openid package
 * plus one extra. The private constructor stops instantiation, so access is only static.
 */
package com.huawei.android.hms.push;

public final class R$string {
    public static final int hms_apk_not_installed_hints = 2131821497;
    public static final int hms_bindfaildlg_message = 2131821498;
    public static final int hms_bindfaildlg_title = 2131821499;
    public static final int hms_confirm = 2131821500;
    public static final int hms_is_spoof = 2131821501;
    public static final int hms_push_channel = 2131821502;
    public static final int hms_spoof_hints = 2131821503;
    public static final int push_cat_body = 2131822081;
    public static final int push_cat_head = 2131822082;
    
    private R$string() {
    }
}
