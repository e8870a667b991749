/*
 * Passes activity results to a Facebook SDK callback manager that is created once per listener, so
 * callbacks registered on the manager returned by getCallbackManager receive them.
 */
package com.arcsoft.privarex.rnfacebooklogin;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.react.bridge.BaseActivityEventListener;

/**
 * Activity event handler
 */
public class FBActivityEventListener extends BaseActivityEventListener {
    private CallbackManager mCallbackManager;

    public FBActivityEventListener() {
        mCallbackManager = CallbackManager.Factory.create();
    }

    public CallbackManager getCallbackManager() {
        return mCallbackManager;
    }

    @Override
    public void onActivityResult(final Activity activity, final int requestCode, final int resultCode,
                                 final Intent data) {
        // Only the request code, result code and intent are passed on; the activity argument is
        // not used.
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
