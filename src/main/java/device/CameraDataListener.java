/*
 * Adds a callback for raw bytes from a named device to CameraListener.
 */
package device;

public interface CameraDataListener extends CameraListener {

    void onCameraData(String name, String eseeId, byte[] buf);
}
