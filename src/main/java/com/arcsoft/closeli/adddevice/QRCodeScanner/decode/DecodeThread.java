/*
 * Builds a ZXing hint map once; on start, run prepares a Looper and makes a DecodeHandler on it,
 * so the frames sent to that handler are decoded on this thread, off the main one. getHandler
 * blocks callers until run has made the handler.
 */
package com.arcsoft.closeli.adddevice.QRCodeScanner.decode;

import android.os.Handler;
import android.os.Looper;

import com.arcsoft.closeli.adddevice.QRCodeScanner.android.ICapture;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;

import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/** The thread the camera frames are decoded on, with its {@link DecodeHandler}. */
public final class DecodeThread extends Thread {
    private final ICapture capture;
    private final Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
    private final CountDownLatch handlerInitLatch = new CountDownLatch(1);
    private Handler handler;

    public DecodeThread(ICapture capture, Collection<BarcodeFormat> decodeFormats,
                        Map<DecodeHintType, ?> baseHints, String characterSet) {
        this.capture = capture;
        if (baseHints != null) {
            // Copied in first, so the format and character-set entries below replace any that
            // baseHints gives.
            hints.putAll(baseHints);
        }
        // No formats asked for: QR codes and the common product barcodes.
        if (decodeFormats == null || decodeFormats.isEmpty()) {
            // E.g. null or an empty collection gives QR_CODE, CODE_128 and EAN_13.
            decodeFormats = EnumSet.of(BarcodeFormat.QR_CODE, BarcodeFormat.CODE_128, BarcodeFormat.EAN_13);
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
    }

    public Handler getHandler() {
        try {
            handlerInitLatch.await();
        } catch (InterruptedException e) {
            // On interrupt the flag is set again and the field is returned as it stands, which may
            // still be null.
            Thread.currentThread().interrupt();
        }
        return handler;
    }

    @Override
    public void run() {
        Looper.prepare();
        handler = new DecodeHandler(capture, hints);
        // Released only after the field is set, so waiting callers see the handler.
        handlerInitLatch.countDown();
        Looper.loop();
    }
}
