// Stand-in for Huawei AppGallery Connect config (agconnect-core, not served here): it reads the
// app's agconnect-services.json, which this build does not ship, so every value is missing.
package com.huawei.agconnect.config;

import android.content.Context;

public class AGConnectServicesConfig {
    public static AGConnectServicesConfig fromContext(Context context) {
        return new AGConnectServicesConfig();
    }

    public String getString(String path) {
        return null;
    }
}
