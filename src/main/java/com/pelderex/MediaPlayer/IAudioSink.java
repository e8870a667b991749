// The audio output a native player may hand the player in place of its own AudioTrack
// (MPAudioTrack writes to it when one is set).
package com.pelderex.MediaPlayer;

public interface IAudioSink {
    int init(int sampleRateInHz, int channelNumber, int bitsPerSample, int bufferSize);

    int write(byte[] buffer, int offset, int size);

    void play();

    void pause();

    void stop();

    void flush();

    void close();

    int getPlaybackHeadPosition();

    void setVolume(float left, float right);
}
