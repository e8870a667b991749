package com.arcsoft.closeli.cloud;

import com.v2.clhttpclient.api.model.AccountInfo;

/**
 * Result of a cloud login: 0 or the server's error code, and the signed-in account on success.
 */
public interface LoginCloudCallback {
    void onLoginCloudCompleted(int result, AccountInfo accountInfo);
}
