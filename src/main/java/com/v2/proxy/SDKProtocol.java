/*
 * Declares the calls SDKProtocol adds beyond ApiProtocol: the cloud token, logout, downloads to
 * MP4 (also from AP cameras), purchase URLs, camera message listeners, discovery and SmartLink
 * pairing. Instances come from CLInvocationHandler.initSDK, which routes each call by name and
 * parameter types.
 */
package com.v2.proxy;

import com.v2.clhttpclient.proxy.ApiProtocol;
import android.content.Context;
import com.pelderex.Raw2Mp4.CMMFRaw2Mp4;
import com.privarex.devicecomponents.model.CameraInfoOrigin;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.model.VisPlayUrlResult;
import device.CameraListener;
import util.AppUtils;

/**
 * The SDK entry point: the cloud API plus the device functions of Privarex.
 */
public interface SDKProtocol extends ApiProtocol {
    void changeCloudToken(String nickname);
    void downItem(Context context, boolean isLocal, boolean needFile, CameraInfoOrigin cameraInfo, String deviceId, String fileId, String savePath, long[] times, AppUtils.ChannelConstants channel, CMMFRaw2Mp4.Raw2Mp4Listener listener);
    void downItemAP(Context context, CameraInfoOrigin cameraInfo, String deviceId, String savePath, long[] times, AppUtils.ChannelConstants channel, CMMFRaw2Mp4.Raw2Mp4Listener listener);
    String getIPCInternationalPurchaseUrl(String clDescr2, String descr);
    String getIPCPurchaseUrl(String clDescr2);
    String getSDKVersion();
    <T extends VisPlayUrlResult> void getVisPlayUrl(String deviceId, String channelId, CLCallback<T> callback);
    void logout();
    void registerCameraMessageListener(CameraListener listener);
    void setSmartLinkParam(String hidCountry, int hidType, int clSessionId);
    void startSmartLink(String ssid, String cloudVideoMode, int grid);
    void stopDeviceDiscovery();
    void stopSmartLink();
    void unRegisterCameraMessageListener(CameraListener listener);
}
