/*
 * Owns at most one ToneGenerator on the music stream, which updatePrefs creates or releases by the
 * ringer mode; playBeepSoundAndVibrate sounds only while it exists, and close frees it.
 */
package com.arcsoft.closeli.adddevice.QRCodeScanner.android;

import android.app.Activity;
import android.media.AudioManager;
import android.media.ToneGenerator;

/** Beeps when a code is read, unless the phone's ringer is silent or on vibrate. */
public final class BeepManager {
    private final Activity activity;
    private ToneGenerator toneGenerator;

    public BeepManager(Activity activity) {
        this.activity = activity;
        updatePrefs();
    }

    public synchronized void updatePrefs() {
        AudioManager audioService = (AudioManager) activity.getSystemService(Activity.AUDIO_SERVICE);
        // A missing audio service counts as a normal ringer, so the beep is kept; silent or
        // vibrate turns it off.
        boolean playBeep = audioService == null || audioService.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
        if (playBeep && toneGenerator == null) {
            // The volume keys then change the music stream the tone plays on; 80 is the tone's
            // volume on the 0 to 100 scale.
            activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
            toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, 80);
        } else if (!playBeep) {
            close();
        }
    }

    public synchronized void playBeepSoundAndVibrate() {
        if (toneGenerator != null) {
            toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, 200);
        }
    }

    public synchronized void close() {
        if (toneGenerator != null) {
            toneGenerator.release();
            // Nulled so a later updatePrefs can build a new generator.
            toneGenerator = null;
        }
    }
}
