/*
 * Plays a string as audio through two worker threads linked by a BufferQueue. The encode thread
 * takes empty buffers via getEncodeBuffer and queues them full via freeEncodeBuffer. The play
 * thread takes full buffers via getPlayBuffer and returns them empty via freePlayData. When
 * playback stops, onPlayStop posts MSG_END so that stopSend runs on the Handler's thread. stopSend
 * stops both components, resets the queue, joins the threads and then calls onSinVoicePlayEnd.
 * mState keeps send and stopSend from acting twice.
 */
package com.draroro.sinvoice;

import android.content.Context;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Message;

import java.io.UnsupportedEncodingException;

public class SinVoiceSender implements com.draroro.sinvoice.Encoder.Listener, com.draroro.sinvoice.Encoder.Callback,
        com.draroro.sinvoice.PcmPlayer.Listener, com.draroro.sinvoice.PcmPlayer.Callback {

    public interface Listener {
        void onSinVoicePlayStart();

        void onSinVoicePlayEnd();
    }

    private static final String TAG = "SinVoiceSender";

    private static final int DEFAULT_MUTE_INTERVAL = 0;

    private static final int MSG_END = 2;
    private Handler mHandler;

    private Encoder mEncoder;
    private PcmPlayer mPlayer;
    private BufferQueue mBufferQueue;

    private static final int STATE_START = 1;
    private static final int STATE_STOP = 2;
    private volatile int mState = STATE_STOP;

    private Thread mPlayThread;
    private Thread mEncodeThread;

    private Listener mListener;
    private int mBufferSize;

    public SinVoiceSender(Context context, Listener listener) {
        // Uses a 44100 Hz sample rate and a queue of 3 buffers.
        this(context, listener, 44100, 3);
    }

    private SinVoiceSender(Context context, Listener listener, int sampleRate, int bufferQueueSize) {
        mListener = listener;

        // The minimal playback buffer size for these parameters is shared by the queue, the
        // Encoder and the PcmPlayer, so their buffer sizes match.
        int bufferSize = AudioTrack.getMinBufferSize(sampleRate, 4, 2);

        mBufferQueue = new BufferQueue(bufferQueueSize, bufferSize);
        mBufferSize = bufferSize;
        mEncoder = new Encoder(this);
        mEncoder.setListener(this);
        mEncoder.create(context);

        mPlayer = new PcmPlayer(this, sampleRate, 4, 2, mBufferSize);
        mPlayer.setListener(this);

        // stopSend joins the play thread, so it must not run on that thread. Posting MSG_END
        // defers it to this Handler, which binds to the constructing thread's Looper.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                case MSG_END:
                    stopSend();
                    break;
                default:
                    break;
                }
            }
        };
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public void destroy() {
        mEncoder.destroy();
        mPlayer.destroy();
    }

    public void setEffect(int effect) {
        mEncoder.setEffect(effect);
    }

    public void setEffectParam(int param) {
        mEncoder.setEffectParam(param);
    }

    public void send(String str) {
        send(str, false, DEFAULT_MUTE_INTERVAL);
    }

    /**
     * A null string or a failed UTF-8 encoding sends nothing and leaves the state unchanged.
     */
    public void send(String str, boolean loop, int muteInterval) {
        byte[] data = null;
        if (null != str) {
            try {
                data = str.getBytes("UTF8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            if (null != data) {
                send(data, loop, muteInterval);
            }
        }
    }

    private void send(final byte[] data, final boolean loop, final int muteInterval) {
        // Only acts when stopped. mState is volatile, so isSending on other threads sees the
        // switch.
        if (STATE_STOP == mState) {
            mState = STATE_START;

            mBufferQueue.set();

            mPlayThread = new Thread() {
                public void run() {
                    mPlayer.start();
                }
            };
            mPlayThread.start();

            mEncodeThread = new Thread() {
                public void run() {
                    // loop and muteInterval are passed straight to the Encoder together with the
                    // shared buffer size.
                    mEncoder.start(mBufferSize, data, muteInterval, loop);
                }
            };
            mEncodeThread.start();

            // Runs synchronously on the thread that called send.
            if (null != mListener) {
                mListener.onSinVoicePlayStart();
            }
        }
    }

    public boolean isSending() {
        return (STATE_START == mState);
    }

    public void stopSend() {
        // The guard makes a later MSG_END after a manual stopSend a no-op.
        if (STATE_START == mState) {
            mState = STATE_STOP;
            mEncoder.stop();
            mPlayer.stop();
            mBufferQueue.reset();

            if (null != mPlayThread) {
                try {
                    mPlayThread.join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Cleared after the join attempt, even if the join was interrupted.
                mPlayThread = null;
            }

            if (null != mEncodeThread) {
                try {
                    mEncodeThread.join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                mEncodeThread = null;
            }

            // The listener hears the end only after both joins have returned.
            if (null != mListener) {
                mListener.onSinVoicePlayEnd();
            }
        }
    }

    @Override
    public void onStartEncode() {

    }

    @Override
    public void onEndEncode() {

    }

    @Override
    public BufferData getEncodeBuffer() {
        return mBufferQueue.getEmpty();
    }

    public boolean enableWritePcmToFile() {
        return mEncoder.enableWritePcmToFile();
    }

    public void enableWritePcmToFile(boolean enable) {
        mEncoder.enableWritePcmToFile(enable);
    }

    @Override
    public void freeEncodeBuffer(BufferData data) {
        mBufferQueue.putFull(data);
    }

    @Override
    public void onPlayStart() {

    }

    @Override
    public void onPlayStop() {
        // Posted rather than calling stopSend directly, for the reason given at the Handler in the
        // constructor.
        mHandler.sendEmptyMessage(MSG_END);
    }

    @Override
    public BufferData getPlayBuffer() {
        return mBufferQueue.getFull();
    }

    @Override
    public void freePlayData(BufferData data) {
        mBufferQueue.putEmpty(data);
    }
}
