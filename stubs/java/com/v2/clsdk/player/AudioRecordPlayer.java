package com.v2.clsdk.player;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for the player SDK's voice recorder and player (native codecs, not rebuilt). Recording
 * reads the microphone through android.media.AudioRecord (8 kHz, 16-bit mono) into a file
 * "<time>.<type>" in the given folder and hands its path to onStopped (no progress is reported). Playing checks that the
 * local file is there (a cloud voice is fetched by the SDK, so it counts as there), reports
 * PLAYING and then STOP, or FileError for a missing file; no sound is decoded.
 */
public class AudioRecordPlayer {
    public static final String RECORD_TYPE_DEFAULT = "g711a";
    public static final String RECORD_TYPE_SECOND = "g711u";
    public static final String RECORD_TYPE_THIRD = "g726";
    public static final String RECORD_TYPE_FOURTH = "pcm";

    private static final AudioRecordPlayer INSTANCE = new AudioRecordPlayer();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private String recordDir;
    private String recordType;
    private CLXRecorderCallback recorderCallback;
    private volatile boolean recording;
    private Thread recordThread;

    private String playPath;
    private CLXPlayerAudioCallback playCallback;
    private boolean playing;

    public static AudioRecordPlayer getInstance() {
        return INSTANCE;
    }

    public void prepareRecord(String dir, String type, CLXRecorderCallback callback) {
        recordDir = dir;
        recordType = type;
        recorderCallback = callback;
    }

    public void startRecord() {
        if (recording) {
            return;
        }
        final File file = new File(recordDir, System.currentTimeMillis() + "." + recordType);
        final CLXRecorderCallback callback = recorderCallback;
        final int size = AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        final AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, Math.max(size, 640));
        recording = true;
        audioRecord.startRecording();
        recordThread = new Thread(() -> {
            byte[] buffer = new byte[640];
            try (FileOutputStream out = new FileOutputStream(file)) {
                while (recording) {
                    int read = audioRecord.read(buffer, 0, buffer.length);
                    if (read > 0) {
                        out.write(buffer, 0, read);
                    }
                }
            } catch (IOException e) {
                recording = false;
            }
            audioRecord.stop();
            audioRecord.release();
            mainHandler.post(() -> { if (callback != null) callback.onStopped(file.getAbsolutePath()); });
        });
        recordThread.start();
    }

    public void stopRecord() {
        recording = false;
        Thread thread = recordThread;
        recordThread = null;
        if (thread != null) {
            try {
                thread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public boolean isRecording() {
        return recording;
    }

    public void preparePlay(String path, String cacheDir, String format, CLXPlayerAudioCallback callback) {
        playPath = path;
        playCallback = callback;
    }

    public void startPlay() {
        final CLXPlayerAudioCallback callback = playCallback;
        boolean remote = playPath != null && playPath.startsWith("http");
        if (playPath == null || (!remote && !new File(playPath).isFile())) {
            if (callback != null) callback.onError(CLXPlayerAudioCallback.PlayError.FileError);
            return;
        }
        playing = true;
        if (callback != null) callback.onPlayStateChanged(CLXPlayerAudioCallback.PlayState.CMMFAUDIOPLAYER_STATE_PLAYING);
        mainHandler.post(() -> {
            if (playing) {
                playing = false;
                if (callback != null) callback.onPlayStateChanged(CLXPlayerAudioCallback.PlayState.CMMFAUDIOPLAYER_STATE_STOP);
            }
        });
    }

    public void stopPlay() {
        if (playing) {
            playing = false;
            if (playCallback != null) playCallback.onPlayStateChanged(CLXPlayerAudioCallback.PlayState.CMMFAUDIOPLAYER_STATE_STOP);
        }
    }

    public boolean isPlaying() {
        return playing;
    }
}
