package util;

import com.privarex.devicecomponents.CameraInfo;

public class P2PManagerImpl {
    /** Request timestamp: epoch milliseconds as a string. */
    public static String getTimestamp() {
        return String.valueOf(System.currentTimeMillis());
    }

    /** A camera that keeps events on its SD card. */
    public static boolean hasSdEvent(CameraInfo camera) {
        return camera.isSupportSdcard();
    }

    /** A camera that connects over a SIM card (4G). */
    public static boolean isSimDevice(CameraInfo camera) {
        return camera.isSupportG4NetWork();
    }
}
