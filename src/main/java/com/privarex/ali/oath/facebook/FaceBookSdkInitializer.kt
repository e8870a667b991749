/*
 * Starts the Facebook SDK and activates app-event logging for the application when the third-party
 * initializer hook runs.
 */
package com.privarex.ali.oath.facebook

import thirdparty.ThirdPartySdkInitializer
import com.arcsoft.closeli.IPCamApplication
import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsLogger

object FaceBookSdkInitializer : ThirdPartySdkInitializer {
    override fun initThirdPartySdk() {
        FacebookSdk.sdkInitialize(FacebookSdk.getApplicationContext())
        // Runs after sdkInitialize, since app events need an initialized SDK.
        AppEventsLogger.activateApp(IPCamApplication.getApplication())
    }


}
