/*
 * Color resource identifiers as integer constants, shared with the other two packages.
 */
package com.huawei.android.hms.push;

public final class R$color {
    public static final int emui_color_gray_1 = 2131099984;
    public static final int emui_color_gray_10 = 2131099985;
    public static final int emui_color_gray_7 = 2131099986;
    
    private R$color() {
    }
}
