/*
 * Downloads an HTTP resource into a local file, optionally resuming from a byte offset through a
 * Range header, and reports progress and outcome to a listener. start() runs the whole transfer
 * synchronously: it opens the connection, checks the response code and free space, presizes the
 * file, then copies the body in buffered chunks. Its finally block closes resources, returns the
 * buffer to a pool, and notifies the listener. A DownCallback is polled before and after the
 * response code is read and before each chunk, and an atomic flag is checked after each chunk;
 * either stops the transfer with Error_User_Cancel. Read buffers come from a small static pool
 * shared by all instances.
 */
package com.arcsoft.closeli.utils;

import android.util.Log;

import com.arcsoft.closeli.IPCamApplication;
import com.arcsoft.closeli.download.Request;
import com.v2.clsdk.common.Logger;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import common.FlowInfoUtils;

import org.apache.http.HttpEntity;
import org.apache.http.HttpStatus;

public class FileDowner {
	public static final int Error_Unknown = 0;
	public static final int Error_NoEnoughSpace = 1;
	public static final int Error_ResourceNotReady = 2;
	public static final int Error_StreamClosed = 3;
	public static final int Error_ResourceNotFound = 4;
	public static final int Error_User_Cancel = 5;

	/**
	 * totalFileSize starts as SIZE_UNDETECTED and becomes SIZE_UNKNOWN when the reply has no
	 * positive Content-Length.
	 */
	public static final int SIZE_UNKNOWN = -1;
	public static final int SIZE_UNDETECTED = -2;

	public static interface DownCallback {
		/**
		 * Returning false makes start() stop and report Error_User_Cancel.
		 */
		boolean willContinue(FileDowner downer);
	}

	public static interface DownListener {
		/**
		 * On a failed start() this follows notifyError. lastModified is -1 when the
		 * x-last-modified header is absent or not a number.
		 */
		void notifyCompleted(FileDowner downer, boolean successFlag,
				int errorType, long lastModified);

		void notifyLength(long fileSize);

		void notifyDone(long size);

		void notifyError(int errorType);
	}

	private static final String LOG_TAG = "FileDowner";
	private final File mDesF;
	private AtomicBoolean mCancel = new AtomicBoolean(false);
	private int errorType = Error_Unknown;
	/**
	 * This is the byte offset where writing begins. start() resets it to 0 when the server ignores
	 * the range and answers 200.
	 */
	private long startPos;
	private String sURL;
	private final DownCallback callback;
	private long totalFileSize = SIZE_UNDETECTED;
	private boolean mDebugFlag = true;
	private DownListener downListener;
	private Request request;

	private int CONNECTION_TIMEOUT = 20 * 1000;
	private int READ_TIMEOUT = 30 * 1000;

	public FileDowner(String sURL, long startPos, File file,
			DownListener downListener, DownCallback cb) {
		this.sURL = sURL;
		this.startPos = startPos;
		this.mDesF = file;
		this.downListener = downListener;

		this.callback = cb;
		this.request = null;
	}

	private static void consume(HttpEntity entity) throws IOException {
		if (entity == null) {
			return;
		}

		if (entity.isStreaming()) {
			InputStream instream = entity.getContent();
			if (instream != null) {
				instream.close();
			}
		}
	}

	private static class DownBuffer {
		/**
		 * 64 << 9 gives 32768 bytes per buffer.
		 */
		private static final int BUFFER_SIZE = 64 << 9;
		private static final int MAX_POOL_SIZE = 10;
		public byte[] buffer;

		private static Object mPoolSync = new Object();
		private static DownBuffer mPool;
		private static int mPoolSize = 0;
		private DownBuffer next;

		private DownBuffer() {
			this.buffer = new byte[BUFFER_SIZE];
		}

		/**
		 * Pops the head of a singly linked free list under the lock. When the list is empty, it
		 * allocates a new buffer outside the lock.
		 */
		public static DownBuffer obtain() {
			synchronized (mPoolSync) {
				if (mPool != null) {
					DownBuffer m = mPool;
					mPool = m.next;
					m.next = null;
					mPoolSize--;
					return m;
				}
			}

			return new DownBuffer();
		}

		/**
		 * Pushes the buffer onto the free list only while fewer than 10 are pooled; any extra is
		 * left to the garbage collector. Callers must not touch the buffer after this.
		 */
		public void recycle() {
			synchronized (mPoolSync) {
				if (mPoolSize < MAX_POOL_SIZE) {
					next = mPool;
					mPool = this;
					mPoolSize++;
				}
			}
		}
	}

	public File getDesFile() {
		return mDesF;
	}

	public long getFileSize() {
		return totalFileSize;
	}

	public Request getRequest() {
		return request;
	}

	public void setCancel(boolean beCancelled) {
		mCancel.compareAndSet(false, true);
	}

	public void setDebug() {
		mDebugFlag = true;
	}

	public void setRequest(Request request) {
		this.request = request;
	}

	public boolean start() {
		Logger.info(LOG_TAG,
				String.format("FileDowner start: url=[%s], out=[%s]", sURL,
						mDesF.getAbsolutePath()));

		boolean successFlag = false;
		DownBuffer b = DownBuffer.obtain();
		InputStream is = null;
		RandomAccessFile raF = null;
		HttpURLConnection con = null;
		long lastModifiedTime = -1;

		try {
			if (mDesF.getParentFile() != null
					&& !mDesF.getParentFile().exists()) {
				mDesF.getParentFile().mkdirs();
			}
			
			URL url = new URL(sURL);
			con = (HttpURLConnection) url.openConnection();
			con.setRequestMethod("GET");
			con.setRequestProperty("Connection", "close");

			if (startPos > 0) {
				con.setRequestProperty("Range",
						String.format("bytes=%d-", startPos));
			}
			
			Map<String, String> map = FlowInfoUtils.getRequestHeaders(IPCamApplication.getContext());
			for (String k : map.keySet()) {
				con.setRequestProperty(k, map.get(k));
			}
			
			con.setConnectTimeout(CONNECTION_TIMEOUT);
			con.setReadTimeout(READ_TIMEOUT);

			// This check comes before getResponseCode(), which actually sends the request, so a
			// refusal here avoids any network exchange.
			if (callback != null && !callback.willContinue(this)) {
				errorType = Error_User_Cancel;
				return false;
			}

			int responseCode = con.getResponseCode();
			if (!(responseCode == HttpStatus.SC_OK || responseCode == HttpStatus.SC_PARTIAL_CONTENT)) {
				if (mDebugFlag) {
					Logger.info(LOG_TAG, String.format(
							"FileDowner start: http error, code=%s",
							responseCode));
				}
				errorType = Error_ResourceNotReady;
				return false;
			}

			// A plain 200 reply carries the whole file, so writing starts at the beginning.
			if (responseCode == HttpStatus.SC_OK) {
				startPos = 0;
			}

			if (callback != null && !callback.willContinue(this)) {
				errorType = Error_User_Cancel;
				return false;
			}

			try {
				// A missing header gives null, and parsing null throws NumberFormatException. That
				// exception is caught here, so lastModifiedTime stays -1.
				lastModifiedTime = Long.parseLong(con
						.getHeaderField("x-last-modified"));
			} catch (NumberFormatException e) {
				Logger.error(LOG_TAG,
						"NumberFormatException: " + e.getMessage());
			}

			// The Content-Length counts only the bytes in this reply. It is -1 when the server
			// does not send one.
			long size = con.getContentLength();
			if (size <= 0) {
				totalFileSize = SIZE_UNKNOWN;
				if (downListener != null) {
					downListener.notifyLength(SIZE_UNKNOWN);
				}
				size = 0;
			} else {
				// size becomes the full file length when resuming
				if (startPos > 0) {
					// For example, startPos 1000 and a content length of 4000 give a size of 5000.
					// The space check below then asks for 4000 bytes.
					size += startPos;
				}
				totalFileSize = size;
				if (downListener != null) {
					downListener.notifyLength(totalFileSize);
				}

				if (!ClearUtils.IsThereEnoughSpace(size - startPos)) {
					if (mDebugFlag) {
						Logger.info(LOG_TAG, String.format("FileDowner "
								+ "start: unenough space"));
					}
					errorType = Error_NoEnoughSpace;
					return false;
				}
			}

			is = new BufferedInputStream(con.getInputStream());
			raF = new RandomAccessFile(mDesF, "rw");
			if (size > 0) {
				// With an unknown length the file keeps its current size and grows as bytes are
				// written.
				raF.setLength(size);
			}

			// Resumed bytes land right after the ones already on disk. After a 200 reply this is
			// offset 0.
			raF.seek(startPos);
			long doneSize = 0;
			long curTime = System.currentTimeMillis();
			long latTime;
			while (true) {
				if (callback != null && !callback.willContinue(this)) {
					errorType = Error_User_Cancel;
					return false;
				}

				int readed = is.read(b.buffer);
				if (readed == -1) {
					break;
				}

				raF.write(b.buffer, 0, readed);
				doneSize += readed;
				latTime = System.currentTimeMillis();
				// Progress reports are throttled to about once per second. Each report gives the
				// absolute position in the file, not the bytes read in this call.
				if (downListener != null && latTime - curTime >= 1000) {
					downListener.notifyDone(doneSize + startPos);
					curTime = latTime;
				}

				if (mCancel.get()) {
					errorType = Error_User_Cancel;
					successFlag = false;
					return successFlag;
				}
			}
		
			Log.i("FileDowner", "doneSize :" + (doneSize + startPos) + "totalSize :" + size);
			
			// The stream ended before the expected length. With an unknown length, size is 0, so
			// this never triggers.
			if (doneSize + startPos < size) {
				errorType = Error_StreamClosed;
				if ( request != null ) {
					request.error();
				}
				return false;
			}

			if (doneSize + startPos < size) {
				errorType = Error_StreamClosed;
				return false;
			}

			// Records the bytes actually present. This matters when the length was unknown and
			// totalFileSize was SIZE_UNKNOWN.
			totalFileSize = startPos > 0 ? doneSize + startPos : doneSize;

			successFlag = true;
		} catch (Exception e) {
			if (mDebugFlag) {
				Logger.info(LOG_TAG,
						"FileDowner start, occur unexpected error: "
								+ e.getMessage());
			}
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} finally {
			try {
				if (raF != null) {
					raF.close();
				}

				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

			if (con != null) {
				con.disconnect();
			}

			// The buffer goes back to the pool on every exit path, including the early returns.
			b.recycle();

			if (downListener != null) {
				if (mDebugFlag) {
					Logger.info(LOG_TAG, String.format("FileDowner "
							+ "start: successFlag=[%s], errorType=[%s]",
							successFlag, errorType));
				}
				if (!successFlag) {
					downListener.notifyError(errorType);
				}
				downListener.notifyCompleted(this, successFlag, errorType,
						lastModifiedTime);
			}
		}
		return successFlag;
	}
}
