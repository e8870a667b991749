// Stand-in for the phone's back camera (android.hardware.Camera, a device these machines lack), as the QR scanner
// pages open it (CameraManager): a Robolectric shadow (robolectric.properties, the host's part) over Robolectric's
// own camera. What the camera sees is what the user holds up to it: holdUp(text) holds up a QR code of the text
// (zxing draws it), and each preview frame the scanner asks for (its one-shot preview callback, on the thread that
// opened the camera) is a picture of that code, in the camera's preview format (NV21) at its preview size; the
// page decodes it with its own decoder. With nothing held up no frame comes. The code is put down when the camera
// is released (the scanner page closes).
package phone;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

import java.util.Arrays;

@Implements(Camera.class)
public class ShadowPhoneCamera extends ShadowCamera {
    /** The text of the code held up to the camera, null when nothing is; the camera that is open. */
    private static volatile String held;
    private static volatile ShadowPhoneCamera open;

    /** The scanner's callback waiting for the next frame. */
    private Camera.PreviewCallback waiting;

    /** The user holds a QR code of the text up to the phone's camera. */
    public static void holdUp(String text) {
        held = text;
        ShadowPhoneCamera camera = open;
        if (camera != null) {
            camera.nextFrame();
        }
    }

    /** Whether a camera is open (a scanner page's preview is running). */
    public static boolean isOpen() {
        return open != null;
    }

    @Implementation
    @Override
    protected void startPreview() {
        super.startPreview();
        open = this;
        nextFrame();
    }

    @Implementation
    @Override
    protected void setOneShotPreviewCallback(Camera.PreviewCallback callback) {
        super.setOneShotPreviewCallback(callback);
        waiting = callback;
        nextFrame();
    }

    @Implementation
    @Override
    protected void release() {
        super.release();
        if (open == this) {
            open = null;
            held = null;
        }
    }

    /** The frame the camera sees goes to the waiting callback, on the thread that opened the camera (the main one). */
    private void nextFrame() {
        Camera.PreviewCallback callback = waiting;
        String text = held;
        if (callback == null || text == null || !isPreviewing()) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (waiting != callback || !isPreviewing()) {
                return;
            }
            // a one-shot callback takes one frame
            waiting = null;
            super.setOneShotPreviewCallback(null);
            callback.onPreviewFrame(frame(text), realCamera());
        });
    }

    private Camera realCamera() {
        // the camera whose callback this is: the one open
        return org.robolectric.util.ReflectionHelpers.getField(this, "realCamera");
    }

    /** A picture of the code on white paper, as NV21 at the preview size: the brightness plane, then neutral colour. */
    private byte[] frame(String text) {
        Camera.Size size = getParameters().getPreviewSize();
        int width = size.width;
        int height = size.height;
        byte[] data = new byte[width * height * 3 / 2];
        Arrays.fill(data, (byte) 128);
        Arrays.fill(data, 0, width * height, (byte) 235);
        int side = Math.min(width, height) * 3 / 4;
        BitMatrix code;
        try {
            code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        } catch (WriterException e) {
            return data;
        }
        int left = (width - side) / 2;
        int top = (height - side) / 2;
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                if (code.get(x, y)) {
                    data[(top + y) * width + left + x] = 16;
                }
            }
        }
        return data;
    }
}
