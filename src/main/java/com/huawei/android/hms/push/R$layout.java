/*
 * Layout resource identifiers as integer constants; not instantiable.
 */
package com.huawei.android.hms.push;

public final class R$layout {
    public static final int activity_endisable_service = 2131558445;
    public static final int hwpush_trans_activity = 2131558687;
    
    private R$layout() {
    }
}
