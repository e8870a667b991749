/*
 * CaptureActivityHandler calls handleDecode with each read result and drawViewfinder when a scan
 * round starts; DecodeThread passes the same object to its DecodeHandler.
 */
package com.arcsoft.closeli.adddevice.QRCodeScanner.android;

import android.os.Handler;

import com.arcsoft.closeli.adddevice.QRCodeScanner.camera.CameraManager;
import com.arcsoft.closeli.adddevice.QRCodeScanner.view.ViewfinderView;
import com.google.zxing.Result;

/** What the decode loop needs of the scanning page. */
public interface ICapture {
    Handler getHandler();

    CameraManager getCameraManager();

    ViewfinderView getViewfinderView();

    void handleDecode(Result rawResult);

    void drawViewfinder();
}
