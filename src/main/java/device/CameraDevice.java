/*
 * Extends the camera settings with device-level operations: connection state and handle, signal
 * and SD card queries, call control, a pet feeder, and raw data and message sending. Most members
 * take the device's id as their first argument.
 */
package device;

import com.arcsoft.fullrelayjni.SDCardInfo;
import com.v3.clsdk.model.CLXMsgParam;
import com.v3.clsdk.model.IXmppResponse;
import com.v3.clsdk.model.NetInfo;

import org.json.JSONObject;

public interface CameraDevice extends CameraConfig {

    long getHandle();

    boolean isConnected();

    NetInfo getNetInfo(String name);

    String getDeviceLiveCount(String eseeId);

    long get4GSignalStrength(String deviceId);

    String getWifiStrength(String deviceId);

    int getSDCardInfo(String eseeId, SDCardInfo.SDCardUsage usage);

    int set4gCardSwitch(String deviceId, int sim, int cardStatus, int switchType, String iccid, String imsi);

    int setAudioStatus(String eseeId, int sw);

    void setNetworkStatus(boolean isConnected);

    int videoCallHangup(String eseeId);

    int videoCallCalledStatus(String eseeId);

    int getOneClickCallStatus(String eseeId);

    String getTempHumi(String deviceId);

    void setDeviceCall(String eseeId, boolean calling);

    int videoCallRingup(String eseeId, String callId, int timeOut);

    String getDoorbellPowerStatus(String s);

    /**
     * There are two overloads: this one sends bytes alone and returns an int, while the other
     * names the handle, device port and anonymous-connection flag and returns a boolean.
     */
    int sendData(byte[] data);

    boolean sendData(long handle, byte[] buf, int devicePort, boolean anonymousConn);

    int setDeviceSOS(String deviceId, int second);

    String petFeederGetStatus(String deviceId);

    /**
     * CameraSession.requestAddMeal calls this with a qty of 1.
     */
    int petFeederManualFeeding(String deviceId, int qty);

    int petFeederSetVoice(String deviceId, JSONObject content);

    int sendMessage(CLXMsgParam clXMsgParam, CameraRequest cameraRequest);

    IXmppResponse sendMessageTo(String bizId, int type, int version, Object data);

    /** Switches the camera on (1) or off (0); 0 when done. */
    int setDeviceStatus(String eseeId, int status);
}
