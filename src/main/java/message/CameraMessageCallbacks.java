package message;

import sdk.DeviceManager;

/** The relay's messages about one camera's stream, as the device SDK's message source hands them on. */
public class CameraMessageCallbacks {
    public interface Callback extends DeviceManager.Listener {
    }
}
