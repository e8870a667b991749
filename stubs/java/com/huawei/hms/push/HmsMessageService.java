// Stand-in for Huawei Mobile Services push's service (HMS core, not served here). A push service is
// not rebuilt: the host hands a message to onMessageReceived as HMS Core would.
package com.huawei.hms.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class HmsMessageService extends Service {
    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
