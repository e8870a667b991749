package app.message;

import com.privarex.common.entity.DeviceTransparentMessage;
import com.v2.clhttpclient.utils.GsonUtils;
import com.v2.clsdk.common.Logger;

import java.util.HashMap;
import java.util.Map;

import device.CameraListener;
import dispatcher.CameraMessageDispatcher;

/**
 * A camera's pass-through message (msgCategory "camera"): handed to the listeners as the device
 * operation of that camera, with its id in the data ("deviceId").
 */
class CameraMessageHandler2 {
    private final String deviceId;
    private final String msgBody;

    CameraMessageHandler2(String deviceId, String msgBody) {
        this.deviceId = deviceId;
        this.msgBody = msgBody;
    }

    void process() {
        DeviceTransparentMessage message = GsonUtils.fromJson(msgBody, DeviceTransparentMessage.class);
        if (message == null) {
            Logger.v("CameraMessageHandler2", "no camera message in " + msgBody);
            return;
        }
        Map<String, String> datas = new HashMap<>();
        datas.put("deviceId", deviceId);
        CameraMessageDispatcher.getInstance().dispatch(CameraListener.CameraEvent.IotDeviceOperation, message, datas);
    }
}
