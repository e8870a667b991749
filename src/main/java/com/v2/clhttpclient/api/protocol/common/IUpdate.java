/*
 * Declares update checks: app compatibility against an array of product keys, and a check for a
 * React Native bundle.
 */
package com.v2.clhttpclient.api.protocol.common;

import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IBaseConfig;
import com.v2.clhttpclient.api.model.EsdCheckCompatibilityRet;
import com.v2.clhttpclient.api.model.EsdCheckRNResult;

public interface IUpdate extends IBaseConfig {
    <T extends EsdCheckCompatibilityRet> void checkCompatibility(String clienttype, String version, String[] pk, boolean compatibility, String sign_from, String boundId, CLCallback<T> callback);
    /**
     * Its callback is fixed to EsdCheckRNResult, not a generic subtype as in checkCompatibility.
     */
    void checkRNBundle(String boundId, String os, String cameraId, String current_apk_version, String type, CLCallback<EsdCheckRNResult> callback);
}
