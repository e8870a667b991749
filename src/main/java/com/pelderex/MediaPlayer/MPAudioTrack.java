/*
 * Drives a streaming PCM output, which is an IAudioSink when one is set and an AudioTrack
 * otherwise, and feeds it from one reusable byte array. A caller runs Create with sample rate,
 * channel count, bit depth and buffer size, fills the array from GetDataBuffer, then calls Write
 * with a byte count. Start, Pause, Stop, Flush and Destroy forward to whichever output exists.
 * Each successful Write adds to a running frame count and re-measures playback latency, from an
 * AudioTimestamp when one is available and from the playback head otherwise, and stores a smoothed
 * value that GetPlayLatency returns.
 */
package com.pelderex.MediaPlayer;

import android.annotation.SuppressLint;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTimestamp;
import android.media.AudioTrack;
import android.util.Log;

@SuppressLint("NewApi")
class MPAudioTrack {
    /**
     * filter logcat via the tag "MPAudioTrack"
     */
    private static final String TAG = "MPAudioTrack";
    private AudioTrack mAudioTrack = null;//used when mAudioSink is null
    private byte []mAudioBuffer = null;
    private IAudioSink mAudioSink = null;

    private int m_nSampleRateInHz = 0;
    private int m_nChannelNumber = 0;
    private int m_nBitsPerSample = 0;
    private int m_nBufferSize = 0;
    /**
     * True until Start and set again by Stop. GetPosition returns 0 while it is set, and Start
     * uses it to tell a fresh start from a resume after Pause.
     */
    private boolean m_bStopped = true;
    //Frames written since the last reset, for latency measurement
    private long m_TotalFramesWritten = 0; // 累计写入帧
    //Last reported latency in ms, -1 when unknown
    private int mLastLatencyMs = -1;

    /**
     * The constructor is private, so no code outside this class can create instances with new.
     */
    private MPAudioTrack(){
    }

    //Fallback when the AudioTimestamp is not available:
    //derive latency from getPlaybackHeadPosition
    private int GetPlayLatency_Fallback(){
        if(mAudioTrack == null || m_nSampleRateInHz <= 0){
            return 0;
        }
        // getPlaybackHeadPosition returns an int that wraps. Masking with 0xffffffffL reads it as
        // unsigned 32-bit, so a count past 2^31 frames stays positive instead of turning negative.
        long headFrames = mAudioTrack.getPlaybackHeadPosition() & 0xffffffffL;
        long diffFrames = m_TotalFramesWritten - headFrames;
        if (diffFrames < 0) diffFrames = 0;
        // Example: at 48000 Hz with 9600 frames written but not yet played, this gives
        // 9600*1000/48000 = 200 ms. Results are clamped to the range 0..2000 ms.
        float latency = diffFrames * 1000f / m_nSampleRateInHz;
        if (latency < 0) latency = 0;
        if (latency > 2000) latency = 2000;
        return Math.round(latency);
    }

    //Measures the play latency and stores it in mLastLatencyMs
    private int NativeGetPlayLatency(){
        // A negative result means no timestamp could be used: there is no track, it is not
        // playing, or getTimestamp failed. In that case the head-position estimate is used
        // instead.
        int latency = getPlayLatencyTimestamped();
        if(latency < 0){
            latency = GetPlayLatency_Fallback();
        }
        //Limit jitter to 10 ms per update
        if(mLastLatencyMs >= 0){
            // Example: a last value of 40 ms and a new measurement of 75 ms give a delta of 35, so
            // 50 ms is stored. The first measurement after a reset, when mLastLatencyMs is -1, is
            // taken as is.
            int delta = latency - mLastLatencyMs;
            if(delta > 10){
                latency = mLastLatencyMs + 10;
            } else if(delta < -10){
                latency = mLastLatencyMs - 10;
            }
        }
        // The stored value is what GetPlayLatency reports. Write ignores the return value.
        mLastLatencyMs = latency;
        return latency;
    }

    /**
     * Tears down the current output and rebuilds it with the last format saved by initAudioOutput
     * and the size saved by initAudioBuffer, then starts it. Returns -1 and leaves the output
     * unstarted if rebuilding fails.
     */
    private int ReStart(){
        Stop();
        if(mAudioTrack != null){
            mAudioTrack.release();
            mAudioTrack = null;
        }
        if(mAudioSink != null){
            mAudioSink.close();
        }
        int initAudioOutput = initAudioOutput(m_nSampleRateInHz, m_nChannelNumber, m_nBitsPerSample, m_nBufferSize);
        if(initAudioOutput == 0){
            Start();
            return 0;
        }
        return -1;
    }

    private int getPlayLatencyTimestamped(){
        if(mAudioTrack == null || m_nSampleRateInHz <= 0){
            return -1;
        }
        if(mAudioTrack.getPlayState() != AudioTrack.PLAYSTATE_PLAYING){
            return -1;
        }

        AudioTimestamp ts = new AudioTimestamp();
        if(!mAudioTrack.getTimestamp(ts)){
            return -1;
        }
        // Extrapolates from the moment of the timestamp to now. Frames played since then are
        // elapsed ns * rate / 1e9, so 5 ms at 44100 Hz adds 220 frames. The 1.0 factor makes the
        // product a double.
        long nowNano = System.nanoTime();
        long dtFrames = 0;
        if(nowNano > ts.nanoTime){
            dtFrames = (long) ((nowNano - ts.nanoTime) * 1.0 * m_nSampleRateInHz / 1000000000L);
        }
        long estimatedPlayedFrames = ts.framePosition + dtFrames;
        // Frames still queued are the frames written minus the frames estimated as played. The
        // result is clamped to 0 when the estimate runs ahead of the written count.
        long unplayedFrames = m_TotalFramesWritten - estimatedPlayedFrames;
        if(unplayedFrames < 0){
            unplayedFrames = 0;
        }
        float latencyMs = unplayedFrames * 1000f / m_nSampleRateInHz;
        if(latencyMs < 0){
            latencyMs = 0;
        }
        //Optional upper bound to avoid spikes
        if(latencyMs > 2000){
            latencyMs = 2000;
        }
        return Math.round(latencyMs);
    }

    /**
     * Keeps the existing array when its length already matches, so repeated calls with the same
     * size reuse it. Otherwise it allocates a new array. It also records the size that ReStart
     * later passes to initAudioOutput.
     */
    private int initAudioBuffer(int nBufferSize){

        if(mAudioBuffer != null && mAudioBuffer.length != nBufferSize){
            mAudioBuffer = null;
        }

        if(null == mAudioBuffer){
            mAudioBuffer = new byte[nBufferSize];
        }

        if(null == mAudioBuffer){
            Log.e(TAG, "AudioTrack, memory alloc failed");
            return -1;
        }
        this.m_nBufferSize = nBufferSize;
        return 0;
    }

    private void resetCounters(){
        m_TotalFramesWritten = 0;
        mLastLatencyMs = -1;
    }

    /**
     * Opens the output first and then the buffer. If either step fails, Destroy releases whatever
     * was opened and -1 is returned.
     */
    public int Create(int nSampleRateInHz, int nChannelNumber, int nBitsPerSample, int nUserBufferSize){
        int iRet = initAudioOutput(nSampleRateInHz, nChannelNumber, nBitsPerSample, nUserBufferSize);
        if(0 == iRet)
        {
            iRet = initAudioBuffer(nUserBufferSize);
        }
        if( 0 != iRet )
        {
            Destroy();
        }
        return iRet;
    }

    /**
     * The track is stopped before release unless it is already stopped. An IllegalStateException
     * from stop is printed and release still follows. Clearing the buffer makes GetDataBuffer
     * return null until Create runs again.
     */
    public void Destroy(){
        if(mAudioSink != null){
            mAudioSink.close();
            mAudioSink = null;
        }
        if(null != mAudioTrack){
            if (mAudioTrack.getPlayState() != AudioTrack.PLAYSTATE_STOPPED) {
                try {
                    mAudioTrack.stop();
                } catch (IllegalStateException ise) {
                    ise.printStackTrace();
                }
            }
            mAudioTrack.release();
            mAudioTrack = null;
        }
        mAudioBuffer = null;
    }

    public void Flush(){
        // With a sink, the flush is passed on and the latency counters are kept.
        if(mAudioSink != null){
            mAudioSink.flush();
        } else if(mAudioTrack != null){
            try {
                // flush is only issued on a stopped or paused track, so the counters are reset only when
                // queued data is actually dropped.
                if(mAudioTrack.getPlayState() != AudioTrack.PLAYSTATE_PLAYING){
                    mAudioTrack.flush();
                    resetCounters();
                }
            } catch (IllegalStateException isx){
                Log.e(TAG, "Error while flushing AudioTrack", isx);
            }
        }
    }

    public byte[] GetDataBuffer(){
        return mAudioBuffer;
    }

    /**
     * Accepts only 1 or 2 channels and 8 or 16 bits, and returns 0 for anything else. Otherwise it
     * returns AudioTrack.getMinBufferSize, which is a negative error code for parameters the
     * platform rejects.
     */
    public int GetMiniBufSize(int nSampleRateInHz, int nChannelNumber, int nBitsPerSample){
        int iMinBufSize = 0;
        int iChannel = AudioFormat.CHANNEL_CONFIGURATION_MONO;
        if( 1 == nChannelNumber){
            iChannel = AudioFormat.CHANNEL_OUT_MONO;
        }else if( 2 == nChannelNumber){
            iChannel = AudioFormat.CHANNEL_OUT_STEREO;
        }else{
            return iMinBufSize;
        }

        int iFormat = AudioFormat.ENCODING_PCM_16BIT;
        if( 8 == nBitsPerSample){
            iFormat = AudioFormat.ENCODING_PCM_8BIT;
        }else if( 16 == nBitsPerSample){
            iFormat = AudioFormat.ENCODING_PCM_16BIT;
        }else{
            return iMinBufSize;
        }
        iMinBufSize = AudioTrack.getMinBufferSize(nSampleRateInHz, iChannel, iFormat);
        Log.i(TAG, "GetMiniBufSize iMinBufSize: "+iMinBufSize);
        return iMinBufSize;
    }

    /**
     * Reads the smoothed value without measuring. It is -1 after a reset until the next successful
     * Write.
     */
    public int GetPlayLatency(){
        //Returns the latency last measured in Write
        return mLastLatencyMs;
    }

    /**
     * Returns 0 while stopped. For a track it also returns 0 when the play state is stopped or the
     * track is uninitialized. Otherwise it returns the raw int head position, not the masked value
     * used for latency.
     */
    public int GetPosition(){
        int iPosition = 0;

        if( m_bStopped )
        {
            return iPosition;
        }

        if(mAudioSink != null){
            iPosition = mAudioSink.getPlaybackHeadPosition();
        } else if(mAudioTrack != null){
            if((mAudioTrack.getPlayState() != AudioTrack.PLAYSTATE_STOPPED)
                    && (mAudioTrack.getState()!=AudioTrack.STATE_UNINITIALIZED))
            {
                iPosition = mAudioTrack.getPlaybackHeadPosition();
            }
        }
        return iPosition;
    }

    /**
     * Pause leaves m_bStopped false, so a later Start resumes without resetting the latency
     * counters.
     */
    public void Pause(){
        if(mAudioSink != null){
            mAudioSink.pause();
        } else if(mAudioTrack != null){
            try{
                mAudioTrack.pause();
            }catch(IllegalStateException e){
                Log.e(MPAudioTrack.TAG, "AudioTrack.pause State :"+mAudioTrack.getState());
                e.printStackTrace();
            }
        }
    }

    //Volume above 0.6 is raised with a slope of 0.4; both channels use the left volume
    public int SetVolume(float fLeftVolume, float fRightVolume){
        // Example: 1.0 maps to 0.6 + 0.4*0.4 = 0.76, while 0.5 stays 0.5. The method returns 0 in
        // every case.
        float x = fLeftVolume; // 这里 x 表示输入的音量
        if(!(x <= 0.60f)){
            float y = 0.60f + (x - 0.60f)*0.4f;
            x = y;
        }

        if(mAudioSink != null){
            mAudioSink.setVolume(x, x);
        } else if(mAudioTrack !=null){
            mAudioTrack.setStereoVolume(x, x);
        }
        return 0;
    }

    public void Start(){
        if(mAudioSink != null){
            mAudioSink.play();
        } else if(mAudioTrack !=null){
            try{
                mAudioTrack.play();
            }catch(IllegalStateException e){
                Log.e(TAG, "AudioTrack.play State :"+mAudioTrack.getState());
                e.printStackTrace();
            }
        }
        // Latency counting restarts with each Start from the stopped state, because frames from
        // before it are no longer in the track. A resume after Pause keeps the counters.
        if(m_bStopped){
            resetCounters();
        }
        m_bStopped = false;
    }

    public void Stop(){
        if(mAudioSink != null){
            mAudioSink.stop();
        } else if(mAudioTrack != null){
            // The stop call runs under the instance lock and is made only when the track is not
            // already stopped. An IllegalStateException is logged rather than thrown.
            synchronized (this) {
                try {
                    if (mAudioTrack.getPlayState() != AudioTrack.PLAYSTATE_STOPPED) {
                        mAudioTrack.stop();
                    }
                } catch (IllegalStateException e) {
                    Log.e(TAG, "AudioTrack.stop State :" + mAudioTrack.getState());
                    e.printStackTrace();
                }
            }
        }
        // Flushing after a stop drops queued data. For a track that stopped normally the play
        // state is no longer playing, so the flush proceeds and the latency counters reset.
        Flush();
        m_bStopped = true;
    }

    /**
     * szWrite is a byte count read from the start of mAudioBuffer, so the caller fills
     * GetDataBuffer first. A negative result triggers one ReStart and a single retry of the same
     * bytes. The retry's result is returned even if it is still negative.
     */
    public int Write(int szWrite){

        int ret=-1;

        if(mAudioSink != null){ // 看一下当前混音器对象存不存在
            //对象存在
            ret = mAudioSink.write(mAudioBuffer, 0, szWrite);
        } else if(mAudioTrack != null) {
            ret = mAudioTrack.write(mAudioBuffer, 0, szWrite);
        }

        if(ret < 0){
            Log.e(TAG, "some error happened in AudioTrack, error code = "+ret+" restart AudioTrack ");
            ReStart();
            if(mAudioSink != null){
                ret= mAudioSink.write(mAudioBuffer, 0, szWrite);
            } else if(mAudioTrack != null) {
                ret = mAudioTrack.write(mAudioBuffer, 0, szWrite);
            }
            Log.e(TAG, "After AudioTrack restart, pos = "+ret);
        }

        //Update counters for latency measurement
        if(ret > 0){
            // Example: 16-bit stereo is 2*2 = 4 bytes per frame, so writing 4096 bytes adds 1024
            // frames. Integer division drops any partial trailing frame.
            int bytesPerFrame = (m_nBitsPerSample == 8 ? 1 : 2) * Math.max(1, m_nChannelNumber);
            int framesWritten = ret / bytesPerFrame;
            m_TotalFramesWritten += framesWritten;
        }
        //Compute latency at the time of producing audio
        if(ret > 0){
            // Latency is sampled right after the counter update, so it includes the frames just
            // queued.
            NativeGetPlayLatency();
        }
        return ret;
    }

    /**
     * Validates the format before touching the current output, so a bad channel count or bit depth
     * returns -1 and leaves the output in place. Otherwise the old track is stopped and released,
     * or the sink is closed, and the output is then reopened with the new format.
     */
    public int initAudioOutput(int nSampleRateInHz, int nChannelNumber, int nBitsPerSample, int nBufferSize){

        int iChannel = AudioFormat.CHANNEL_CONFIGURATION_MONO;
        if( 1 == nChannelNumber){
            iChannel = AudioFormat.CHANNEL_OUT_MONO;
        }else if( 2 == nChannelNumber){
            iChannel = AudioFormat.CHANNEL_OUT_STEREO;
        }else{
            return -1;
        }
        int iFormat = AudioFormat.ENCODING_PCM_16BIT;
        if( 8 == nBitsPerSample){
            iFormat = AudioFormat.ENCODING_PCM_8BIT;
        }else if( 16 == nBitsPerSample){
            iFormat = AudioFormat.ENCODING_PCM_16BIT;
        }else{
            return -1;
        }

        if (mAudioTrack != null) {
            if (mAudioTrack.getPlayState() != AudioTrack.PLAYSTATE_STOPPED) {
                try {
                    mAudioTrack.stop();
                } catch (IllegalStateException ise) {
                    ise.printStackTrace();
                }
            }
            mAudioTrack.release();
            mAudioTrack = null;
        }
        if(mAudioSink != null){
            mAudioSink.close();
        }

        if(mAudioSink != null){
            if(mAudioSink.init(nSampleRateInHz, nChannelNumber, nBitsPerSample, nBufferSize) != 0){
                return -1;
            }
        } else {
            try {
                int iMinBufSize = AudioTrack.getMinBufferSize(nSampleRateInHz, iChannel, iFormat);
                Log.i(TAG, "initAudioOutput iMinBufSize: "+iMinBufSize+"; nBuffSize:"+nBufferSize);
                // A buffer below the platform minimum is only logged. The constructor is still
                // tried, and a failure there shows up either as a state other than
                // STATE_INITIALIZED or as an exception, both of which return -1.
                if (iMinBufSize > nBufferSize) {
                    Log.i(TAG, "initAudioOutput input BuffSize is too small, iMinBufSize "+iMinBufSize+"; nBuffSize:"+nBufferSize);
                }

                mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
                        nSampleRateInHz,
                        iChannel,
                        iFormat,
                        nBufferSize,
                        AudioTrack.MODE_STREAM);
                if (mAudioTrack.getState() != AudioTrack.STATE_INITIALIZED) {
                    Log.i(TAG, "initAudioOutput AudioTrack not initialized, state: "+mAudioTrack.getState());
                    mAudioTrack.release();
                    mAudioTrack = null;
                    return -1;
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.i(TAG, "initAudioOutput Exception: "+e.getMessage());
                mAudioTrack = null;
                return -1;
            }
        }

        // Format fields are saved only on success, so ReStart and the latency math keep the last
        // working format after a failed call. Counters reset because the new output holds none of
        // the earlier frames.
        this.m_nSampleRateInHz = nSampleRateInHz;
        this.m_nChannelNumber = nChannelNumber;
        this.m_nBitsPerSample = nBitsPerSample;
        resetCounters();
        return 0;
    }
}
