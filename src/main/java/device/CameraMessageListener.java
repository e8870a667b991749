/*
 * Adds a callback for a message's original string, keyed by call id.
 */
package device;

public interface CameraMessageListener extends CameraListener {

    void onCameraMessageOriginString(String callId, String originStr);
}
