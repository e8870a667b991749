/*
 * Drives a one-frame-at-a-time decode loop on the main looper: each round asks the camera for a
 * single preview frame, which goes to the decode thread's handler. A decode_failed message asks
 * for the next frame while previewing is set; decode_succeeded clears previewing and hands the
 * result to the page, which must call restartPreviewAndDecode to scan again. quitSynchronously
 * ends the loop.
 */
package com.arcsoft.closeli.adddevice.QRCodeScanner.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.arcsoft.closeli.R;
import com.arcsoft.closeli.adddevice.QRCodeScanner.camera.CameraManager;
import com.arcsoft.closeli.adddevice.QRCodeScanner.decode.DecodeThread;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;

import java.util.Collection;
import java.util.Map;

/**
 * Runs the scan on the page's main thread: starts the preview and the decode thread, asks the
 * camera for one frame at a time and hands a read code to the page.
 */
public final class CaptureActivityHandler extends Handler {
    private final ICapture capture;
    private final DecodeThread decodeThread;
    private final CameraManager cameraManager;
    /**
     * True while a scan round runs; it gates every new frame request.
     */
    private boolean previewing;

    public CaptureActivityHandler(Activity activity, ICapture capture, Collection<BarcodeFormat> decodeFormats,
                                  Map<DecodeHintType, ?> baseHints, String characterSet, CameraManager cameraManager) {
        super(Looper.getMainLooper());
        this.capture = capture;
        this.cameraManager = cameraManager;
        decodeThread = new DecodeThread(capture, decodeFormats, baseHints, characterSet);
        decodeThread.start();
        cameraManager.startPreview();
        // previewing starts false, so this first call always requests a frame and draws the
        // viewfinder.
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.decode_succeeded) {
            previewing = false;
            capture.handleDecode((Result) message.obj);
        } else if (message.what == R.id.decode_failed && previewing) {
            // getHandler blocks until the decode thread has built its handler.
            cameraManager.requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
        }
    }

    public void restartPreviewAndDecode() {
        if (!previewing) {
            previewing = true;
            cameraManager.requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
            capture.drawViewfinder();
        }
    }

    public void quitSynchronously() {
        previewing = false;
        cameraManager.stopPreview();
        Message.obtain(decodeThread.getHandler(), R.id.quit).sendToTarget();
        // Waits at most 500 ms for the decode thread to end; on interrupt the flag is set again
        // and teardown goes on.
        try {
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // Results queued before the thread stopped are dropped, so none reaches the page after
        // quitting.
        removeMessages(R.id.decode_succeeded);
        removeMessages(R.id.decode_failed);
    }
}
