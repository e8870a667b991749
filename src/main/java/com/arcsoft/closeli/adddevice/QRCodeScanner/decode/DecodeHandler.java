/*
 * Decodes camera preview frames into barcodes on the thread whose looper this handler is bound to.
 * A decode message carries the raw luminance bytes in obj, with the width in arg1 and the height
 * in arg2. The frame is rotated, wrapped as a binary bitmap and passed to one reusable
 * multi-format reader. The outcome goes back to the capture's own handler as a success or failure
 * message. A quit message stops the looper and makes the handler ignore anything still queued.
 */
package com.arcsoft.closeli.adddevice.QRCodeScanner.decode;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.arcsoft.closeli.R;
import com.arcsoft.closeli.adddevice.QRCodeScanner.android.ICapture;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Map;

public final class DecodeHandler extends Handler {

	private static final String TAG = DecodeHandler.class.getSimpleName();

	private final MultiFormatReader multiFormatReader;
	private final ICapture capture;
	private boolean running = true;

	DecodeHandler(ICapture capture, Map<DecodeHintType, Object> hints) {
		multiFormatReader = new MultiFormatReader();
		multiFormatReader.setHints(hints);
		this.capture = capture;
	}

	@Override
	public void handleMessage(Message message) {
		// Once quit has been handled, later decode messages already in the queue are dropped.
		if (!running) {
			return;
		}
		int what = message.what;
		if (what == R.id.decode) {
			decode((byte[]) message.obj, message.arg1, message.arg2);
		} else if (what == R.id.quit) {
			running = false;
			Looper.myLooper().quit();
		}
	}

	private void decode(byte[] data, int width, int height) {
		long start = System.currentTimeMillis();
		Result rawResult = null;

		// 将图像数据顺时针旋转90度
		byte[] rotatedData = new byte[data.length];
		// Pixel (x, y) of a width-wide row moves to row x, column height-1-y of a height-wide
		// buffer. With width 4 and height 2, (0,0) lands at index 1 and (3,1) at index 6, which is
		// why the source below is built with height and width swapped.
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++)
				rotatedData[x * height + height - y - 1] = data[x + y * width];
		}
		
		try {
			PlanarYUVLuminanceSource source = capture.getCameraManager().buildLuminanceSource(rotatedData, height, width);
			if (source != null) {
				BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
				rawResult = multiFormatReader.decodeWithState(bitmap);
			}
		} catch (Throwable t) {
			t.printStackTrace();
		} finally {
			// Clears the reader's state after every frame, so one attempt does not affect the
			// next.
			multiFormatReader.reset();
		}
		Handler handler = capture.getHandler();
		if (rawResult != null) {// 识别成功
			long end = System.currentTimeMillis();
			Log.d(TAG, "Found barcode in " + (end - start) + " ms");
			if (handler != null) {
				Message message = Message.obtain(handler, R.id.decode_succeeded, rawResult);
				Bundle bundle = new Bundle();
				message.setData(bundle);
				message.sendToTarget();
			}
		} else {// 识别失败
			if (handler != null) {
				Message message = Message.obtain(handler, R.id.decode_failed);
				message.sendToTarget();
			}
		}
	}
}
