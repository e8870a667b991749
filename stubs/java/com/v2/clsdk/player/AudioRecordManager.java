package com.v2.clsdk.player;

/**
 * Stand-in (player SDK): the manager of the voice recorder and player the pet feeder's voice uses.
 * It hands each call to the recorder and player stand-in (AudioRecordPlayer), which records the
 * microphone into the file it reports and plays no sound.
 */
public class AudioRecordManager {
    public static final String FORMAT_G711A = AudioRecordPlayer.RECORD_TYPE_DEFAULT;
    public static final String FORMAT_G711U = AudioRecordPlayer.RECORD_TYPE_SECOND;
    public static final String FORMAT_PCM = AudioRecordPlayer.RECORD_TYPE_FOURTH;

    private static final AudioRecordManager INSTANCE = new AudioRecordManager();

    public static AudioRecordManager getInstance() {
        return INSTANCE;
    }

    public void prepareRecorder(String dir, String format, CLXRecorderCallback callback) {
        AudioRecordPlayer.getInstance().prepareRecord(dir, format, callback);
    }

    public void startRecord() {
        AudioRecordPlayer.getInstance().startRecord();
    }

    public void stopRecord() {
        AudioRecordPlayer.getInstance().stopRecord();
    }

    public boolean isRecording() {
        return AudioRecordPlayer.getInstance().isRecording();
    }

    public void preparePlayer(String path, String format, CLXPlayerAudioCallback callback) {
        AudioRecordPlayer.getInstance().preparePlay(path, null, format, callback);
    }

    public void startPlay() {
        AudioRecordPlayer.getInstance().startPlay();
    }

    public void stopPlay() {
        AudioRecordPlayer.getInstance().stopPlay();
    }

    public boolean isPlaying() {
        return AudioRecordPlayer.getInstance().isPlaying();
    }
}
