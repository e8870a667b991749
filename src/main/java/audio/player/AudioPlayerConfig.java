/*
 * Holds the output format the players build their AudioTrack from: 8000 Hz, mono, 16-bit PCM.
 */
package audio.player;

import android.media.AudioFormat;

/**
 * 音频播放器参数配置
 */
public class AudioPlayerConfig {
    private int channelConfig = AudioFormat.CHANNEL_OUT_MONO;
    /**
     * These three values also go to AudioTrack.getMinBufferSize in the base player, which sets the
     * size of the decode buffers.
     */
    private int sampleRateInHz = 8000;
    private int audioFormat = AudioFormat.ENCODING_PCM_16BIT;

    public int getAudioFormat() {
        return audioFormat;
    }

    public int getChannelConfig() {
        return channelConfig;
    }

    public int getSampleRateInHz() {
        return sampleRateInHz;
    }

    @Override
    public String toString() {
        return "AudioPlayerConfig{" +
                "channelConfig=" + channelConfig +
                ", sampleRateInHz=" + sampleRateInHz +
                ", audioFormat=" + audioFormat +
                '}';
    }

}
