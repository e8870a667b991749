/*
 * Holds one view id constant, equal to the one in the base package.
 */
package com.huawei.android.hms.openid;

public final class R$id {
    public static final int enable_service_text = 2131362438;
    
    private R$id() {
    }
}
