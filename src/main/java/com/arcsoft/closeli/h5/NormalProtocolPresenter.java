package com.arcsoft.closeli.h5;

import android.app.Activity;
import android.view.WindowManager;

import com.privarex.cljsbridge.P2PConnector;

import org.json.JSONObject;

/**
 * The page messages of the app's web screen that act on the screen itself: keeping it on while a
 * page asks for it (an add-device page waiting for the camera).
 */
public class NormalProtocolPresenter {
    private static final String KEEP_SCREEN_ON = "keepScreenOn";

    private final Activity activity;

    public NormalProtocolPresenter(Activity activity) {
        this.activity = activity;
    }

    public void keepScreenOn(boolean on) {
        if (activity == null) {
            return;
        }
        if (on) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    public void handleMessage(JSONObject jsonObject, P2PConnector callBackFunction) {
        if (KEEP_SCREEN_ON.equalsIgnoreCase(jsonObject.optString("activity"))) {
            keepScreenOn(jsonObject.optBoolean("value"));
        }
    }
}
