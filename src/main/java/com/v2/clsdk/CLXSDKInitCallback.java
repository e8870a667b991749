/*
 * Reports SDK start-up; CLSDK.enableAutoDns passes true only when CLDNS has a non-empty base URL.
 */
package com.v2.clsdk;

public interface CLXSDKInitCallback {
    void onInitResult(boolean success);
}
