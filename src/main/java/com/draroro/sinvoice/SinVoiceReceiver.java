/*
 * Runs audio listening as two worker threads linked by a BufferQueue. The record thread takes
 * empty buffers through getRecordBuffer and hands filled ones back with freeRecordBuffer. The
 * recognition thread takes those full buffers through getRecognitionBuffer and recycles them with
 * freeRecognitionBuffer. Start, stop and recognition events from the workers are posted to a
 * Handler, so Listener methods run on the Handler's thread. startListen and stopListen switch
 * mState, so each one acts only from the opposite state.
 */
package com.draroro.sinvoice;

import android.content.Context;
import android.media.AudioRecord;
import android.os.Handler;
import android.os.Message;

import java.io.UnsupportedEncodingException;

public class SinVoiceReceiver implements Record.Listener, Record.Callback, VoiceRecognition.Listener,
        VoiceRecognition.Callback {
	private static final String TAG = "SinVoiceReceiver";

	private Listener mListener;

	private static final int MSG_REG_START = 1;
	private static final int MSG_REG_END = 2;
	private static final int MSG_START_LISTEN = 3;
	private static final int MSG_STOP_LISTEN = 4;
	private Handler mHandler;

	private VoiceRecognition mRecognition;
	private BufferQueue mBufferQueue;
	private Record mRecord;

	private static final int STATE_START = 1;
	private static final int STATE_STOP = 2;
	private int mState = STATE_STOP;

	private Thread mRecordThread;
	private Thread mRecognitionThread;

	public interface Listener {
		void onSinVoiceStartListen();

		void onSinVoiceRecognitionStart();

		void onSinVoiceRecognitionEnd(String result);

		void onSinVoiceStopListen();
	}

	public SinVoiceReceiver(Context context, Listener listener) {
		this(context, listener, 3);
	}

	public SinVoiceReceiver(Context context, Listener listener, int bufferQueueSize) {
		mListener = listener;

		// The minimal recording buffer size for these parameters sizes both the queue's buffers
		// and the Record, so each read fits one buffer.
		int bufferSize = AudioRecord.getMinBufferSize(44100, 16, 2);

		mBufferQueue = new BufferQueue(bufferQueueSize, bufferSize);
		mRecord = new Record(this, 44100, 16, 2, bufferSize);
		mRecord.setListener(this);

		mRecognition = new VoiceRecognition(this);
		mRecognition.setListener(this);
		mRecognition.create(context);

		// A Handler built without an explicit Looper binds to the constructing thread's Looper, so
		// the receiver must be built on a thread that has one.
		mHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case MSG_REG_START:
					if (null != mListener) {
						mListener.onSinVoiceRecognitionStart();
					}
					break;
				case MSG_REG_END:
					if (null != mListener) {
						mListener.onSinVoiceRecognitionEnd((String) msg.obj);
					}
					break;
				case MSG_START_LISTEN:
					if (null != mListener) {
						mListener.onSinVoiceStartListen();
					}
					break;
				case MSG_STOP_LISTEN:
					if (null != mListener) {
						mListener.onSinVoiceStopListen();
					}
					break;
				default:
					break;
				}

				return false;
			}
		});
	}

	public void setListener(Listener listener) {
		mListener = listener;
	}

	public void destroy() {
		mRecognition.destroy();
	}

	public void setEffect(int effect) {
		mRecognition.setEffect(effect);
	}

	/**
	 * Ignored while already listening; isReadFromFile is only forwarded to Record.
	 */
	public void startListen(final boolean isReadFromFile) {
		if (STATE_STOP == mState) {
			mState = STATE_START;

			// Arms the queue before either worker thread can ask it for buffers.
			mBufferQueue.set();
			mRecognitionThread = new Thread() {
				public void run() {
					mRecognition.start();
				}
			};

			mRecognitionThread.start();

			mRecordThread = new Thread() {
				public void run() {
					mRecord.start(isReadFromFile);
				}
			};
			mRecordThread.start();
		}
	}

	public boolean isListening() {
		return (STATE_START == mState);
	}

	public void stopListen() {
		if (STATE_START == mState) {
			// Workers are stopped and the queue reset before the joins, because each join blocks
			// the caller until that worker's run method returns.
			mState = STATE_STOP;
			mRecord.stop();
			mRecognition.stop();
			mBufferQueue.reset();

			if (null != mRecordThread) {
				try {
					mRecordThread.join();
				} catch (InterruptedException e) {
					e.printStackTrace();
				} finally {
					// Cleared in finally, so an interrupted join still leaves the receiver ready
					// for the next startListen.
					mRecordThread = null;
				}
			}

			if (null != mRecognitionThread) {
				try {
					mRecognitionThread.join();
				} catch (InterruptedException e) {
					e.printStackTrace();
				} finally {
					mRecognitionThread = null;
				}
			}
		}
	}

	@Override
	public void onStartRecord() {

	}

	@Override
	public BufferData getRecordBuffer() {
		// A null buffer is logged but still passed on to Record.
		BufferData data = mBufferQueue.getEmpty();
		if (null == data) {
			LogHelper.e(TAG, "get null empty buffer");
		}
		return data;
	}

	@Override
	public void onStopRecord() {

	}

	public boolean enableWritePcmToFile() {
		return mRecognition.enableWritePcmToFile();
	}

	public void enableWritePcmToFile(boolean enable) {
		mRecognition.enableWritePcmToFile(enable);

	}

	@Override
	public void onStartListen() {
		mHandler.sendEmptyMessage(MSG_START_LISTEN);

	}

	@Override
	public BufferData getRecognitionBuffer() {
		BufferData data = mBufferQueue.getFull();
		if (null == data) {
			LogHelper.e(TAG, "get null full buffer");
		}
		return data;
	}

	@Override
	public void onRecognizing() {
		mHandler.sendEmptyMessage(MSG_REG_START);
	}

	@Override
	public void onRecognized(byte[] data) {
		if (null != data) {
			try {
				// Result bytes are decoded as UTF-8. A null result sends MSG_REG_END without an
				// object, so the listener gets a null string.
				mHandler.sendMessage(mHandler.obtainMessage(MSG_REG_END, new String(data, "UTF8")));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} else {
			mHandler.sendEmptyMessage(MSG_REG_END);
		}
	}

	@Override
	public void freeRecordBuffer(BufferData data) {
		if (null != data) {
			// A filled recording buffer becomes a full buffer for the recognition thread.
			if (!mBufferQueue.putFull(data)) {
				LogHelper.e(TAG, "put full buffer failed");
			}
		}

	}

	@Override
	public void freeRecognitionBuffer(BufferData data) {
		if (null != data) {
			// A consumed buffer goes back to the empty pool for the next recording read.
			if (!mBufferQueue.putEmpty(data)) {
				LogHelper.e(TAG, "put empty buffer failed");
			}
		}
	}

	@Override
	public void onStopListen() {
		mHandler.sendEmptyMessage(MSG_STOP_LISTEN);
	}
}
