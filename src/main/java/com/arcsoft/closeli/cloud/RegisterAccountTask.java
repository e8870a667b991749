package com.arcsoft.closeli.cloud;

import com.v2.clhttpclient.api.model.AccountInfo;

/**
 * Account registration; ASCManager.registerAccount runs it and answers through the callback.
 */
public class RegisterAccountTask {
    public interface CloudRegisterCallback {
        void onRegisterCompleted(int result, AccountInfo accountInfo);
    }
}
